/*
 * The base class for AW objects that own attributes, attribute projections and source map groups.
 * Each add method appends the part and makes this object its owner, which is what gives the part
 * its dotted id. Each create method makes a new part and adds it, and each find method searches
 * the list in insertion order. WriteContentsToXML writes the parts in a fixed order: attributes,
 * then projections, then map groups.
 */
package oracle.AWXML;

import java.util.Iterator;
import java.util.Vector;

/**
 * The <code>AWObject</code> class is a BaseObject that holds attributes, attribute projections
 * and source map groups, and a source column name.
 */
public class AWObject extends BaseObject
{
	protected Vector m_attributes = new Vector(0);
	protected Vector m_attributeProjections = new Vector(0);
	/**
	 * Holds both DimensionMapGroup and CubeMapGroup objects in one list, in the order they were
	 * added.
	 */
	protected Vector m_sourceMapGroup = new Vector(0);
	protected String m_columnName = null;

	public AWObject()
	{
	}

	public AWObject(BaseObject parent)
	{
		// Only the owner is set; this object is not added to any list of the parent.
		setOwner(parent);
	}

	public AWObject(String name, String shortname)
	{
		m_name = name;
		m_shortName = shortname;
	}

	public String getColumnName()
	{
		return m_columnName;
	}

	public void setColumnName(String columnName)
	{
		m_columnName = columnName;
	}

	// Attributes

	public Vector getAttributes()
	{
		// This is the object's own list, so changes made through it change the object.
		return m_attributes;
	}

	public void addAttribute(Attribute theAttribute)
	{
		m_attributes.add(theAttribute);
		// No duplicate check is made: adding the same attribute twice writes it twice and creates
		// it twice.
		theAttribute.setOwner(this);
	}

	public Attribute createAttribute()
	{
		Attribute theAttribute = new Attribute();
		addAttribute(theAttribute);
		return theAttribute;
	}

	public Attribute findAttribute(String name)
	{
		Iterator it = m_attributes.iterator();
		while (it.hasNext())
		{
			Attribute theAttribute = (Attribute) it.next();
			// The first match in insertion order wins, and a null name matches nothing.
			if (theAttribute.getName().equalsIgnoreCase(name))
			{
				return theAttribute;
			}
		}
		return null;
	}

	// Attribute projections

	public Vector getAttributeProjections()
	{
		return m_attributeProjections;
	}

	public void addAttributeProjection(AttributeProjection theProjection)
	{
		m_attributeProjections.add(theProjection);
		theProjection.setOwner(this);
	}

	public AttributeProjection createAttributeProjection()
	{
		AttributeProjection theProjection = new AttributeProjection();
		addAttributeProjection(theProjection);
		return theProjection;
	}

	public AttributeProjection findAttributeProjection(Attribute theAttribute)
	{
		Iterator it = m_attributeProjections.iterator();
		while (it.hasNext())
		{
			AttributeProjection theProjection = (AttributeProjection) it.next();
			// Projections are matched by identity, so an equal but different Attribute object is
			// not found.
			if (theProjection.getAttribute() == theAttribute)
			{
				return theProjection;
			}
		}
		return null;
	}

	/**
	 * Projects the attribute on this object, and creates the projection in the AW when a
	 * connection is given.
	 */
	public AttributeProjection addAttributeProjection(Attribute theAttribute, AWConnection theAWConnection)
	{
		// The projection is added to the list before it is created in the AW, so it stays in the
		// list even if the Create call throws.
		AttributeProjection theProjection = createAttributeProjection();
		theProjection.setName(theAttribute.getName());
		theProjection.setAttribute(theAttribute);
		if (theAWConnection != null)
		{
			theProjection.Create(theAWConnection);
		}
		return theProjection;
	}

	public void removeAttributeProjection(Attribute theAttribute)
	{
		// Only the first projection of that attribute is removed; if there is none, nothing
		// happens.
		AttributeProjection theProjection = findAttributeProjection(theAttribute);
		if (theProjection != null)
		{
			m_attributeProjections.remove(theProjection);
		}
	}

	// Source map groups

	public Vector getSourceMapGroup()
	{
		return m_sourceMapGroup;
	}

	public void addDimensionMapGroup(DimensionMapGroup theMapGroup)
	{
		m_sourceMapGroup.add(theMapGroup);
		theMapGroup.setOwner(this);
	}

	public void addCubeMapGroup(CubeMapGroup theMapGroup)
	{
		m_sourceMapGroup.add(theMapGroup);
		theMapGroup.setOwner(this);
	}

	public DimensionMapGroup createSourceDimensionMapGroup()
	{
		DimensionMapGroup theMapGroup = new DimensionMapGroup();
		addDimensionMapGroup(theMapGroup);
		return theMapGroup;
	}

	public CubeMapGroup createSourceCubeMapGroup()
	{
		CubeMapGroup theMapGroup = new CubeMapGroup();
		addCubeMapGroup(theMapGroup);
		return theMapGroup;
	}

	public CubeMapGroup findCubeMapGroup(String name)
	{
		Iterator it = m_sourceMapGroup.iterator();
		while (it.hasNext())
		{
			Object theMapGroup = it.next();
			// The instanceof check skips dimension map groups, which share this list.
			if (theMapGroup instanceof CubeMapGroup && ((CubeMapGroup) theMapGroup).getName().equalsIgnoreCase(name))
			{
				return (CubeMapGroup) theMapGroup;
			}
		}
		return null;
	}

	// XML

	public String WriteAttributesToXML()
	{
		// ColumnName is written after the name, id and descriptors from BaseObject.
		return super.WriteAttributesToXML() + WriteAsAttribute("ColumnName", m_columnName);
	}

	/**
	 * Attributes, projections and map groups; empty text, never null, when there are none.
	 */
	public String WriteContentsToXML()
	{
		StringBuffer result = new StringBuffer();
		Iterator it = m_attributes.iterator();
		while (it.hasNext())
		{
			result.append(((BaseObject) it.next()).WriteToXML());
		}
		it = m_attributeProjections.iterator();
		while (it.hasNext())
		{
			result.append(((BaseObject) it.next()).WriteToXML());
		}
		it = m_sourceMapGroup.iterator();
		while (it.hasNext())
		{
			result.append(((BaseObject) it.next()).WriteToXML());
		}
		return result.toString();
	}
}
