/*
 * Builds source mappings for a dimension level and a cube: map groups with key, parent and
 * attribute maps. The mappings are checked three ways: as XML, as the create_dimension_map and
 * create_cube_map calls their owners issue, and as XML parsed back. build gives one fixture used
 * both on a connection and in memory. A second test maps a whole dimension instead of a level, and
 * checks that a map group the AW already holds is refused.
 */
package oracle.AWXML;

import static oracle.AWXML.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/**
 * Source mappings of a dimension and a cube: their XML, their creation through Dimension.Create
 * and Cube.Create, and reading their XML back.
 */
public class SourceMappingTest
{
	/**
	 * PRODUCT, its level ITEM loaded from PRODUCTS (two key columns with a where clause, a parent
	 * column, COLOR and, for EN, LABEL); SALES, its ITEM keys and measure UNITS loaded from SALES_FACT.
	 */
	private static Cube build(AW aw)
	{
		Dimension product = dimension(aw, "PRODUCT");
		Attribute color = product.createAttribute();
		color.setName("COLOR");
		Attribute label = product.createAttribute();
		label.setName("LABEL");
		Level item = product.createLevel();
		item.setName("ITEM");
		DimensionMapGroup products = item.createSourceDimensionMapGroup();
		products.setName("SRC");
		// The key map holds two columns and a restriction. The create call joins the columns with
		// commas and then appends the where clause.
		RestrictedSourceExpression key = products.CreateKeyMap();
		key.CreateSourceColumn().setColumn("PRODUCTS.ITEM_ID");
		key.CreateSourceColumn().setColumn("PRODUCTS.REGION");
		key.createRestriction().setWhereClause("PRODUCTS.STATUS = 'A'");
		products.CreateParentMap().CreateSourceColumn().setColumn("PRODUCTS.CLASS_ID");
		AttributeSourceExpression colorMap = products.CreateAttributeMap();
		// addAttributeProjection returns COLOR's projection on ITEM, and that projection is the
		// map's target. The XML references the projection, but the create call passes the
		// projected attribute's id.
		colorMap.setTargetObject(item.addAttributeProjection(color, null));
		colorMap.CreateSourceColumn().setColumn("PRODUCTS.COLOR");
		// The EN argument becomes the map's Condition. It is written as an attribute in the XML
		// and passed between the attribute id and the column in the create call.
		AttributeSourceExpression labelMap = products.CreateAttributeMap("EN");
		labelMap.setTargetObject(item.addAttributeProjection(label, null));
		labelMap.CreateSourceColumn().setColumn("PRODUCTS.LABEL_EN");

		Cube sales = cube(aw, "SALES", "AGG", product);
		Measure units = sales.createMeasure();
		units.setName("UNITS");
		CubeMapGroup fact = sales.createSourceCubeMapGroup();
		fact.setName("FACT");
		CubeDimensionSourceExpression keys = fact.CreateKeyMap();
		// addLevel makes the key map target the ITEM level, which is written as a KeyLevel
		// reference.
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
		AW aw = newAW("SMT_CREATE", conn);
		Cube sales = build(aw);
		Dimension product = aw.findDimension("PRODUCT");

		// flat turns each run of whitespace into one space, so nested elements can be matched as a
		// single line.
		String dimXml = flat(product.WriteToXML());
		assertTrue(dimXml, dimXml.contains("<DimensionMapGroup Name=\"SRC\" Id=\"PRODUCT.ITEM.SRC.DIMENSIONMAPGROUP\">"));
		assertTrue(dimXml, dimXml.contains("<SourceColumn Column=\"PRODUCTS.ITEM_ID\"/> <SourceColumn Column=\"PRODUCTS.REGION\"/>"
			+ " <Restriction WhereClause=\"PRODUCTS.STATUS = 'A'\"/>"));
		// The parent map was never named, yet it is written as MAP2.
		assertTrue(dimXml, dimXml.contains("<HierarchicalParentSourceExpression Name=\"MAP2\" Id=\"PRODUCT.ITEM.SRC.MAP2.HIERARCHICALPARENTSOURCEEXPRESSION\">"
			+ " <SourceColumn Column=\"PRODUCTS.CLASS_ID\"/>"));
		assertTrue(dimXml, dimXml.contains("<SourceColumn Column=\"PRODUCTS.COLOR\"/> <TargetObject XMLIDref=\"PRODUCT.ITEM.COLOR.ATTRIBUTEPROJECTION\" />"));
		assertTrue(dimXml, dimXml.contains("Condition=\"EN\"> <SourceColumn Column=\"PRODUCTS.LABEL_EN\"/>"
			+ " <TargetObject XMLIDref=\"PRODUCT.ITEM.LABEL.ATTRIBUTEPROJECTION\" />"));
		String cubeXml = flat(sales.WriteToXML());
		assertTrue(cubeXml, cubeXml.contains("<SourceColumn Column=\"SALES_FACT.ITEM_ID\"/> <KeyLevel XMLIDref=\"PRODUCT.ITEM.LEVEL\" />"));
		assertTrue(cubeXml, cubeXml.contains("<SourceColumn Column=\"SALES_FACT.UNITS\"/> <TargetObject XMLIDref=\"SALES.UNITS.MEASURE\" />"));

		// Each owner creates its own map groups. The dimension map follows its level's
		// create_level call, and the cube map is the last call of the cube's Create.
		product.Create(conn);
		sales.Create(conn);
		List<String> log = calls(conn);
		// the projections' attributes are mapped; a map is columns?where
		String dimMap = "call create_dimension_map('PRODUCT.ITEM.SRC.DIMENSIONMAPGROUP','PRODUCT.ITEM.LEVEL',"
			+ "'PRODUCTS.ITEM_ID,PRODUCTS.REGION?PRODUCTS.STATUS = \\'A\\'','PRODUCTS.CLASS_ID',"
			+ "'PRODUCT.COLOR.ATTRIBUTE',NA,'PRODUCTS.COLOR','PRODUCT.LABEL.ATTRIBUTE','EN','PRODUCTS.LABEL_EN',FALSE)";
		String cubeMap = "call create_cube_map('SALES.FACT.CUBEMAPGROUP','SALES.CUBE','PRODUCT.ITEM.LEVEL','SALES_FACT.ITEM_ID',"
			+ "'SALES.UNITS.MEASURE','SALES_FACT.UNITS',FALSE)";
		// If the map call is missing, indexOf gives -1 and the check fails too.
		assertTrue(log.toString(), log.indexOf(dimMap) > log.indexOf("call create_level('PRODUCT.ITEM.LEVEL',NA,NA,NA,NA,FALSE)"));
		assertEquals(cubeMap, log.get(log.size() - 1));
	}

	@Test
	public void dimensionMapsAttributesAndCubeMapsWholeDimensions()
	{
		AWConnection conn = connect();
		AW aw = newAW("SMT_TARGETS", conn);
		Dimension geog = dimension(aw, "GEOG");
		Attribute code = geog.createAttribute();
		code.setName("CODE");
		DimensionMapGroup cities = geog.createSourceDimensionMapGroup();
		cities.setName("CITIES");
		cities.CreateKeyMap().CreateSourceColumn().setColumn("CITIES.ID");
		AttributeSourceExpression codeMap = cities.CreateAttributeMap();
		// The target is the attribute itself, with no level, so the create call passes the
		// dimension's id where a level id went.
		codeMap.setTargetObject(code);
		codeMap.CreateSourceColumn().setColumn("CITIES.CODE");
		Cube visits = cube(aw, "VISITS", "AGG", geog);
		CubeMapGroup log = visits.createSourceCubeMapGroup();
		log.setName("LOG");
		CubeDimensionSourceExpression keys = log.CreateKeyMap();
		// setDimension, used in place of addLevel, makes the key map cover the whole dimension. It
		// is written as a Dimension reference and passed as GEOG.DIMENSION.
		keys.setDimension(geog);
		keys.CreateSourceColumn().setColumn("VISITS.CITY_ID");

		geog.Create(conn);
		visits.Create(conn);
		assertTrue(calls(conn).contains("call create_dimension_map('GEOG.CITIES.DIMENSIONMAPGROUP','GEOG.DIMENSION','CITIES.ID',NA,"
			+ "'GEOG.CODE.ATTRIBUTE',NA,'CITIES.CODE',FALSE)"));
		assertTrue(calls(conn).contains("call create_cube_map('VISITS.LOG.CUBEMAPGROUP','VISITS.CUBE','GEOG.DIMENSION','VISITS.CITY_ID',FALSE)"));
		assertTrue(flat(visits.WriteToXML()).contains("<SourceColumn Column=\"VISITS.CITY_ID\"/> <Dimension XMLIDref=\"GEOG.DIMENSION\" />"));

		// a map group the AW already holds is refused with its own code
		assertCode("600000", () -> cities.Create(conn));
		// The cube's map group is refused with a different code from the dimension's.
		assertCode("610000", () -> log.Create(conn));
	}

	@Test
	public void mappingsReadBackFromTheirXml() throws Exception
	{
		// The AW is built only in memory, so only its XML is checked.
		AW aw = newAW("SMT_XML", null);
		build(aw);
		assertReadsBack(aw);
	}
}
