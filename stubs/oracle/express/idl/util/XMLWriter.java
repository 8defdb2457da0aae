package oracle.express.idl.util;

/**
 * Stand-in for the AW engine client's XML text buffer: append(String) collects the text, which
 * WstringHelper.Java2SQL then writes into a VarrayStream.
 */
public class XMLWriter
{
	private StringBuffer m_text = new StringBuffer();

	public XMLWriter(InterfaceStub stub) {
	}

	public void append(String text) {
		m_text.append(text);
	}

	public String toString() {
		return m_text.toString();
	}
}
