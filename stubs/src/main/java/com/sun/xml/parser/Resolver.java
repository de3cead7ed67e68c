package com.sun.xml.parser;

import java.io.IOException;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Stand-in for the XML library's entity resolver (com.sun.xml.parser.Resolver): documents and
 * entities are read from their URLs.
 */
public class Resolver implements EntityResolver {

    public Resolver() {
    }

    public static InputSource createInputSource(URL url, boolean checkType) throws IOException {
	return new InputSource(url.toString());
    }

    public InputSource resolveEntity(String publicId, String systemId)
	throws IOException, SAXException {
	return systemId == null ? null : new InputSource(systemId);
    }
}
