/*
 * Adds no members of its own to Solve; only its class differs.
 */
package oracle.AWXML;

/**
 * A solve that runs an AllocationDefinition.
 */
public class AllocationSolve extends Solve
{
	public AllocationSolve()
	{
	}
}
