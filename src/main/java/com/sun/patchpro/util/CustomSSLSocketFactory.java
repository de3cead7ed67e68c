/*
 * Builds SSL sockets from the platform's default factory and gives each one a read timeout taken
 * from the patchpro.connection.timeout property. Every factory method opens a plain socket to the
 * target and wraps it through the four-argument createSocket, which alone layers SSL and sets the
 * timeout. Cipher-suite queries go straight to the default factory.
 */
package com.sun.patchpro.util;

import com.sun.patchpro.model.PatchProProperties;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class CustomSSLSocketFactory extends SSLSocketFactory {
    private SSLSocketFactory dfactory;
    private static int DEFAULT_TIMEOUT = 60;
    private int timeout;
	private PatchProProperties properties = null;    

	public CustomSSLSocketFactory() {
		dfactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
		properties = PatchProProperties.getInstance();
		// A missing or non-numeric value makes parseInt throw, so the timeout falls back to
		// DEFAULT_TIMEOUT of 60 seconds.
		String lprop = properties.getProperty("patchpro.connection.timeout"); 
		try {
			timeout = Integer.parseInt(lprop);
		} catch (Exception e) {
			timeout = DEFAULT_TIMEOUT;
		}		
    }
    
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return createSocket(new Socket(host, port), host, port, true);
    }
    
    /**
     * Connects exactly like the two-argument form; localHost and localPort play no part.
     */
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
		throws IOException, UnknownHostException {
		return createSocket(new Socket(host, port), host, port, true);
    }
    
    public Socket createSocket(InetAddress host, int port) throws IOException {
		return createSocket(new Socket(host, port), host.getHostName(), port, true);
    }
    
    public Socket createSocket(InetAddress host, int port, InetAddress localHost,
		    int localPort) throws IOException {
		return createSocket(new Socket(host, port), host.getHostName(), port, true);
    }
    
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException, UnknownHostException {
		SSLSocket ssl = (SSLSocket)dfactory.createSocket(socket, host, port, autoClose);
		// The property is in seconds, e.g. 30 gives a 30,000 ms limit on each blocking read.
		ssl.setSoTimeout(timeout * 1000);
		return ssl;
    }
    
    public String[] getDefaultCipherSuites() {
		return dfactory.getDefaultCipherSuites();
    }
    
    public String[] getSupportedCipherSuites() {
		return dfactory.getSupportedCipherSuites();
    }
}
