/*
 * An attribute shown on its owner object. It writes the attribute as a ProjectedAttribute
 * reference, which AWHandlerBase resolves through setProjectedAttribute. Create passes the owner's
 * id and the attribute's id, so both must be set before it is called. CreateParts creates the
 * projections of a just-created AWObject, then its map groups.
 */
package oracle.AWXML;

import java.util.Iterator;

/**
 * The <code>AttributeProjection</code> class shows an attribute on a level, member selection,
 * hierarchy or hierarchy level (its owner). It is written with its attribute as a
 * ProjectedAttribute reference.
 */
public class AttributeProjection extends BaseObject
{
	private Attribute m_attribute = null;

	public AttributeProjection()
	{
	}

	public Attribute getAttribute()
	{
		return m_attribute;
	}

	/**
	 * A projection without a name takes its attribute's name.
	 */
	public void setAttribute(Attribute theAttribute)
	{
		m_attribute = theAttribute;
		// When read from XML, the Name attribute is set before references are resolved, so the
		// name from the XML wins over the attribute's name.
		if (m_name == null)
		{
			m_name = theAttribute.getName();
		}
	}

	public void setProjectedAttribute(Attribute theAttribute)
	{
		setAttribute(theAttribute);
	}

	public String WriteContentsToXML()
	{
		return m_attribute == null ? null : WriteAsIDRef("ProjectedAttribute", m_attribute);
	}

	public String Create(AWConnection theAWConnection)
	{
		// A projection with no owner or no attribute fails here with a NullPointerException before
		// any call is sent.
		return runCreate(theAWConnection, "call create_attribute_projection(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + ","
			+ quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + quoteValue(m_owner.getId()) + ","
			+ quoteValue(m_attribute.getId()) + "," + AWConnection.CommitMode + ")", "AWXML-ERR-NUM-350000");
	}

	/**
	 * Creates the attribute projections and then the source map groups of an object just created.
	 */
	static void CreateParts(AWObject theObject, AWConnection theAWConnection)
	{
		// The first part whose Create throws stops the loop, so the parts after it are not
		// created.
		Iterator it = theObject.getAttributeProjections().iterator();
		while (it.hasNext())
		{
			((BaseObject) it.next()).Create(theAWConnection);
		}
		it = theObject.getSourceMapGroup().iterator();
		while (it.hasNext())
		{
			((BaseObject) it.next()).Create(theAWConnection);
		}
	}
}
