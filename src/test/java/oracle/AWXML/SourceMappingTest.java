package oracle.AWXML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.List;

import oracle.AWAction.Create;
import oracle.AWAction.Interaction;
import oracle.xml.parser.v2.SAXParser;

import org.junit.Test;

/**
 * Source mappings of a dimension and a cube: their XML, their creation through Dimension.Create
 * and Cube.Create, and reading their XML back.
 */
public class SourceMappingTest
{
	private static AWConnection connect()
	{
		return new AWConnection("scott", "tiger", "localhost:1521:ORCL");
	}

	private static List<String> calls(AWConnection conn)
	{
		return stubdb.Connections.sessionOf(conn.getSQLConnection()).getCallLog();
	}

	private static String flat(String xml)
	{
		return xml.replaceAll("\\s+", " ");
	}

	/**
	 * PRODUCT, its level ITEM loaded from PRODUCTS (two key columns with a where clause, a parent
	 * column, COLOR and, for EN, LABEL); SALES, its ITEM keys and measure UNITS loaded from SALES_FACT.
	 */
	private static Cube build(AW aw)
	{
		Dimension product = aw.createDimension();
		product.setName("PRODUCT");
		Attribute color = product.createAttribute();
		color.setName("COLOR");
		Attribute label = product.createAttribute();
		label.setName("LABEL");
		Level item = product.createLevel();
		item.setName("ITEM");
		DimensionMapGroup products = item.createSourceDimensionMapGroup();
		products.setName("SRC");
		RestrictedSourceExpression key = products.CreateKeyMap();
		key.CreateSourceColumn().setColumn("PRODUCTS.ITEM_ID");
		key.CreateSourceColumn().setColumn("PRODUCTS.REGION");
		key.createRestriction().setWhereClause("PRODUCTS.STATUS = 'A'");
		products.CreateParentMap().CreateSourceColumn().setColumn("PRODUCTS.CLASS_ID");
		AttributeSourceExpression colorMap = products.CreateAttributeMap();
		colorMap.setTargetObject(item.addAttributeProjection(color, null));
		colorMap.CreateSourceColumn().setColumn("PRODUCTS.COLOR");
		AttributeSourceExpression labelMap = products.CreateAttributeMap("EN");
		labelMap.setTargetObject(item.addAttributeProjection(label, null));
		labelMap.CreateSourceColumn().setColumn("PRODUCTS.LABEL_EN");

		Cube sales = aw.createCube();
		sales.setName("SALES");
		sales.createCubeDimRef().setDimension(product);
		AggregationDefinition agg = sales.createAggregationDefinition();
		agg.setName("AGG");
		sales.setDefaultAggregationDefinition(agg);
		Measure units = sales.createMeasure();
		units.setName("UNITS");
		CubeMapGroup fact = sales.createSourceCubeMapGroup();
		fact.setName("FACT");
		CubeDimensionSourceExpression keys = fact.CreateKeyMap();
		keys.addLevel(item);
		keys.CreateSourceColumn().setColumn("SALES_FACT.ITEM_ID");
		RestrictedSourceExpression unitsMap = fact.CreateAttributeMap();
		unitsMap.setTargetObject(units);
		unitsMap.CreateSourceColumn().setColumn("SALES_FACT.UNITS");
		return sales;
	}

	@Test
	public void mappingsAreWrittenAndCreatedWithTheirOwners()
	{
		AWConnection conn = connect();
		AW aw = new AW();
		aw.setName("SMT_CREATE");
		aw.Create(conn);
		Cube sales = build(aw);
		Dimension product = aw.findDimension("PRODUCT");

		String dimXml = flat(product.WriteToXML());
		assertTrue(dimXml, dimXml.contains("<DimensionMapGroup Name=\"SRC\" Id=\"PRODUCT.ITEM.SRC.DIMENSIONMAPGROUP\">"));
		assertTrue(dimXml, dimXml.contains("<SourceColumn Column=\"PRODUCTS.ITEM_ID\"/> <SourceColumn Column=\"PRODUCTS.REGION\"/>"
			+ " <Restriction WhereClause=\"PRODUCTS.STATUS = 'A'\"/>"));
		assertTrue(dimXml, dimXml.contains("<HierarchicalParentSourceExpression Name=\"MAP2\" Id=\"PRODUCT.ITEM.SRC.MAP2.HIERARCHICALPARENTSOURCEEXPRESSION\">"
			+ " <SourceColumn Column=\"PRODUCTS.CLASS_ID\"/>"));
		assertTrue(dimXml, dimXml.contains("<SourceColumn Column=\"PRODUCTS.COLOR\"/> <TargetObject XMLIDref=\"PRODUCT.ITEM.COLOR.ATTRIBUTEPROJECTION\" />"));
		assertTrue(dimXml, dimXml.contains("Condition=\"EN\"> <SourceColumn Column=\"PRODUCTS.LABEL_EN\"/>"
			+ " <TargetObject XMLIDref=\"PRODUCT.ITEM.LABEL.ATTRIBUTEPROJECTION\" />"));
		String cubeXml = flat(sales.WriteToXML());
		assertTrue(cubeXml, cubeXml.contains("<SourceColumn Column=\"SALES_FACT.ITEM_ID\"/> <KeyLevel XMLIDref=\"PRODUCT.ITEM.LEVEL\" />"));
		assertTrue(cubeXml, cubeXml.contains("<SourceColumn Column=\"SALES_FACT.UNITS\"/> <TargetObject XMLIDref=\"SALES.UNITS.MEASURE\" />"));

		product.Create(conn);
		sales.Create(conn);
		List<String> log = calls(conn);
		// the projections' attributes are mapped; a map is columns?where
		String dimMap = "call create_dimension_map('PRODUCT.ITEM.SRC.DIMENSIONMAPGROUP','PRODUCT.ITEM.LEVEL',"
			+ "'PRODUCTS.ITEM_ID,PRODUCTS.REGION?PRODUCTS.STATUS = \\'A\\'','PRODUCTS.CLASS_ID',"
			+ "'PRODUCT.COLOR.ATTRIBUTE',NA,'PRODUCTS.COLOR','PRODUCT.LABEL.ATTRIBUTE','EN','PRODUCTS.LABEL_EN',FALSE)";
		String cubeMap = "call create_cube_map('SALES.FACT.CUBEMAPGROUP','SALES.CUBE','PRODUCT.ITEM.LEVEL','SALES_FACT.ITEM_ID',"
			+ "'SALES.UNITS.MEASURE','SALES_FACT.UNITS',FALSE)";
		assertTrue(log.toString(), log.indexOf(dimMap) > log.indexOf("call create_level('PRODUCT.ITEM.LEVEL',NA,NA,NA,NA,FALSE)"));
		assertEquals(cubeMap, log.get(log.size() - 1));
	}

	@Test
	public void dimensionMapsAttributesAndCubeMapsWholeDimensions()
	{
		AWConnection conn = connect();
		AW aw = new AW();
		aw.setName("SMT_TARGETS");
		aw.Create(conn);
		Dimension geog = aw.createDimension();
		geog.setName("GEOG");
		Attribute code = geog.createAttribute();
		code.setName("CODE");
		DimensionMapGroup cities = geog.createSourceDimensionMapGroup();
		cities.setName("CITIES");
		cities.CreateKeyMap().CreateSourceColumn().setColumn("CITIES.ID");
		AttributeSourceExpression codeMap = cities.CreateAttributeMap();
		codeMap.setTargetObject(code);
		codeMap.CreateSourceColumn().setColumn("CITIES.CODE");
		Cube visits = aw.createCube();
		visits.setName("VISITS");
		visits.createCubeDimRef().setDimension(geog);
		AggregationDefinition agg = visits.createAggregationDefinition();
		agg.setName("AGG");
		visits.setDefaultAggregationDefinition(agg);
		CubeMapGroup log = visits.createSourceCubeMapGroup();
		log.setName("LOG");
		CubeDimensionSourceExpression keys = log.CreateKeyMap();
		keys.setDimension(geog);
		keys.CreateSourceColumn().setColumn("VISITS.CITY_ID");

		geog.Create(conn);
		visits.Create(conn);
		assertTrue(calls(conn).contains("call create_dimension_map('GEOG.CITIES.DIMENSIONMAPGROUP','GEOG.DIMENSION','CITIES.ID',NA,"
			+ "'GEOG.CODE.ATTRIBUTE',NA,'CITIES.CODE',FALSE)"));
		assertTrue(calls(conn).contains("call create_cube_map('VISITS.LOG.CUBEMAPGROUP','VISITS.CUBE','GEOG.DIMENSION','VISITS.CITY_ID',FALSE)"));
		assertTrue(flat(visits.WriteToXML()).contains("<SourceColumn Column=\"VISITS.CITY_ID\"/> <Dimension XMLIDref=\"GEOG.DIMENSION\" />"));

		// a map group the AW already holds is refused with its own code
		try
		{
			cities.Create(conn);
			fail("dimension map created twice");
		}
		catch (AWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith("AWXML-ERR-NUM-600000"));
		}
		try
		{
			log.Create(conn);
			fail("cube map created twice");
		}
		catch (AWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith("AWXML-ERR-NUM-610000"));
		}
	}

	@Test
	public void mappingsReadBackFromTheirXml() throws Exception
	{
		AW aw = new AW();
		aw.setName("SMT_XML");
		build(aw);
		Create action = (Create) new Interaction().createAction("Create");
		action.setActiveObject(aw);
		StringBuffer written = new StringBuffer();
		action.WriteToXML(written);

		AWHandlerBase handler = new AWHandlerBase();
		SAXParser parser = new SAXParser();
		parser.setContentHandler(handler);
		parser.parse(new StringReader(written.toString()));
		handler.ProcessUnResolvedRefs();
		StringBuffer rewritten = new StringBuffer();
		((Create) handler.getParsedActions().elementAt(0)).WriteToXML(rewritten);
		assertEquals(written.toString(), rewritten.toString());
	}
}
