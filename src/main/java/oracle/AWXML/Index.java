/*
 * Records one dimension attribute to index, writes it as an IndexedAttribute reference, and
 * creates it with create_index.
 */
package oracle.AWXML;

/**
 * The <code>Index</code> class is an index of a dimension on one of its attributes, written with
 * the attribute as an IndexedAttribute reference.
 */
public class Index extends BaseObject
{
	private Attribute m_attribute = null;

	public Index()
	{
	}

	public Index(Dimension theDimension)
	{
		setOwner(theDimension);
	}

	public Attribute getAttribute()
	{
		return m_attribute;
	}

	/**
	 * An index without a name takes its attribute's name.
	 */
	public void setAttribute(Attribute theAttribute)
	{
		m_attribute = theAttribute;
		if (m_name == null)
		{
			m_name = theAttribute.getName();
		}
	}

	public void setIndexedAttribute(Attribute theAttribute)
	{
		// This only delegates to setAttribute, including the name fallback.
		setAttribute(theAttribute);
	}

	public String WriteContentsToXML()
	{
		// With no attribute set, this returns null rather than an empty string.
		return m_attribute == null ? null : WriteAsIDRef("IndexedAttribute", m_attribute);
	}

	public String Create(AWConnection theAWConnection)
	{
		// m_attribute must be set, or getId throws NullPointerException.
		return runCreate(theAWConnection, "call create_index(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + ","
			+ quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + quoteValue(m_attribute.getId()) + ","
			+ AWConnection.CommitMode + ")", "AWXML-ERR-NUM-380000");
	}
}
