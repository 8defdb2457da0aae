package oracle.sql;

import java.sql.SQLException;

/**
 * Stand-in for the database maker's SQL collection type: an out parameter of a database procedure,
 * whose getArray() gives the Java array (String[] or byte[][]) it holds.
 */
public class ARRAY
{
	private Object m_array;

	public ARRAY(Object array) {
		m_array = array;
	}

	public Object getArray() throws SQLException {
		return m_array;
	}
}
