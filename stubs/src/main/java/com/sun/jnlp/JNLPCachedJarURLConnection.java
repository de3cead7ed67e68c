package com.sun.jnlp;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.jar.JarFile;

/**
 * Stand-in for the application launcher's connection to a jar entry in its cache (the launcher
 * can't be had here): reads the real jar URL (the cached jar) and reports the display URL, the
 * one the application was given.
 */
public class JNLPCachedJarURLConnection extends JarURLConnection {
    private final URL displayURL;
    private final JarURLConnection real;

    public JNLPCachedJarURLConnection(URL realURL, URL displayURL) throws IOException {
        super(realURL);
        this.displayURL = displayURL;
        this.real = (JarURLConnection) realURL.openConnection();
    }

    public URL getURL() {
        return displayURL;
    }

    public void connect() throws IOException {
        real.connect();
        connected = true;
    }

    public JarFile getJarFile() throws IOException {
        return real.getJarFile();
    }

    public InputStream getInputStream() throws IOException {
        return real.getInputStream();
    }
}
