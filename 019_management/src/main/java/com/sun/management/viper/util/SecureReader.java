package com.sun.management.viper.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads sensitive input through the platform's PlatformSecureReader, which turns terminal echo
 * off. Without one the line is read with echo on.
 */
public class SecureReader {

    protected static final String platformReader =
        "com.sun.management.viperimpl.util.DefaultSecureReader";

    protected static PlatformSecureReader reader = null;

    public static String readLine(InputStream in) throws IOException {
        if (reader == null) {
            try {
                reader = (PlatformSecureReader) Class.forName(platformReader).newInstance();
            } catch (Exception e) {
                return new BufferedReader(new InputStreamReader(in)).readLine();
            }
        }
        return reader.readLine(in);
    }
}
