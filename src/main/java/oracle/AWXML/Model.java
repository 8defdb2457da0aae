/*
 * Keeps a dimension's list of calculated-member references, writes each one as child XML and turns
 * the list into one create_model call. References added through addCalculatedMemberRef get this
 * model as owner. Create reads each reference's calculated member to get its id.
 */
package oracle.AWXML;

import java.util.Iterator;
import java.util.Vector;

/**
 * The <code>Model</code> class is a model of a dimension: the calculated members it holds, as
 * CalculatedMemberRefs.
 */
public class Model extends BaseObject
{
	private Vector m_calculatedMemberRefs = new Vector(0);

	public Model()
	{
	}

	public Model(Dimension theDimension)
	{
		// The dimension becomes the owner; this constructor sets nothing else.
		setOwner(theDimension);
	}

	public void addCalculatedMemberRef(CalculatedMemberRef theRef)
	{
		m_calculatedMemberRefs.add(theRef);
		theRef.setOwner(this);
	}

	public CalculatedMemberRef createCalculatedMemberRef()
	{
		CalculatedMemberRef theRef = new CalculatedMemberRef();
		addCalculatedMemberRef(theRef);
		return theRef;
	}

	public String WriteContentsToXML()
	{
		StringBuffer result = new StringBuffer();
		Iterator it = m_calculatedMemberRefs.iterator();
		while (it.hasNext())
		{
			result.append(((BaseObject) it.next()).WriteToXML());
		}
		return result.toString();
	}

	/**
	 * The members go as one text of their ids joined by \n, as Cube.Create passes its dimensions;
	 * AWNULL when there are none.
	 */
	public String Create(AWConnection theAWConnection)
	{
		String members = AWNULL;
		Iterator it = m_calculatedMemberRefs.iterator();
		while (it.hasNext())
		{
			String id = ((CalculatedMemberRef) it.next()).getCalculatedMember().getId();
			// Uses the same backslash-n join as MeasureFolder.Create: members X and Y give X\nY,
			// which is sent as 'X\nY'.
			members = members.equals(AWNULL) ? id : members + "\\n" + id;
		}
		if (!members.equals(AWNULL))
		{
			members = "'" + members + "'";
		}
		// Unlike MeasureFolder.Create, this returns runCreate's own result.
		return runCreate(theAWConnection, "call create_model(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + ","
			+ quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + members + "," + AWConnection.CommitMode + ")", "AWXML-ERR-NUM-370000");
	}
}
