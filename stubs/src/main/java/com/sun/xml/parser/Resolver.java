package com.sun.xml.parser;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Stand-in for the XML library's entity resolver (com.sun.xml.parser.Resolver): documents and
 * entities are read from their URLs, or from a stream of a given MIME type.
 */
public class Resolver implements EntityResolver {

    public Resolver() {
    }

    public static InputSource createInputSource(URL url, boolean checkType) throws IOException {
	return new InputSource(url.toString());
    }

    /**
     * A source on a stream of the given MIME type, in the charset the type names (UTF-8 when it
     * names none). With checkType, a type that is not XML (text/xml, application/xml or
     * ...+xml) is refused.
     */
    public static InputSource createInputSource(String contentType, InputStream stream,
	boolean checkType, String scheme) throws IOException {
	String type = contentType == null ? "" : contentType.toLowerCase();
	String mime = type.split(";")[0].trim();
	if (checkType && !mime.equals("text/xml") && !mime.equals("application/xml")
	    && !mime.endsWith("+xml"))
	    throw new IOException("Not an XML type: " + contentType);
	InputSource source = new InputSource(stream);
	int charset = type.indexOf("charset=");
	source.setEncoding(charset == -1 ? "UTF-8"
	    : type.substring(charset + 8).split(";")[0].trim().replace("\"", ""));
	return source;
    }

    public InputSource resolveEntity(String publicId, String systemId)
	throws IOException, SAXException {
	return systemId == null ? null : new InputSource(systemId);
    }
}
