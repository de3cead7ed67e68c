package com.sun.jnlp;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import sun.net.www.protocol.jar.Handler;

/**
 * A jar stream handler that opens cached JNLP jar connections for the real
 * URL and reports the display URL as its external form.
 */
public class JnlpURLStreamHandler extends Handler {
  private URL realURL;
  private URL displayURL;

  JnlpURLStreamHandler(URL realURL, URL displayURL) {
    this.realURL = realURL;
    this.displayURL = displayURL;
  }

  protected URLConnection openConnection(URL u) throws IOException {
    // The passed URL is ignored; every connection opens the cached jar at realURL.
    return new JNLPCachedJarURLConnection(realURL, displayURL);
  }

  protected String toExternalForm(URL u) {
    // Any URL using this handler prints as displayURL.
    return displayURL.toString();
  }

}
