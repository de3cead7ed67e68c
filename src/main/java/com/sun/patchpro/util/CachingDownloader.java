/*
 * Fetches a remote object into a local cache file, or serves an existing cache file when it is
 * fresh enough, and reports progress, completion and failure to its own listeners. The constructor
 * calls setupCache, which rates the cache's age, makes a temporary file beside it and either opens
 * the cache file or connects to the URL. getValidCache then reads the whole stream; each read also
 * writes into the temporary file. The superclass reports completion back through downloadDone,
 * which renames the temporary file onto the cache. getValidCache waits for that flag before
 * closing and returning the cache file.
 */
package com.sun.patchpro.util;

import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.model.PatchProProperties;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class CachingDownloader extends Downloader implements DownloadListener {
    /**
     * Open only while a download is being written to cacheTmp; commitCache replaces it with a
     * stream on a fresh temporary file after each rename.
     */
    private FileOutputStream cacheOutputStream;
    /**
     * Listeners of this object, kept apart from the superclass's own list, where only this object
     * is registered.
     */
    private Vector listeners = new Vector();
    private File cache;          /* Target cache */
    private File cacheTmp;       /* Real cache. Move to 'cache' when done. */
    private String objectName;
    private LocalizedMessages msgcat = null;
    private PatchProProperties properties = null;
    /**
     * Set true only by downloadDone and downloadFailed and reset by every read that returns data;
     * getValidCache polls it to wait for the commit.
     */
    private boolean downloadOperationComplete = false;

    // State.
    private boolean cacheIsOpen = false;     /* Commit & discard if true */
    private boolean cacheExists = false;     /* Cache exists & is available */
    private boolean cacheIsComplete = false;  /* Commit if true, discard if not */
    /**
     * Both start true and are always reassigned by assessCache before any read.
     */
    boolean cacheIsOld = true;
    boolean cacheIsDead = true;

    /**
     * readFromCache means the cache file is the stream's source; writeToCache means downloaded
     * bytes are copied into cacheTmp.
     */
    boolean readFromCache = false;
    boolean writeToCache = false;
    boolean forceRefresh = false;
    
    /**
     * Chosen by ServerUtility in setupCache; when true, an If-Modified-Since header is sent and
     * the server's last-modified time is kept in a ".lmd" file beside the cache.
     */
    boolean useHttpGetRequests = false;
    
    /**
     * Registers itself with the superclass so that superclass events reach downloadDone,
     * downloadFailed and downloadProgress here, and requires an absolute cache path.
     */
    public CachingDownloader(String objectName, URL sourceURL, File cache, long maxCacheAgeMs, long maxDeadCacheAgeMs, boolean forceRefresh)
	    throws IOException, FileNotFoundException, CannotConnectException {

	super(sourceURL);
	this.forceRefresh = forceRefresh;

	properties = PatchProProperties.getInstance();
	msgcat = new LocalizedMessages(properties.getLocale());
	
	// super.addListener is used because this class's own addListener only fills the local
	// listeners list.
	super.addListener(this);
	if (cache.isAbsolute()) {
		this.objectName = objectName;
		setupCache(sourceURL, cache, maxCacheAgeMs, maxDeadCacheAgeMs);
	} else {
		throw new IOException("Cache file must be absolute.");
	}
    }
    
    public CachingDownloader(String objectName, URL sourceURL, File cache, long maxCacheAgeMs, long maxDeadCacheAgeMs)
	    throws IOException, FileNotFoundException, CannotConnectException {
        this(objectName, sourceURL, cache, maxCacheAgeMs, maxDeadCacheAgeMs, false);
    }
 
    /**
     * CachingDownloader constructor.
     * @param objectName The name of the downloaded object, only used for error messages.
     * @param sourceURL The url of the object to download.
     * @param proxyHost The host name of the proxy.
     * @param useProxy true if the proxy is to be used, false otherwise.
     * @param proxyUser The proxy user name.
     * @param proxyPassword The proxy user password.
     * @param cache The cache file.
     * @param maxCacheAgeMs The maximum age of the cache file, beyond which an 
     *                      https or http connection is opened.
     * @param maxDeadCacheAgeMs The absolute maximum age of the cache file 
     *                          beyond which an https or http connection is 
     *                          required.
     * @param forceRefresh true if download is always required to occur, 
     *                     false otherwise.
     */
    public CachingDownloader(String objectName, URL sourceURL, String proxyHost,
	    boolean useProxy, String proxyUser, String proxyPassword, File cache, long maxCacheAgeMs, 
	    long maxDeadCacheAgeMs, boolean forceRefresh)
	    throws IOException, FileNotFoundException, CannotConnectException {

	super(sourceURL, proxyHost, useProxy, proxyUser, proxyPassword);
	this.forceRefresh = forceRefresh;

	super.addListener(this);
	if (cache.isAbsolute()) {
		this.objectName = objectName;
		setupCache(sourceURL, cache, maxCacheAgeMs, maxDeadCacheAgeMs);
	} else {
		throw new IOException("Cache file must be absolute.");
	}
    }

    private void setupCache(URL sourceURL, File cache,
	    long maxCacheAgeMs, long maxDeadCacheAgeMs)
	    throws IOException, FileNotFoundException, CannotConnectException {
	// The field must be set before assessCache, because minimumCacheSize reads this.cache rather
	// than its argument.
	this.cache = cache;
	assessCache(cache, maxCacheAgeMs, maxDeadCacheAgeMs);
	// The temporary file is created even when the cache will only be read, so close and
	// commitCache always have a file to handle.
	cacheTmp = getTempCache(this.cache);
	// To check the protocol
	properties = PatchProProperties.getInstance();
	useHttpGetRequests = new ServerUtility(properties).useHttpGetRequests();
	setSourceURL(sourceURL, this.cache);
    }

    /**
     * Obtain a temporary file in the same directory as the input File.
     */
    private File getTempCache(File realCache)
	    throws IOException {
	if (realCache.getParent() == null)
		throw new IOException("Cache may not be in the root directory.");
	File cacheDirectory = new File(realCache.getParent());
	// Putting the temporary file in the cache's own directory keeps the later rename within one
	// directory; File.createTempFile rejects a name shorter than three characters.
	File file = File.createTempFile(realCache.getName(), "", cacheDirectory);
	file.deleteOnExit();
	return file;
    }

    /**
     * Converts hours to milliseconds, e.g. hours(2) = 2 × 60 × 60 × 1000 = 7,200,000.
     */
    public static long hours(long numhours) {
	    return numhours * 60 * 60 * 1000;
    }
    
    public static long days(long numdays) {
	    return numdays * hours(24);
    }
     
    /**
     * Sorts the cache into three states: dead (missing or older than maxDeadCacheAgeMs), old (must
     * be downloaded but can serve as a fallback), or fresh (read directly). For example, with
     * maxCacheAgeMs = hours(24) and maxDeadCacheAgeMs = days(7), a 30-hour-old file is old but not
     * dead.
     */
    private void assessCache(File cache,
	    long maxCacheAgeMs,
	    long maxDeadCacheAgeMs) {
	cacheExists = cache.exists();
	// For a missing file lastModified is 0, so the age is huge; the !cacheExists test settles that
	// case anyway.
	long cacheAgeMs = System.currentTimeMillis() - cache.lastModified();
	if (!cacheExists || cacheAgeMs > maxDeadCacheAgeMs) {
		cacheIsDead = true;
		cacheIsOld = true;
		readFromCache = false;
	}
	else if (cacheAgeMs > maxCacheAgeMs || !minimumCacheSize(1) || forceRefresh) {
		cacheIsDead = false;
		cacheIsOld = true;
		readFromCache = false;
	}
	else {
		cacheIsDead = false;
		cacheIsOld = false;
		readFromCache = true;
	}
  }

    private void setSourceURL(URL sourceURL, File cache)
	    throws IOException, FileNotFoundException, CannotConnectException {
	try {
	    // A fresh cache bypasses the network and reads the file through a buffered stream.
	    if (readFromCache) {
		in = new BufferedInputStream(new FileInputStream(cache));
	    } else {
		int responsecode;

		establishConnection(sourceURL, cache);
		responsecode = getResponseCode();
		if (responsecode != HttpURLConnection.HTTP_OK) {
			if (responsecode != HttpURLConnection.HTTP_NOT_MODIFIED) {
				throw new IOException("Response code was " + getResponseCode());
			}
			else { // HTTP_NOT_MODIFIED
			    writeToCache = false;
			}
		}
		else { // no problem from server
		  in = super.in;
			
			// Failing to open the temporary file only disables caching; the download still streams
			// from the connection.
			try {
				cacheOutputStream = new FileOutputStream(cacheTmp);
				cacheIsOpen = true;
				cacheIsComplete = false;
				writeToCache = true;
			} catch (Exception ee) {
				writeToCache = false;
				log.println(this, PatchProLog.WARNING, "The specified cache, " +  
						cache.getName() + ", is inaccessible.");
			}
		}
	    }
	} catch (IOException e) {
	    // Any IOException here, including a response code other than 200 or 304, falls back to the
	    // cache file unless the cache is dead. In that case the error reaches the caller.
	    if (cacheIsDead) {
		    throw e;
	    }
	    in = new BufferedInputStream(new FileInputStream(cache));
	    cacheIsOpen = false;
	    cacheIsComplete = false;
	    readFromCache = true;
	}
    }

    /**
     * Close connection from inside or outside.  Must discard cache if open.
     */
    public void close() throws IOException {
	// The temporary file is deleted even after a successful commit, because commitCache leaves a
	// new, empty temporary file open.
	if (cacheIsOpen)
		cacheOutputStream.close();
	if (cacheTmp.exists())
		cacheTmp.delete();
	super.close();
    }
    
    /**
     * Reads the whole object, writing it into the cache when downloading, and returns the cache
     * file. It throws if no cache file exists at the end, e.g. after a 304 with no cache file.
     */
    public File getValidCache() throws IOException {
    downloadOperationComplete = false;
	// No download happens here, so progress is set once from the full length, e.g. 2,500 bytes
	// gives onePercent = 25, and done is sent straight to this object's listeners.
	if (readFromCache || !writeToCache) {
		super.totalbytes = getContentLength();
		super.onePercent = super.totalbytes / 100;
		updateProgress();
		dispatchDoneEvent(new DownloadEvent(this));
	}
	else {
		byte [] dataBuffer;
		int count = 0;
		
		// The empty-bodied loop drains the stream; each read call copies its bytes into cacheTmp.
		int bufferLength = super.getBufferLength();
		dataBuffer  = new byte[bufferLength];

		resetProgress();
		
		// Download data and write in buffer and store in cache file
		for (count = read(dataBuffer, 0, bufferLength);
		     count >= 0;
		     count = read(dataBuffer, 0, bufferLength));	
	
		// The last-modified value is saved only after the body has been fully read;
		// establishConnection reads it back on the next run.
		if (useHttpGetRequests){
			// Save the last modified value in another file
			long lastModified = super.getLastModified();
			writeLastModified(cache.getPath() + ".lmd", lastModified);
		}			
			
		// Check whether the download was cancelled
		if(!isCancelEnabled()) {
			log.println(this, PatchProLog.INFO, "Downloading done " + cache.getName());
			// Spins in 50 ms steps until downloadDone or downloadFailed has run, so close does not
			// run before the commit.
			while(!downloadOperationComplete) {
				try{
					Thread.sleep(50);
				} catch (InterruptedException ie) {}
			}
			close();
		}
		else {
			log.println(this, PatchProLog.INFO, "Cancel downloading done " + cache.getName());
			dispatchDoneEvent(new DownloadEvent(this));
			close();
		}
	}
	// cacheExists comes from assessCache or a commit; without it the caller gets a failed event
	// and an exception.
	if (!cacheExists) { 
		dispatchFailedEvent(new DownloadEvent(this));
		throw new IOException("CachingDownloader.getValidCache(): cache is inaccessible.");
	}

	return cache;
    }

    public boolean isCacheOld() { return cacheIsOld; }
    public boolean isCacheDead() { return cacheIsDead; }
    public boolean isSourceCache() { return readFromCache; }

    /**
     * Passes data through unchanged and copies exactly the bytes read, starting at offset, into
     * the temporary file, flushing after each chunk.
     */
    public int read(byte[] dataBuffer, int offset, int length) throws IOException {
      int byteRead = -1;
	byteRead = super.read(dataBuffer, offset, length);  
	if (byteRead != -1) {
		downloadOperationComplete = false;
		if (writeToCache) {
			cacheOutputStream.write(dataBuffer, offset, byteRead);
			cacheOutputStream.flush();
		}
	}
	
	return byteRead;
    }

    public int read(byte[] dataBuffer) throws IOException {
	    return read(dataBuffer, 0, dataBuffer.length);	
    }
        
    public int read() throws IOException {
		int data = -1;

		data = super.read();
		if (data != -1) {
			downloadOperationComplete = false;
			if (writeToCache) {
				cacheOutputStream.write(data);
				cacheOutputStream.flush();
			}
		}
		
		return data;
    }

    /**
     * Skips by reading into an n-byte buffer once, so it returns the count of that single read,
     * which may be less than n.
     */
    public long skip(long n) throws IOException {
	    // consume the input the slow way, thus the simple streaming
	    byte [] dump = new byte[(int) n];
	    return read(dump);
    }
    
    public boolean markSupported() {
	    return false;
    }

    /**
     * For the cache file, the long length is narrowed to int.
     */
    public int getContentLength() {
	int contentlength = 0;
	
	if (readFromCache) {
		contentlength = (int) cache.length();
	}
	else {
		contentlength = super.getContentLength();
	}

	return contentlength;
    }
    
	/**
	 * Runs only after downloadDone marks the data complete. An incomplete temporary file is
	 * deleted instead.
	 */
	private void commitCache() throws IOException {
		if (readFromCache)
			return;
			
		if (cacheIsComplete) {
			cacheOutputStream.close();
			cacheIsOpen = false;
			// If renameTo fails, the old cache is deleted and the rename tried once more. If the
			// second try also fails, cacheExists is set from whether a file is still present.
			if (!cacheTmp.renameTo(cache)) { /* Eliminate the old copy */
				cache.delete();
				if (!cacheTmp.renameTo(cache)) {
					cacheExists = cache.exists();
					throw new IOException("Could not replace cache " + cache.getName());
				}
			}
			cacheExists = true;
			// A new open temporary file keeps close and later commits working the same way as
			// before.
			cacheTmp = getTempCache(cache); /* New temp cache */
			cacheOutputStream = new FileOutputStream(cacheTmp);
			cacheIsOpen = true;
		}
		else
			cacheTmp.delete();

		cacheIsComplete = false;
	}

    /**
     * Overrides the superclass method, so callers' listeners receive the events re-sent by the
     * dispatch methods below.
     */
    public void addListener(DownloadListener dle) {
	synchronized (listeners) {
	    listeners.addElement(dle);
	}
    }

    public void removeListener(DownloadListener dle) {
	synchronized (listeners) {
	    listeners.removeElement(dle);	
	}
    }

    /**
     * Forwards superclass progress events unchanged to this object's listeners.
     */
    public synchronized void downloadProgress(DownloadEvent dpe) {	    
	dispatchProgressEvent(dpe);
    }

    /**
     * Marks the data complete before committing. A failed commit is logged, and the cache is
     * reported present only if a file remains.
     */
    public synchronized void downloadDone(DownloadEvent dde) {
	cacheIsComplete = true;
    	try {
		commitCache();
	} catch (IOException ie) {
		log.println(this, PatchProLog.INFO, 
			"CachingDownloader.downloadDone: Could not commit cache.");
		cacheIsComplete = false;
	}

	// Set even when the commit failed, so the wait loop in getValidCache always ends after a done
	// event.
	downloadOperationComplete = true;
	dispatchDoneEvent(dde);
    }

    /**
     * Closes the streams and deletes the temporary file, then releases the wait loop and passes
     * the failure on.
     */
    public synchronized void downloadFailed(DownloadEvent dfe) {
	try {
	    close();
	}
	catch (IOException e) {
	    log.println(this, PatchProLog.INFO, "CachingDownloader.downloadFailed Could not close input stream.");
	}
	downloadOperationComplete = true;
	dispatchFailedEvent(dfe);
    }

    /**
     * A missing file counts as large enough, so only an existing file that is too short fails.
     */
    public boolean minimumCacheSize(int minimumBytes) {
      if (!cache.exists()) {
        return true;    // dunno about size, assume OK
      }
		if (cache.length() < minimumBytes)
			return false;
		else
			return true;
	}

  private void establishConnection(URL sourceURL, File cache) 
	    throws IOException, FileNotFoundException, CannotConnectException {
		try {
			if (useHttpGetRequests){
				// Sets the request header IF_MODIFIED_SINCE
				// only works for HTTP GET requests
				long lastModified = readLastModified(cache.getPath() + ".lmd");
				// With no ".lmd" file the stored time is 0, so the header carries the date for
				// time 0.
				super.setRequestHeader("IF_MODIFIED_SINCE", (new Date(lastModified)).toString());
			}

			super.connectToURL();
		
		}
		catch (UnknownHostException e) {
			throw new CannotConnectException("Unknown host (" + e.getMessage() + ") connecting to " + sourceURL);
		}
		catch (FileNotFoundException e) {
			throw new FileNotFoundException("File not found: " + sourceURL);
		}
		catch (IOException e) {
			// With a cache file present, a connection error is logged and swallowed; setSourceURL
			// goes on to ask for the response code.
			if (!cache.exists()) {
				throw new CannotConnectException("Cannot connect to retrieve " + objectName + ": " + e.getMessage(), e);
			}
			else {
				log.println(this, PatchProLog.WARNING, "Cannot connect to retrieve " + objectName + ", using cached copy: " + e.getMessage());
				log.printStackTrace(this, PatchProLog.DEBUG, e);
			}
		}
	}

	/**
	 * Reads one long written by writeLastModified through ObjectOutputStream; any failure gives 0.
	 */
	private long readLastModified(String cacheLMD) {
		long lastModified = 0L;
		FileInputStream fis = null;
	
		try {
			fis = new FileInputStream(cacheLMD);
			ObjectInputStream ois = new ObjectInputStream(fis);
			lastModified = ois.readLong();
			if (debug) {
				Date lastModifiedDate = new Date(lastModified);
				System.err.println("Last Modified Date read: " + lastModifiedDate.toString());
			}
			ois.close();
		}
		catch (FileNotFoundException e) {
			// A missing file is normal before the first download.
			lastModified = 0L;
			// exception is not passed to user, because it is not
			// necessarily an error
		}
		catch(Exception e) {
			lastModified = 0L;
			System.err.println("Not able to read last modified file : " +
				cache.getPath() + "Warning : " + e.getMessage());
			log.println(this, PatchProLog.WARNING, "Not able to read last modified file : " +
				cache.getPath() + ". " + e.getMessage());
		}
		finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ce) {}
			}
		}
		
		return lastModified;
	}

	private void writeLastModified(String cacheLMD, long lmd) {
		FileOutputStream fos = null;
		try {
			// Delete file, if it exists
			File file =  new File(cacheLMD);
			// Deleting and recreating replaces the file's contents. Closing oos also closes fos,
			// so the close in finally is extra.
			file.delete();
			// Now recreate it
			fos = new FileOutputStream(cacheLMD);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeLong(lmd);
			oos.close();
	
			if (debug) {
				System.err.println("Last Modified Date value written to " + cacheLMD + " is " + lmd);
				Date lastModifiedDate = new Date(lmd);
				System.err.println("Date format for this value: " + lastModifiedDate.toString());
				System.err.println("Last Modified Date file updated : " + cacheLMD);	
			}
		}
		catch(IOException ioe) {
			System.err.println("Unable to record when the resource was last updated in the " +
				cache.getPath() + " file. The resource will be unconditionally updated each time" +
				" the PatchTool client is used even though it has not been" +
				" modified since the last time it was downloaded until the" +
				" following problem reported is corrected: " + ioe.getMessage());

			log.println(this, PatchProLog.WARNING, "Unable to record when the resource was last updated in the " +
				cache.getPath() + " file. The resource will be unconditionally updated each time" +
				" the PatchTool client is used even though it has not been" +
				" modified since the last time it was downloaded until the" +
				" following problem reported is corrected: " + ioe.getMessage());
		}
		finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ce) {}
			}
		}
	}	

  /**
   * Each of the three dispatch methods walks the listener Vector in insertion order and calls the
   * matching callback.
   */
  private void dispatchProgressEvent(DownloadEvent cpe) {
	Enumeration e = null;

	for (e = listeners.elements(); e.hasMoreElements();) {
	    DownloadListener dle = (DownloadListener) e.nextElement();
	    dle.downloadProgress(cpe);
	}
    }

    private void dispatchDoneEvent(DownloadEvent cde) {
	Enumeration e = null;
	
	for (e = listeners.elements(); e.hasMoreElements();) {
	    DownloadListener dle = (DownloadListener) e.nextElement();
	    dle.downloadDone(cde);
	}
    }

    private void dispatchFailedEvent(DownloadEvent cfe) {
	Enumeration e = null;
	
	for (e = listeners.elements(); e.hasMoreElements();) {
	    DownloadListener dle = (DownloadListener) e.nextElement();
	    dle.downloadFailed(cfe);
	}
    }
}
