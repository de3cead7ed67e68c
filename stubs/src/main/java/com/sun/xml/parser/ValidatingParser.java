package com.sun.xml.parser;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Stand-in for the XML library's validating parser (com.sun.xml.parser.ValidatingParser): the
 * JDK's validating SAX parser; with rejectValidityErrors a document that breaks its DTD fails
 * the parse; without it (and the no-argument form) validity errors go to the error handler
 * set on it.
 */
public class ValidatingParser extends Parser {

    public ValidatingParser() throws SAXException {
	this(false);
    }

    public ValidatingParser(boolean rejectValidityErrors) throws SAXException {
	super(newReader(true));
	if (rejectValidityErrors) {
	    setErrorHandler(new ErrorHandler() {
		public void warning(SAXParseException e) {
		}
		public void error(SAXParseException e) throws SAXException {
		    throw e;
		}
		public void fatalError(SAXParseException e) throws SAXException {
		    throw e;
		}
	    });
	}
    }
}
