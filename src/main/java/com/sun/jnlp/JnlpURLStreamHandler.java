package com.sun.jnlp;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import sun.net.www.protocol.jar.Handler;

public class JnlpURLStreamHandler extends Handler {
    private URL realURL;
    private URL displayURL;

    /**
     * Creates a URL stream handler to resolve JNLP protocol based URLs.
     *
     * @param realURL     Real url
     * @param displayURL  Jnlp url
     */
    JnlpURLStreamHandler(URL realURL, URL displayURL) {
        this.realURL    = realURL;
        this.displayURL = displayURL;
    }

    /**
     * Opens a cached jar connection for the real URL, shown under the display URL.
     */
    protected URLConnection openConnection(URL u) throws IOException {
        // The passed URL is ignored, so every URL using this handler opens the same real URL.
        return new JNLPCachedJarURLConnection(realURL, displayURL);
    }

    /**
     * Returns the display URL as the external form of any URL handled here.
     */
    protected String toExternalForm(URL u) {
        // This also ignores u, so every such URL prints as the display URL.
        return displayURL.toString();
    }
}
