/*
 * Dispatches a JDBC call string by its lower-cased procedure name, making the given Session this
 * thread's current one while the handler runs and then restoring the caller's, so that nested
 * calls each see their own session. Runtime failures become SQLExceptions. An interaction that
 * fails does not throw: its error text is returned in out parameter 1.
 */
package stubdb;

import java.io.StringReader;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.AWAction.AWAction;
import oracle.AWAction.Interaction;
import oracle.AWXML.AW;
import oracle.AWXML.AWConnection;
import oracle.AWXML.AWHandlerBase;
import oracle.express.idl.jpubgen.GenRawSequence;
import oracle.express.idl.jpubgen.GenWstringSequence;
import oracle.sql.ARRAY;
import oracle.xml.parser.v2.SAXParser;

/**
 * Stand-in for the database's published procedures that the library calls, run as the database
 * runs Java stored procedures: on the calling session, which is jdbc:default:connection on this
 * thread while they run.
 *   {? = call dbms_aw_xml.readAWMetadata(?,?)}  AW.readAWDefinitionsInternal(String,String); out 1 its chunks
 *   {call dbms_aw_xml.readAWMetadata1(?,?)}     AW.readAWDefinitionsInternal(GenRawSequence[],GenWstringSequence[])
 *                                               on the arrays in 1 and 2, which come back out
 *   {? = call sys.InteractionExecute(?)}        executes the interaction XML of the CLOB in 2; out 1 "success" or the error text
 * Any other procedure fails with error code 6550, as the database answers an unknown one.
 */
public final class Procedures
{
	/** Test hook: procedure names (lower case, e.g. "dbms_aw_xml.readawmetadata1") that answer as unknown. */
	public static final Set<String> s_withdrawn = new HashSet<String>();

	private static final ThreadLocal<Session> s_current = new ThreadLocal<Session>();
	private static final Pattern CALL = Pattern.compile("\\{\\s*(?:\\?\\s*=\\s*)?call\\s+([\\w.$]+)\\s*\\(.*\\}\\s*",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private Procedures() {
	}

	/** The session of the procedure running on this thread, or null outside one. */
	public static Session currentSession() {
		return s_current.get();
	}

	static void run(Session session, String sql, Map<Integer, Object> params) throws SQLException {
		Matcher m = CALL.matcher(sql);
		String name = m.matches() ? m.group(1).toLowerCase() : sql;
		Session caller = s_current.get();
		s_current.set(session);
		try {
			switch (s_withdrawn.contains(name) ? "" : name) {
			case "dbms_aw_xml.readawmetadata":
				params.put(1, new ARRAY(AW.readAWDefinitionsInternal((String) params.get(2), (String) params.get(3)).getArray()));
				break;
			case "dbms_aw_xml.readawmetadata1":
				GenRawSequence[] raw = {new GenRawSequence((byte[][]) params.get(1))};
				GenWstringSequence[] wstrings = {new GenWstringSequence((String[]) params.get(2))};
				AW.readAWDefinitionsInternal(raw, wstrings);
				params.put(1, new ARRAY(raw[0].getArray()));
				params.put(2, new ARRAY(wstrings[0].getArray()));
				break;
			case "sys.interactionexecute":
				params.put(1, executeInteraction((Clob) params.get(2)));
				break;
			default:
				throw new SQLException("unknown procedure: " + name, null, 6550);
			}
		} catch (RuntimeException e) {
			// an exception leaving a Java stored procedure fails the call
			throw new SQLException(e.toString(), e);
		} finally {
			if (caller == null) {
				s_current.remove();
			} else {
				s_current.set(caller);
			}
		}
	}

	private static String executeInteraction(Clob clob) {
		try {
			AWHandlerBase handler = new AWHandlerBase();
			SAXParser parser = new SAXParser();
			parser.setValidationMode(0);
			parser.setContentHandler(handler);
			parser.setEntityResolver(handler);
			parser.setDTDHandler(handler);
			parser.setErrorHandler(handler);
			parser.parse(new StringReader(clob.getSubString(1, (int) clob.length())));
			handler.ProcessUnResolvedRefs();
			Interaction owner = new Interaction(new AWConnection());
			for (Object action : handler.getParsedActions()) {
				((AWAction) action).setOwner(owner);
				((AWAction) action).Execute();
			}
			return "success";
		} catch (Exception e) {
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}
	}
}
