/*
 * Specialises SolveDefinition for forecasting by supplying the procedure name, error code and AW
 * catalog objects to the inherited create and read logic.
 */
package oracle.AWXML;

/**
 * The <code>ForecastDefinition</code> class forecasts a cube's measures over a dimension (its time
 * dimension) along a hierarchy, the operator naming the forecast method. XML:
 * `<ForecastDefinition ...>` holding its AggregationHierarchySpecification elements.
 */
public class ForecastDefinition extends SolveDefinition
{
	public ForecastDefinition()
	{
	}

	public ForecastDefinition(Cube owner)
	{
		super(owner);
	}

	/**
	 * call create_forecast_definition(id, short, long, plural, dimensions, hierarchies, operators,
	 * commit)
	 */
	public String Create(AWConnection theAWConnection)
	{
		// The inherited Create does the work; this passes an empty string as its third argument.
		return Create(theAWConnection, "create_forecast_definition", "", "AWXML-ERR-NUM-520000");
	}

	public void readAWDefinitions(AWConnection cn, boolean recursive)
	{
		// Reads go through the forecast property and catalog objects held statically on AW.
		readAWDefinitions(cn, recursive, AW.s_forecastPropObj, AW.s_forecastCatalogObj);
	}
}
