package com.sun.xml.parser;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderAdapter;

/**
 * Stand-in for the XML library's non-validating SAX 1 parser (com.sun.xml.parser.Parser): the
 * JDK's SAX parser behind the SAX 1 interface. The fast standalone mode only speeds up the
 * original, so here it changes nothing.
 */
public class Parser extends XMLReaderAdapter {

    public Parser() throws SAXException {
	this(newReader(false));
    }

    Parser(XMLReader reader) {
	super(reader);
    }

    public void setFastStandalone(boolean fast) {
    }

    static XMLReader newReader(boolean validating) throws SAXException {
	SAXParserFactory factory = SAXParserFactory.newInstance();
	factory.setValidating(validating);
	try {
	    return factory.newSAXParser().getXMLReader();
	} catch (ParserConfigurationException e) {
	    throw new SAXException(e);
	}
    }
}
