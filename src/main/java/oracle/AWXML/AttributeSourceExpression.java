/*
 * Adds an optional Condition attribute to the XML of a RestrictedSourceExpression; with no
 * condition, nothing extra is written.
 */
package oracle.AWXML;

/**
 * An attribute map of a dimension map group; a conditional one carries its condition
 * (attribute Condition).
 */
public class AttributeSourceExpression extends RestrictedSourceExpression
{
	protected String m_condition = null;

	public AttributeSourceExpression()
	{
	}

	public void setCondition(String condition)
	{
		m_condition = condition;
	}

	public String WriteAttributesToXML()
	{
		return super.WriteAttributesToXML() + WriteAsAttribute("Condition", m_condition);
	}
}
