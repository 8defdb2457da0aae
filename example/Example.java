// A short example of the library in use; it is not part of the library.
// Run: mvn -B -q -ntp compile && java -cp target/classes example/Example.java
import java.util.Iterator;

import oracle.AWAction.Create;
import oracle.AWAction.Interaction;
import oracle.AWXML.AW;
import oracle.AWXML.AWConnection;
import oracle.AWXML.AggregationDefinition;
import oracle.AWXML.Attribute;
import oracle.AWXML.Cube;
import oracle.AWXML.Dimension;
import oracle.AWXML.Hierarchy;
import oracle.AWXML.Level;
import oracle.AWXML.Measure;

public class Example
{
	public static void main(String[] args)
	{
		AWConnection connection = new AWConnection("scott", "tiger", "localhost:1521:ORCL");

		// an AW with a time dimension, a product dimension and a cube over both
		AW aw = new AW();
		aw.setName("DEMO");
		// Parts are made through their owner's create methods, so each part gets its owner and,
		// from it, a dotted id such as TIME.END_DATE.ATTRIBUTE.
		Dimension time = aw.createDimension();
		time.setName("TIME");
		time.setIsTime(true);
		// Attribute.Create sends this as create_attribute with classification END_DATE and data
		// type DATE; an empty classification would go as NA.
		Attribute endDate = time.createAttribute();
		endDate.setName("END_DATE");
		endDate.setClassification("END_DATE");
		endDate.setDataType("DATE");
		Attribute timeSpan = time.createAttribute();
		timeSpan.setName("TIME_SPAN");
		timeSpan.setClassification("TIME_SPAN");
		timeSpan.setDataType("INTEGER");
		Level year = time.createLevel();
		year.setName("YEAR");
		Level month = time.createLevel();
		month.setName("MONTH");
		Hierarchy calendar = time.createHierarchy();
		calendar.setName("CALENDAR");
		// Each level joins the hierarchy through its own association object, made in the order
		// YEAR, then MONTH.
		calendar.createHierarchyLevelAssociation().setLevel(year);
		calendar.createHierarchyLevelAssociation().setLevel(month);
		Dimension product = aw.createDimension();
		product.setName("PRODUCT");

		Cube sales = aw.createCube();
		sales.setName("SALES");
		// The cube refers to each dimension through a CubeDimRef object rather than holding the
		// dimension itself.
		sales.createCubeDimRef().setDimension(time);
		sales.createCubeDimRef().setDimension(product);
		Measure revenue = sales.createMeasure();
		revenue.setName("REVENUE");
		revenue.setDataType("DECIMAL");
		AggregationDefinition agg = sales.createAggregationDefinition();
		agg.setName("AGG");
		// The definition is both one of the cube's definitions and its default; per
		// AggregationDefinition.Create, the default one is created with the cube-default flag set
		// to true.
		sales.setDefaultAggregationDefinition(agg);

		// createAction matches the name ignoring case and only "Create" gives an action, so the
		// cast holds; the Interaction has no connection, because the action is used only to write
		// XML here.
		Create create = (Create) new Interaction().createAction("Create");
		create.setActiveObject(aw);
		System.out.println("--- the XML of a Create action holding the AW");
		System.out.println(create.WriteToXML());

		aw.Create(connection);
		System.out.println("--- the DML program calls the database received");
		// Prints, one per line, the calls recorded for the connection's SQL session.
		Iterator it = stubdb.Connections.sessionOf(connection.getSQLConnection()).getCallLog().iterator();
		while (it.hasNext())
		{
			System.out.println(it.next());
		}

		System.out.println("--- the sample workspace, read back");
		aw.Detach(connection);
		// Reads a different workspace, SAMPLE, over the same connection; the connection is closed
		// only after its XML has been printed.
		AW sample = AW.readAWDefinitions(connection, "SAMPLE");
		System.out.println(sample.WriteToXML());
		connection.close();
	}
}
