package oracle.express.idl.util;

import java.sql.SQLException;
import java.util.Vector;

import oracle.express.idl.jpubgen.GenRawSequence;
import oracle.express.idl.jpubgen.GenWstringSequence;

import oracle.jdbc.OracleCallableStatement;

/**
 * Stand-in for the AW engine client's marshalling stream, which carries values to and from a
 * database procedure in two arrays: a byte[][] and a String[]. This stand-in's own encoding: the
 * String[] holds the strings written, in order; the byte[][] is empty.
 */
public class VarrayStream
{
	private Vector m_strings = new Vector();
	private int m_next = 0;

	public VarrayStream() {
	}

	public VarrayStream(GenRawSequence raw, GenWstringSequence wstrings) {
		this(raw.getArray(), wstrings.getArray());
	}

	public VarrayStream(byte[][] raw, String[] wstrings) {
		for (int i = 0; i < wstrings.length; i++) {
			m_strings.addElement(wstrings[i]);
		}
	}

	void write(String value) {
		m_strings.addElement(value);
	}

	String read() {
		return m_next < m_strings.size() ? (String) m_strings.elementAt(m_next++) : null;
	}

	public void flush() {
	}

	public void close() {
	}

	/** Puts the two arrays into the statement's parameters 1 (byte[][]) and 2 (String[]). */
	public void setParams(OracleCallableStatement cstmt) throws SQLException {
		cstmt.setObject(1, new byte[0][]);
		cstmt.setObject(2, strings());
	}

	/** Puts the two arrays into the holders' first elements. */
	public void setParams(GenRawSequence[] raw, GenWstringSequence[] wstrings) {
		raw[0] = new GenRawSequence(new byte[0][]);
		wstrings[0] = new GenWstringSequence(strings());
	}

	private String[] strings() {
		return (String[]) m_strings.toArray(new String[m_strings.size()]);
	}
}
