package com.sun.management.viper.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.AccessController;
import java.security.PrivilegedAction;

/**
 * Helper used by ConsoleUtility, like Java2ImageLoader, to read a resource file as bytes inside a
 * privileged block.
 */
public class Java2FileLoader {

    /**
     * @return the bytes of the resource found beside the class, or null if there is none
     */
    static byte[] loadFile(final String fileName, final Class c) {
        return (byte[]) AccessController.doPrivileged(new PrivilegedAction() {
            public Object run() {
                try {
                    InputStream is = c.getResourceAsStream(fileName);
                    if (is == null)
                        return null;
                    try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int b;
                    while ((b = is.read()) >= 0)
                        baos.write(b);
                    return baos.toByteArray();
                    } finally {
                        is.close();
                    }
                } catch (Exception e) {
                    System.err.println(e);
                    return null;
                }
            }
        });
    }
}
