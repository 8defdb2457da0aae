/*
 * Creates allocation definitions through the shared SolveDefinition Create, like aggregation
 * definitions do. It passes empty extra text, so no cube-default flag is sent. Errors carry code
 * AWXML-ERR-NUM-510000, and reading uses AW's allocation catalog entries.
 */
package oracle.AWXML;

/**
 * The <code>AllocationDefinition</code> class allocates values down a cube's dimensions, each along
 * a hierarchy with an allocation operator. XML: `<AllocationDefinition ...>` holding its
 * AggregationHierarchySpecification elements.
 */
public class AllocationDefinition extends SolveDefinition
{
	public AllocationDefinition()
	{
	}

	public AllocationDefinition(Cube owner)
	{
		super(owner);
	}

	/**
	 * call create_allocation_definition(id, short, long, plural, dimensions, hierarchies,
	 * operators, commit)
	 */
	public String Create(AWConnection theAWConnection)
	{
		return Create(theAWConnection, "create_allocation_definition", "", "AWXML-ERR-NUM-510000");
	}

	public void readAWDefinitions(AWConnection cn, boolean recursive)
	{
		readAWDefinitions(cn, recursive, AW.s_allocSolveDefPropObj, AW.s_allocSolveDefCatalogObj);
	}
}
