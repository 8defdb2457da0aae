/*
 * Adds a hierarchy and an operator to a CalculationSpecification. The XML writes Operator after
 * the inherited attributes, and the Hierarchy reference after the inherited contents.
 */
package oracle.AWXML;

/**
 * The <code>AggregationHierarchySpecification</code> class calculates over its dimension along a
 * hierarchy with an operator (SUM, AVERAGE ...). XML: `<AggregationHierarchySpecification Id
 * Operator>` holding `<Dimension XMLIDref="..." />` and `<Hierarchy XMLIDref="..." />`.
 */
public class AggregationHierarchySpecification extends CalculationSpecification
{
	private Hierarchy m_hierarchy = null;
	private String m_operator = null;

	public AggregationHierarchySpecification()
	{
	}

	public Hierarchy getHierarchy()
	{
		return m_hierarchy;
	}

	public void setHierarchy(Hierarchy hierarchy)
	{
		m_hierarchy = hierarchy;
	}

	public String getOperator()
	{
		return m_operator;
	}

	public void setOperator(String operator)
	{
		m_operator = operator;
	}

	public String WriteAttributesToXML()
	{
		return super.WriteAttributesToXML() + WriteAsAttribute("Operator", m_operator);
	}

	public String WriteContentsToXML()
	{
		String result = super.WriteContentsToXML();
		// Without a hierarchy, the inherited contents are returned as they are, which may be null.
		if (m_hierarchy == null) return result;
		// Null inherited contents count as empty, so the Hierarchy reference is still written.
		return (result == null ? "" : result) + WriteAsIDRef("Hierarchy", m_hierarchy);
	}
}
