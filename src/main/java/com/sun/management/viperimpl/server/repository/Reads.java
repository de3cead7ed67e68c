package com.sun.management.viperimpl.server.repository;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream (such as a jar entry) to its end.
 */
class Reads {

    static byte[] read(InputStream in) throws IOException {
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	byte[] buf = new byte[4096];
	int n;
	while ((n = in.read(buf)) > 0)
	    out.write(buf, 0, n);
	return out.toByteArray();
    }
}
