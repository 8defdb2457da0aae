/*
 * Models a dimension hierarchy as an ordered list of level associations, writes it to XML, creates
 * it in the AW, and can rebuild itself from the AW catalog. Create runs create_hierarchy first,
 * then each association in list order, then the projections and map groups. This order means the
 * hierarchy exists before any association names it as owner. readAWDefinitions runs once per
 * object because of the m_dataRead guard, and it requires the owner to be a Dimension.
 */
package oracle.AWXML;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The <code>Hierarchy</code> class is a hierarchy of a dimension: its levels in order, from the
 * top, as HierarchyLevelAssociations, whether it is the dimension's default and whether it is
 * value-based, and the attributes projected on it.
 */
public class Hierarchy extends AWObject
{
	private Vector m_hierarchyLevels = new Vector(0);
	private boolean m_isDefault = false;
	private boolean m_isValueBased = false;

	public Hierarchy()
	{
	}

	public Hierarchy(Dimension theDimension)
	{
		super(theDimension);
	}

	public void setIsDefault(boolean isDefault)
	{
		m_isDefault = isDefault;
	}

	/**
	 * The argument is unboxed, so a null Boolean throws NullPointerException.
	 */
	public void setIsDefault(Boolean isDefault)
	{
		m_isDefault = isDefault.booleanValue();
	}

	public void setIsValueBased(boolean isValueBased)
	{
		m_isValueBased = isValueBased;
	}

	public Vector getHierarchyLevels()
	{
		return m_hierarchyLevels;
	}

	public void addHierarchyLevelAssociation(HierarchyLevelAssociation theAssociation)
	{
		m_hierarchyLevels.add(theAssociation);
		// The association's owner becomes this hierarchy, and its create call sends that owner's
		// id.
		theAssociation.setOwner(this);
	}

	/**
	 * A new association at the bottom of the hierarchy; give it its level with setLevel.
	 */
	public HierarchyLevelAssociation createHierarchyLevelAssociation()
	{
		HierarchyLevelAssociation theAssociation = new HierarchyLevelAssociation(this);
		addHierarchyLevelAssociation(theAssociation);
		return theAssociation;
	}

	public String WriteAttributesToXML()
	{
		return super.WriteAttributesToXML() + WriteAsAttribute("isDefault", String.valueOf(m_isDefault))
			+ WriteAsAttribute("isValueBased", String.valueOf(m_isValueBased));
	}

	public String WriteContentsToXML()
	{
		StringBuffer result = new StringBuffer(super.WriteContentsToXML());
		// Associations are written after the inherited contents, in list order, top level first.
		Iterator it = m_hierarchyLevels.iterator();
		while (it.hasNext())
		{
			result.append(((HierarchyLevelAssociation) it.next()).WriteToXML());
		}
		return result.toString();
	}

	/**
	 * Creates the hierarchy, then its level associations in order, then its attribute projections
	 * and source map groups.
	 */
	public String Create(AWConnection theAWConnection)
	{
		// The two flags go in as bare true or false. The runCreate result is not checked, and the
		// method returns "success" regardless of it.
		runCreate(theAWConnection, "call create_hierarchy(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + ","
			+ quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + m_isDefault + "," + m_isValueBased + ","
			+ AWConnection.CommitMode + ")", "AWXML-ERR-NUM-320000");
		Iterator it = m_hierarchyLevels.iterator();
		while (it.hasNext())
		{
			((HierarchyLevelAssociation) it.next()).Create(theAWConnection);
		}
		AttributeProjection.CreateParts(this, theAWConnection);
		return "success";
	}

	/**
	 * Reads the hierarchy once. With the dimension's HIERLIST limited to the hierarchy's name,
	 * HIER_IS_VALUE (converted to integer: 1 is value-based) and HIER_LEVELS (the level names from
	 * the top, one a line) give its kind and its levels; each level name found by FindLevel gets
	 * an association. Then the attributes visible on the hierarchy (ALL_HIERARCHIES limited to its
	 * id, ALL_LEVELS to DIM.AW$NONE.LEVEL) are projected on it and, when bRecursive, those visible
	 * on each of its levels (ALL_LEVELS limited to the level's id) on the level's association.
	 */
	public void readAWDefinitions(AWConnection awConnection, boolean bRecursive)
	{
		if (m_dataRead)
		{
			return;
		}
		// The flag is set before any reading, so a repeated call returns at once even if this one
		// stops part way.
		m_dataRead = true;
		// The cast throws ClassCastException when the owner is not a Dimension.
		Dimension theDimension = (Dimension) m_owner;
		String awName = AW.getCurAW().getName();
		// Limiting HIERLIST to this hierarchy's name makes the value reads below refer to this
		// hierarchy alone.
		awConnection.limitDimension(theDimension.getHierListObj(), "TO", getName());
		if (theDimension.getHierIsValueObj() != null)
		{
			// Only the exact text "1" counts as value-based. Any other result leaves the flag
			// false.
			m_isValueBased = awConnection.getValue("convert(" + awName + "!" + theDimension.getHierIsValueObj() + " integer)").equals("1");
		}
		if (theDimension.getHierLevelObj() != null)
		{
			// A value such as YEAR, QUARTER, MONTH on three lines gives three tokens in that
			// order. StringTokenizer skips empty lines.
			StringTokenizer stToken = new StringTokenizer(awConnection.getValue(awName + "!" + theDimension.getHierLevelObj()), "\n");
			while (stToken.hasMoreTokens())
			{
				Level theLevel = theDimension.FindLevel(stToken.nextToken());
				// Names that FindLevel cannot match are skipped, so the association list can be
				// shorter than HIER_LEVELS.
				if (theLevel != null)
				{
					createHierarchyLevelAssociation().setLevel(theLevel);
				}
			}
		}
		// Projections are read only when the AW defines the visibility object.
		if (AW.s_attrVisibleObject != null)
		{
			awConnection.limitDimension(AW.s_allHierarchiesObject, "TO", getId());
			readProjections(awConnection, this, theDimension.getParentId() + ".AW$NONE.LEVEL");
			Iterator it = m_hierarchyLevels.iterator();
			// bRecursive is part of the loop condition, so when it is false no level is visited.
			// ALL_HIERARCHIES stays limited to this hierarchy for every level.
			while (bRecursive && it.hasNext())
			{
				HierarchyLevelAssociation theAssociation = (HierarchyLevelAssociation) it.next();
				// Each association must have a level, or getLevel().getId() throws.
				readProjections(awConnection, theAssociation, theAssociation.getLevel().getId());
			}
		}
	}

	// Projects on the object each attribute visible with ALL_LEVELS limited to the level id
	private void readProjections(AWConnection awConnection, AWObject theObject, String levelId)
	{
		String awName = AW.getCurAW().getName();
		// ALL_LEVELS and ALL_ATTRIBUTES are re-limited on every call, so one object's limits do
		// not carry over to the next.
		awConnection.limitDimension(AW.s_allLevelsObject, "TO", levelId);
		awConnection.executeCommand("limit " + awName + "!" + AW.s_allAttributesObject + " TO " + awName + "!" + AW.s_attrVisibleObject + " EQ true");
		Iterator it = awConnection.getDimensionValues(AW.s_allAttributesObject).iterator();
		while (it.hasNext())
		{
			// The same reduced name is used for the projection's name and for the attribute
			// lookup. If findAttribute matches nothing, its result is still passed to
			// setAttribute.
			String strName = getLogicalNamePart((String) it.next());
			AttributeProjection theProjection = theObject.createAttributeProjection();
			theProjection.setName(strName);
			theProjection.setAttribute(((Dimension) m_owner).findAttribute(strName));
		}
	}
}
