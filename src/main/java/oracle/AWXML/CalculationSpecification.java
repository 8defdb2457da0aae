/*
 * Names one dimension inside a solve definition and writes it to XML as only an Id attribute plus
 * a Dimension ID reference. Unless an id was set explicitly, the id is built from the owner's
 * parent id, the dimension and the class name.
 */
package oracle.AWXML;

/**
 * The <code>CalculationSpecification</code> class is the part of a solve definition that
 * calculates over one dimension. Its id names its definition and the dimension
 * (SALES.AGG.TIME.AGGREGATIONHIERARCHYSPECIFICATION). XML: its Id and
 * `<Dimension XMLIDref="..." />`.
 */
public class CalculationSpecification extends BaseObject
{
	protected Dimension m_dimension = null;

	public CalculationSpecification()
	{
	}

	public String getId()
	{
		// An explicitly set id takes precedence and is returned upper-cased.
		if (m_id != null) return m_id.toUpperCase();
		String prefix = m_owner == null ? "" : m_owner.getParentId() + ".";
		// Without a dimension the plain name is used instead; String.valueOf turns a null name
		// into the text "null".
		String dim = m_dimension == null ? String.valueOf(m_name) : m_dimension.getName();
		// An owner whose parent id is SALES.AGG and a dimension named Time give SALES.AGG.TIME
		// followed by the upper-cased class name. With no owner the prefix is empty.
		return prefix + dim.toUpperCase() + "." + getClassName().toUpperCase();
	}

	public Dimension getDimension()
	{
		return m_dimension;
	}

	public void setDimension(Dimension dimension)
	{
		m_dimension = dimension;
	}

	/**
	 * A specification has no name or descriptors: its id.
	 */
	public String WriteAttributesToXML()
	{
		return WriteAsAttribute("Id", getId());
	}

	public String WriteContentsToXML()
	{
		return m_dimension == null ? null : WriteAsIDRef("Dimension", m_dimension);
	}
}
