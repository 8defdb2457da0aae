package oracle.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Stand-in for the database maker's JDBC connection interface: a java.sql.Connection that also
 * names its login user. Its objects are made by stubdb.Connections.
 */
public interface OracleConnection extends Connection
{
	public String getUserName() throws SQLException;
}
