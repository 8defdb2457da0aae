/*
 * Holds the settings of a computed member of a dimension and turns them into two outputs: XML
 * attributes appended after the base object's, and one create_calculated_member call run through
 * the AW connection. The setters fill the four fields before either output is produced, and any
 * field left unset stays null in both outputs.
 */
package oracle.AWXML;

/**
 * The <code>CalculatedMember</code> class is the base of a dimension's calculated members: a
 * member computed by an expression, stored or not (its storage type), which may override the
 * dimension member it references.
 */
public abstract class CalculatedMember extends BaseObject
{
	protected boolean m_isOverride = false;
	protected String m_memberReference = null;
	protected String m_expressionText = null;
	protected String m_storageType = null;

	public CalculatedMember()
	{
	}

	public CalculatedMember(Dimension theDimension)
	{
		setOwner(theDimension);
	}

	public void setIsOverride(boolean isOverride)
	{
		m_isOverride = isOverride;
	}

	public void setMemberReference(String memberReference)
	{
		m_memberReference = memberReference;
	}

	public void setExpressionText(String expressionText)
	{
		m_expressionText = expressionText;
	}

	public void setStorageType(String storageType)
	{
		m_storageType = storageType;
	}

	public String WriteAttributesToXML()
	{
		// The attribute order is the base attributes, then isOverride, MemberReference,
		// ExpressionText and StorageType. isOverride is always written, as "true" or "false". The
		// three strings are handed to WriteAsAttribute even when they are null.
		return super.WriteAttributesToXML() + WriteAsAttribute("isOverride", String.valueOf(m_isOverride))
			+ WriteAsAttribute("MemberReference", m_memberReference) + WriteAsAttribute("ExpressionText", m_expressionText)
			+ WriteAsAttribute("StorageType", m_storageType);
	}

	public String Create(AWConnection theAWConnection)
	{
		// The argument order is id, the three names, expression, storage type, the override flag,
		// member reference and commit mode. The override flag is concatenated as a bare true or
		// false literal, not quoted.
		return runCreate(theAWConnection, "call create_calculated_member(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + ","
			+ quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + quoteValue(m_expressionText) + ","
			+ quoteValue(m_storageType) + "," + m_isOverride + "," + quoteValue(m_memberReference) + ","
			+ AWConnection.CommitMode + ")", "AWXML-ERR-NUM-360000");
	}
}
