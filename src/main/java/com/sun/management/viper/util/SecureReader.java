package com.sun.management.viper.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
                return readUnbuffered(in);
            }
        }
        return reader.readLine(in);
    }

    /**
     * Reads one line a byte at a time, so nothing past it is taken from the stream; later prompts
     * read from the same stream. A trailing carriage return is dropped; null at end of stream.
     */
    public static String readUnbuffered(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            buf.write(b);
        }
        if (b == -1 && buf.size() == 0) {
            return null;
        }
        String line = buf.toString();
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }
}
