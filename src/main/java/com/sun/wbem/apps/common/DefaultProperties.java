package com.sun.wbem.apps.common;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Where the WBEM tools find their files: imageLoc is the folder of their images (images/ beside
 * this class, when the class path holds it as a folder), ending in a separator.
 */
public class DefaultProperties {

    public static String imageLoc = imageFolder();

    private static String imageFolder() {
	URL url = DefaultProperties.class.getResource("images/");
	try {
	    if (url != null && url.getProtocol().equals("file"))
		return new File(url.toURI()).getPath() + File.separator;
	} catch (URISyntaxException e) {
	}
	return "";
    }
}
