/*
 * Writes to a Unix domain socket through native socketWrite while taking on FileOutputStream's
 * type by way of the socket's descriptor. Every write overload goes through that one native call,
 * and close is passed on to the owning socket.
 */
package com.sun.management.viperimpl.util;

import java.io.FileOutputStream;
import java.io.IOException;

class UnixDomainSocketOutputStream extends FileOutputStream {

	private UnixDomainSocket impl;
	/**
	 * This one-byte buffer is reused by every single-byte write on this stream.
	 */
	private byte temp[] = new byte[1];

        static {
                init();
        }

	UnixDomainSocketOutputStream(UnixDomainSocket impl) throws IOException {
		super(impl.getFileDescriptor());
		this.impl = impl;
	}

	public void close() throws IOException {
		impl.close();
	}

	// Overridden so that FileOutputStream's finalizer does not close the socket's descriptor.
	protected void finalize() {
	}
	
	private static native void init();

	private native void socketWrite(byte buffer[], int offset, int length) throws IOException;

	public void write(int b) throws IOException {
		// Only the low 8 bits are kept, so write(321) sends 65.
		temp[0] = (byte) b;
		socketWrite(temp, 0, 1);
	}

	public void write(byte b[]) throws IOException {
		socketWrite(b, 0, b.length);
	}
 
	public void write(byte b[], int offset, int length) throws IOException{
		socketWrite(b, offset, length);
	}
}
