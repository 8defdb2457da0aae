package stubdb;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;

/**
 * Stand-in for the database maker's JDBC connection and callable statement objects: proxies of
 * OracleConnection and OracleCallableStatement over a Session of the in-memory database. They
 * answer only the calls the library makes: a connection getUserName, prepareCall(sql), isClosed
 * and close; a statement setString, setClob and setObject by index, registerOutParameter,
 * executeUpdate (which runs the procedure through Procedures), getString and getObject by index,
 * and close. A session holds at most OPEN_CURSORS statements open at once, as the database's
 * open_cursors parameter sets; one more fails with error 1000. Any other call is not supported.
 */
public final class Connections
{
	static final int OPEN_CURSORS = 50;

	private Connections() {
	}

	/** A new connection on the session. */
	public static OracleConnection open(Session session) {
		return (OracleConnection) proxy(OracleConnection.class, new Handler(session, null));
	}

	/** The Session behind a stand-in connection. */
	public static Session sessionOf(Connection c) {
		return ((Handler) Proxy.getInvocationHandler(c)).m_session;
	}

	private static Object proxy(Class type, Handler handler) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, handler);
	}

	/** A connection (m_sql null) or a callable statement of m_sql with its parameters. */
	private static final class Handler implements InvocationHandler
	{
		private final Session m_session;
		private final String m_sql;
		private final Map<Integer, Object> m_params = new HashMap<Integer, Object>();
		private boolean m_closed = false;

		Handler(Session session, String sql) {
			m_session = session;
			m_sql = sql;
		}

		public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
			boolean byIndex = a != null && a.length > 0 && a[0] instanceof Integer;
			switch (m.getName()) {
			case "close":
				if (m_sql != null && !m_closed) {
					m_session.m_openCursors--;
				}
				m_closed = true;
				return null;
			case "isClosed":
				return m_closed;
			case "getUserName":
				checkOpen();
				return m_session.getUser();
			case "prepareCall":
				if (a.length == 1) {
					checkOpen();
					if (m_session.m_openCursors >= OPEN_CURSORS) {
						throw new SQLException("maximum open cursors exceeded", "60000", 1000);
					}
					m_session.m_openCursors++;
					return proxy(OracleCallableStatement.class, new Handler(m_session, (String) a[0]));
				}
				break;
			case "setString":
			case "setClob":
			case "setObject":
				// Setters and getters never check m_closed, so they still work on a closed
				// statement, where JDBC throws SQLException.
				if (byIndex && a.length == 2) {
					m_params.put((Integer) a[0], a[1]);
					return null;
				}
				break;
			case "registerOutParameter":
				// Nothing is recorded, so getString or getObject later gives whatever the map
				// holds at that index, an in value included, where a JDBC statement answers only
				// registered out parameters.
				return null;
			case "executeUpdate":
				if (a == null) {
					checkOpen();
					Procedures.run(m_session, m_sql, m_params);
					return 0;
				}
				break;
			case "getString":
			case "getObject":
				if (byIndex && a.length == 1) {
					return m_params.get(a[0]);
				}
				break;
			case "equals":
				return proxy == a[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return m_sql != null ? m_sql : "connection of " + m_session.getUser();
			}
			for (Class e : m.getExceptionTypes()) {
				if (e.isAssignableFrom(SQLException.class)) {
					throw new SQLFeatureNotSupportedException(m.getName());
				}
			}
			throw new UnsupportedOperationException(m.getName());
		}

		private void checkOpen() throws SQLException {
			if (m_closed) {
				throw new SQLException("closed");
			}
		}
	}
}
