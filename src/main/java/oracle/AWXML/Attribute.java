/*
 * A dimension attribute that is a plain BaseObject, not an AWObject. It writes its settings as XML
 * attributes and its domain dimension as a DimensionDomain reference. Create sends the same
 * settings in one create_attribute call.
 */
package oracle.AWXML;

/**
 * The <code>Attribute</code> class is an attribute of a dimension: its classification (the role
 * it plays, such as END_DATE or TIME_SPAN; empty, never null, when it has none), the dimension
 * its values come from, its source column and data type, and whether it gives the dimension's
 * default order and holds a value per language.
 */
public class Attribute extends BaseObject
{
	/**
	 * Starts empty rather than null, because WriteAttributesToXML and Create call length() on it.
	 */
	private String m_classification = "";
	private Dimension m_dimensionDomain = null;
	private String m_columnName = null;
	private String m_dataType = null;
	private boolean m_isDefaultOrder = false;
	private boolean m_isMultiLingual = false;

	public Attribute()
	{
	}

	public String getClassification()
	{
		return m_classification;
	}

	public void setClassification(String classification)
	{
		m_classification = classification;
	}

	public Dimension getDimensionDomain()
	{
		return m_dimensionDomain;
	}

	public void setDimensionDomain(Dimension dimensionDomain)
	{
		m_dimensionDomain = dimensionDomain;
	}

	public void setColumnName(String columnName)
	{
		m_columnName = columnName;
	}

	public void setDataType(String dataType)
	{
		m_dataType = dataType;
	}

	public void setIsDefaultOrder(boolean isDefaultOrder)
	{
		m_isDefaultOrder = isDefaultOrder;
	}

	public void setIsMultiLingual(boolean isMultiLingual)
	{
		m_isMultiLingual = isMultiLingual;
	}

	/**
	 * An empty classification is not written.
	 */
	public String WriteAttributesToXML()
	{
		// The two flags are always written, as true or false. AWHandlerBase reads them back
		// through the boolean setters, since no String or Boolean overload exists.
		return super.WriteAttributesToXML()
			+ WriteAsAttribute("Classification", m_classification.length() == 0 ? null : m_classification)
			+ WriteAsAttribute("ColumnName", m_columnName)
			+ WriteAsAttribute("DataType", m_dataType)
			+ WriteAsAttribute("isDefaultOrder", String.valueOf(m_isDefaultOrder))
			+ WriteAsAttribute("isMultiLingual", String.valueOf(m_isMultiLingual));
	}

	public String WriteContentsToXML()
	{
		// Without a domain the contents are null, so the element closes itself.
		return m_dimensionDomain == null ? null : WriteAsIDRef("DimensionDomain", m_dimensionDomain);
	}

	/**
	 * An empty classification and an absent domain, data type or column go as AWNULL.
	 */
	public String Create(AWConnection theAWConnection)
	{
		// For the example's END_DATE attribute of TIME, this sends
		// create_attribute('TIME.END_DATE.ATTRIBUTE',NA,NA,NA,'END_DATE',NA,'DATE',NA,false,false,
		// followed by AWConnection.CommitMode. The flags go unquoted.
		return runCreate(theAWConnection, "call create_attribute(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + ","
			+ quoteValue(m_longName) + "," + quoteValue(m_pluralName) + ","
			+ quoteValue(m_classification.length() == 0 ? null : m_classification) + ","
			+ quoteValue(m_dimensionDomain == null ? null : m_dimensionDomain.getId()) + "," + quoteValue(m_dataType) + ","
			+ quoteValue(m_columnName) + "," + m_isDefaultOrder + "," + m_isMultiLingual + "," + AWConnection.CommitMode + ")", "AWXML-ERR-NUM-300000");
	}
}
