package oracle.xml.parser.v2;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Stand-in for the database maker's SAX parser: it hands on to the JDK's own SAX parser
 * (namespace aware, never validating).
 */
public class SAXParser
{
	private XMLReader m_reader;

	public SAXParser() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			m_reader = factory.newSAXParser().getXMLReader();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The JDK parser is used without validation, whatever the mode. */
	public void setValidationMode(int mode) {
	}

	public void setContentHandler(ContentHandler handler) {
		m_reader.setContentHandler(handler);
	}

	public void setEntityResolver(EntityResolver resolver) {
		m_reader.setEntityResolver(resolver);
	}

	public void setDTDHandler(DTDHandler handler) {
		m_reader.setDTDHandler(handler);
	}

	public void setErrorHandler(ErrorHandler handler) {
		m_reader.setErrorHandler(handler);
	}

	public void parse(Reader reader) throws IOException, SAXException {
		m_reader.parse(new InputSource(reader));
	}
}
