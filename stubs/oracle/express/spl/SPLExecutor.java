package oracle.express.spl;

import oracle.express.idl.util.InterfaceStub;
import oracle.jdbc.OracleConnection;
import stubdb.Connections;
import stubdb.Session;

/**
 * Stand-in for the AW engine client's command executor: hands the DML on to the Session of the
 * in-memory database (stubdb) behind the connection.
 */
public class SPLExecutor
{
	private final Session m_session;

	public SPLExecutor(OracleConnection connection) {
		m_session = Connections.sessionOf(connection);
	}

	public void initialize() {
	}

	public String executeCommand(String command) {
		return m_session.executeCommand(command);
	}

	public String evaluateStringExpression(String expression) {
		return m_session.evaluateStringExpression(expression);
	}

	public String[] evaluateStringListExpression(String expression) throws NAValueException {
		return m_session.evaluateStringListExpression(expression);
	}

	public Object getInterruptableInterface() {
		return new InterfaceStub();
	}
}
