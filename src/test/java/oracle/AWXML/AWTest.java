/*
 * Checks the AW's own operations. The three WriteToXML forms must give identical text. Create must
 * issue initialize_aw and then each object's create call once, in dependency order. Attach,
 * Detach, Commit, the language calls and Alter must leave the expected workspace state or fail
 * with the expected code. Each test chooses whether newAW gets a connection and when Create runs,
 * and the call log it reads depends on that.
 */
package oracle.AWXML;

import static oracle.AWXML.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.express.idl.util.InterfaceStub;
import oracle.express.idl.util.XMLWriter;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** The AW's own jobs: its XML, Create, Attach, Detach, Commit, languages and Alter. */
public class AWTest
{
	/**
	 * PRODUCT is referenced before GEOG, and AGG is set as the default aggregation; the create
	 * order asserted below follows this graph.
	 */
	private static AW withTwoDimensionsAndACube(String name) {
		AW aw = newAW(name, null);
		Dimension product = dimension(aw, "PRODUCT");
		product.setShortName("Product");
		product.createAttribute().setName("COLOR");
		Dimension geog = dimension(aw, "GEOG");
		geog.createAttribute().setName("REGION");
		Cube sales = aw.createCube();
		sales.setName("SALES");
		sales.createCubeDimRef().setDimension(product);
		sales.createCubeDimRef().setDimension(geog);
		sales.createMeasure().setName("UNITS");
		AggregationDefinition agg = sales.createAggregationDefinition();
		agg.setName("AGG");
		sales.setDefaultAggregationDefinition(agg);
		return aw;
	}

	@Test
	public void writesTheSameXmlThroughAllThreeForms() throws Exception {
		AW aw = withTwoDimensionsAndACube("AWT_XML");
		String xml = aw.WriteToXML();
		StringBuffer buffer = new StringBuffer();
		aw.WriteToXML(buffer);
		// An XMLWriter over an InterfaceStub is the third output form; all three must yield the
		// same string.
		XMLWriter writer = new XMLWriter(new InterfaceStub());
		aw.WriteToXML(writer);
		assertEquals(xml, buffer.toString());
		assertEquals(xml, writer.toString());

		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new InputSource(new StringReader(xml))).getDocumentElement();
		assertEquals("AWT_XML", root.getAttribute("Name"));
		StringBuffer children = new StringBuffer();
		// Only element children are recorded and text between them is skipped, so the string lists
		// top-level objects: dimensions in creation order, then the cube.
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				children.append(n.getNodeName()).append(' ').append(((Element) n).getAttribute("Name")).append(';');
			}
		}
		assertEquals("Dimension PRODUCT;Dimension GEOG;Cube SALES;", children.toString());
		// The first Attribute in document order is PRODUCT's COLOR, whose Id joins the dimension
		// name, the attribute name and the type.
		assertEquals("PRODUCT.COLOR.ATTRIBUTE", ((Element) root.getElementsByTagName("Attribute").item(0)).getAttribute("Id"));
	}

	@Test
	public void writesTheOtherPartsOfAnAwWithoutDimensionsInAllThreeForms() {
		AW aw = newAW("AWT_XML_EXT", null);
		// An AW with no dimensions must still write its other parts, here an extended property on
		// the AW itself.
		aw.createExtendedProperty("NOTE", "AWT", "NOTE", aw);
		String xml = aw.WriteToXML();
		StringBuffer buffer = new StringBuffer();
		aw.WriteToXML(buffer);
		XMLWriter writer = new XMLWriter(new InterfaceStub());
		aw.WriteToXML(writer);
		assertTrue(xml, xml.contains("<ExtendedProperty "));
		assertEquals(xml, buffer.toString());
		assertEquals(xml, writer.toString());
	}

	@Test
	public void createsEachObjectInOrderOnceAndAttachesDetachesAndCommits() {
		AWConnection conn = connect();
		AW aw = withTwoDimensionsAndACube("AWT_CREATE");
		assertEquals("success", aw.Create(conn));
		// The expected entries are prefixes: initialize_aw, each dimension followed by its
		// attributes, then the aggregation definition before the cube and its measure.
		String[] expected = {"call initialize_aw('AWT_CREATE', 'CREATE', TRUE)", "call create_dimension('PRODUCT.DIMENSION',",
			"call create_attribute('PRODUCT.COLOR.ATTRIBUTE',", "call create_dimension('GEOG.DIMENSION',", "call create_attribute('GEOG.REGION.ATTRIBUTE',",
			"call create_aggregation_definition('SALES.AGG.AGGREGATIONDEFINITION',", "call create_cube('SALES.CUBE',",
			"call create_measure('SALES.UNITS.MEASURE',"};
		List<String> log = calls(conn);
		// An equal count proves each object is created exactly once.
		assertEquals(log.toString(), expected.length, log.size());
		for (int i = 0; i < expected.length; i++) {
			assertTrue(log.get(i), log.get(i).startsWith(expected[i]));
		}
		// A second AW of the same name fails with 000000, and the log grows by a single call, so
		// nothing is issued after the failing one.
		assertCode("000000", () -> withTwoDimensionsAndACube("AWT_CREATE").Create(conn));
		assertEquals(expected.length + 1, log.size());
		// Attaching an AW that was never created fails with 000001.
		assertCode("000001", () -> newAW("AWT_NO_SUCH_AW", null).Attach(conn, "ro"));
		try {
			aw.Alter(conn);
			fail("an AW was altered");
		} catch (AWFunctionNotSupported e) {
		}

		// The trailing space in each match keeps a longer AW name that starts with AWT_CREATE from
		// counting as this one.
		aw.Detach(conn);
		assertFalse(conn.executeCommand("aw list").contains("AWT_CREATE "));
		// Commit after the Detach brings the AW back into the list.
		aw.Commit(conn);
		assertTrue(conn.executeCommand("aw list").contains("AWT_CREATE "));
		aw.Detach(conn);
		aw.Attach(conn, "ro");
		assertTrue(conn.executeCommand("aw list").contains("AWT_CREATE "));
		conn.close();
	}

	@Test
	public void addsSetsAndRemovesLanguagesOfTheWorkspace() {
		AWConnection conn = connect();
		// No Create runs here, so the AW these language calls act on comes from newAW with the
		// connection.
		AW aw = newAW("AWT_LANG", conn);
		aw.CreateLanguage(conn, "FRENCH");
		// AMERICAN is present before any language is added, and FRENCH follows it in the
		// newline-separated output.
		assertEquals(Arrays.asList("AMERICAN", "FRENCH"), Arrays.asList(conn.executeCommand("show GET_AW_LANGUAGES").split("\n")));
		aw.setDefaultLanguage(conn, "FRENCH");
		assertEquals("FRENCH", conn.executeCommand("show GET_DEFAULT_LANGUAGE"));
		assertEquals("FRENCH", aw.getDefaultLanguage());
		// The default is moved back to AMERICAN first, so the FRENCH being deleted is no longer
		// the default.
		aw.setDefaultLanguage(conn, "AMERICAN");
		aw.DeleteLanguage(conn, "FRENCH");
		assertEquals("AMERICAN", conn.executeCommand("show GET_AW_LANGUAGES"));
		assertEquals("AMERICAN", conn.executeCommand("show GET_DEFAULT_LANGUAGE"));

		// Re-adding a present language, defaulting to an absent one and deleting an absent one
		// each fail with their own code, and the failed setDefaultLanguage leaves the default at
		// AMERICAN.
		assertCode("900013", () -> aw.CreateLanguage(conn, "AMERICAN"));
		assertCode("900012", () -> aw.setDefaultLanguage(conn, "FRENCH"));
		assertCode("900014", () -> aw.DeleteLanguage(conn, "FRENCH"));
		assertEquals("AMERICAN", aw.getDefaultLanguage());
		conn.close();
	}

	@Test
	public void createsInATableSpaceWithItsLanguagesAboveFormat10_1() {
		AWConnection conn = connect();
		AW aw = newAW("AWT_TS", null);
		aw.setTableSpace("USERS");
		aw.setMetaDataFormat("10.2");
		// Languages are separated by a double colon; AMERICAN, present from the start, gets no
		// ADD_LANGUAGE call.
		aw.setLanguages("AMERICAN::FRENCH");
		aw.setDefaultLanguage("FRENCH");
		aw.Create(conn);
		// With a tablespace set, initialize_aw takes it as a fourth argument; FRENCH is then added
		// and made default, and with no objects nothing else follows.
		assertEquals(Arrays.asList("call initialize_aw('AWT_TS', 'CREATE', TRUE, 'USERS')", "call ADD_LANGUAGE('FRENCH')",
			"call SET_DEFAULT_LANGUAGE('FRENCH')"), calls(conn));
		assertEquals("FRENCH", conn.executeCommand("show GET_DEFAULT_LANGUAGE"));
		conn.close();
	}
}
