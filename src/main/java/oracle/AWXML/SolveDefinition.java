/*
 * Base for the solve definitions. It keeps per-dimension specifications in calculation order and
 * writes them as XML. It also supplies the create call and the AW read that subclasses drive with
 * their own program name, flags, property object and catalog object. Create flattens the
 * specifications into three lists aligned by index; readAWDefinitions rebuilds them from the AW
 * once, guarded by m_dataRead.
 */
package oracle.AWXML;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The <code>SolveDefinition</code> class is the base of the aggregation, allocation and forecast
 * definitions of a cube: a calculation over dimensions, each given by a specification (its
 * dimension, hierarchy and operator), in calculation order. XML: the definition's element with
 * its name, id and descriptors, holding its specifications.
 */
public class SolveDefinition extends BaseObject
{
	/**
	 * List order is calculation order; Create sends it in this order and readAWDefinitions appends
	 * in the order the AW gives.
	 */
	protected Vector m_calculationSpecifications = new Vector(0);

	public SolveDefinition()
	{
	}

	public SolveDefinition(Cube owner)
	{
		setOwner(owner);
	}

	public Vector getCalculationSpecification()
	{
		return m_calculationSpecifications;
	}

	public void addAggregationHierarchySpecification(AggregationHierarchySpecification spec)
	{
		m_calculationSpecifications.add(spec);
		spec.setOwner(this);
	}

	public AggregationHierarchySpecification createAggregationHierarchySpecification()
	{
		AggregationHierarchySpecification spec = new AggregationHierarchySpecification();
		addAggregationHierarchySpecification(spec);
		return spec;
	}

	public String WriteContentsToXML()
	{
		StringBuffer result = new StringBuffer();
		Iterator it = m_calculationSpecifications.iterator();
		while (it.hasNext())
		{
			result.append(((BaseObject) it.next()).WriteToXML());
		}
		return result.toString();
	}

	/**
	 * call <program>(id, short, long, plural, dimensions, hierarchies, operators, <flags,> commit):
	 * the specifications' dimension ids, hierarchy ids and operators as three parallel lists in
	 * calculation order, NA where a specification has none.
	 */
	protected String Create(AWConnection theAWConnection, String program, String flags, String code)
	{
		// Each specification adds exactly one entry to each list, so index i in all three
		// describes the same dimension.
		Vector dims = new Vector(0);
		Vector hierarchies = new Vector(0);
		Vector operators = new Vector(0);
		Iterator it = m_calculationSpecifications.iterator();
		while (it.hasNext())
		{
			AggregationHierarchySpecification spec = (AggregationHierarchySpecification) it.next();
			dims.add(spec.getDimension().getId());
			// A missing hierarchy or operator becomes AWNULL instead of being skipped, which keeps
			// the three lists aligned.
			hierarchies.add(spec.getHierarchy() == null ? AWNULL : spec.getHierarchy().getId());
			operators.add(spec.getOperator() == null ? AWNULL : spec.getOperator());
		}
		// flags goes in raw, just before the commit mode, so a subclass passes it with its own
		// trailing comma, or an empty string. Flags "X," give ...,X,<commit mode>).
		return runCreate(theAWConnection, "call " + program + "(" + quoteValue(getId()) + "," + quoteValue(m_shortName) + ","
			+ quoteValue(m_longName) + "," + quoteValue(m_pluralName) + "," + Measure.quoteList(dims) + ","
			+ Measure.quoteList(hierarchies) + "," + Measure.quoteList(operators) + "," + flags + AWConnection.CommitMode + ")", code);
	}

	/**
	 * Reads the specifications: the dimension ids in calculation order (one line each) from
	 * SOLVEDFN_CALCULATION_ORDER at this definition, then for each dimension the HIERARCHY (an id)
	 * and OPERATOR lines of the catalog at this definition and the dimension, through
	 * charlist(joincols(PROP ':' CATALOG)). Recursive reads a dimension not read yet.
	 */
	protected void readAWDefinitions(AWConnection cn, boolean recursive, String propObj, String catalogObj)
	{
		if (m_dataRead) return;
		// Marked read before any early return, so a definition whose metadata names are unknown or
		// whose order is NA is never read again.
		m_dataRead = true;
		if (AW.s_solveDfnObj == null || AW.s_solveDfnCalculationOrderObj == null || propObj == null || catalogObj == null) return;
		String aw = AW.getCurAW().getName() + "!";
		// The calculation order read next belongs to whichever definition this limit selects.
		cn.limitDimension(AW.s_solveDfnObj, "TO", getId());
		String order = cn.getValue(aw + AW.s_solveDfnCalculationOrderObj);
		// An NA order means there are no specifications, and the list stays empty.
		if (order.equalsIgnoreCase("NA")) return;
		// The property dimension is limited once to the two keys for every dimension, so each
		// joined line below is a HIERARCHY or OPERATOR pair.
		cn.executeCommand("limit " + aw + propObj + " to 'HIERARCHY' 'OPERATOR'");
		StringTokenizer dims = new StringTokenizer(order, "\n");
		while (dims.hasMoreTokens())
		{
			String dimId = dims.nextToken();
			Dimension dim = AW.getCurAW().findDimension(getLogicalNamePart(dimId));
			// Reading the dimension first fills its hierarchies, so FindHierarchy below can
			// resolve them.
			if (recursive && !dim.DataRead()) dim.readAWDefinitions(cn, true);
			AggregationHierarchySpecification spec = createAggregationHierarchySpecification();
			spec.setDimension(dim);
			// The catalog values read next are taken at this dimension.
			cn.limitDimension(AW.s_allDimsObj, "TO", dimId);
			String props = cn.getValue("charlist(joincols(" + aw + propObj + " ':' " + aw + catalogObj + "))");
			StringTokenizer tokenizer = new StringTokenizer(props, "\n");
			while (tokenizer.hasMoreTokens())
			{
				String tok = tokenizer.nextToken();
				// Splits at the first colon, so a value that itself holds a colon keeps it.
				String key = tok.substring(0, tok.indexOf(":"));
				String value = tok.substring(tok.indexOf(":") + 1);
				// An empty or NA value leaves the specification's hierarchy or operator unset, and
				// Create later sends it as AWNULL.
				if (value.length() == 0 || value.equalsIgnoreCase("NA")) continue;
				if (key.equalsIgnoreCase("HIERARCHY")) spec.setHierarchy(dim.FindHierarchy(getLogicalNamePart(value)));
				if (key.equalsIgnoreCase("OPERATOR")) spec.setOperator(value);
			}
		}
	}
}
