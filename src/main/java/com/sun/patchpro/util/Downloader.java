package com.sun.patchpro.util;

import com.sun.cc.platform.clientsignature.CNSClientSignature;
import com.sun.cc.platform.clientsignature.CNSSignException;
import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.model.PatchProProperties;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

/**
 * Downloader is a class that downloads
 * the input stream from a URL connection.  It is an InputStream
 * that wraps the input stream obtained from the URL.  The data
 * to be downloaded is specified by a URL.  This may be a
 * request for a .jar file from a web server or a request for an
 * update from a patch server.  If downloading a .jar file it
 * should be treated as an InputStream.  If retrieving updates
 * from a patch server then it should also be treated as an
 * InputStream whose data is written to disk.
 */
public class Downloader extends InputStream {

	/**
	 * Upper bound in bytes (1 MiB), used both as the assumed length when the server gives none and
	 * as the cap on the progress chunk size.
	 */
	private static final int  MAXBUFFERSIZE = 1048576;
	/**
	 * Bytes (50 MiB) that checkFreeSpace adds to every request, so that much space is left over
	 * after a download.
	 */
	private static final String DEFAULTRESERVEDSPACE = "52428800";
	/**
	 * Progress chunk as a fraction of content length: 5%, so a 10,000,000-byte download reports
	 * every 500,000 bytes.
	 */
	private static final double PERCENT = 0.05;
	/**
	 * In seconds; converted to milliseconds before use.
	 */
	private static final int  DEFAULT_TIMEOUT = 60;

	protected URL sourceURL = null;
	private String requestedResource = null;
	private String protocol = "";
	private Vector requestHeaderNames = new Vector();
	private Vector requestHeaderValues = new Vector();
	private int contentLength = 0;
	private URLConnection connection = null;
	private boolean protocolIsFile = false;
	private boolean fileIsAccessible = false;
	private LocalizedMessages msgcat;
	protected int onePercent;
	protected int totalbytes;
	private int numBytesRead;
	protected boolean cancelEnabled;
	protected boolean contract;
	protected String user = null;
	protected String password = null;

	private Vector listeners;
	protected BufferedInputStream in;

	protected PatchProLog log;
	private static PatchProProperties properties;
	private CCRCmdLine ccrCmdLine;
	boolean isPatchServer = false;
	boolean useHttpGetRequests = false;
	
	protected static boolean debug = false;
	
	boolean internalStatus = false;

	protected static final int ONE_MINUTE=60*1000;
	private static Runtime runtime = Runtime.getRuntime();
 	private static Process process = null;

	public Downloader(URL sourceURL, String resourceName, boolean contract, 
						String user, String passwd){
		this.sourceURL = sourceURL;
		protocol = this.sourceURL.getProtocol();
		this.requestedResource = resourceName;
		this.contract = contract;
		this.user = user;
		this.password = passwd;
		totalbytes = 0;
		cancelEnabled = false;

		log = PatchProLog.getInstance();
		ccrCmdLine = CCRCmdLine.getInstance(); 

		String requestedFile = this.sourceURL.getFile();
		// For http and https a trailing slash is added so a resource name appended later lands
		// under this path, e.g. "/patches" becomes "/patches/". On a malformed result the caller's
		// URL is kept unchanged.
		if (!requestedFile.endsWith("/")) {
			if (protocol.equalsIgnoreCase("https") || protocol.equalsIgnoreCase("http")) {
				try {
					this.sourceURL = new URL(protocol, this.sourceURL.getHost(), this.sourceURL.getPort(), requestedFile + "/");
					log.println(this, PatchProLog.WARNING, "appended missing slash to specified source URL");
				} catch (MalformedURLException mue) {
					/* Eat whatever exception we get here, because we already
					   have a URL-- no sense in throwing up our hands and
					   giving up now. */
					this.sourceURL = sourceURL;
				}
			}
		}
		
		// The properties field is static but only set here, so checkFreeSpace needs some
		// Downloader to have been constructed first. Each new instance also resets the shared
		// debug flag.
		this.properties = PatchProProperties.getInstance();
		msgcat = new LocalizedMessages(properties.getLocale());
		debug = properties.getProperty("patchpro.debug", "false").equals("true");
		internalStatus = properties.getProperty("patchpro.internal.statustags", "false").equals("true");
		
		// File accessibility is checked once, here; getResponseCode reports this snapshot, not the
		// file's state at call time.
		if (protocol.compareTo("file") == 0) {
			protocolIsFile = true;
			File file = new File(this.sourceURL.getFile());
			if (file.exists() && file.canRead()) {
				fileIsAccessible = true;
			}
		}
		listeners = new Vector();
	}

	public Downloader(URL sourceURL){
		this(sourceURL, "", false, "", "");
	}

	/**
	* connectToURL opens a connection to the URL specified in the
	* Downloader constructor and allows you to read in bytes from that server
	* using this Downloader. The connection details are defined in
	* several PatchPro properties.
	*
	* <ol><li><b>patchpro.connection.timeout</b>[60] - the socket read
	* timeout in seconds. It is passed on as
	* <b>sun.net.client.defaultReadTimeout</b> in milliseconds.</li>
	*
	* <li><b>patchpro.jre.redirects</b> - this tells the Downloader
	* whether or not to follow HTTP redirects.</li></ol>
	* @throws IOException If it cannot contact the server or cannot connect
	* 	or there is no connection when it sends the request.
	 */
	public void connectToURL() throws IOException{
		String assetid = null;
		int timeout = DEFAULT_TIMEOUT;
		try {
			// A missing or non-numeric value keeps the 60 second default.
			timeout = Integer.parseInt(
				properties.getProperty("patchpro.connection.timeout"));
		} catch (Exception e) {
			log.println(this,PatchProLog.WARNING,
				"property patchpro.connection.timeout is not found or invalid");
		}
		// This is a JVM-wide system property, so it changes the read timeout for every URL
		// connection in the process, e.g. 60 becomes "60000".
		System.setProperty("sun.net.client.defaultReadTimeout",
			String.valueOf(timeout*1000));

		// Need to look up the property to determine how the URL connection
		// should be established.
		String sourceUrl = null;
		StringTokenizer st = null;
		// patchpro.ispatchserver must be defined, since its value is compared without a null
		// check; setSignatureHeader relies on it the same way.
		if (properties.getProperty("patchpro.ispatchserver").equals("true")) {
			String sourceList = properties.getProperty("patchsvr.source.url");
			if (sourceList == null) {
				sourceList = properties.getProperty("patchsvr.source.0.url");
			}
			if (sourceList == null) {
				String errorMsg = "patchsvr.source.0.url property is not defined";
				log.println(this,PatchProLog.CRITICAL,errorMsg);
				throw new IOException(errorMsg);
			}
			// Only the first comma-separated entry of the source list is taken.
			st = new StringTokenizer(sourceList, ",");
			if(st.hasMoreElements()) {
				sourceUrl = st.nextToken();
			}
		} else {
			sourceUrl = properties.getProperty("patchpro.patch.source");
		}

		if ((sourceUrl == null) || (sourceUrl.length() == 0)) {
			// This should be thrown as an exception and handled by the
			// calling method.
			String errorMsg = "Either patchpro.patch.source property was not defined or the patch source URL was not specified.";
			log.println(this,PatchProLog.CRITICAL,errorMsg);
			throw new IOException(errorMsg);
		}

		ServerUtility svrUtility = new ServerUtility(properties);
		useHttpGetRequests = svrUtility.useHttpGetRequests();
		if (useHttpGetRequests) {
			// Open an HTTP connection to the servlet that collects
			// information from the client; the requested resource is
			// appended to the path of the source URL.
			String strQueryPart = sourceURL.getFile();
			// The resource name is appended to the path, e.g. "/svc/" plus "x" gives "/svc/x"; the
			// slash added in the constructor makes this join work. Without GET requests the
			// resource is sent as the request body instead.
			URL requestUrl = new URL(protocol, sourceURL.getHost(), sourceURL.getPort(), (strQueryPart+requestedResource));
			if (debug){
				System.out.println(" ... Submitting download request against a GUUS server");
				System.out.println(" ... ... Hostname of URL is " + requestUrl.getHost());
				System.out.println(" ... ... Filename of URL is " + requestUrl.getFile());
				System.out.println(" ... ... File path portion of URL is " + requestUrl.getPath());
			}
			connection = requestUrl.openConnection();
		} else {
			if (debug){
				System.out.println(" ... Submitting download request against a Non-GUUS server");
			}
			connection = sourceURL.openConnection();
		}

		// Redirect handling must be chosen before the connection is opened.
		if (connection instanceof HttpURLConnection)
			((HttpURLConnection) connection).setInstanceFollowRedirects(
					properties.getBoolean("patchpro.jre.redirects") );

		if (connection instanceof HttpsURLConnection){
			((HttpsURLConnection)connection).setSSLSocketFactory(new CustomSSLSocketFactory());
		}

		connection.setAllowUserInteraction(true);

		if(this.contract) {
			this.setAuthentication(user, password );
		}

		// Any failure reading the assetid prints a tagged status line and ends the whole JVM with
		// status 1; on a LockException it first waits one minute. connectToURL never returns after
		// such a failure.
		try {
			assetid = ccrCmdLine.get("cns.assetid");
		} catch (Exception e) {
			log.printStackTrace(this,PatchProLog.ERROR,e);
			if (e instanceof PropertyNotDefinedException) {
				printTaggedMessage("STATUS ANALYZE END", "ANALYZE.6","\"" +
					msgcat.getMessage("tagstatusmsg.ANALYZE_CODE_CCR_PROPERTY_NOT_DEFINED",
					"Error occured while retrieving the system assetid. The assetid property is not defined in declarations. " +
					"Client configuration registry returned error code 1.")
					+ "\"", null );
			} else if (e instanceof PropertyNotSpecifiedException) {
				printTaggedMessage("STATUS ANALYZE END", "ANALYZE.7", "\"" +
					msgcat.getMessage("tagstatusmsg.ANALYZE_CODE_CCR_PROPERTY_NOT_SPECIFIED",
					"Error occured while retrieving the system assetid. The assetid property is declared but not overridden. " +
					"Client configuration registry returned error code: 2.")
					+ "\"", null );
			} else if (e instanceof LockException) {
				printTaggedMessage("STATUS ANALYZE END", "ANALYZE.8", "\"" +
					msgcat.getMessage("tagstatusmsg.ANALYZE_CODE_CCR_ERROR_LOCKED_RC3",
					"Error occured while retrieving the system assetid. The system cannot access the client configuration registry. Retry. " +
					"CCR returned error code: 3.")
					+ "\"", null );
				try {
					java.lang.Thread.sleep(ONE_MINUTE);
				} catch (InterruptedException ie ) {
					log.printStackTrace(this, PatchProLog.ERROR, ie);
				}
			} else if (e instanceof InvalidParameterException) {
				printTaggedMessage("STATUS ANALYZE END", "ANALYZE.9", "\"" +
					msgcat.getMessage("tagstatusmsg.ANALYZE_CODE_CCR_ERROR_INVALID_PARAMETER",
					"Error occured while retrieving the system assetid. The SUNWcnsPltfmCCR installed on the system is incompatible with this version of smpatch. " +
					"CCR returned error code: 4.")
					+ "\"", null );
			} else if (e instanceof CCRIOException) {
				printTaggedMessage("STATUS ANALYZE END", "ANALYZE.10", "\"" +
					msgcat.getMessage("tagstatusmsg.ANALYZE_CODE_CCR_ERROR_IO",
					"Error occured while retrieving the system assetid. Verify if the system is registered. " +
					"CCR returned error code: 5.")
					+ "\"", null );
			} else if (e instanceof PrivilegedAccessDeniedException) {
				printTaggedMessage("STATUS ANALYZE END", "ANALYZE.11", "\"" +
					msgcat.getMessage("tagstatusmsg.ANALYZE_CODE_CCR_ERROR_PRIVILEGED_ACCESS_DENIED",
					"Error occured while retrieving the system assetid. Verify the permissions to access the assetid. " +
					"CCR returned error code: 6.")
					+ "\"", null );
			} else {
				printTaggedMessage("STATUS ANALYZE END", "ANALYZE.8", "\"" +
					msgcat.getMessage("tagstatusmsg.ANALYZE_CODE_CCR_ERROR_LOCKED_RC7",
					"Error occured while retrieving the system assetid. CCR returned error code: 7.")
					+ "\"", null );
			}
			System.exit(1);
		}
		// A null or single-space assetid counts as none, so no signature is made and the header
		// carries only the prefix and ':'.
		if (assetid == null || assetid.equals(" ")) {
			assetid = "";
		}

		//**The format of the signature header sent VERY IMPORTANT**
		String authenticationField = "";
		byte[] msgBytes;

		// generate the signature of the assetid, if there is one
		if (!assetid.equals("")) {
			msgBytes = assetid.getBytes();
			try {
				// If signing fails the signature stays empty and the header is still sent.
				authenticationField = CNSClientSignature.genSigString(msgBytes);
			} catch (CNSSignException cse) {
				log.printStackTrace(this, PatchProLog.ERROR, cse );
			}
		}

		// All request headers must be set before the first call that connects (response code,
		// output or input stream), because URLConnection rejects request properties once
		// connected.
		setSignatureHeader(assetid, authenticationField);

		// Define request header in the connection so that it can be
		// attached with request sent server
		defineRequestHeaders();

		// Only in GET mode: each 302 reply is followed by opening a new connection to its Location
		// header.
		if(useHttpGetRequests) {
			// follow temporary redirects until the final location is reached
			while(connection instanceof HttpURLConnection && ((HttpURLConnection)connection).getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
				String newLocation = connection.getHeaderField("Location");
				if(newLocation != null) {
					URL newURL = new URL(newLocation);
					connection = (HttpURLConnection)newURL.openConnection();
					((HttpURLConnection)connection).connect();
				} else {
					break;
				}
			}
		}

		/* send the request string here if needed */
		if (!useHttpGetRequests && requestedResource.compareTo("") != 0){
			// Turning on output makes the HTTP request a POST whose body is the resource string.
			connection.setDoOutput(true);
			PrintWriter outs = new PrintWriter(connection.getOutputStream());
			outs.print(requestedResource);
			outs.flush();
			if (outs.checkError())
				log.println(this,PatchProLog.WARNING,"PrinterWriter error!");
			outs.close();
		}

		/*
		 * getInputStream() will block until the connection is established.
		 * This in, essence, tests the connection.
		 * We'd like to throw an IOException if the server replies with an
		 * error response, so we need to check getInputStream() for 
		 * an IOException and then use it to construct a new one carrying
		 * the response message.
		 */
		try{
			// This first call sends the request. On an error reply the exception is replaced by
			// one carrying the server's response message, with the original kept as its cause.
			connection.getInputStream();
		} catch (IOException ioex) {
			if (!(connection instanceof HttpURLConnection))
				throw ioex;
			IOException e=null;
 			String resp=((HttpURLConnection)connection).getResponseMessage();
			if (debug) {
				System.err.println("... Caught IO Exception.");
				System.err.println("((HttpURLConnection)connection).getResponseCode() : " +
						((HttpURLConnection)connection).getResponseCode() );
				System.err.println("((HttpURLConnection)connection).getResponseMessage() : " +
						((HttpURLConnection)connection).getResponseMessage() );
			}
			if(resp==null)
				throw ioex;
			e=new IOException(resp);
			e.initCause(ioex);
			throw e;
		}	

		// Must run after the response arrives, since it reads the content length from the reply
		// headers.
		resetProgress();
		try{
			in = new BufferedInputStream(connection.getInputStream());
		} catch(Exception e) {
			if(e instanceof IOException)
				throw (IOException)e;
			log.println(this, PatchProLog.WARNING, 
				"URLConnection.getInputStream threw an exception which is not of type "
				+ "IOException as described in the Java API specification.");
			throw new IOException(e.toString());
		}	
		if (debug) {
			try {
				for (int i = 0; i < 12; i++) {
					if ((connection.getHeaderFieldKey(i) != null) && (connection.getHeaderField(i) != null)) {
						System.out.println("Key " + i + " : " +
							connection.getHeaderFieldKey(i) + " = " +
							connection.getHeaderField(i));
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Prints only when patchpro.internal.statustags is "true". Parts are joined with spaces up to
	 * the first null one, e.g. ("STATUS ANALYZE END", "ANALYZE.6", msg, null) prints "STATUS
	 * ANALYZE END ANALYZE.6 msg".
	 */
	private void printTaggedMessage(String pre, String part1, String part2, String part3 ){

		if ( debug ) {
			System.out.println ( "Entered printTaggedMessage()" );
		}

		if (internalStatus) {
			String msg = "";
			if (part1 == null ) {
				msg =  pre;
			} else if (part2 == null ) {
				msg = pre + " " + part1;
			} else if (part3 == null ) {
				msg = pre + " " + part1 + " " + part2;
			} else {
				msg = pre + " " + part1 + " " + part2 + " " + part3;
				if ( debug )
					System.out.println ( "printTaggedMessage(): msg: " + msg );
			}
			System.out.println ( msg.trim() );
		}
		return;
	}

	public void addListener(DownloadListener listener){
		synchronized(listeners){
			listeners.addElement(listener);
		}
	}

	public void removeListener(DownloadListener listener) {
		synchronized(listeners){
			listeners.removeElement(listener);
		}
	}

    public String getContentType() {
	return connection.getContentType();
    }

	/**
	 * A length of -1 (unknown) is reported as MAXBUFFERSIZE, so progress math always has a
	 * positive length.
	 */
	public int getContentLength(){
		int contentLength;
		try{
			contentLength = connection.getContentLength();
			if(contentLength==-1)
				contentLength=MAXBUFFERSIZE;
		} catch (Exception e) {
			log.println(this, PatchProLog.WARNING,
				"URLConnection.getContentLength threw an exception instead of "
				+ "returning -1 as described in the Java API specification.");
			contentLength = MAXBUFFERSIZE;
		}
		return contentLength;
	}

    /**
     * E.g. 10,000,000 bytes gives 500,000; 40,000,000 gives 2,000,000, capped to 1,048,576.
     */
    public int getBufferLength() {
    	long bufferLength = (long)(getContentLength() * PERCENT);
    	
    	if (bufferLength > (long)MAXBUFFERSIZE)
    		bufferLength = (long)MAXBUFFERSIZE;
		return (int)bufferLength;
    }


	/**
	 * Always 1, whatever is buffered.
	 */
	public int available(){
		// The function of this method is to report how many bytes can be read
		// without blocking. For sockets and URLs, it might represent the
		// length of a response. Blocking or not blocking behavior is no
		// longer a consideration, so always return 1 since we should
		// be able to read at least one more byte.
		return 1;
	}

	public Percentage getStatus(){
		// E.g. content length 2000 gives onePercent 20, so 500 bytes read is 25%. A value
		// Percentage rejects is reported as 100.
		int percent = (int)((long)totalbytes/(long)onePercent);
		Percentage status = null;
		try {
			status = new Percentage(percent);
		} catch (Exception e) {
			log.println(this, PatchProLog.WARNING,
				"Downloader.getStatus(): Unable to create a Percentage from "
				+ percent + ".");
			status = new Percentage(100);
		}
		return status;	
	}

	// same as getStatus()
	public Percentage getProgress(){
		return getStatus();
	}

	/**
	 * E.g. 150 bytes gives onePercent 1; 99 bytes gives 0, raised to 1.
	 */
	protected void resetProgress(){
		contentLength = getContentLength();
		onePercent = contentLength / 100;
		// keep the progress divisor non-zero for downloads under 100 bytes
		if (onePercent == 0)
			onePercent = 1;
		numBytesRead = 0;
	}

	/**
	 * A cancel takes effect at the next read: it returns -1 and sends a failure event. Progress is
	 * added to totalbytes in chunks of getBufferLength bytes.
	 */
	public int read(byte[] b, int off, int len) throws IOException{
		int numBytes = 0;
		if(cancelEnabled == true){
			sendFailureEvent();
			return -1;
		}else{
			numBytes = in.read(b, off, len);
			if(numBytes == -1) {
				if(contentLength >= 0)
					sendDoneEvent();
				else
					sendFailureEvent();
			}
			numBytesRead += numBytes;
			if (numBytesRead >= getBufferLength()) {
				totalbytes += numBytesRead;
				numBytesRead = 0;
				updateProgress();
			}
			return numBytes;
		}
	}

	public int read() throws IOException{
		int num = 0;
		if(cancelEnabled == true){
			num = -1;
			sendFailureEvent();
		}else{
			num = in.read();
			if(num == -1){
				if(contentLength >= 0)
					sendDoneEvent();
				else
					sendFailureEvent();
			}
			totalbytes++;

			// Single-byte reads report every 5%, e.g. every 100 bytes when onePercent is 20.
			if(totalbytes%(onePercent*5)==0){
				updateProgress();
			}
		}
		return num;
	}

	public void close() throws IOException {
		in.close();
	}

	/**
	 * Listeners are called while holding the list's lock, so add or remove calls from other
	 * threads wait until notification ends.
	 */
	protected void updateProgress(){
		synchronized(listeners){
			for (int i = 0; i < listeners.size(); i++){
				DownloadListener listener = (DownloadListener)listeners.elementAt(i);
				listener.downloadProgress(new DownloadEvent(this));
			}
		}
	}

	protected void sendDoneEvent(){
		synchronized(listeners){
			for (int i = 0; i < listeners.size(); i++){
				DownloadListener listener = (DownloadListener)listeners.elementAt(i);
				listener.downloadDone(new DownloadEvent(this));
			}
		}
	}

	protected void sendFailureEvent(){
		synchronized(listeners){
			for (int i = 0; i < listeners.size(); i++){
				DownloadListener listener = (DownloadListener)listeners.elementAt(i);
				listener.downloadFailed(new DownloadEvent(this));
			}
		}
	}

	/**
	 * Sends the same downloadFailed event as sendFailureEvent.
	 */
	public void sendAuthenticationFailureEvent() {
		synchronized(listeners){
			for (int i = 0; i < listeners.size(); i++){
				DownloadListener listener = (DownloadListener)listeners.elementAt(i);
				listener.downloadFailed(new DownloadEvent(this));
			}
		}
	}

	public void cancelDownload(){
		cancelEnabled = true;
	}

	public boolean isCancelEnabled(){
		return cancelEnabled;
	}


	/**
	* Get the domain required for possible reauthentication.
	*/
	public String getAuthenticationDomain() {
		// Return the realm the challenge came from, taken from between
		// the first quote and the last character of the header
		String ch = connection.getHeaderField("WWW-Authenticate");
		ch = ch.substring(ch.indexOf("\"")+1, ch.length()-1);
		return ch;
	}


	/**
	* setSignatureHeader sets the authentication header in the HTTP
	* request.
	*
	* <p><b>Authentication Field Format:</b><br> "_ver" + "assetid:signature",
	* Base64 encoded
	* @param assetid the system assetid
	* @param signature the signature of the assetid
	*/
	public void setSignatureHeader(String assetid, String signature) {
		// Format: "_1" for a patch server, else "_0", then assetid, ':' and signature, Base64
		// encoded, e.g. "_0abc:sig". The scheme is SCAuth in GET mode and Basic otherwise.
		StringBuffer buf = new StringBuffer();
		isPatchServer = properties.getProperty("patchpro.ispatchserver").equals("true");
		String PREFIX = "";
		if (isPatchServer) {
			PREFIX = "_1";
		} else {
			PREFIX = "_0";
		}
		buf.append(PREFIX).append(assetid).append(':').append(signature);
		Base64 b64 = new Base64();
		String  encoded = b64.encodePart(buf.toString().getBytes());

		if(useHttpGetRequests) {
			// set the authentication string
			connection.setRequestProperty("Authorization", "SCAuth " + encoded);
		} else {
			// set the authentication string
			connection.setRequestProperty("Authorization", "Basic " + encoded);
		}
	}

   /**
	* defineRequestHeaders defines any request headers stored in the
	* vector.
	*/
	public void defineRequestHeaders() {
		// Names and values are paired by index, as setRequestHeader adds to both vectors together.
		// Headers are applied only inside connectToURL, so setRequestHeader must be called before
		// it.
		for(int i = 0; i < requestHeaderNames.size(); i++) {
			if (debug) {
				System.err.println("Defining request header : " +
	                                requestHeaderNames.elementAt(i) + "... value" +
					requestHeaderValues.elementAt(i));
			}
			connection.setRequestProperty((String)requestHeaderNames.elementAt(i), (String)requestHeaderValues.elementAt(i));
		}
	}

	/**
	* setAuthentication sets the authentication header in the HTTP
	* request.
	*
	* <p><b>Basic Authentication Field Format:</b><br> "username:password"
	* @param user the user name
	* @param password the password
	*/
	public void setAuthentication(String user, String password) {
		StringBuffer buf = new StringBuffer();
		buf.append(user).append(':').append(password);

		String encoded = java.util.Base64.getEncoder().encodeToString(buf.toString().getBytes());


		// set the authentication string
		connection.setRequestProperty("Authorization", "Basic " + encoded);
	}
	
    /**
	* getResponseCode is used to query the HTTP server for the response code
	* of the on-going request. For the file protocol it returns 200 if the
	* file is readable and 404 otherwise; on an IOException it returns 500.
	*
	* @return the response code of the request
	*
	*/
	public int getResponseCode() {
		// For file URLs: 200 if the file was readable at construction, else 404. Any IOException
		// is reported as 500.
		int responseCode=0;

		try {
			if(protocolIsFile) {
				if(fileIsAccessible) {
					responseCode = 200;
				} else {
					responseCode = 404;
				}
			} else {
				responseCode = ((HttpURLConnection)connection).getResponseCode();
				log.println(this,PatchProLog.WARNING,"response code is " + responseCode);
			}
		} catch (IOException ioe) {
			responseCode = 500;
			log.println(this,PatchProLog.ERROR,
				"Downloader.getResponseCode() : IOException"+ioe.getMessage());
		}
		return responseCode;
	}

	public String getHeaderField(String name){
		return connection.getHeaderField(name);
	}

	public long getLastModified(){
		return connection.getLastModified();
	}

	public void setRequestHeader(String name, String value){
		requestHeaderNames.addElement(name);
		requestHeaderValues.addElement(value);
	}

	/**
	 * Checks the parent of destDir for required plus the reserved amount, e.g. 10 MiB required
	 * needs 62,914,560 bytes free. The reserved amount must parse as an int.
	 */
	public static final synchronized boolean checkFreeSpace(File destDir, 
			long required) {
		long newRequired = ((new Integer(properties.getProperty("patchpro.internal.reserved.space", DEFAULTRESERVEDSPACE))).longValue() ) + required;

		if (debug) System.out.println("checkFree: required="
						+ newRequired);

		long available = getFreeSpace(destDir.getParent());
		if (debug) System.out.println("checkFree: available=" + available);
		
		if (available >= newRequired) {
			if (debug) System.out.println("checkFree: true");
			return true;
		} else {
			if (debug) System.out.println("checkFree: false");
			return false;
		}

	}

	/**
	 * Runs df -kl on dir and takes the fourth column of the second line (the first is the header)
	 * as kilobytes, e.g. 1000 gives 1,024,000. If df fails or its output cannot be parsed, the
	 * result stays Long.MAX_VALUE, so checkFreeSpace reports enough space.
	 */
	private static long getFreeSpace(String dir) {

		Runtime r = Runtime.getRuntime();
		long lineNumber = 0;
		String line;
		long size = Long.MAX_VALUE;

		try {
			try {
				StringTokenizer st = 
					new StringTokenizer("/usr/sbin/df -kl");
				int count = st.countTokens();
				String[] tokenStr = new String[count + 1];
				InputStream stderr =null;
				for(int i = 0; i < count; i++)
					tokenStr[i] = st.nextToken();
				tokenStr[count] = dir;
				// Run the df directly, no subshells to munge the arguments
				Process process = r.exec(tokenStr);
				stderr = process.getErrorStream();
				BufferedReader in =
					new BufferedReader(
						new InputStreamReader(
							process.getInputStream()));

				try {
					while((line = in.readLine()) != null) {
						lineNumber++;
						if (lineNumber == 2) {
							// the fourth column of df -k holds the available kilobytes
							size = Long.parseLong(line.split(" +", 10)[3]) * 1024;
						}
					}
				} finally {
					in.close();
					if (stderr != null) stderr.close();
					process.destroy();
				}
				return size;
			} catch (Exception e1) { 
				if (debug) System.out.println("getFreeSpace: exception1="
						+ e1.getMessage());
			  return size;
		  }
		  
		} catch (Exception e2) {
			if (debug) System.out.println("getFreeSpace: exception2="
					+ e2.getMessage());
		}
		return size;
	}
}
