/*
 * Exercises Dimension end to end on a connection whose call log records every procedure call the
 * database receives. Each test builds a dimension with the TestSupport helpers. It then checks the
 * dimension's XML, the exact order and arguments of the calls made by Create, Alter, Delete,
 * Rename and ValidateCalculatedMembers, or the error code each failure throws. Call-log checks
 * take a slice that starts at the log size recorded just before the action, so calls made while
 * creating the AW are not counted. Lookup and name validation are checked in memory, with no
 * connection.
 */
package oracle.AWXML;

import static oracle.AWXML.TestSupport.*;
import static org.junit.Assert.*;

import java.util.List;
import org.junit.Test;

public class DimensionTest
{
	@Test
	public void timeDimensionWritesAndCreatesEachPart()
	{
		AWConnection conn = connect();
		AW aw = newAW("DT_PARTS", conn);
		Dimension time = dimension(aw, "TIME");
		time.setIsTime(true);
		Attribute desc = time.createAttribute();
		desc.setName("LONG_DESC");
		Attribute endDate = time.createAttribute();
		endDate.setName("END_DATE");
		// Create finds these attributes by their END_DATE and TIME_SPAN classifications, and
		// passes their ids as the sixth and seventh arguments of create_dimension.
		endDate.setClassification("END_DATE");
		Attribute span = time.createAttribute();
		span.setName("TIME_SPAN");
		span.setClassification("TIME_SPAN");
		Level year = time.createLevel();
		year.setName("YEAR");
		Level month = time.createLevel();
		month.setName("MONTH");
		Hierarchy cal = time.createHierarchy();
		cal.setName("CALENDAR");
		// Each association gets its own create_hierarchy_level call. Its id joins the dimension,
		// hierarchy and level with an ASSOCIATION suffix, for example
		// TIME.CALENDAR.YEAR.HIERARCHYLEVELASSOCIATION.
		cal.createHierarchyLevelAssociation().setLevel(year);
		cal.createHierarchyLevelAssociation().setLevel(month);
		PermanentCalculatedMember ytd = time.createPermanentCalculatedMember();
		ytd.setName("YTD");
		ytd.setExpressionText("TOTAL(UNITS)");
		Model model = time.createModel();
		model.setName("PLAN");
		model.createCalculatedMemberRef().setCalculatedMember(ytd);
		// The index is never named, yet it is written with the name of its attribute, LONG_DESC,
		// and the id TIME.LONG_DESC.INDEX.
		time.createIndex().setAttribute(desc);

		String xml = time.WriteToXML();
		// The written order is fixed: attributes, then hierarchies with their associated levels,
		// then levels, even though the levels were made first. Calculated members, models and
		// indexes follow. The only hierarchy is written with isDefault true although it was never
		// set.
		assertInOrder(xml, "<Dimension Name=\"TIME\" Id=\"TIME.DIMENSION\"", "isTime=\"true\"",
			"<Attribute Name=\"LONG_DESC\" Id=\"TIME.LONG_DESC.ATTRIBUTE\"",
			"<Attribute Name=\"END_DATE\" Id=\"TIME.END_DATE.ATTRIBUTE\" Classification=\"END_DATE\"",
			"<Attribute Name=\"TIME_SPAN\" Id=\"TIME.TIME_SPAN.ATTRIBUTE\" Classification=\"TIME_SPAN\"",
			"<Hierarchy Name=\"CALENDAR\" Id=\"TIME.CALENDAR.HIERARCHY\" isDefault=\"true\"",
			"<AssociatedLevel XMLIDref=\"TIME.YEAR.LEVEL\" />", "<AssociatedLevel XMLIDref=\"TIME.MONTH.LEVEL\" />",
			"</Hierarchy>", "<Level Name=\"YEAR\" Id=\"TIME.YEAR.LEVEL\"", "<Level Name=\"MONTH\" Id=\"TIME.MONTH.LEVEL\"",
			"<PermanentCalculatedMember Name=\"YTD\" Id=\"TIME.YTD.PERMANENTCALCULATEDMEMBER\"", "ExpressionText=\"TOTAL(UNITS)\"",
			"<Model Name=\"PLAN\" Id=\"TIME.PLAN.MODEL\"", "<CalculatedMember XMLIDref=\"TIME.YTD.PERMANENTCALCULATEDMEMBER\" />",
			"<Index Name=\"LONG_DESC\" Id=\"TIME.LONG_DESC.INDEX\"", "<IndexedAttribute XMLIDref=\"TIME.LONG_DESC.ATTRIBUTE\" />",
			"</Dimension>");
		// The buffer form must produce exactly the string that the no-argument form returns.
		StringBuffer buffer = new StringBuffer();
		time.WriteToXML(buffer);
		assertEquals(xml, buffer.toString());

		// from marks where Create's own calls begin in the log.
		int from = calls(conn).size();
		assertEquals("success", time.Create(conn));
		List<String> calls = calls(conn).subList(from, calls(conn).size());
		// The dimension's own call comes first, with the name in the fifth slot and the two
		// classified attribute ids after it.
		assertEquals("call create_dimension('TIME.DIMENSION',NA,NA,NA,'TIME','TIME.END_DATE.ATTRIBUTE','TIME.TIME_SPAN.ATTRIBUTE',false,FALSE)", calls.get(0));
		String[] expected = { "create_attribute('TIME.LONG_DESC.ATTRIBUTE'", "create_attribute('TIME.END_DATE.ATTRIBUTE'",
			"create_attribute('TIME.TIME_SPAN.ATTRIBUTE'", "create_level('TIME.YEAR.LEVEL'", "create_level('TIME.MONTH.LEVEL'",
			"create_hierarchy('TIME.CALENDAR.HIERARCHY'", "create_hierarchy_level('TIME.CALENDAR.YEAR.HIERARCHYLEVELASSOCIATION'",
			"create_hierarchy_level('TIME.CALENDAR.MONTH.HIERARCHYLEVELASSOCIATION'",
			"create_calculated_member('TIME.YTD.PERMANENTCALCULATEDMEMBER'", "create_model('TIME.PLAN.MODEL'",
			"create_index('TIME.LONG_DESC.INDEX'" };
		// The slice holds one create_dimension call plus one call per part, twelve in all. A
		// missing or extra call fails, and the whole slice is shown in the message.
		assertEquals(calls.toString(), expected.length + 1, calls.size());
		// expected[i] pairs with calls.get(i + 1) because slot 0 holds create_dimension.
		for (int i = 0; i < expected.length; i++)
			assertTrue(calls.get(i + 1), calls.get(i + 1).startsWith("call " + expected[i]));
		// Slot 7 is the YEAR association, and it names the hierarchy and then the level.
		assertTrue(calls.get(7), calls.get(7).contains("'TIME.CALENDAR.HIERARCHY','TIME.YEAR.LEVEL'"));
		// Slot 10 is create_model, which carries the member it references. Slot 11 is
		// create_index, which carries its attribute.
		assertTrue(calls.get(10), calls.get(10).contains("'TIME.YTD.PERMANENTCALCULATEDMEMBER'"));
		assertTrue(calls.get(11), calls.get(11).contains("'TIME.LONG_DESC.ATTRIBUTE'"));
	}

	@Test
	public void createAlterAndDeleteThrowTheirCodes()
	{
		AWConnection conn = connect();
		AW aw = newAW("DT_ERRS", conn);
		final Dimension time = dimension(aw, "TIME");
		time.setIsTime(true);
		time.createAttribute().setName("LONG_DESC");
		final AWConnection c = conn;
		// END_DATE is checked first, so a dimension lacking both gives 200002
		assertCode("200002", () -> time.Create(c));
		Attribute endDate = time.createAttribute();
		endDate.setName("END_DATE");
		endDate.setClassification("END_DATE");
		// With END_DATE present but TIME_SPAN still missing, the code moves on to 200003.
		assertCode("200003", () -> time.Create(c));
		Attribute span = time.createAttribute();
		span.setName("TIME_SPAN");
		span.setClassification("TIME_SPAN");
		assertEquals("success", time.Create(conn));
		assertEquals("success", time.Alter(conn));

		// A second dimension named TIME gets the same id, TIME.DIMENSION, so its Create meets the
		// one already in the AW.
		final Dimension again = dimension(aw, "TIME");
		again.createAttribute().setName("COLOR");
		assertCode("200000", () -> again.Create(c));
		// no part is created after the dimension's own call fails
		assertTrue(calls(conn).get(calls(conn).size() - 1).startsWith("call create_dimension('TIME.DIMENSION'"));

		// GHOST was never created in the AW. Alter and Delete each report their own code for it.
		final Dimension ghost = dimension(aw, "GHOST");
		assertCode("200009", () -> ghost.Alter(c));
		assertCode("200001", () -> ghost.Delete(c));
	}

	@Test
	public void globalAttributesAreProjectedAndDroppedWithTheirDimension()
	{
		AWConnection conn = connect();
		AW aw = newAW("DT_GLOBAL", conn);
		Dimension prod = dimension(aw, "PRODUCT");
		Attribute color = prod.createAttribute();
		color.setName("COLOR");
		Level item = prod.createLevel();
		item.setName("ITEM");
		Hierarchy std = prod.createHierarchy();
		std.setName("STD");
		std.createHierarchyLevelAssociation().setLevel(item);
		Dimension geog = dimension(aw, "GEOG");
		Attribute region = geog.createAttribute();
		region.setName("REGION");
		// Both dimensions must exist before the global extensions below, which issue their calls
		// through conn.
		prod.Create(conn);
		geog.Create(conn);

		int from = calls(conn).size();
		// Making COLOR global projects it onto PRODUCT's level, then onto its hierarchy-level
		// association, then onto its hierarchy, before the extended property is created. GEOG has
		// no levels or hierarchies, so REGION yields only its extended property.
		aw.createGlobalAttributeExtension("COLOR_GLOBAL", color, conn);
		ExtendedProperty regionGlobal = aw.createGlobalAttributeExtension("REGION_GLOBAL", region, conn);
		List<String> calls = calls(conn).subList(from, calls(conn).size());
		String[] expected = { "create_attribute_projection('PRODUCT.ITEM.COLOR.ATTRIBUTEPROJECTION'",
			"create_attribute_projection('PRODUCT.STD.ITEM.COLOR.ATTRIBUTEPROJECTION'",
			"create_attribute_projection('PRODUCT.STD.COLOR.ATTRIBUTEPROJECTION'",
			"create_extended_property('COLOR_GLOBAL.EXTENDEDPROPERTY'", "create_extended_property('REGION_GLOBAL.EXTENDEDPROPERTY'" };
		assertEquals(calls.toString(), expected.length, calls.size());
		for (int i = 0; i < expected.length; i++)
			assertTrue(calls.get(i), calls.get(i).startsWith("call " + expected[i]));
		// The level projection's call names the level first and then the attribute it projects.
		assertTrue(calls.get(0), calls.get(0).contains("'PRODUCT.ITEM.LEVEL','PRODUCT.COLOR.ATTRIBUTE'"));

		// new levels, hierarchies and selections show the dimension's own global attributes only
		AWObject[] parts = { prod.createLevel(), prod.createHierarchy(), prod.createMemberSelection() };
		for (AWObject part : parts)
		{
			// Only COLOR shows up, because REGION belongs to GEOG.
			assertEquals(1, part.getAttributeProjections().size());
			assertNotNull(part.findAttributeProjection(color));
		}

		// Deleting PRODUCT also removes COLOR_GLOBAL, which referred to its attribute, and leaves
		// REGION_GLOBAL in place.
		assertEquals("success", prod.Delete(conn));
		assertEquals(1, aw.getExtendedProperties().size());
		assertSame(regionGlobal, aw.getExtendedProperties().get(0));
	}

	@Test
	public void renameAndValidateCalculatedMembersRunInTheAW()
	{
		AWConnection conn = connect();
		AW aw = newAW("DT_RENAME", conn);
		final Dimension chan = dimension(aw, "DT_CHAN");
		// Create must run first, because validation and rename act on the workspace.
		chan.Create(conn);
		assertEquals("success", chan.ValidateCalculatedMembers(conn));
		assertEquals("call validate_dim_calcmember('DT_CHAN.DIMENSION',FALSE)", calls(conn).get(calls(conn).size() - 1));

		// the dimension the library created stands in the AW under its name, and is renamed
		assertEquals("YES", conn.executeCommand("show exists('DT_CHAN')"));
		// The rename is checked in the AW itself, with show exists on both the new name and the
		// old one.
		assertEquals("success", chan.Rename(conn, "DT_CHANNEL"));
		assertEquals("YES", conn.executeCommand("show exists('DT_CHANNEL')"));
		assertEquals("NO", conn.executeCommand("show exists('DT_CHAN')"));
		try
		{
			// A second rename of the same object must throw AWException.
			chan.Rename(conn, "DT_OTHER");
			fail("renamed an object that no longer exists");
		}
		catch (AWException e)
		{
		}
	}

	@Test
	public void findsAndValidatesPartsByName()
	{
		// With a null connection newAW skips Create, so every object here lives only in memory.
		AW aw = newAW("DT_FIND", null);
		Dimension prod = dimension(aw, "PRODUCT");
		Attribute color = prod.createAttribute();
		color.setName("COLOR");
		Attribute desc = prod.createAttribute();
		desc.setName("DESC");
		desc.setClassification("LONG_DESCRIPTION");
		Level item = prod.createLevel();
		item.setName("ITEM");
		prod.createMemberSelection().setName("TOP");
		Hierarchy std = prod.createHierarchy();
		std.setName("STD");
		prod.createModel().setName("PLAN");

		assertSame(item, prod.FindLevel("ITEM"));
		// Lookups are case-sensitive and go by kind: item is not found, and neither is TOP, which
		// is a member selection, not a level.
		assertNull(prod.FindLevel("item"));
		assertNull(prod.FindLevel("TOP"));
		assertSame(desc, prod.FindAttribute("DESC"));
		assertNull(prod.FindAttribute("desc"));
		assertSame(std, prod.FindHierarchy("STD"));
		assertNull(prod.FindHierarchy("Std"));

		// unclassified attributes are passed over
		assertSame(desc, prod.getAttributeBasedOnRole("LONG_DESCRIPTION"));
		// No attribute is classified END_DATE, so the lookup returns null.
		assertNull(prod.getAttributeBasedOnRole("END_DATE"));

		// Name checks ignore case and span kinds. color clashes with the attribute COLOR, and top
		// as a Level clashes with the selection TOP. STD passes as a Level but std clashes as a
		// Hierarchy, Plan clashes as a Model, and ITEM passes as an Index.
		assertFalse(prod.validateName("color", new Attribute()));
		assertTrue(prod.validateName("SIZE", new Attribute()));
		assertFalse(prod.validateName("top", new Level()));
		assertTrue(prod.validateName("STD", new Level()));
		assertFalse(prod.validateName("std", new Hierarchy()));
		assertFalse(prod.validateName("Plan", new Model()));
		assertTrue(prod.validateName("ITEM", new Index()));
	}
}
