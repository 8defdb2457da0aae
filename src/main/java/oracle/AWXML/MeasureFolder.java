/*
 * Keeps a folder's measures and nested folders, fills the measure list from the analytic
 * workspace, writes the folder back as one create_measure_folder call and emits its XML.
 * readAWMetaData must limit the folder dimension to this folder before it reads the folder's
 * measure ids. Create runs this folder's call before it recurses, so a parent's call always comes
 * before its children's. Sub-folders learn their parent through the owner set in addMeasureFolder,
 * and Create passes that owner's id.
 */
package oracle.AWXML;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A folder of measures and sub-folders. Its id is NAME.MEASUREFOLDER whether or not it sits in
 * another folder. XML: `<Measure XMLIDref="ID" />` per measure, then the sub-folders.
 */
public class MeasureFolder extends BaseObject
{
	/**
	 * Measures are only referenced here: adding one leaves its owner alone, unlike a sub-folder.
	 */
	protected Vector m_measures = new Vector(0);
	protected Vector m_measureFolders = new Vector(0);

	public MeasureFolder()
	{
	}

	public String getId()
	{
		// An explicit id wins over the derived one, and both are upper-cased. A folder named Sales
		// with no id gives SALES.MEASUREFOLDER; a null name becomes NULL through String.valueOf
		// instead of throwing.
		if (m_id != null)
		{
			return m_id.toUpperCase();
		}
		return String.valueOf(m_name).toUpperCase() + "." + getClassName().toUpperCase();
	}

	public Vector getMeasures()
	{
		return m_measures;
	}

	public void addMeasure(Measure theMeasure)
	{
		m_measures.add(theMeasure);
	}

	public void setMeasure(Measure theMeasure)
	{
		// This appends like addMeasure and keeps the earlier measures; it does not replace them.
		addMeasure(theMeasure);
	}

	public void removeMeasure(Measure theMeasure)
	{
		m_measures.remove(theMeasure);
	}

	public void addMeasureFolder(MeasureFolder theMeasureFolder)
	{
		m_measureFolders.add(theMeasureFolder);
		// Create reads this owner link to pass the parent folder's id.
		theMeasureFolder.setOwner(this);
	}

	/**
	 * Reads the measure ids of this folder, one a line, from MEAS_IN_FOLDER, and takes the
	 * measures of the current AW's cubes that they name.
	 */
	public void readAWMetaData(AWConnection theAWConnection)
	{
		// The MEAS_IN_FOLDER value read next is taken at this limit, so the limit must come first.
		theAWConnection.limitDimension(AW.s_allMeasureFoldersObj, "TO", getId());
		String theIds = theAWConnection.getValue(AW.getCurAW().getName() + "!" + AW.s_measInFolderObj);
		// Splits on real line breaks; empty text gives no tokens and so adds no measures.
		StringTokenizer tk = new StringTokenizer(theIds, "\n");
		while (tk.hasMoreTokens())
		{
			String theId = tk.nextToken();
			Cube theCube = AW.getCurAW().findCube(getNamePart(1, theId));
			// Ids whose cube is not in the current AW are skipped.
			if (theCube != null)
			{
				Measure theMeasure = theCube.findMeasure(getLogicalNamePart(theId));
				if (theMeasure == null)
				{
					// Derived measures are searched only when no stored measure has that logical
					// name.
					theMeasure = theCube.findDerivedMeasure(getLogicalNamePart(theId));
				}
				if (theMeasure != null)
				{
					addMeasure(theMeasure);
				}
			}
		}
	}

	/**
	 * Creates the folder (its parent folder and its measure ids as one list), then its sub-folders.
	 */
	public String Create(AWConnection theAWConnection)
	{
		// Starts as AWNULL, so a folder with no measures passes AWNULL unquoted instead of an
		// empty quoted string.
		String theMeasures = AWNULL;
		Iterator it = m_measures.iterator();
		while (it.hasNext())
		{
			String theId = ((Measure) it.next()).getId();
			// Joins ids with the two characters backslash and n, so the escape goes into the
			// command text. Measures A and B give A\nB, which becomes 'A\nB'.
			theMeasures = theMeasures.equals(AWNULL) ? theId : theMeasures + "\\n" + theId;
		}
		if (!theMeasures.equals(AWNULL))
		{
			theMeasures = "'" + theMeasures + "'";
		}
		// Only a MeasureFolder owner counts as a parent; a top-level folder passes AWNULL.
		String theParent = m_owner instanceof MeasureFolder ? quoteValue(m_owner.getId()) : AWNULL;
		runCreate(theAWConnection, "call create_measure_folder(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + ","
			+ quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + theParent + "," + theMeasures + ","
			+ AWConnection.CommitMode + ")", "AWXML-ERR-NUM-810000");
		// Children are created after their parent's call has run.
		it = m_measureFolders.iterator();
		while (it.hasNext())
		{
			((MeasureFolder) it.next()).Create(theAWConnection);
		}
		return "success";
	}

	public String WriteContentsToXML()
	{
		StringBuffer result = new StringBuffer();
		Iterator it = m_measures.iterator();
		while (it.hasNext())
		{
			result.append(WriteAsIDRef("Measure", (Measure) it.next()));
		}
		it = m_measureFolders.iterator();
		while (it.hasNext())
		{
			result.append(((MeasureFolder) it.next()).WriteToXML());
		}
		return result.toString();
	}
}
