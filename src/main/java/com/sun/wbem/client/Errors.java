package com.sun.wbem.client;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * The error handler of request parsing: a document that is not valid or not well formed fails
 * the parse; warnings are ignored.
 */
class Errors implements ErrorHandler {

    static final Errors instance = new Errors();

    public void warning(SAXParseException e) {
    }

    public void error(SAXParseException e) throws SAXException {
	throw e;
    }

    public void fatalError(SAXParseException e) throws SAXException {
	throw e;
    }
}
