/*
 * Pairs one Level with its owning Hierarchy and writes the level as a reference ahead of the
 * inherited XML contents. In the AW it creates the link first, then its own projections and map
 * groups.
 */
package oracle.AWXML;

/**
 * The <code>HierarchyLevelAssociation</code> class is a level's place in a hierarchy (its owner),
 * with the attributes projected on the level in that hierarchy. It is written with its level as
 * an AssociatedLevel reference.
 */
public class HierarchyLevelAssociation extends AWObject
{
	private Level m_level = null;

	public HierarchyLevelAssociation()
	{
	}

	public HierarchyLevelAssociation(Hierarchy theHierarchy)
	{
		super(theHierarchy);
	}

	public Level getLevel()
	{
		return m_level;
	}

	/**
	 * An association without a name takes its level's name.
	 */
	public void setLevel(Level theLevel)
	{
		m_level = theLevel;
		if (m_name == null)
		{
			// theLevel is dereferenced here, so null throws when the name is still unset.
			m_name = theLevel.getName();
		}
	}

	public void setAssociatedLevel(Level theLevel)
	{
		setLevel(theLevel);
	}

	public String WriteContentsToXML()
	{
		// An unset level writes an empty string rather than null, so the inherited contents can be
		// appended directly.
		return (m_level == null ? "" : WriteAsIDRef("AssociatedLevel", m_level)) + super.WriteContentsToXML();
	}

	/**
	 * Creates the association, then its attribute projections and source map groups.
	 */
	public String Create(AWConnection theAWConnection)
	{
		// Both m_owner and m_level must be set, or getId throws. The runCreate result is not
		// checked, and "success" is returned either way.
		runCreate(theAWConnection, "call create_hierarchy_level(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + ","
			+ quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + quoteValue(m_owner.getId()) + ","
			+ quoteValue(m_level.getId()) + "," + AWConnection.CommitMode + ")", "AWXML-ERR-NUM-330000");
		AttributeProjection.CreateParts(this, theAWConnection);
		return "success";
	}
}
