/*
 * Holds one relational column name. getSourceText joins it with commas, and it is written as the
 * Column attribute.
 */
package oracle.AWXML;

/**
 * A relational column that a source expression loads from: `<SourceColumn Column="..." />`.
 */
public class SourceColumn extends BaseObject
{
	protected String m_column = null;

	public SourceColumn()
	{
	}

	public String getColumn()
	{
		return m_column;
	}

	public void setColumn(String column)
	{
		m_column = column;
	}

	public String WriteAttributesToXML()
	{
		return super.WriteAttributesToXML() + WriteAsAttribute("Column", m_column);
	}
}
