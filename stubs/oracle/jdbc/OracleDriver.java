package oracle.jdbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import stubdb.Connections;
import stubdb.Database;
import stubdb.Procedures;

/**
 * Stand-in for the database maker's JDBC driver. It connects to the in-memory database of stubdb:
 * jdbc:oracle:thin:@... and jdbc:oracle:oci:@... log in with the given user and password (the host
 * and port are never contacted); jdbc:default:connection is the session of the database procedure
 * running on this thread.
 */
public class OracleDriver implements Driver
{
	private static final String DEFAULT_URL = "jdbc:default:connection";

	public Connection connect(String url, Properties info) throws SQLException {
		if (url.equals(DEFAULT_URL)) {
			if (Procedures.currentSession() == null) {
				throw new SQLException("no default connection outside a database procedure");
			}
			return Connections.open(Procedures.currentSession());
		}
		if (!acceptsURL(url)) {
			return null;
		}
		return Connections.open(Database.get().login(info.getProperty("user"), info.getProperty("password")));
	}

	public boolean acceptsURL(String url) {
		// A user and password written into the URL before the @, which the real thin and OCI
		// drivers take, make the URL unaccepted here.
		return url.startsWith("jdbc:oracle:thin:@") || url.startsWith("jdbc:oracle:oci:@") || url.equals(DEFAULT_URL);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException("getParentLogger");
	}
}
