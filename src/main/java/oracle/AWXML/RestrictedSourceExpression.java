/*
 * Collects the columns that feed a target object and an optional row filter. It renders them as
 * XML and as the short source text kept in the AW. Columns and the restriction get this expression
 * as owner when added; the target is only referenced. getSourceText reads the restriction's where
 * clause field directly.
 */
package oracle.AWXML;

import java.util.Iterator;
import java.util.Vector;

/**
 * A source mapping: the source columns that load a target object (an Attribute, an
 * AttributeProjection or a Measure; none for a dimension key map), and an optional restriction.
 * Its map group names it MAPn when it is added. XML: SourceColumn and Restriction children,
 * then `<TargetObject XMLIDref="ID" />`.
 */
public class RestrictedSourceExpression extends BaseObject
{
	protected Vector m_sourceColumns = new Vector(0);
	/**
	 * Holds at most one restriction: addRestriction replaces any earlier one.
	 */
	protected Restriction m_restriction = null;
	protected BaseObject m_targetObject = null;

	public RestrictedSourceExpression()
	{
	}

	public SourceColumn CreateSourceColumn()
	{
		SourceColumn theColumn = new SourceColumn();
		addSourceColumn(theColumn);
		return theColumn;
	}

	public void addSourceColumn(SourceColumn theColumn)
	{
		m_sourceColumns.add(theColumn);
		theColumn.setOwner(this);
	}

	public Vector getSourceColumns()
	{
		return m_sourceColumns;
	}

	public Restriction createRestriction()
	{
		Restriction theRestriction = new Restriction();
		addRestriction(theRestriction);
		return theRestriction;
	}

	public void addRestriction(Restriction theRestriction)
	{
		m_restriction = theRestriction;
		theRestriction.setOwner(this);
	}

	public void setTargetObject(BaseObject theTarget)
	{
		m_targetObject = theTarget;
	}

	/**
	 * The mapping as the AW stores it: the columns joined with ',' and, when restricted, '?' and
	 * the where clause (A,B?X>1).
	 */
	String getSourceText()
	{
		StringBuffer text = new StringBuffer();
		Iterator it = m_sourceColumns.iterator();
		while (it.hasNext())
		{
			text.append(((SourceColumn) it.next()).getColumn());
			// The comma goes only between columns, so A, B and C give A,B,C with no trailing
			// comma.
			if (it.hasNext())
			{
				text.append(",");
			}
		}
		// A restriction whose clause is null adds no '?'. With no columns the text starts with
		// '?'.
		if (m_restriction != null && m_restriction.m_whereClause != null)
		{
			text.append("?").append(m_restriction.m_whereClause);
		}
		return text.toString();
	}

	public String WriteContentsToXML()
	{
		StringBuffer result = new StringBuffer();
		Iterator it = m_sourceColumns.iterator();
		while (it.hasNext())
		{
			result.append(((SourceColumn) it.next()).WriteToXML());
		}
		if (m_restriction != null)
		{
			result.append(m_restriction.WriteToXML());
		}
		if (m_targetObject != null)
		{
			// The target is written last and only as an id reference.
			result.append(WriteAsIDRef("TargetObject", m_targetObject));
		}
		return result.toString();
	}
}
