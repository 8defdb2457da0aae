package oracle.sql;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Clob;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;

import oracle.jdbc.OracleConnection;

/**
 * Stand-in for the database maker's CLOB type: a temporary java.sql.Clob whose text is written
 * through getCharacterOutputStream() and read by the database procedure it is passed to
 * (length() and getSubString()), and emptied by free(). Other Clob members are not supported.
 */
public class CLOB implements Clob
{
	private final StringWriter m_text = new StringWriter();

	/**
	 * The connection, cache flag and duration are all ignored here, where the real
	 * CLOB.createTemporary makes a temporary LOB in that connection's session.
	 */
	public static CLOB createTemporary(OracleConnection conn, boolean cache, int duration) throws SQLException {
		return new CLOB();
	}

	public Writer getCharacterOutputStream() throws SQLException {
		return m_text;
	}

	public long length() throws SQLException {
		return m_text.getBuffer().length();
	}

	public String getSubString(long pos, int length) throws SQLException {
		// A range running past the end throws StringIndexOutOfBoundsException in this stub, where
		// a JDBC Clob returns only the characters up to the end.
		return m_text.getBuffer().substring((int) pos - 1, (int) pos - 1 + length);
	}

	public void free() throws SQLException {
		m_text.getBuffer().setLength(0);
	}

	public Reader getCharacterStream() throws SQLException {
		throw new SQLFeatureNotSupportedException("getCharacterStream");
	}

	public Reader getCharacterStream(long pos, long length) throws SQLException {
		throw new SQLFeatureNotSupportedException("getCharacterStream");
	}

	public InputStream getAsciiStream() throws SQLException {
		throw new SQLFeatureNotSupportedException("getAsciiStream");
	}

	public long position(String searchstr, long start) throws SQLException {
		throw new SQLFeatureNotSupportedException("position");
	}

	public long position(Clob searchstr, long start) throws SQLException {
		throw new SQLFeatureNotSupportedException("position");
	}

	public int setString(long pos, String str) throws SQLException {
		throw new SQLFeatureNotSupportedException("setString");
	}

	public int setString(long pos, String str, int offset, int len) throws SQLException {
		throw new SQLFeatureNotSupportedException("setString");
	}

	public OutputStream setAsciiStream(long pos) throws SQLException {
		throw new SQLFeatureNotSupportedException("setAsciiStream");
	}

	public Writer setCharacterStream(long pos) throws SQLException {
		throw new SQLFeatureNotSupportedException("setCharacterStream");
	}

	public void truncate(long len) throws SQLException {
		throw new SQLFeatureNotSupportedException("truncate");
	}
}
