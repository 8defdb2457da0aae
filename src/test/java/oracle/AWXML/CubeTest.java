/*
 * Checks a cube's own behaviour: how it writes its definitions, dimension refs and three kinds of
 * measure to XML, and which create calls it issues. It also covers the error codes of Create,
 * Alter, Rename and Delete, and the order and uniqueness rules of dimension refs. The ownership
 * and partition checks on its setters are tested, along with name lookup and validation across its
 * part lists. Objects are built in memory through the shared helpers and driven through a
 * connection only where needed. Assertions on the call log only look at calls made after a counted
 * starting point.
 */
package oracle.AWXML;

import static oracle.AWXML.TestSupport.*;
import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;

public class CubeTest
{
	@Test
	public void cubeWritesAndCreatesEachPart()
	{
		AWConnection conn = connect();
		AW aw = newAW("CT_PARTS", conn);
		Dimension time = dimension(aw, "TIME");
		Hierarchy cal = time.createHierarchy();
		cal.setName("CALENDAR");
		Dimension prod = dimension(aw, "PRODUCT");
		// The cube helper makes SALES over TIME with default aggregation AGG; PRODUCT is then
		// added by hand as a sparse second ref.
		Cube sales = cube(aw, "SALES", "AGG", time);
		CubeDimRef prodRef = sales.createCubeDimRef();
		prodRef.setDimension(prod);
		prodRef.setSparse(Boolean.TRUE);
		AggregationDefinition agg = sales.getDefaultAggregationDefinition();
		// Only TIME gets a hierarchy specification on AGG, with CALENDAR and SUM; PRODUCT has
		// none, which Create must make up.
		AggregationHierarchySpecification spec = agg.createAggregationHierarchySpecification();
		spec.setDimension(time);
		spec.setHierarchy(cal);
		spec.setOperator("SUM");
		AllocationDefinition alloc = sales.createAllocationDefinition();
		alloc.setName("SPREAD");
		// The allocation and forecast definitions carry one specification each, on PRODUCT and on
		// TIME.
		alloc.createAggregationHierarchySpecification().setDimension(prod);
		ForecastDefinition forecast = sales.createForecastDefinition();
		forecast.setName("PROJECT");
		forecast.createAggregationHierarchySpecification().setDimension(time);
		Measure units = sales.createMeasure();
		units.setName("UNITS");
		units.setDataType("DECIMAL");
		units.setSolveDefinition(agg);
		DerivedMeasure share = sales.createDerivedMeasure();
		share.setName("SHARE");
		share.setExpressionText("UNITS / 2");
		OlapMeasure prior = sales.createOlapMeasure();
		prior.setName("PRIOR");
		prior.setOlapOperator("LAG");
		// Each OLAP input pairs a keyword with either a referenced object or a scalar: LAG takes
		// UNITS, the TIME dimension and an offset of 1, in that order.
		OlapMeasureInput input = prior.createOlapMeasureInput();
		input.setKeyWord("MEASURE");
		input.setReferencedObj(units);
		input = prior.createOlapMeasureInput();
		input.setKeyWord("DIMENSION");
		input.setReferencedObj(time);
		input = prior.createOlapMeasureInput();
		input.setKeyWord("OFFSET");
		input.setScalarValue("1");

		String xml = sales.WriteToXML();
		// Ids join owner names and the type, so the TIME specification on AGG is
		// SALES.AGG.TIME.AGGREGATIONHIERARCHYSPECIFICATION. Definitions sit under SolveDefinition,
		// ahead of the default aggregation link, the refs and the measures.
		assertInOrder(xml, "<Cube Name=\"SALES\" Id=\"SALES.CUBE\"", "<SolveDefinition >",
			"<AggregationDefinition Name=\"AGG\" Id=\"SALES.AGG.AGGREGATIONDEFINITION\"",
			"<AggregationHierarchySpecification Id=\"SALES.AGG.TIME.AGGREGATIONHIERARCHYSPECIFICATION\" Operator=\"SUM\"",
			"<Dimension XMLIDref=\"TIME.DIMENSION\" />", "<Hierarchy XMLIDref=\"TIME.CALENDAR.HIERARCHY\" />",
			"<AllocationDefinition Name=\"SPREAD\" Id=\"SALES.SPREAD.ALLOCATIONDEFINITION\"", "<Dimension XMLIDref=\"PRODUCT.DIMENSION\" />",
			"<ForecastDefinition Name=\"PROJECT\" Id=\"SALES.PROJECT.FORECASTDEFINITION\"", "<Dimension XMLIDref=\"TIME.DIMENSION\" />",
			"<DefaultAggregationDefinition XMLIDref=\"SALES.AGG.AGGREGATIONDEFINITION\" />",
			"<CubeDimRef Id=\"SALES.TIME.CUBEDIMREF\" Sparse=\"false\"", "<Dimension XMLIDref=\"TIME.DIMENSION\" />",
			"<CubeDimRef Id=\"SALES.PRODUCT.CUBEDIMREF\" Sparse=\"true\"", "<Dimension XMLIDref=\"PRODUCT.DIMENSION\" />",
			"<Measure Name=\"UNITS\" Id=\"SALES.UNITS.MEASURE\" DataType=\"DECIMAL\"",
			"<SolveDefinition XMLIDref=\"SALES.AGG.AGGREGATIONDEFINITION\" />",
			"<DerivedMeasure Name=\"SHARE\" Id=\"SALES.SHARE.DERIVEDMEASURE\"", "ExpressionText=\"UNITS / 2\"",
			"<OlapMeasure Name=\"PRIOR\" Id=\"SALES.PRIOR.OLAPMEASURE\"", "OlapOperator=\"LAG\"",
			"<OlapMeasureInput KeyWord=\"MEASURE\"", "<ReferencedObj XMLIDref=\"SALES.UNITS.MEASURE\" />",
			"<OlapMeasureInput KeyWord=\"DIMENSION\"", "<ReferencedObj XMLIDref=\"TIME.DIMENSION\" />",
			"<OlapMeasureInput KeyWord=\"OFFSET\" ScalarValue=\"1\"", "</Cube>");
		StringBuffer buffer = new StringBuffer();
		sales.WriteToXML(buffer);
		assertEquals(xml, buffer.toString());

		// Counting first keeps calls made before this point out of the slice.
		int from = calls(conn).size();
		assertEquals("success", sales.Create(conn));
		List<String> calls = calls(conn).subList(from, calls(conn).size());
		// Seven calls: the default aggregation, the cube, then the allocation, forecast, measure,
		// derived and OLAP measure, in that order.
		assertEquals(calls.toString(), 7, calls.size());
		// the default aggregation gains a specification for PRODUCT, which it lacked
		assertEquals(2, agg.getCalculationSpecification().size());
		assertSame(prod, ((CalculationSpecification) agg.getCalculationSpecification().get(1)).getDimension());
		// Multi-valued arguments are joined by an escaped newline inside one quoted string, with
		// NA for PRODUCT's absent hierarchy and operator: TIME.CALENDAR.HIERARCHY\nNA pairs with
		// SUM\nNA.
		assertEquals("call create_aggregation_definition('SALES.AGG.AGGREGATIONDEFINITION',NA,NA,NA,'TIME.DIMENSION\\nPRODUCT.DIMENSION',"
			+ "'TIME.CALENDAR.HIERARCHY\\nNA','SUM\\nNA',true,FALSE)", calls.get(0));
		// The cube call lists all its dimensions, then the sparse ones alone, here only PRODUCT.
		assertEquals("call create_cube('SALES.CUBE',NA,NA,NA,NA,'STANDARD','TIME.DIMENSION\\nPRODUCT.DIMENSION','PRODUCT.DIMENSION',"
			+ "NA,NA,'LOCAL','SALES.AGG.AGGREGATIONDEFINITION','AUTO_SOLVE',FALSE)", calls.get(1));
		String[] expected = { "create_allocation_definition('SALES.SPREAD.ALLOCATIONDEFINITION'",
			"create_forecast_definition('SALES.PROJECT.FORECASTDEFINITION'", "create_measure('SALES.UNITS.MEASURE'",
			"create_derived_measure('SALES.SHARE.DERIVEDMEASURE'", "create_olap_measure('SALES.PRIOR.OLAPMEASURE'" };
		for (int i = 0; i < expected.length; i++)
			assertTrue(calls.get(i + 2), calls.get(i + 2).startsWith("call " + expected[i]));
		// The measure call carries its solve definition, the derived call its expression, and the
		// OLAP call its operator with keywords and values in input order; OFFSET contributes its
		// scalar 1 where the other inputs give Ids.
		assertTrue(calls.get(4), calls.get(4).contains("'SALES.AGG.AGGREGATIONDEFINITION'"));
		assertTrue(calls.get(5), calls.get(5).contains("'UNITS / 2'"));
		assertTrue(calls.get(6), calls.get(6).contains("'LAG','MEASURE\\nDIMENSION\\nOFFSET','SALES.UNITS.MEASURE\\nTIME.DIMENSION\\n1'"));
	}

	@Test
	public void createAlterAndDeleteThrowTheirCodes()
	{
		final AWConnection conn = connect();
		AW aw = newAW("CT_ERRS", conn);
		Dimension time = dimension(aw, "TIME");
		final Cube sales = aw.createCube();
		sales.setName("SALES");
		// With no refs Create fails with 100003, with a ref but no default aggregation 100004, and
		// with a ref lacking a dimension 100005.
		assertCode("100003", () -> sales.Create(conn));
		sales.createCubeDimRef().setDimension(time);
		assertCode("100004", () -> sales.Create(conn));
		AggregationDefinition agg = sales.createAggregationDefinition();
		agg.setName("AGG");
		sales.setDefaultAggregationDefinition(agg);
		CubeDimRef empty = sales.createCubeDimRef();
		assertCode("100005", () -> sales.Create(conn));
		// Removing the dimensionless ref is enough for Create to succeed.
		sales.removeCubeDimRef(empty);
		assertEquals("success", sales.Create(conn));
		// a specification that is not a hierarchy specification is passed over
		agg.getCalculationSpecification().add(0, new CalculationSpecification());
		assertEquals("success", sales.Alter(conn));

		// another default aggregation, so only create_cube fails
		final Cube again = cube(aw, "SALES", "AGG2", time);
		// The new cube's AGG2 is created, then create_cube, the last call in the log, fails with
		// 100000 because SALES already exists.
		assertCode("100000", () -> again.Create(conn));
		assertTrue(calls(conn).get(calls(conn).size() - 1).startsWith("call create_cube('SALES.CUBE'"));

		final Cube ghost = cube(aw, "GHOST", "AGG", time);
		// GHOST was never created, so Alter fails with 100007 and Delete with 100001.
		assertCode("100007", () -> ghost.Alter(conn));
		assertCode("100001", () -> ghost.Delete(conn));
	}

	@Test
	public void renameRenamesTheCubeAndDeleteTakesItAndItsMeasuresOut()
	{
		AWConnection conn = connect();
		AW aw = newAW("CT_DEL", conn);
		Dimension time = dimension(aw, "TIME");
		Cube sales = cube(aw, "SALES", "AGG", time);
		Measure units = sales.createMeasure();
		units.setName("UNITS");
		DerivedMeasure share = sales.createDerivedMeasure();
		share.setName("SHARE");
		OlapMeasure prior = sales.createOlapMeasure();
		prior.setName("PRIOR");
		// COST belongs to COSTS yet sits in the same folder, so the delete must leave it there.
		Measure cost = cube(aw, "COSTS", "AGG", time).createMeasure();
		cost.setName("COST");
		MeasureFolder folder = aw.createMeasureFolder();
		folder.setName("ALL");
		folder.addMeasure(units);
		folder.addMeasure(cost);
		folder.addMeasure(share);
		folder.addMeasure(prior);
		sales.Create(conn);
		// Rename changes the workspace name only: the delete call below still names SALES.CUBE.
		assertEquals("success", sales.Rename(conn, "CT_REVENUE"));
		assertEquals("YES", conn.executeCommand("show exists('CT_REVENUE')"));
		assertEquals("NO", conn.executeCommand("show exists('SALES')"));

		sales.Delete(conn);
		// delete_cube is the last call, and UNITS, SHARE and PRIOR of SALES leave the folder,
		// leaving COST alone.
		assertEquals("call delete_cube('SALES.CUBE',FALSE)", calls(conn).get(calls(conn).size() - 1));
		assertEquals(1, folder.getMeasures().size());
		assertSame(cost, folder.getMeasures().get(0));
		// the delete took the cube and its parts out of the AW: it is created again
		assertEquals("NO", conn.executeCommand("show exists('CT_REVENUE')"));
		assertEquals("success", sales.Create(conn));
	}

	@Test
	public void cubeDimRefsKeepTheirOrderAndDimensionsStayUnique()
	{
		AW aw = newAW("CT_ORDER", null);
		Dimension time = dimension(aw, "TIME");
		Dimension prod = dimension(aw, "PRODUCT");
		Dimension geog = dimension(aw, "GEOG");
		Dimension chan = dimension(aw, "CHANNEL");
		final Cube sales = cube(aw, "SALES", "AGG", time);
		// The cube helper's TIME ref is the only one so far, and the positioned adds below use it
		// as an anchor.
		final CubeDimRef timeRef = (CubeDimRef) sales.getCubeDimRefs().get(0);
		CubeDimRef prodRef = new CubeDimRef();
		prodRef.setDimension(prod);
		// Adding first, then after prodRef, then before timeRef yields PRODUCT, GEOG, CHANNEL,
		// TIME.
		sales.addCubeDimRefFirst(prodRef);
		CubeDimRef geogRef = new CubeDimRef();
		geogRef.setDimension(geog);
		sales.addCubeDimRefAfter(geogRef, prodRef);
		CubeDimRef chanRef = new CubeDimRef();
		chanRef.setDimension(chan);
		sales.addCubeDimRefBefore(chanRef, timeRef);
		assertArrayEquals(new Object[] { prodRef, geogRef, chanRef, timeRef }, sales.getCubeDimRefs().toArray());
		// A positioned add sets the ref's owner, which is what gives its Id the form cube,
		// dimension, type.
		assertSame(sales, chanRef.getOwner());
		assertEquals("SALES.CHANNEL.CUBEDIMREF", chanRef.getId());

		final CubeDimRef loose = new CubeDimRef();
		// An anchor the cube does not hold fails with 900000, while passing the TIME dimension as
		// the anchor fails with 900001.
		assertCode("900000", () -> sales.addCubeDimRefAfter(loose, new CubeDimRef()));
		assertCode("900000", () -> sales.addCubeDimRefBefore(loose, new CubeDimRef()));
		assertCode("900001", () -> sales.addCubeDimRefAfter(loose, time));
		assertCode("900001", () -> sales.addCubeDimRefBefore(loose, time));
		final CubeDimRef twice = new CubeDimRef();
		twice.setDimension(time);
		// A second ref on TIME is refused with 100006 by the plain and the positioned add alike,
		// and the count stays at 4.
		assertCode("100006", () -> sales.addCubeDimRef(twice));
		assertCode("100006", () -> sales.addCubeDimRefAfter(twice, timeRef));
		assertEquals(4, sales.getCubeDimRefs().size());
	}

	@Test
	public void ownershipPartitioningAndSettingsAreChecked()
	{
		AW aw = newAW("CT_RULES", null);
		Dimension time = dimension(aw, "TIME");
		Dimension prod = dimension(aw, "PRODUCT");
		final Cube sales = cube(aw, "SALES", "AGG", time, prod);
		Cube costs = cube(aw, "COSTS", "AGG", time);
		final Measure cost = costs.createMeasure();
		final DerivedMeasure margin = costs.createDerivedMeasure();
		final OlapMeasure lag = costs.createOlapMeasure();
		// A measure of any kind owned by another cube is refused with 900002, while an unowned
		// measure is taken.
		assertCode("900002", () -> sales.addMeasure(cost));
		assertCode("900002", () -> sales.addDerivedMeasure(margin));
		assertCode("900002", () -> sales.addOlapMeasure(lag));
		Measure loose = new Measure();
		sales.addMeasure(loose);
		assertEquals(1, sales.getMeasures().size());

		final Hierarchy cal = time.createHierarchy();
		final Level year = time.createLevel();
		final Level item = prod.createLevel();
		final Hierarchy std = prod.createHierarchy();
		// Partition level and hierarchy must share a dimension in either order: with CALENDAR set,
		// PRODUCT's ITEM is refused; with ITEM set first, CALENDAR is refused and STD taken.
		sales.setPartitionHierarchy(cal);
		assertCode("900002", () -> sales.setPartitionLevel(item));
		sales.setPartitionLevel(year);
		final Cube other = cube(aw, "OTHER", "AGG", time, prod);
		other.setPartitionLevel(item);
		assertCode("900002", () -> other.setPartitionHierarchy(cal));
		other.setPartitionHierarchy(std);

		// DENSE is refused with 100002 while lower-case compressed is kept as given; auto solve
		// likewise refuses MAYBE with 900003 and stores no unchanged.
		assertCode("100002", () -> sales.setSparseType("DENSE"));
		sales.setSparseType("compressed");
		assertEquals("compressed", sales.getSparseType());
		assertCode("900003", () -> sales.setAutoSolve("MAYBE"));
		sales.setAutoSolve("no");
		assertEquals("no", sales.getAutoSolve());
	}

	@Test
	public void findsAndValidatesPartsByName()
	{
		AW aw = newAW("CT_FIND", null);
		Cube sales = cube(aw, "SALES", "AGG", dimension(aw, "TIME"));
		AggregationDefinition agg = sales.getDefaultAggregationDefinition();
		AllocationDefinition alloc = sales.createAllocationDefinition();
		alloc.setName("SPREAD");
		ForecastDefinition forecast = sales.createForecastDefinition();
		forecast.setName("PROJECT");
		Measure units = sales.createMeasure();
		units.setName("UNITS");
		sales.createDerivedMeasure().setName("SHARE");
		OlapMeasure prior = sales.createOlapMeasure();
		prior.setName("PRIOR");

		// Lookup by name is case-sensitive, and the definition lookups also accept a full Id, as
		// SPREAD's shows.
		assertSame(units, sales.findMeasure("UNITS"));
		assertNull(sales.findMeasure("units"));
		// findDerivedMeasure returns PRIOR, an OlapMeasure, but not the plain measure UNITS.
		assertSame(prior, sales.findDerivedMeasure("PRIOR"));
		assertNull(sales.findDerivedMeasure("UNITS"));
		assertSame(agg, sales.findAggregationDefinition("AGG"));
		assertSame(alloc, sales.findAllocationDefinition("SALES.SPREAD.ALLOCATIONDEFINITION"));
		assertSame(forecast, sales.findForecastDefinition("PROJECT"));
		assertNull(sales.findForecastDefinition("NONE"));

		// validateName is false on a case-insensitive clash within the candidate kind's list:
		// units clashes for a Measure, SHARE is free for one, and Share clashes for a
		// DerivedMeasure.
		assertFalse(sales.validateName("units", new Measure()));
		assertTrue(sales.validateName("SHARE", new Measure()));
		assertFalse(sales.validateName("Share", new DerivedMeasure()));
		// an OLAP measure lives in the derived list, so its name must be checked there
		assertFalse(sales.validateName("PRIOR", new OlapMeasure()));
		// An AggregationDefinition named spread clashes with the allocation SPREAD, while a
		// CubeDimRef checked against UNITS passes.
		assertFalse(sales.validateName("spread", new AggregationDefinition()));
		assertTrue(sales.validateName("UNITS", new CubeDimRef()));
	}
}
