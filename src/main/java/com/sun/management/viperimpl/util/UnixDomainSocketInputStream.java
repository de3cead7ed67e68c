/*
 * Reads from a Unix domain socket through native socketRead while taking on FileInputStream's type
 * by way of the socket's descriptor, and it passes available and close on to the owning socket.
 * When any read returns zero or less, the stream marks itself ended and every later read returns
 * -1.
 */
package com.sun.management.viperimpl.util;

import java.io.FileInputStream;
import java.io.IOException;

class UnixDomainSocketInputStream extends FileInputStream {

	private UnixDomainSocket impl;
	private byte temp[] = new byte[1];
	/**
	 * Once this is set it is never cleared, so a single empty read ends the stream for good.
	 */
	private boolean eof;

        static {
                init();
        }

	UnixDomainSocketInputStream(UnixDomainSocket impl) throws IOException {
		super(impl.getFileDescriptor());
		this.impl = impl;
	}

	public int available() throws IOException {
		return impl.available();
	}

	public void close() throws IOException {
		impl.close();
	}

	// Overridden so that FileInputStream's finalizer does not close the socket's descriptor.
	protected void finalize() {
	}
	
	private static native void init();

	public int read() throws IOException {
		if (eof) {
			return -1;
		} else {
			if (read(temp, 0, 1) <= 0) {
				// This could be bad for performance
				return -1;
			} else {
				// Masking gives a value from 0 to 255, so the byte -1 is returned as 255 rather
				// than being mistaken for end of stream.
				return temp[0] & 0xff;
			}
		}
	}

	public int read(byte buffer[]) throws IOException {
		return read(buffer, 0, buffer.length);
	}

   	public int read(byte buffer[], int offset, int length) throws IOException {
		if (eof) {
			return -1;
		}
		// A zero-length request returns 0 without touching the socket or the eof flag.
		if (length == 0) {
			return 0;
		} else {
			int n = socketRead(buffer, offset, length);
			// Be very pessimistic on this.
			if (n <= 0) {
				eof = true;
				return -1;
			} else {
				return n;
			}
		}
	}

	public long skip(long n) throws IOException {
		if (n <= 0) {
			return 0;
		}
		long byteCount = n;
		// For skip(3000), the buffer holds 1024 bytes and the reads take 1024, 1024 and 952. At
		// most 1024 bytes are allocated however large n is.
		int dumpBufferSize = (int) Math.min(1024L, byteCount);
		byte dumpBuffer[] = new byte[dumpBufferSize];
		while (byteCount > 0) {
		    int nr = read(dumpBuffer, 0, (int) Math.min(dumpBufferSize, byteCount));
		    if (nr < 0) {
			break;
		    }
		    byteCount -= nr;
		}
		// The result is the count actually discarded, which is smaller than n when the stream ends
		// first.
		return n - byteCount;
    	}

	private native int socketRead(byte buffer[], int offset, int length) throws IOException;
}
