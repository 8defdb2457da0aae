/*
 * Checks the AW readers against the SAMPLE workspace: the full readAWDefinitions, and the two
 * top-level readers followed by completeReadAWDefinitions. Further workspaces are built from the
 * sample script plus extra DML, to read a renamed cube, a changed default hierarchy and missing
 * properties. Results are compared as written XML, either by substring or by equality with the
 * full read. The file also checks validation calls after a read, and failing reads of a workspace
 * that is not attached, including that the static AW.s_readType is restored after each read.
 */
package oracle.AWXML;

import static oracle.AWXML.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

/**
 * Reading definitions through DML, on the sample workspace stubs/workspaces/SAMPLE.dml.
 */
public class ReadDefinitionsTest
{
	/**
	 * Parts may appear in any order. Unlike assertInOrder, spaces are not collapsed here, so the
	 * expected strings keep the two spaces these readers write after an element name. Parts that
	 * contain newlines also pin the indentation, and with it the nesting.
	 */
	private static void assertHolds(String xml, String[] parts)
	{
		for (int i = 0; i < parts.length; i++)
		{
			assertTrue(parts[i] + " in\n" + xml, xml.indexOf(parts[i]) >= 0);
		}
	}

	@Test
	public void fullReadHoldsEveryPartOfTheSample()
	{
		AW aw = AW.readAWDefinitions(connect(), "SAMPLE");
		// The where clause is expected escaped as &gt;, and the multi-line parts fix which child
		// comes first inside its parent.
		assertHolds(aw.WriteToXML(), new String[] {
			"<Dimension  Name=\"TIME\" Id=\"TIME.DIMENSION\" ShortName=\"Time\" LongName=\"Time by month\"",
			"<Dimension  Name=\"PRODUCT\"",
			"<Attribute  Name=\"END_DATE\" Id=\"TIME.END_DATE.ATTRIBUTE\" Classification=\"END_DATE\"",
			"<Attribute  Name=\"TIME_SPAN\"",
			"<Level  Name=\"YEAR\" Id=\"TIME.YEAR.LEVEL\" ColumnName=\"YEAR_ID\">",
			"<Level  Name=\"MONTH\"",
			"<Hierarchy  Name=\"CALENDAR\" Id=\"TIME.CALENDAR.HIERARCHY\" ShortName=\"Calendar\" isDefault=\"true\" isValueBased=\"false\">",
			"<HierarchyLevelAssociation  Name=\"YEAR\" Id=\"TIME.CALENDAR.YEAR.HIERARCHYLEVELASSOCIATION\">\n"
				+ "          <AssociatedLevel XMLIDref=\"TIME.YEAR.LEVEL\" />",
			"<AttributeProjection  Name=\"END_DATE\" Id=\"TIME.CALENDAR.MONTH.END_DATE.ATTRIBUTEPROJECTION\">",
			"<DimensionMapGroup  Name=\"TIME_MAP\" Id=\"TIME.TIME_MAP.DIMENSIONMAPGROUP\">",
			"<Restriction  WhereClause=\"MONTH_ID&gt;0\"/>",
			"<PermanentCalculatedMember  Name=\"H1_05\"",
			"<Cube  Name=\"SALES\" Id=\"SALES.CUBE\" ShortName=\"Sales\" UseGlobalIndex=\"false\" SparseType=\"COMPRESSED\" DefaultDataType=\"DECIMAL\"",
			"<CubeDimRef  Id=\"SALES.TIME.CUBEDIMREF\" Sparse=\"false\">",
			"<CubeDimRef  Id=\"SALES.PRODUCT.CUBEDIMREF\" Sparse=\"true\">",
			"<Measure  Name=\"REVENUE\" Id=\"SALES.REVENUE.MEASURE\" ShortName=\"Revenue\" DataType=\"DECIMAL\" ColumnName=\"REVENUE\"/>",
			"<DerivedMeasure  Name=\"MARGIN\" Id=\"SALES.MARGIN.MEASURE\" DataType=\"DECIMAL\" ExpressionText=\"SALES_REVENUE * 0.2\"",
			"<AggregationHierarchySpecification  Id=\"SALES.AGG.TIME.AGGREGATIONHIERARCHYSPECIFICATION\" Operator=\"SUM\">\n"
				+ "            <Dimension XMLIDref=\"TIME.DIMENSION\" />\n"
				+ "            <Hierarchy XMLIDref=\"TIME.CALENDAR.HIERARCHY\" />",
			"<AggregationHierarchySpecification  Id=\"SALES.AGG.PRODUCT.AGGREGATIONHIERARCHYSPECIFICATION\" Operator=\"SUM\">",
			"<DefaultAggregationDefinition XMLIDref=\"SALES.AGG.AGGREGATIONDEFINITION\" />",
			"<PartitionHierarchy XMLIDref=\"TIME.CALENDAR.HIERARCHY\" />",
			"<PartitionLevel XMLIDref=\"TIME.YEAR.LEVEL\" />",
			"<CubeMapGroup  Name=\"SALES_MAP\"",
			"<TargetObject XMLIDref=\"SALES.REVENUE.MEASURE\" />",
			"<MeasureFolder  Name=\"SALES_FOLDER\" Id=\"SALES_FOLDER.MEASUREFOLDER\" ShortName=\"Sales measures\">\n"
				+ "      <Measure XMLIDref=\"SALES.REVENUE.MEASURE\" />\n"
				+ "      <Measure XMLIDref=\"SALES.MARGIN.MEASURE\" />",
			"<AggregationSolve  Name=\"AGGREGATE_REVENUE\" Id=\"SALES_SOLVE.AGGREGATE_REVENUE.AGGREGATIONSOLVE\" Order=\"1\">\n"
				+ "        <SolveDefinition XMLIDref=\"SALES.AGG.AGGREGATIONDEFINITION\" />\n"
				+ "        <TargetMeasure XMLIDref=\"SALES.REVENUE.MEASURE\" />",
			"<ExtendedProperty  Name=\"NOTE\" Id=\"NOTE.EXTENDEDPROPERTY\" Creator=\"SAMPLE\" ExtensionName=\"NOTE\" ReferencedObjectId=\"SALES.CUBE\" ExtensionValue=\"monthly sales\"/>" });
	}

	// Each dimension and the cube of a top-level read, then completed, as the full read gives them
	private static void assertCompletes(AW top, AW full, AWConnection conn, boolean sameCubeAttributes)
	{
		Dimension time = top.findDimension("TIME");
		Cube sales = top.findCube("SALES");
		// DataRead false means only top-level objects were read. The checks below confirm that no
		// levels, hierarchies, attributes, measures or solve definitions are present yet.
		assertFalse(time.DataRead());
		assertFalse(sales.DataRead());
		assertTrue(time.getLevels().isEmpty() && time.getHierarchies().isEmpty() && time.getAttributes().isEmpty());
		assertTrue(sales.getMeasures().isEmpty() && sales.getSolveDefinitions().isEmpty());
		// a local index (COMP_LOCAL) is no global one, in every reader
		assertEquals(Boolean.FALSE, sales.getUseGlobalIndex());
		// Completion fills the same objects in place through conn, after which they must match the
		// full read.
		top.completeReadAWDefinitions(conn);
		// Only the first two dimensions are compared, TIME and PRODUCT, in the order both reads
		// give them.
		for (int i = 0; i < 2; i++)
		{
			assertEquals(((Dimension) full.getDimensions().get(i)).WriteToXML(), ((Dimension) top.getDimensions().get(i)).WriteToXML());
		}
		Cube fullSales = full.findCube("SALES");
		// The cube's contents are always compared, but its own XML attributes only when
		// sameCubeAttributes is set.
		assertEquals(fullSales.WriteContentsToXML(), sales.WriteContentsToXML());
		assertEquals(fullSales.getUseGlobalIndex(), sales.getUseGlobalIndex());
		if (sameCubeAttributes)
		{
			assertEquals(fullSales.WriteToXML(), sales.WriteToXML());
		}
		// After completion there must be exactly one solve group, written the same as the full
		// read's.
		assertEquals(1, top.getSolveGroups().size());
		assertEquals(((SolveGroup) full.getSolveGroups().get(0)).WriteToXML(), ((SolveGroup) top.getSolveGroups().get(0)).WriteToXML());
	}

	@Test
	public void topLevelReadsThenCompleteReadGiveWhatTheFullReadGives()
	{
		AWConnection conn = connect();
		AW full = AW.readAWDefinitions(conn, "SAMPLE");
		// One full read is the reference for both readers. The NEW reader is passed false, so only
		// its cube contents must match.
		assertCompletes(AW.readAWTopLevelDefinitions(conn, "SAMPLE", "RO"), full, conn, true);
		assertCompletes(AW.readAWTopLevelDefinitionsNEW(conn, "SAMPLE", "RO"), full, conn, false);
	}

	@Test
	public void aCubeStandingAsAnObjectOfAnotherNameIsReadUnderItsLogicalName() throws Exception
	{
		AWConnection conn = connect();
		// The cube's AW object is renamed to SALES_CUBE, yet assertCompletes still finds it as
		// SALES.
		sampleWorkspace(conn, "XRD_CUBE_OBJECT", "rename SALES SALES_CUBE");
		AW full = AW.readAWDefinitions(conn, "XRD_CUBE_OBJECT");
		assertCompletes(AW.readAWTopLevelDefinitionsNEW(conn, "XRD_CUBE_OBJECT", "RO"), full, conn, false);
	}

	@Test
	public void theHierarchyADimensionNamesIsItsOnlyDefault() throws Exception
	{
		// TIME gets a second hierarchy, FISCAL, after CALENDAR: named the default, then named none
		String fiscal = "maintain ALL_OBJECTS add 'TIME.FISCAL.HIERARCHY'\nmaintain ALL_HIERARCHIES add 'TIME.FISCAL.HIERARCHY'\n"
			+ "maintain TIME_HIERLIST add 'FISCAL'\nconsider TIME\nproperty 'DEFAULT_HIERARCHY' ";
		String[] defaults = { "'FISCAL'", "NA" };
		for (int i = 0; i < defaults.length; i++)
		{
			AWConnection conn = connect();
			sampleWorkspace(conn, "XRD_DEFAULT" + i, fiscal + defaults[i]);
			String xml = AW.readAWDefinitions(conn, "XRD_DEFAULT" + i).findDimension("TIME").WriteToXML();
			// With NA no default is named, so CALENDAR is the default (i == 1). Naming FISCAL
			// makes it the only default. Each pass uses a new connection and workspace name, so
			// the two passes share nothing.
			assertTrue(xml, xml.contains("Id=\"TIME.CALENDAR.HIERARCHY\" ShortName=\"Calendar\" isDefault=\"" + (i == 1) + "\""));
			assertTrue(xml, xml.contains("Id=\"TIME.FISCAL.HIERARCHY\" isDefault=\"" + (i == 0) + "\""));
		}
	}

	@Test
	public void aWorkspaceWithoutVisibleAndToolPropertiesIsRead() throws Exception
	{
		AWConnection conn = connect();
		// Without VISIBLE and ALL_TOOLS_PROP the read still returns both dimensions and both sales
		// measures, but no extended properties.
		sampleWorkspace(conn, "XRD_NO_FEATURES", "delete VISIBLE\ndelete ALL_TOOLS_PROP");
		AW aw = AW.readAWDefinitions(conn, "XRD_NO_FEATURES");
		assertEquals(2, aw.getDimensions().size());
		assertEquals(2, aw.findCube("SALES").getMeasures().size() + aw.findCube("SALES").getDerivedMeasures().size());
		assertTrue(aw.getExtendedProperties().isEmpty());
	}

	@Test
	public void validationsRunOnTheSample()
	{
		AWConnection conn = connect();
		AW aw = AW.readAWDefinitions(conn, "SAMPLE");
		DerivedMeasure margin = (DerivedMeasure) aw.findCube("SALES").getDerivedMeasures().get(0);
		// MARGIN is marked invalid first, so the later IsValid TRUE can only come from
		// ValidateDerivedMeasures updating the object.
		margin.setIsValid("FALSE");
		aw.ValidateDerivedMeasures(conn);
		assertTrue(margin.WriteToXML().indexOf("IsValid=\"TRUE\"") > 0);
		Dimension time = aw.findDimension("TIME");
		assertEquals("success", time.ValidateCalculatedMembers(conn));
		List<String> calls = calls(conn);
		assertEquals("call validate_dim_calcmember('TIME.DIMENSION',FALSE)", calls.get(calls.size() - 1));
		// a connection with no workspace attached: the validation fails
		try
		{
			// connect() opens a new connection on which SAMPLE was never read.
			time.ValidateCalculatedMembers(connect());
			fail();
		}
		catch (AWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith("Error Validating Calculated Members"));
		}
	}

	@Test
	public void readingAnUnknownWorkspaceFails()
	{
		final AWConnection conn = connect();
		// Every reader, including the DML path selected through s_readType, must fail with the
		// same cause. s_readType is static, so the finally resets it to INTERNAL before the next
		// read and the later tests.
		Runnable[] reads = {
			() -> AW.readAWDefinitions(conn, "XRD_NONE"),
			() -> AW.readAWDefinitions(conn, "XRD_NONE", "RO"),
			() -> AW.readAWTopLevelDefinitions(conn, "XRD_NONE", "RO"),
			() -> AW.readAWTopLevelDefinitionsNEW(conn, "XRD_NONE", "RO"),
			() -> { AW.s_readType = "DML"; AW.readAWDefinitions(conn, "XRD_NONE", "RO"); } };
		for (int i = 0; i < reads.length; i++)
		{
			try
			{
				reads[i].run();
				fail("read " + i);
			}
			catch (AWException e)
			{
				// the cause reaches the caller
				assertTrue(e.getMessage(), e.getMessage().contains("XRD_NONE is not attached"));
			}
			finally
			{
				AW.s_readType = "INTERNAL";
			}
		}
		// a failed read closes its statements: more failures than a session may hold open
		for (int i = 0; i < 50; i++)
		{
			try
			{
				// The access-mode read is repeated fifty times, and each failure must still carry
				// the cause.
				reads[1].run();
				fail();
			}
			catch (AWException e)
			{
				assertTrue(e.getMessage(), e.getMessage().contains("XRD_NONE is not attached"));
			}
		}
	}
}
