/*
 * Attaches a creator's named value to another AW object by keeping that object's id. It writes the
 * value either as XML attributes or as one create_extended_property call. Only the referenced id
 * string is stored, not the object itself.
 */
package oracle.AWXML;

/**
 * A tool's extension of an AW object: who made it (creator), what it is (extension name), the
 * id of the object it extends and its value. Id NAME.EXTENDEDPROPERTY.
 */
public class ExtendedProperty extends BaseObject
{
	protected String m_creator = null;
	protected String m_extensionName = null;
	protected String m_referencedObjectId = null;
	protected String m_extensionValue = null;

	public ExtendedProperty()
	{
	}

	public ExtendedProperty(String creator, String extensionName, BaseObject referenced)
	{
		m_creator = creator;
		m_extensionName = extensionName;
		// The id is read once, at construction, so a later change to the referenced object's id is
		// not seen here. A null referenced object throws.
		m_referencedObjectId = referenced.getId();
	}

	public String getCreator()
	{
		return m_creator;
	}

	public void setCreator(String creator)
	{
		m_creator = creator;
	}

	public String getExtensionName()
	{
		return m_extensionName;
	}

	public void setExtensionName(String extensionName)
	{
		m_extensionName = extensionName;
	}

	public String getReferencedObjectId()
	{
		return m_referencedObjectId;
	}

	public void setReferencedObjectId(String referencedObjectId)
	{
		m_referencedObjectId = referencedObjectId;
	}

	public void setExtensionValue(String extensionValue)
	{
		m_extensionValue = extensionValue;
	}

	public String Create(AWConnection theAWConnection)
	{
		// The argument order is id, the three names, creator, extension name, referenced id, value
		// and commit mode. Unset fields are passed to quoteValue as null.
		return runCreate(theAWConnection, "call create_extended_property(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + ","
			+ quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + quoteValue(m_creator) + ","
			+ quoteValue(m_extensionName) + "," + quoteValue(m_referencedObjectId) + "," + quoteValue(m_extensionValue) + ","
			+ AWConnection.CommitMode + ")", "AWXML-ERR-NUM-820000");
	}

	public String WriteAttributesToXML()
	{
		// The base attributes come first, then the four extension fields in the same order Create
		// sends them.
		return super.WriteAttributesToXML() + WriteAsAttribute("Creator", m_creator)
			+ WriteAsAttribute("ExtensionName", m_extensionName)
			+ WriteAsAttribute("ReferencedObjectId", m_referencedObjectId)
			+ WriteAsAttribute("ExtensionValue", m_extensionValue);
	}
}
