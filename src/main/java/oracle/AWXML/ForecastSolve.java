/*
 * A Solve subclass that adds nothing; only its type sets it apart.
 */
package oracle.AWXML;

/**
 * A solve that runs a ForecastDefinition.
 */
public class ForecastSolve extends Solve
{
	public ForecastSolve()
	{
	}
}
