package com.sun.jnlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JnlpURLStreamHandlerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showsDisplayURLAndReadsCachedJar() throws Exception {
        File jar = tmp.newFile("cached.jar");
        JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
        out.putNextEntry(new JarEntry("hello.txt"));
        out.write("hello from the cache".getBytes("UTF-8"));
        out.close();

        URL realURL = new URL("jar:" + jar.toURI() + "!/hello.txt");
        URL displayURL = new URL("jar:http://apps.example/lib/app.jar!/hello.txt");
        URL url = new URL(null, displayURL.toString(), new JnlpURLStreamHandler(realURL, displayURL));

        assertEquals(displayURL.toString(), url.toExternalForm());
        URLConnection connection = url.openConnection();
        assertTrue(connection instanceof JNLPCachedJarURLConnection);
        assertEquals(displayURL, connection.getURL());
        String text = new String(connection.getInputStream().readAllBytes(), "UTF-8");
        assertEquals("hello from the cache", text);
    }
}
