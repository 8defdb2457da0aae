package oracle.express.idl.jpubgen;

/**
 * Stand-in for the AW engine client's generated SQL type of a sequence of strings: it holds the
 * String[] half of a VarrayStream's arrays, or the chunks of a procedure's answer.
 */
public class GenWstringSequence
{
	private String[] m_array;

	public GenWstringSequence(String[] array) {
		m_array = array;
	}

	public String[] getArray() {
		return m_array;
	}
}
