/*
 * Builds a small AW with a PRODUCT dimension and a SALES cube, then checks what its AW-level
 * objects become: the XML elements and create calls of a solve group, nested measure folders and
 * extended properties. The global attribute extension must place a projection of one attribute on
 * every selection, hierarchy and hierarchy level, including a level made later. Removing an
 * attribute, a dimension or a cube must drop the properties, projections and folder entries that
 * point at it. The helpers only build objects in memory; each test decides whether and when to
 * call Create, and its later assertions depend on that order.
 */
package oracle.AWXML;

import static oracle.AWXML.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

/**
 * Solve groups, measure folders and extended properties of an AW: their XML and creation, the
 * global attribute extension, and the removals that drop what points at a removed object.
 */
public class AWLevelObjectsTest
{
	/** PRODUCT: attribute COLOR, levels ITEM and CLASS, hierarchy STD (CLASS, ITEM), selection TOP. */
	private static Dimension product(AW aw)
	{
		Dimension product = dimension(aw, "PRODUCT");
		product.createAttribute().setName("COLOR");
		Level item = product.createLevel();
		item.setName("ITEM");
		Level cls = product.createLevel();
		cls.setName("CLASS");
		Hierarchy std = product.createHierarchy();
		std.setName("STD");
		// CLASS is associated before ITEM, so the hierarchy reads top-down. The projection Id
		// PRODUCT.STD.CLASS.COLOR.ATTRIBUTEPROJECTION checked in a later test names the
		// association made here.
		std.createHierarchyLevelAssociation().setLevel(cls);
		std.createHierarchyLevelAssociation().setLevel(item);
		// TOP is made last among the selections, so lastElement in build picks it, and SPREAD's
		// create call names PRODUCT.TOP.MEMBERSELECTION.
		product.createMemberSelection().setName("TOP");
		return product;
	}

	/** SALES over PRODUCT with measures UNITS and PLAN. */
	private static Cube sales(AW aw, Dimension product)
	{
		Cube sales = cube(aw, "SALES", "AGG", product);
		sales.createMeasure().setName("UNITS");
		sales.createMeasure().setName("PLAN");
		return sales;
	}

	/** The owners the projections of an attribute go on: selections and levels, hierarchies and their levels. */
	private static Vector projectionOwners(Dimension dim)
	{
		// new Vector copies the selections, so the adds below leave the dimension's own list
		// alone. For the product helper the first test expects 6 owners: TOP, ITEM and CLASS from
		// the member selections, then STD and its two hierarchy levels.
		Vector owners = new Vector(dim.getMemberSelections());
		Iterator it = dim.getHierarchies().iterator();
		while (it.hasNext())
		{
			Hierarchy h = (Hierarchy) it.next();
			owners.add(h);
			// Each hierarchy is followed by its own hierarchy levels, so the owners come out
			// grouped per hierarchy.
			owners.addAll(h.getHierarchyLevels());
		}
		return owners;
	}

	/** Solve group NIGHTLY (ROLLUP, SPREAD), folder ALLM (UNITS, sub-folder PLANS with PLAN), extension GA of COLOR. */
	private static void build(AW aw)
	{
		Dimension product = product(aw);
		Cube sales = sales(aw, product);
		Measure units = sales.findMeasure("UNITS");
		Measure plan = sales.findMeasure("PLAN");
		SolveGroup nightly = aw.createSolveGroup();
		nightly.setName("NIGHTLY");
		AggregationSolve rollup = aw.createAggregationSolve();
		rollup.setName("ROLLUP");
		// ROLLUP solves through the cube's default aggregation definition, which the cube helper
		// names AGG; the XML expects SALES.AGG.AGGREGATIONDEFINITION.
		rollup.setSolveDefinition(sales.getDefaultAggregationDefinition());
		rollup.setTargetMeasure(units);
		// Solves get Order values in the order they join the group: ROLLUP 1, then SPREAD 2.
		nightly.addAggregationSolve(rollup);
		AllocationSolve spread = aw.createAllocationSolve();
		spread.setName("SPREAD");
		spread.setSourceMeasure(units);
		spread.setTargetMeasure(plan);
		spread.setMemberSelection((MemberSelection) product.getMemberSelections().lastElement());
		nightly.addAllocationSolve(spread);
		MeasureFolder all = aw.createMeasureFolder();
		all.setName("ALLM");
		all.addMeasure(units);
		// PLANS is made with new rather than by the AW, so it is reached only through ALLM, and
		// its create call names ALLM.MEASUREFOLDER as its parent.
		MeasureFolder plans = new MeasureFolder();
		plans.setName("PLANS");
		plans.addMeasure(plan);
		all.addMeasureFolder(plans);
		// With a null connection the extension is only recorded, yet the first test still finds
		// its projections on every owner after build.
		aw.createGlobalAttributeExtension("GA", product.findAttribute("COLOR"), null);
	}

	@Test
	public void solveGroupFolderAndExtensionAreWrittenAndCreated()
	{
		AW aw = newAW("ALOT_CREATE", null);
		build(aw);
		Dimension product = aw.findDimension("PRODUCT");
		Attribute color = product.findAttribute("COLOR");
		Iterator it = projectionOwners(product).iterator();
		while (it.hasNext())
		{
			AWObject owner = (AWObject) it.next();
			// The owner's Id labels the failure, so a missing projection names the owner that
			// lacks it.
			assertNotNull(owner.getId(), owner.findAttributeProjection(color));
		}
		assertEquals(6, projectionOwners(product).size());

		String xml = flat(aw.WriteToXML());
		// Only the opening of SPREAD is matched; the ROLLUP part pins Order="1" and its two
		// XMLIDref links.
		assertTrue(xml, xml.contains("<SolveGroup Name=\"NIGHTLY\" Id=\"NIGHTLY.SOLVEGROUP\">"
			+ " <AggregationSolve Name=\"ROLLUP\" Id=\"NIGHTLY.ROLLUP.AGGREGATIONSOLVE\" Order=\"1\">"
			+ " <SolveDefinition XMLIDref=\"SALES.AGG.AGGREGATIONDEFINITION\" /> <TargetMeasure XMLIDref=\"SALES.UNITS.MEASURE\" />"
			+ " </AggregationSolve> <AllocationSolve Name=\"SPREAD\" Id=\"NIGHTLY.SPREAD.ALLOCATIONSOLVE\" Order=\"2\">"));
		assertTrue(xml, xml.contains("<MeasureFolder Name=\"ALLM\" Id=\"ALLM.MEASUREFOLDER\"> <Measure XMLIDref=\"SALES.UNITS.MEASURE\" />"
			+ " <MeasureFolder Name=\"PLANS\" Id=\"PLANS.MEASUREFOLDER\"> <Measure XMLIDref=\"SALES.PLAN.MEASURE\" /> </MeasureFolder>"
			+ " </MeasureFolder>"));
		assertTrue(xml, xml.contains("<ExtendedProperty Name=\"GA\" Id=\"GA.EXTENDEDPROPERTY\" Creator=\"SYSTEM\""
			+ " ExtensionName=\"GLOBALATTRIBUTE\" ReferencedObjectId=\"PRODUCT.COLOR.ATTRIBUTE\"/>"));

		AWConnection conn = connect();
		aw.Create(conn);
		List<String> log = calls(conn);
		// The whole group goes out as one create_solve_group call, each solve filling fixed slots
		// for Id, definition, measures, selection and order, with NA for empty slots: ROLLUP has
		// no selection, SPREAD no definition.
		assertTrue(log.toString(), log.contains("call create_solve_group('NIGHTLY.SOLVEGROUP',NA,NA,NA,"
			+ "'NIGHTLY.ROLLUP.AGGREGATIONSOLVE','SALES.AGG.AGGREGATIONDEFINITION','SALES.UNITS.MEASURE',NA,NA,NA,1,"
			+ "'NIGHTLY.SPREAD.ALLOCATIONSOLVE',NA,'SALES.PLAN.MEASURE','SALES.UNITS.MEASURE',NA,'PRODUCT.TOP.MEMBERSELECTION',2,FALSE)"));
		// indexOf gives -1 when a call is absent, so folder > 0 proves ALLM was created, and the
		// larger index for PLANS proves the parent went first.
		int folder = log.indexOf("call create_measure_folder('ALLM.MEASUREFOLDER',NA,NA,NA,NA,'SALES.UNITS.MEASURE',FALSE)");
		assertTrue(log.toString(), folder > 0
			&& log.indexOf("call create_measure_folder('PLANS.MEASUREFOLDER',NA,NA,NA,'ALLM.MEASUREFOLDER','SALES.PLAN.MEASURE',FALSE)") > folder);
		// The extended property is the very last call, after the attribute it references.
		assertEquals("call create_extended_property('GA.EXTENDEDPROPERTY',NA,NA,NA,'SYSTEM','GLOBALATTRIBUTE','PRODUCT.COLOR.ATTRIBUTE',NA,FALSE)",
			log.get(log.size() - 1));
	}

	@Test
	public void globalAttributeExtensionWithAConnectionCreatesItsProjections()
	{
		AWConnection conn = connect();
		AW aw = newAW("ALOT_EXTEND", null);
		Dimension product = product(aw);
		aw.Create(conn);
		// Counting the log first isolates the calls the extension makes itself.
		int before = calls(conn).size();
		aw.createGlobalAttributeExtension("GA", product.findAttribute("COLOR"), conn);
		List<String> made = calls(conn).subList(before, calls(conn).size());
		// Seven calls: one projection for each of the six owners, then the extended property at
		// index 6.
		assertEquals(made.toString(), 7, made.size());
		assertTrue(made.contains("call create_attribute_projection('PRODUCT.STD.CLASS.COLOR.ATTRIBUTEPROJECTION',NA,NA,NA,"
			+ "'PRODUCT.STD.CLASS.HIERARCHYLEVELASSOCIATION','PRODUCT.COLOR.ATTRIBUTE',FALSE)"));
		assertTrue(made.get(6).startsWith("call create_extended_property('GA.EXTENDEDPROPERTY'"));
		// a level made afterwards gets the projection too
		assertNotNull(product.createLevel().findAttributeProjection(product.findAttribute("COLOR")));
	}

	@Test
	public void removalsDropThePropertiesPointingAtTheRemovedObject()
	{
		AWConnection conn = connect();
		AW aw = newAW("ALOT_REMOVE", null);
		Dimension product = product(aw);
		Attribute color = product.findAttribute("COLOR");
		// SIZE is a second attribute whose projections must survive the removal of COLOR.
		Attribute size = product.createAttribute();
		size.setName("SIZE");
		Dimension geog = dimension(aw, "GEOG");
		Attribute code = geog.createAttribute();
		code.setName("CODE");
		aw.createGlobalAttributeExtension("GA_COLOR", color, null);
		ExtendedProperty gaSize = aw.createGlobalAttributeExtension("GA_SIZE", size, null);
		aw.createGlobalAttributeExtension("GA_CODE", code, null);
		// NOTE points at COLOR like GA_COLOR, while KEEP points at the GEOG dimension itself; with
		// the three extensions the AW holds 5 properties.
		ExtendedProperty note = aw.createExtendedProperty("NOTE", "TOOL", "REMARK", color);
		ExtendedProperty keep = aw.createExtendedProperty("KEEP", "TOOL", "REMARK", geog);
		assertTrue(flat(aw.WriteToXML()).contains("<ExtendedProperty Name=\"NOTE\" Id=\"NOTE.EXTENDEDPROPERTY\" Creator=\"TOOL\""
			+ " ExtensionName=\"REMARK\" ReferencedObjectId=\"PRODUCT.COLOR.ATTRIBUTE\"/>"));
		aw.Create(conn);

		// Removing COLOR's references strips its projections from every owner and drops GA_COLOR
		// and NOTE, leaving 3 of 5.
		product.removeAttributeReferences(color);
		Iterator it = projectionOwners(product).iterator();
		while (it.hasNext())
		{
			AWObject owner = (AWObject) it.next();
			assertNull(owner.getId(), owner.findAttributeProjection(color));
			assertNotNull(owner.getId(), owner.findAttributeProjection(size));
		}
		assertEquals(3, aw.getExtendedProperties().size());
		assertTrue(!aw.getExtendedProperties().contains(note));

		geog.Delete(conn);
		// After GEOG is deleted only GA_SIZE and KEEP remain, in creation order; GA_CODE, which
		// points at GEOG's attribute CODE, is gone.
		assertEquals(Arrays.asList(gaSize, keep), aw.getExtendedProperties());
	}

	@Test
	public void cubeDeleteTakesItsMeasuresOutOfFolders()
	{
		AWConnection conn = connect();
		AW aw = newAW("ALOT_CUBEDEL", null);
		Dimension product = product(aw);
		Cube sales = sales(aw, product);
		// COSTS puts a second cube's measure in the same folder, so the test shows only SALES's
		// measure leaves it.
		Cube costs = cube(aw, "COSTS", "AGG", product);
		Measure amount = costs.createMeasure();
		amount.setName("AMOUNT");
		MeasureFolder all = aw.createMeasureFolder();
		all.setName("ALLM");
		all.addMeasure(sales.findMeasure("UNITS"));
		all.addMeasure(amount);
		aw.Create(conn);

		sales.Delete(conn);
		assertEquals(Arrays.asList(amount), all.getMeasures());
	}

	@Test
	public void anObjectTheAWHoldsIsRefusedWithItsCode()
	{
		AWConnection conn = connect();
		AW aw = newAW("ALOT_TWICE", null);
		build(aw);
		aw.Create(conn);
		// Each object was created along with the AW, so creating it again must fail with its own
		// code: 800000 for a solve group, 810000 for a folder, 820000 for an extended property.
		BaseObject[] objects = { (BaseObject) aw.getSolveGroups().get(0), (BaseObject) aw.getMeasureFolders().get(0),
			(BaseObject) aw.getExtendedProperties().get(0) };
		String[] codes = { "800000", "810000", "820000" };
		for (int i = 0; i < objects.length; i++)
		{
			BaseObject object = objects[i];
			// object is a fresh local on each pass, so the lambda can capture it.
			assertCode(codes[i], () -> object.Create(conn));
		}
	}

	@Test
	public void objectsReadBackFromTheirXml() throws Exception
	{
		AW aw = newAW("ALOT_XML", null);
		build(aw);
		// The extension value on NOTE covers a field that build leaves unset.
		aw.createExtendedProperty("NOTE", "TOOL", "REMARK", aw.findCube("SALES")).setExtensionValue("v1");
		assertReadsBack(aw);
	}
}
