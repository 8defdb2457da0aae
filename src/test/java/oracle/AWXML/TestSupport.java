/*
 * Static helpers shared by the tests. connect opens a new AWConnection, calls reads the call log
 * of the stubdb session behind it, and the builders make AWs, dimensions and cubes with the least
 * each test needs. The assertion helpers check error codes, ordered substrings and whether a
 * Create action's XML survives a parse unchanged.
 */
package oracle.AWXML;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import oracle.AWAction.Create;
import oracle.AWAction.Interaction;
import oracle.xml.parser.v2.SAXParser;

/** What the test classes share: the connection, its call log, the objects they build and their assertions. */
public final class TestSupport
{
	private TestSupport()
	{
	}

	public static AWConnection connect()
	{
		return new AWConnection("scott", "tiger", "localhost:1521:ORCL");
	}

	/** The calls the database received on this connection. */
	public static List<String> calls(AWConnection conn)
	{
		// The log belongs to the session found through the connection's SQL connection.
		return stubdb.Connections.sessionOf(conn.getSQLConnection()).getCallLog();
	}

	public static String flat(String xml)
	{
		// A newline followed by indentation, for example, becomes a single space.
		return xml.replaceAll("\\s+", " ");
	}

	/** A new AW of this name, created on conn unless it is null. */
	public static AW newAW(String name, AWConnection conn)
	{
		AW aw = new AW();
		aw.setName(name);
		// With a null connection the AW exists only in memory, for tests that just write or parse
		// XML.
		if (conn != null)
			aw.Create(conn);
		return aw;
	}

	/** A new workspace of this name on conn, made by the sample workspace's script and then by more DML. */
	public static void sampleWorkspace(AWConnection conn, String name, String moreDml) throws IOException
	{
		newAW(name, conn);
		// The sample script is read as UTF-8 and run as one command, then the extra DML runs. One
		// test passes an empty string.
		conn.executeCommand(new String(Files.readAllBytes(Paths.get("stubs/workspaces/SAMPLE.dml")), StandardCharsets.UTF_8));
		conn.executeCommand(moreDml);
	}

	public static Dimension dimension(AW aw, String name)
	{
		Dimension dim = aw.createDimension();
		dim.setName(name);
		return dim;
	}

	/** A cube over the dimensions with a default aggregation named agg. */
	public static Cube cube(AW aw, String name, String agg, Dimension... dims)
	{
		Cube cube = aw.createCube();
		cube.setName(name);
		for (Dimension dim : dims)
			cube.createCubeDimRef().setDimension(dim);
		AggregationDefinition def = cube.createAggregationDefinition();
		def.setName(agg);
		// Every cube built here has a default aggregation definition.
		cube.setDefaultAggregationDefinition(def);
		return cube;
	}

	/** The action fails with an AWException of the code AWXML-ERR-NUM-num. */
	public static void assertCode(String num, Runnable action)
	{
		try
		{
			action.run();
			fail("expected AWXML-ERR-NUM-" + num);
		}
		catch (AWException e)
		{
			// The code must begin the message, and any text may follow it.
			assertTrue(e.getMessage(), e.getMessage().startsWith("AWXML-ERR-NUM-" + num));
		}
	}

	// spaces are collapsed: an element's name and its first attribute are written two apart
	public static void assertInOrder(String text, String... parts)
	{
		// Only runs of spaces collapse and newlines stay, so a part that spans lines must give the
		// line breaks and indentation exactly.
		text = text.replaceAll(" +", " ");
		int at = 0;
		for (String part : parts)
		{
			int found = text.indexOf(part, at);
			assertTrue("missing or out of order: " + part + "\nin:\n" + text, found >= 0);
			// Each search resumes after the end of the previous match, so every part must come
			// strictly later and may not overlap the one before.
			at = found + part.length();
		}
	}

	/** The XML of a Create of the AW, parsed and written again, is the same. */
	public static void assertReadsBack(AW aw) throws Exception
	{
		Create action = (Create) new Interaction().createAction("Create");
		action.setActiveObject(aw);
		StringBuffer written = new StringBuffer();
		action.WriteToXML(written);

		AWHandlerBase handler = new AWHandlerBase();
		SAXParser parser = new SAXParser();
		parser.setContentHandler(handler);
		parser.parse(new StringReader(written.toString()));
		// References must be resolved after the parse and before the parsed action is written, or
		// the rewritten XML would differ.
		handler.ProcessUnResolvedRefs();
		StringBuffer rewritten = new StringBuffer();
		((Create) handler.getParsedActions().elementAt(0)).WriteToXML(rewritten);
		assertEquals(written.toString(), rewritten.toString());
	}
}
