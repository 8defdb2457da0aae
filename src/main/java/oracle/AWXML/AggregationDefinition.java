/*
 * Creates and reads aggregation definitions by passing SolveDefinition the program name, an extra
 * argument text and an error code. The one-argument Create passes the cube-default flag as false.
 * The extra text is the flag followed by its comma, such as "false,". Reading passes the catalog
 * entries that AW keeps for aggregation definitions.
 */
package oracle.AWXML;

/**
 * The <code>AggregationDefinition</code> class aggregates a cube's measures over its dimensions,
 * each along a hierarchy with an operator. XML: `<AggregationDefinition ...>` holding its
 * AggregationHierarchySpecification elements.
 */
public class AggregationDefinition extends SolveDefinition
{
	public AggregationDefinition()
	{
	}

	public AggregationDefinition(Cube owner)
	{
		super(owner);
	}

	public String Create(AWConnection theAWConnection)
	{
		// A definition created directly is never the cube's default one.
		return Create(theAWConnection, false);
	}

	/**
	 * call create_aggregation_definition(id, short, long, plural, dimensions, hierarchies,
	 * operators, cube default, commit): cube default is true for the default aggregation that
	 * Cube.Create creates before its cube.
	 */
	public String Create(AWConnection theAWConnection, boolean cubeDefault)
	{
		return Create(theAWConnection, "create_aggregation_definition", String.valueOf(cubeDefault) + ",", "AWXML-ERR-NUM-500000");
	}

	public void readAWDefinitions(AWConnection cn, boolean recursive)
	{
		readAWDefinitions(cn, recursive, AW.s_aggSolveDefPropObj, AW.s_aggSolveDefCatalogObj);
	}
}
