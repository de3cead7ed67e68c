/*
 * Wraps a native Unix domain socket, and every public operation hands off to a native method that
 * works on this object. The constructor creates the socket. A server then calls bind and accept, a
 * client calls connect, and both read and write through streams built on the shared fd. main
 * serves on the given path when it can bind there; otherwise it connects to the path and sends one
 * message.
 */
package com.sun.management.viperimpl.util;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;

public class UnixDomainSocket {

	/**
	 * This is set by the File constructor only after this() has run createSocket, so the path is
	 * not yet known while the socket is being created.
	 */
	protected File file;
	/**
	 * The input and output streams are both built on this same descriptor object.
	 */
	protected FileDescriptor fd = new FileDescriptor();

        static {
                // The library loads during class initialization. If it is missing, an
                // UnsatisfiedLinkError is thrown and the class cannot be used.
                System.loadLibrary("UnixDomainSocket");
        }

	public UnixDomainSocket() throws IOException {
		createSocket();
	}

	public UnixDomainSocket(File file) throws IOException  {
		this();
		this.file = file;
	}

	public UnixDomainSocket accept() throws IOException {
		UnixDomainSocket newImpl = new UnixDomainSocket();
		// The new object closes the socket its constructor created before it is passed to
		// doAccept, which receives the accepted connection into it.
		newImpl.close();
		doAccept(newImpl);
		return newImpl;
	}

	public int available() throws IOException {
		return doAvailable();
	}
	
	public void bind() throws IOException {
		doBind();
	}

	public void close() throws IOException {
		doClose();
	}

	public void connect() throws IOException {
		doConnect();
	}

	private native void createSocket();

	private native void doAccept(UnixDomainSocket newImpl);

	private native int doAvailable();

	private native void doBind();

	private native void doClose();

	private native void doConnect();

	public FileDescriptor getFileDescriptor() {
		return fd;
	}

	public InputStream getInputStream() throws IOException {
		return new UnixDomainSocketInputStream(this);
	}
	
	public OutputStream getOutputStream() throws IOException {
		return new UnixDomainSocketOutputStream(this);
	}

	// For testing purposes only.
	public static void main(String args[]) {

		if (args.length < 1) {
			System.out.println("Require at least a filename argument.");
			System.exit(1);
		}

		String filename = args[0];

		try {
			boolean server = false;
			File tempFile = new File(filename);
			UnixDomainSocket s = new UnixDomainSocket(tempFile);
			// A path that is already bound throws BindException, which sends execution to the
			// client part below.
			s.bind();
			System.out.println("Bound to file.  Becoming server.");
			boolean finished = false;
			while (!finished) {
				UnixDomainSocket sock = s.accept();
				InputStream is = sock.getInputStream();
				int first = is.read();
				if (first < 0) {
					sock.close();
					continue;
				}
				// The message length is the first byte plus whatever is already available. For
				// "quit", the first byte is 'q' and 3 more bytes are available, giving a length of
				// 4. Bytes that arrive later are not included.
				int length = is.available() + 1;
				byte bytes[] = new byte[length];
				bytes[0] = (byte) first;
				is.read(bytes, 1, length - 1);
				String message = new String(bytes);
				if (message.equals("quit")) {
					System.out.println("Terminating server");	
					finished = true;
				} else {
					System.out.println(new String(bytes));
				}
				sock.close();
			}
			s.close();
			tempFile.delete();
			// The server path exits here, so the client part below runs only after a
			// BindException.
			System.exit(0);
		} catch (BindException e) {
			System.out.println("Can't bind to file.  Becoming client.");
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(0);
		}

		try {
			// The client sends args[1] if it is present and otherwise sends "hello", then closes
			// the socket.
			UnixDomainSocket s = new UnixDomainSocket(new File(filename));
			s.connect();
			OutputStream os = s.getOutputStream();
			if (args.length > 1) {
				os.write(args[1].getBytes());
			} else {
				os.write("hello".getBytes());
			}
			s.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
