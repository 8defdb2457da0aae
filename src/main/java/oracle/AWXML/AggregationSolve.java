/*
 * Adds no members of its own to Solve; only its class differs.
 */
package oracle.AWXML;

/**
 * A solve that runs an AggregationDefinition.
 */
public class AggregationSolve extends Solve
{
	public AggregationSolve()
	{
	}
}
