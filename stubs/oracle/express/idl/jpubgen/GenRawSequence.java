package oracle.express.idl.jpubgen;

/**
 * Stand-in for the AW engine client's generated SQL type of a sequence of raw values: it holds the
 * byte[][] half of a VarrayStream's arrays.
 */
public class GenRawSequence
{
	private byte[][] m_array;

	public GenRawSequence(byte[][] array) {
		m_array = array;
	}

	public byte[][] getArray() {
		return m_array;
	}
}
