package oracle.jdbc;

import java.sql.CallableStatement;

/**
 * Stand-in for the database maker's JDBC callable statement interface: a plain
 * java.sql.CallableStatement. Its objects are made by stubdb.Connections.
 */
public interface OracleCallableStatement extends CallableStatement
{
}
