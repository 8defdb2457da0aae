/*
 * Checks that XML survives a round trip. An AW with every kind of object is written as a Create
 * action, parsed, and must write back the same string. It also checks that the server readers give
 * the SAMPLE workspace identically through either procedure, and that the clob read returns XML
 * whose length is an exact multiple of the chunk size. A last test covers how ExecuteInteraction
 * reports success, an error string or an exception, while closing its statements even when called
 * many times.
 */
package oracle.AWXML;

import static oracle.AWXML.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.List;

import oracle.AWAction.AWAction;
import oracle.AWAction.Create;
import oracle.AWAction.Interaction;
import oracle.xml.parser.v2.SAXParser;

import org.junit.Test;

/**
 * Reading XML back: AWHandlerBase, the server's read of an AW as XML, and
 * AWConnection.ExecuteInteraction.
 */
public class XmlReadTest
{
	/**
	 * Returns the action's no-argument WriteToXML.
	 */
	private static String createXml(AW aw)
	{
		Create create = (Create) new Interaction().createAction("Create");
		create.setActiveObject(aw);
		return create.WriteToXML();
	}

	// as AW.readAWDefinitionsClob parses
	private static AWAction parse(String xml) throws Exception
	{
		AWHandlerBase handler = new AWHandlerBase();
		SAXParser parser = new SAXParser();
		parser.setValidationMode(0);
		parser.setContentHandler(handler);
		parser.setEntityResolver(handler);
		parser.setDTDHandler(handler);
		parser.setErrorHandler(handler);
		parser.parse(new StringReader(xml));
		handler.ProcessUnResolvedRefs();
		// Only the first parsed action is returned. The XML given here always holds one.
		return (AWAction) handler.getParsedActions().elementAt(0);
	}

	@Test
	public void createActionOfEveryKindOfObjectReadsBackToTheSameXml() throws Exception
	{
		AW aw = newAW("XRT_ALL", null);
		// Every AW-level property is set, so each must survive the round trip.
		aw.setTableSpace("USERS");
		aw.setMetaDataFormat("10.2");
		aw.setDefaultLanguage("AMERICAN");
		aw.setLanguages("AMERICAN::FRENCH");
		Dimension product = dimension(aw, "PRODUCT");
		Dimension time = dimension(aw, "TIME");
		time.setIsTime(true);
		Attribute endDate = time.createAttribute();
		endDate.setName("END_DATE");
		endDate.setClassification("END_DATE");
		endDate.setDataType("DATE");
		Attribute maker = time.createAttribute();
		maker.setName("MAKER");
		// The attribute's domain is another dimension, a reference across dimensions that the
		// parse must resolve.
		maker.setDimensionDomain(product);
		time.createIndex().setAttribute(endDate);
		Level year = time.createLevel();
		year.setName("YEAR");
		year.setColumnName("YEAR_ID");
		Level month = time.createLevel();
		month.setName("MONTH");
		month.createAttributeProjection().setAttribute(endDate);
		time.createMemberSelection().setName("RECENT");
		Hierarchy calendar = time.createHierarchy();
		calendar.setName("CALENDAR");
		calendar.createAttributeProjection().setAttribute(endDate);
		calendar.createHierarchyLevelAssociation().setLevel(year);
		HierarchyLevelAssociation monthInCalendar = calendar.createHierarchyLevelAssociation();
		monthInCalendar.setLevel(month);
		monthInCalendar.createAttributeProjection().setAttribute(endDate);
		// the first hierarchy added becomes the default: the XML's isDefault must win
		Hierarchy fiscal = time.createHierarchy();
		fiscal.setName("FISCAL");
		fiscal.setIsDefault(true);
		// CALENDAR's flag is cleared after FISCAL's is set, so both end up explicit in the XML.
		calendar.setIsDefault(false);
		PermanentCalculatedMember h1 = time.createPermanentCalculatedMember();
		h1.setName("H1");
		h1.setExpressionText("JAN + FEB");
		time.createSessionCalculatedMember().setName("NOW");
		Model model = time.createModel();
		model.setName("PLAN");
		model.createCalculatedMemberRef().setCalculatedMember(h1);
		DimensionMapGroup timeMap = time.createSourceDimensionMapGroup();
		timeMap.setName("TIME_MAP");
		RestrictedSourceExpression key = timeMap.CreateKeyMap();
		key.CreateSourceColumn().setColumn("MONTH_ID");
		key.createRestriction().setWhereClause("MONTH_ID > 0");
		// The YEAR argument becomes the map's condition.
		AttributeSourceExpression endDateMap = timeMap.CreateAttributeMap("YEAR");
		endDateMap.CreateSourceColumn().setColumn("END_DATE");
		endDateMap.setTargetObject(endDate);
		timeMap.CreateParentMap().CreateSourceColumn().setColumn("YEAR_ID");

		Cube sales = aw.createCube();
		sales.setName("SALES");
		sales.setUseGlobalIndex(Boolean.TRUE);
		sales.createCubeDimRef().setDimension(time);
		sales.createCubeDimRef().setDimension(product);
		AggregationDefinition agg = sales.createAggregationDefinition();
		agg.setName("AGG");
		AggregationHierarchySpecification spec = agg.createAggregationHierarchySpecification();
		spec.setDimension(time);
		spec.setHierarchy(calendar);
		spec.setOperator("SUM");
		sales.setDefaultAggregationDefinition(agg);
		AllocationDefinition alloc = sales.createAllocationDefinition();
		alloc.setName("ALLOC");
		ForecastDefinition forecast = sales.createForecastDefinition();
		forecast.setName("FORECAST");
		sales.setPartitionHierarchy(calendar);
		sales.setPartitionLevel(year);
		Measure revenue = sales.createMeasure();
		revenue.setName("REVENUE");
		revenue.setSolveDefinition(agg);
		revenue.setForceCalc(Boolean.TRUE);
		revenue.createCubeDimRef().setDimension(time);
		DerivedMeasure margin = sales.createDerivedMeasure();
		margin.setName("MARGIN");
		margin.setExpressionText("REVENUE * 0.2");
		OlapMeasure prior = sales.createOlapMeasure();
		prior.setName("PRIOR");
		prior.setOlapOperator("LAG");
		OlapMeasureInput input = prior.createOlapMeasureInput();
		input.setKeyWord("MEASURE");
		input.setReferencedObj(revenue);
		// The second input gives a scalar in place of a referenced object, so both kinds of input
		// are covered.
		input = prior.createOlapMeasureInput();
		input.setKeyWord("OFFSET");
		input.setScalarValue("1");
		CubeMapGroup salesMap = sales.createSourceCubeMapGroup();
		salesMap.setName("SALES_MAP");
		CubeDimensionSourceExpression salesKey = salesMap.CreateKeyMap();
		salesKey.CreateSourceColumn().setColumn("MONTH_ID");
		salesKey.addLevel(month);
		salesKey.setDimension(time);
		RestrictedSourceExpression revenueMap = salesMap.CreateAttributeMap();
		revenueMap.CreateSourceColumn().setColumn("REVENUE");
		revenueMap.setTargetObject(revenue);

		SolveGroup group = aw.createSolveGroup();
		group.setName("RUN");
		// The two arrays line up: STEP0 to STEP2 each take the definition of its own kind, and all
		// target revenue.
		Solve[] solves = { new AggregationSolve(), new AllocationSolve(), new ForecastSolve() };
		SolveDefinition[] definitions = { agg, alloc, forecast };
		for (int i = 0; i < solves.length; i++)
		{
			solves[i].setName("STEP" + i);
			solves[i].setSolveDefinition(definitions[i]);
			solves[i].setTargetMeasure(revenue);
		}
		group.addAggregationSolve((AggregationSolve) solves[0]);
		group.addAllocationSolve((AllocationSolve) solves[1]);
		group.addForecastSolve((ForecastSolve) solves[2]);
		MeasureFolder folder = aw.createMeasureFolder();
		folder.setName("ALL_SALES");
		folder.addMeasure(revenue);
		// sub is not created through the AW. It exists only nested inside folder.
		MeasureFolder sub = new MeasureFolder();
		sub.setName("DERIVED");
		sub.addMeasure(margin);
		folder.addMeasureFolder(sub);
		aw.createExtendedProperty("NOTE", "SAMPLE", "NOTE", sales).setExtensionValue("monthly");

		String xml = createXml(aw);
		AWAction read = parse(xml);
		assertTrue(read.getActiveObject() instanceof AW);
		// The strings must match exactly, so any attribute or child that is lost or reordered
		// fails the test.
		assertEquals(xml, read.WriteToXML());
	}

	@Test
	public void internalReadReturnsTheSampleWorkspaceThroughEitherProcedure()
	{
		AWConnection conn = connect();
		String dml = AW.readAWDefinitions(conn, "SAMPLE").WriteToXML();
		// INTERNAL is expected as the read type here.
		assertEquals("INTERNAL", AW.s_readType);
		assertEquals(dml, AW.readAWDefinitions(conn, "SAMPLE", "RO").WriteToXML());
		// a database without readAWMetadata1 answers 6550: the read falls back to readAWMetadata
		stubdb.Procedures.s_withdrawn.add("dbms_aw_xml.readawmetadata1");
		try
		{
			assertEquals(dml, AW.readAWDefinitions(conn, "SAMPLE", "RO").WriteToXML());
		}
		finally
		{
			// s_withdrawn is static, so it is restored even when the assertion fails.
			stubdb.Procedures.s_withdrawn.remove("dbms_aw_xml.readawmetadata1");
		}
	}

	// the XML that the server makes of the AW, as AW.readAWDefinitionsInternal writes it
	private static int serverXmlLength(AW aw)
	{
		Create create = (Create) new Interaction().createAction("Create");
		create.setActiveObject(aw);
		StringBuffer xml = new StringBuffer();
		create.WriteToXML(xml);
		return xml.length();
	}

	@Test
	public void readAWMetadataReturnsXmlOfWholeChunks() throws Exception
	{
		AWConnection conn = connect();
		sampleWorkspace(conn, "XRT_CHUNKS", "");
		// TIME's long description grows until the XML is two chunks of 10,000 characters
		int grow = 20000 - serverXmlLength(AW.readAWDefinitions(conn, "XRT_CHUNKS"));
		conn.executeCommand("ALL_DESCRIPTIONS(ALL_OBJECTS 'TIME.DIMENSION' ALL_DESCTYPES 'LONG') = 'Time by month"
			+ new String(new char[grow]).replace('\0', '.') + "'");
		AW dml = AW.readAWDefinitions(conn, "XRT_CHUNKS");
		assertEquals(20000, serverXmlLength(dml));
		// Without readawmetadata1 the clob read must assemble the XML from readAWMetadata's
		// chunks.
		stubdb.Procedures.s_withdrawn.add("dbms_aw_xml.readawmetadata1");
		try
		{
			AW read = AW.readAWDefinitionsClob(conn, "XRT_CHUNKS", "RO");
			assertNotNull(read);
			assertEquals(dml.WriteToXML(), read.WriteToXML());
		}
		finally
		{
			stubdb.Procedures.s_withdrawn.remove("dbms_aw_xml.readawmetadata1");
		}
	}

	@Test
	public void executeInteractionCreatesTheAwOrReturnsTheError()
	{
		AWConnection conn = connect();
		AW aw = newAW("XRT_EXEC", null);
		aw.createDimension().setName("REGION");
		String xml = createXml(aw);
		// Success comes back as the string "success", not as an exception.
		assertEquals("success", conn.ExecuteInteraction(xml));
		List<String> calls = calls(conn);
		assertTrue(calls.toString(), calls.contains("call initialize_aw('XRT_EXEC', 'CREATE', TRUE)"));
		assertTrue(calls.toString(), calls.get(calls.size() - 1).startsWith("call create_dimension('REGION.DIMENSION'"));
		// the AW exists now: the same interaction fails and returns the error
		String again = conn.ExecuteInteraction(xml);
		assertTrue(again, again.startsWith("AWXML-ERR-NUM-700000"));
		// Cutting the XML in half makes it malformed. The result is a non-empty error string, not
		// an exception.
		String broken = conn.ExecuteInteraction(xml.substring(0, xml.length() / 2));
		assertNotEquals("success", broken);
		assertTrue(broken, broken.length() > 0);
		// each call closes its statement: more calls than a session may hold open
		for (int i = 0; i < 50; i++)
			assertEquals(broken, conn.ExecuteInteraction(xml.substring(0, xml.length() / 2)));
		// so does each call that fails
		stubdb.Procedures.s_withdrawn.add("sys.interactionexecute");
		try
		{
			for (int i = 0; i < 50; i++)
			{
				try
				{
					conn.ExecuteInteraction(xml);
					fail();
				}
				catch (AWException e)
				{
					assertTrue(e.getMessage(), e.getMessage().contains("unknown procedure"));
				}
			}
		}
		finally
		{
			stubdb.Procedures.s_withdrawn.remove("sys.interactionexecute");
		}
		// Once the procedure is restored, the same connection still works and returns the earlier
		// error.
		assertEquals(broken, conn.ExecuteInteraction(xml.substring(0, xml.length() / 2)));
	}
}
