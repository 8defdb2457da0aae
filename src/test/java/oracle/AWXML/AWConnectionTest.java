/*
 * Exercises AWConnection end to end: connect strings, attaching workspaces, setting and reading
 * values, maintaining dimensions, limiting status, and finding objects by role, usage and name.
 * Each test gets a fresh connection with SAMPLE attached read-only, and the connection is closed
 * afterwards. Tests that define objects delete them in a finally block, so the shared workspace is
 * left as it was found.
 */
package oracle.AWXML;

import static oracle.AWXML.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import oracle.jdbc.OracleConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * AWConnection's calls on the database stand-in and the sample workspace SAMPLE. SAMPLE is shared by
 * the JVM: its own objects are only read (limits are per session); what is written goes to objects
 * this test defines in it and deletes again.
 */
public class AWConnectionTest
{
	/**
	 * There is one per test: attachSample opens it and closeConnection closes it.
	 */
	private AWConnection m_conn;

	@Before
	public void attachSample() {
		m_conn = connect();
		m_conn.executeCommand("call ATTACH_AW('SAMPLE' 'RO')");
		// Builds a model AW named after the attached workspace, without a connection.
		newAW("SAMPLE", null);
	}

	@After
	public void closeConnection() {
		m_conn.close();
	}

	@Test
	public void connectsAsTheConnectStringSaysAndFailsWhereTheDatabaseRefuses() {
		StringWriter log = new StringWriter();
		// The driver log is captured to show the JDBC URL each constructor builds. It is cleared
		// in finally so later code does not keep logging into it.
		DriverManager.setLogWriter(new PrintWriter(log, true));
		AWConnection thin, oci;
		try {
			thin = new AWConnection("Scott", "tiger", "localhost:1521:ORCL");
			oci = new AWConnection("scott", "tiger", "ORCL");
		} finally {
			DriverManager.setLogWriter(null);
		}
		// A host:port:sid string becomes a thin URL; a bare name becomes an OCI URL.
		assertTrue(log.toString(), log.toString().contains("getConnection(\"jdbc:oracle:thin:@localhost:1521:ORCL\")"));
		assertTrue(log.toString(), log.toString().contains("getConnection(\"jdbc:oracle:oci:@ORCL\")"));
		// The user id comes back upper-cased, whatever case the login used.
		assertEquals("SCOTT", thin.getUserId());
		// Wrapping an existing JDBC connection reports the same user.
		assertEquals("SCOTT", new AWConnection((OracleConnection) oci.getSQLConnection()).getUserId());
		// the stored password logs the new connection in
		AWConnection again = thin.getNewConnection();
		assertEquals("SCOTT", again.getUserId());
		again.close();
		// A closed connection must throw AWException instead of answering.
		try {
			again.getUserId();
			fail("a closed connection answered");
		} catch (AWException e) {
		}
		try {
			new AWConnection("scott", null, "ORCL");
			fail("a login without a password connected");
		} catch (AWException e) {
			// The driver's SQLException is kept as the cause.
			assertTrue(e.getCause() instanceof SQLException);
		}

		// A null mode still attaches an already attached workspace; an unknown name throws.
		m_conn.attachDatabase("SAMPLE", null);
		try {
			m_conn.attachDatabase("AWCT_NO_SUCH_AW", "ro");
			fail("an unknown workspace was attached");
		} catch (AWException e) {
		}
		// A failing ATTACH_AW through executeCommand does not throw: getResults holds -1 and a
		// message naming the workspace, and a success gives 0 and 0.
		m_conn.executeCommand("call ATTACH_AW('AWCT_NO_SUCH_AW' 'RO')");
		String[] results = m_conn.getResults();
		assertEquals("-1", results[0]);
		assertTrue(results[1], results[1].contains("AWCT_NO_SUCH_AW"));
		m_conn.executeCommand("call ATTACH_AW('SAMPLE' 'RO')");
		assertEquals(Arrays.asList("0", "0"), Arrays.asList(m_conn.getResults()));
	}

	@Test
	public void setsMaintainsAndDeletesItsOwnObjects() {
		// Defines objects for this test only, all under the AWCT_ prefix.
		m_conn.executeCommand("define AWCT_DIM dimension text;define AWCT_CAT variable text <AWCT_DIM>;"
			+ "define AWCT_TEXT variable text;define AWCT_INT variable integer;define AWCT_BOOL variable boolean;"
			+ "define AWCT_NUM dimension integer");
		// Lists ___XML_LD_ENT as well, although it is defined later in the try, so cleanup removes
		// it too.
		String[] own = {"AWCT_CAT", "AWCT_DIM", "AWCT_TEXT", "AWCT_INT", "AWCT_BOOL", "AWCT_NUM", "___XML_LD_ENT"};
		try {
			assertEquals("31-JAN-2005", m_conn.executeCommand("show TIME_END_DATE(TIME 'JAN05')"));
			// A value with a quote in it must come back unchanged.
			m_conn.setValue("AWCT_TEXT", "it's");
			assertEquals("it's", m_conn.getValue("AWCT_TEXT"));
			// Setting the text NA stores NA itself, not the literal text, as the nafill read
			// shows.
			m_conn.setValue("AWCT_TEXT", "NA");
			assertEquals("none", m_conn.getValue("nafill(SAMPLE!AWCT_TEXT, 'none')"));
			m_conn.setValue("AWCT_INT", 7);
			m_conn.setValue("AWCT_BOOL", true);
			assertEquals("7", m_conn.getValue("AWCT_INT"));
			// The boolean overload reads back as YES.
			assertEquals("YES", m_conn.getValue("AWCT_BOOL"));

			m_conn.addDimensionValue("AWCT_DIM", "A");
			m_conn.addDimensionValue("AWCT_DIM", "B");
			// Adding A a second time makes no duplicate: after the rename and the delete of B,
			// only C is left.
			m_conn.addDimensionValue("AWCT_DIM", "A");
			m_conn.setCatalogValue("AWCT_CAT(AWCT_DIM 'A')", "'x'");
			m_conn.renameDimensionValue("AWCT_DIM", "A", "C");
			m_conn.deleteDimensionValue("AWCT_DIM", "B");
			assertEquals(Arrays.asList("C"), m_conn.getDimensionValues("AWCT_DIM"));
			// The catalog value set for A follows the rename to C; it is trimmed before it is
			// compared.
			assertEquals("x", m_conn.getCatalogValue("AWCT_CAT", "AWCT_DIM", "C").trim());

			m_conn.executeCommand("maintain AWCT_NUM add 3 1 2");
			// Removes 1 from the status; the rest keep the order they were added in, 3 then 2.
			m_conn.limitDimension("AWCT_NUM", "remove", 1);
			assertEquals(Arrays.asList("3", "2"), m_conn.getIntegerDimensionValues("AWCT_NUM"));

			// No load entries are reported until ___XML_LD_ENT exists; after that, its values are
			// listed.
			assertEquals(0, m_conn.getLoadCatalogEntries().size());
			m_conn.executeCommand("define ___XML_LD_ENT dimension text;maintain ___XML_LD_ENT add 'E1'");
			assertEquals(Arrays.asList("E1"), m_conn.getLoadCatalogEntries());
		} finally {
			// Deleted in finally so that a failed assertion still cleans up; the exists checks
			// then confirm the objects are gone.
			for (int i = 0; i < own.length; i++) {
				m_conn.deleteObj(own[i]);
			}
		}
		assertEquals("NO", m_conn.getValue("exists('AWCT_CAT')"));
		assertEquals("NO", m_conn.getValue("exists('AWCT_DIM')"));
	}

	@Test
	public void limitsAndReadsTheSampleData() {
		// TIME values come in dimension order, and an unknown dimension gives an empty list
		// instead of an error.
		assertEquals(Arrays.asList("2005", "JAN05", "FEB05"), m_conn.getDimensionValues("TIME"));
		assertEquals(0, m_conn.getDimensionValues("AWCT_NO_SUCH_DIM").size());
		m_conn.limitDimension("TIME", "to", new Vector(Arrays.asList("JAN05", "FEB05")));
		m_conn.limitDimension("TIME", "remove", "FEB05");
		// getValues reports the current status, not every value.
		assertEquals(Arrays.asList("JAN05"), m_conn.getValues("TIME"));

		// to replaces the status by a data test, widening it again past the earlier JAN05 limit.
		m_conn.limitDimensionBasedOnData("TIME", "to", "TIME_TIME_SPAN", "lt", "100");
		assertEquals(Arrays.asList("JAN05", "FEB05"), m_conn.getValues("TIME"));
		// no value matches: the status stays
		m_conn.limitDimensionBasedOnData("TIME", "keep", "TIME_TIME_SPAN", "gt", "1000");
		assertEquals(Arrays.asList("JAN05", "FEB05"), m_conn.getValues("TIME"));
		// The string-data variant with keep narrows the status to FEB05.
		m_conn.limitDimensionBasedOnStringData("TIME", "keep", "TIME_END_DATE", "eq", "28-FEB-2005");
		assertEquals(Arrays.asList("FEB05"), m_conn.getValues("TIME"));

		m_conn.limitValueSet("ALL_OBJECTS", "ALL_CUBES");
		assertEquals(Arrays.asList("SALES.CUBE"), m_conn.getValues("ALL_OBJECTS"));
	}

	@Test
	public void findsObjectsByRoleUsageAndLogicalName() {
		// Lower-case logical input resolves to upper-case physical names.
		assertEquals("TIME_YEAR", m_conn.getRoleBasedObjectName("LEVELDEF", "time"));
		assertEquals("AW_NAMES", m_conn.getUsageBasedObjectName("CATALOGS", null, "AW_NAMES"));
		assertEquals("TIME_END_DATE", m_conn.getPhysicalObjectName("ATTRDEF", "end_date"));
		assertEquals("END_DATE", m_conn.getLogicalObjectName("TIME_END_DATE"));
		assertEquals("TIME", m_conn.getLogicalParentObjectName("TIME_YEAR").trim());
		assertEquals("TIME_MONTH", m_conn.getPhysicalObjectName("LEVELDEF", "month", "TIME"));
		assertTrue(m_conn.getRoleBasedObjects("DIMDEF").containsAll(Arrays.asList("TIME", "PRODUCT")));
		// Levels come back in the dimension's level order.
		assertEquals(Arrays.asList("TIME_YEAR", "TIME_MONTH"), m_conn.getRoleBasedObjects("LEVELDEF", "TIME"));
		// An unknown role gives an empty list.
		assertEquals(0, m_conn.getRoleBasedObjects("AWCT_NO_SUCH_ROLE").size());
		assertEquals(Arrays.asList("YEAR", "MONTH"), m_conn.getRoleBasedDimVals("LEVELLIST", "TIME"));

		// a usage class named in the singular is found on the second try
		m_conn.executeCommand("define AWCT_EXT variable text;property 'AW$CLASS' 'EXTENSION';"
			+ "property 'AW$ROLE' 'AWCT_ROLE';property 'AW$PARENT_NAME' 'TIME'");
		try {
			assertEquals("AWCT_EXT", m_conn.getUsageBasedObjectName("EXTENSIONS", "time", "AWCT_ROLE"));
		} finally {
			// Removed in finally so that a failed lookup still leaves the workspace clean.
			m_conn.deleteObj("AWCT_EXT");
		}

		AW.getPhysicalMetaDataNames(m_conn);
		Dimension time = new Dimension();
		time.setName("TIME");
		m_conn.getDescriptors(time);
		// getDescriptors copies the short, long and plural names from the AW into the model
		// dimension.
		assertEquals(Arrays.asList("Time", "Time by month", "Times"), Arrays.asList(time.getShortName(), time.getLongName(), time.getPluralName()));
		Dimension product = new Dimension();
		product.setName("PRODUCT");
		m_conn.getDescriptors(product);
		// A descriptor that SAMPLE does not hold comes back null: PRODUCT has only a short name.
		assertEquals(Arrays.asList("Product", null, null), Arrays.asList(product.getShortName(), product.getLongName(), product.getPluralName()));
	}
}
