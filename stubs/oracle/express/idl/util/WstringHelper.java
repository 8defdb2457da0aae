package oracle.express.idl.util;

/**
 * Stand-in for the AW engine client's string marshalling: Java2SQL writes a string (or an
 * XMLWriter's text) into a VarrayStream; SQL2Java reads the strings back, in the order written,
 * from a stream built on the same arrays (null when none is left).
 */
public class WstringHelper
{
	public static void Java2SQL(InterfaceStub stub, VarrayStream stream, String value) {
		stream.write(value);
	}

	public static void Java2SQL(InterfaceStub stub, VarrayStream stream, XMLWriter value) {
		stream.write(value.toString());
	}

	public static String SQL2Java(InterfaceStub stub, VarrayStream stream) {
		return stream.read();
	}
}
