/*
 * Adds expression, bean-input and validity text to a measure. These are appended after the
 * measure's XML attributes, and the measure is created through its own procedure call.
 */
package oracle.AWXML;

/**
 * The <code>DerivedMeasure</code> class is a measure calculated from an expression, with the text
 * and input of its bean definition and its validity (TRUE or FALSE).
 * XML: `<DerivedMeasure ... ExpressionText BeanInput IsValid>`.
 */
public class DerivedMeasure extends Measure
{
	private String m_expressionText = null;
	private String m_beanInput = null;
	private String m_isValid = null;

	public DerivedMeasure()
	{
	}

	public DerivedMeasure(Cube owner)
	{
		super(owner);
	}

	public void setExpressionText(String expressionText)
	{
		m_expressionText = expressionText;
	}

	public void setBeanInput(String beanInput)
	{
		m_beanInput = beanInput;
	}

	public void setIsValid(String isValid)
	{
		m_isValid = isValid;
	}

	public String WriteAttributesToXML()
	{
		// The inherited Measure attributes come first, followed by these three in a fixed order.
		return super.WriteAttributesToXML() + WriteAsAttribute("ExpressionText", m_expressionText)
			+ WriteAsAttribute("BeanInput", m_beanInput) + WriteAsAttribute("IsValid", m_isValid);
	}

	/**
	 * call create_derived_measure(id, short, long, plural, data type, expression, bean definition,
	 * bean input, commit)
	 */
	public String Create(AWConnection theAWConnection)
	{
		// Unlike Measure.Create, this sends no column name, aggregation, force flags or dimension
		// lists. The data type and BIBeans definition come from fields inherited from Measure, and
		// validity is not sent at all.
		return runCreate(theAWConnection, "call create_derived_measure(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + ","
			+ quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + quoteValue(m_dataType) + ","
			+ quoteValue(m_expressionText) + "," + quoteValue(m_BIBeansDefinition) + "," + quoteValue(m_beanInput) + ","
			+ AWConnection.CommitMode + ")", "AWXML-ERR-NUM-410000");
	}
}
