/*
 * Extends a measure with an operator, a validity flag and a list of inputs. It serializes them
 * after the base measure's XML and passes them to create_olap_measure. Inputs added through
 * addOlapMeasureInput get this measure as owner. Create walks the inputs once and adds one entry
 * to each of two lists, so the nth keyword belongs to the nth value.
 */
package oracle.AWXML;

import java.util.Iterator;
import java.util.Vector;

/**
 * The <code>OlapMeasure</code> class is a measure that applies a fixed OLAP operator to its inputs,
 * with its validity (TRUE or FALSE). XML: `<OlapMeasure ... OlapOperator IsValid>` holding its
 * OlapMeasureInput elements.
 */
public class OlapMeasure extends Measure
{
	private String m_olapOperator = null;
	private String m_isValid = null;
	/**
	 * Kept in insertion order, which both the XML and the Create lists follow.
	 */
	private Vector m_inputs = new Vector(0);

	public OlapMeasure()
	{
	}

	public OlapMeasure(Cube owner)
	{
		super(owner);
	}

	public void setOlapOperator(String olapOperator)
	{
		m_olapOperator = olapOperator;
	}

	public void setIsValid(String isValid)
	{
		m_isValid = isValid;
	}

	public void addOlapMeasureInput(OlapMeasureInput input)
	{
		m_inputs.add(input);
		input.setOwner(this);
	}

	public OlapMeasureInput createOlapMeasureInput()
	{
		OlapMeasureInput input = new OlapMeasureInput();
		addOlapMeasureInput(input);
		return input;
	}

	public String WriteAttributesToXML()
	{
		return super.WriteAttributesToXML() + WriteAsAttribute("OlapOperator", m_olapOperator) + WriteAsAttribute("IsValid", m_isValid);
	}

	public String WriteContentsToXML()
	{
		// The base measure's content comes first, then each input in order.
		StringBuffer result = new StringBuffer(super.WriteContentsToXML());
		Iterator it = m_inputs.iterator();
		while (it.hasNext())
		{
			result.append(((OlapMeasureInput) it.next()).WriteToXML());
		}
		return result.toString();
	}

	/**
	 * call create_olap_measure(id, short, long, plural, data type, operator, keywords, values,
	 * commit): the inputs' keywords and their values (a referenced object's id or the scalar
	 * value) as two parallel lists.
	 */
	public String Create(AWConnection theAWConnection)
	{
		Vector keywords = new Vector(0);
		Vector values = new Vector(0);
		Iterator it = m_inputs.iterator();
		while (it.hasNext())
		{
			OlapMeasureInput input = (OlapMeasureInput) it.next();
			keywords.add(input.getKeyWord());
			// getValue gives the referenced object's id, else the scalar. An input with keyword
			// DIMENSION that references the TIME dimension adds DIMENSION and TIME.DIMENSION at
			// the same index.
			values.add(input.getValue());
		}
		// The validity flag appears only in the XML; this call does not carry it.
		return runCreate(theAWConnection, "call create_olap_measure(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + ","
			+ quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + quoteValue(m_dataType) + ","
			+ quoteValue(m_olapOperator) + "," + quoteList(keywords) + "," + quoteList(values) + ","
			+ AWConnection.CommitMode + ")", "AWXML-ERR-NUM-420000");
	}
}
