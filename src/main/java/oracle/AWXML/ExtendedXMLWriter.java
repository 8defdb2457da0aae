/*
 * Declares two write methods that append an object's XML to a buffer or XMLWriter owned by the
 * caller, instead of returning a string.
 */
package oracle.AWXML;

import oracle.express.idl.util.XMLWriter;

/**
 * Objects that append their XML straight into a buffer or an XMLWriter.
 */
public interface ExtendedXMLWriter
{
	public void WriteToXML(StringBuffer buffer);

	public void WriteToXML(XMLWriter buffer);
}
