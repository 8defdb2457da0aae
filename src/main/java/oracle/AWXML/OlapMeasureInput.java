/*
 * Holds one keyword and either an object reference or a literal, and resolves them into the single
 * value that OlapMeasure.Create sends. The reference wins whenever both are set.
 */
package oracle.AWXML;

/**
 * The <code>OlapMeasureInput</code> class is one input of an OLAP measure: a keyword (DIMENSION,
 * MEASURE, HIERARCHY, LEVEL, OFFSET, START, STOP, STEP, OPERATION) with either a referenced object
 * (a Dimension, Measure, Hierarchy or Level) or a scalar value.
 * XML: `<OlapMeasureInput KeyWord ScalarValue>` holding `<ReferencedObj XMLIDref="..." />`.
 */
public class OlapMeasureInput extends BaseObject
{
	private String m_keyWord = null;
	private BaseObject m_referencedObj = null;
	private String m_scalarValue = null;

	public OlapMeasureInput()
	{
	}

	public String getKeyWord()
	{
		return m_keyWord;
	}

	public void setKeyWord(String keyWord)
	{
		m_keyWord = keyWord;
	}

	public void setReferencedObj(BaseObject referencedObj)
	{
		m_referencedObj = referencedObj;
	}

	public void setScalarValue(String scalarValue)
	{
		m_scalarValue = scalarValue;
	}

	/**
	 * The value the AW keeps for this input: the referenced object's id, else the scalar value.
	 */
	public String getValue()
	{
		// When both are set, the scalar is ignored here but is still written as the ScalarValue
		// attribute.
		return m_referencedObj != null ? m_referencedObj.getId() : m_scalarValue;
	}

	public String WriteAttributesToXML()
	{
		return super.WriteAttributesToXML() + WriteAsAttribute("KeyWord", m_keyWord) + WriteAsAttribute("ScalarValue", m_scalarValue);
	}

	public String WriteContentsToXML()
	{
		// Only the referenced object's id goes out, as an XMLIDref child, not the object itself.
		return m_referencedObj == null ? null : WriteAsIDRef("ReferencedObj", m_referencedObj);
	}
}
