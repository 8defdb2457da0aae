/*
 * Holds one solve's references to a definition, three measures and a member selection, plus its
 * position, and writes them as XML. SolveGroup reads and sets these fields directly. It gives an
 * order to a solve added with order 0, and it keeps solves read from the AW sorted by order.
 */
package oracle.AWXML;

/**
 * One step of a solve group: a solve definition run over a member selection from a source
 * (and base) measure into a target measure, at its order in the group. XML: attribute Order,
 * references SolveDefinition, TargetMeasure, SourceMeasure, BaseMeasure, MemberSelection.
 */
public class Solve extends BaseObject
{
	protected SolveDefinition m_solveDefinition = null;
	protected Measure m_targetMeasure = null;
	protected Measure m_sourceMeasure = null;
	protected Measure m_baseMeasure = null;
	protected MemberSelection m_memberSelection = null;
	/**
	 * 0 means the solve has no position yet; SolveGroup.addSolve replaces it with the solve's
	 * 1-based index in the group.
	 */
	protected int m_order = 0;

	public Solve()
	{
	}

	public void setSolveDefinition(SolveDefinition theSolveDefinition)
	{
		m_solveDefinition = theSolveDefinition;
	}

	public void setTargetMeasure(Measure theMeasure)
	{
		m_targetMeasure = theMeasure;
	}

	public void setSourceMeasure(Measure theMeasure)
	{
		m_sourceMeasure = theMeasure;
	}

	public void setBaseMeasure(Measure theMeasure)
	{
		m_baseMeasure = theMeasure;
	}

	public void setMemberSelection(MemberSelection theMemberSelection)
	{
		m_memberSelection = theMemberSelection;
	}

	public int getOrder()
	{
		return m_order;
	}

	public void setOrder(String order)
	{
		// A value that is not an integer, or that has surrounding spaces, makes parseInt throw,
		// which is why SolveGroup trims the value first.
		m_order = Integer.parseInt(order);
	}

	public String WriteAttributesToXML()
	{
		// Always written, including 0.
		return super.WriteAttributesToXML() + WriteAsAttribute("Order", String.valueOf(m_order));
	}

	public String WriteContentsToXML()
	{
		StringBuffer result = new StringBuffer();
		// Each reference is optional; null ones are left out and the others keep this fixed order.
		if (m_solveDefinition != null)
		{
			result.append(WriteAsIDRef("SolveDefinition", m_solveDefinition));
		}
		if (m_targetMeasure != null)
		{
			result.append(WriteAsIDRef("TargetMeasure", m_targetMeasure));
		}
		if (m_sourceMeasure != null)
		{
			result.append(WriteAsIDRef("SourceMeasure", m_sourceMeasure));
		}
		if (m_baseMeasure != null)
		{
			result.append(WriteAsIDRef("BaseMeasure", m_baseMeasure));
		}
		if (m_memberSelection != null)
		{
			result.append(WriteAsIDRef("MemberSelection", m_memberSelection));
		}
		return result.toString();
	}
}
