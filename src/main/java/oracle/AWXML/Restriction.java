/*
 * Holds one where clause. RestrictedSourceExpression.getSourceText appends it after '?', and it is
 * also written as the WhereClause attribute.
 */
package oracle.AWXML;

/**
 * The where clause that restricts the rows a source expression loads:
 * `<Restriction WhereClause="..." />`.
 */
public class Restriction extends BaseObject
{
	/**
	 * null means no filter; getSourceText then adds nothing.
	 */
	protected String m_whereClause = null;

	public Restriction()
	{
	}

	public void setWhereClause(String whereClause)
	{
		m_whereClause = whereClause;
	}

	public String WriteAttributesToXML()
	{
		return super.WriteAttributesToXML() + WriteAsAttribute("WhereClause", m_whereClause);
	}
}
