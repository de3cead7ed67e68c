package com.sun.management.viper.util;

import java.io.InputStream;

/**
 * Reads a line, such as a password, without echoing it to the terminal. Each platform supplies
 * its own implementation.
 */
public interface PlatformSecureReader {

    public String readLine(InputStream is);
}
