package com.sun.patchpro.database;

import com.sun.database.simpleadapter.common.PracticalTokenizer;
import com.sun.database.simpleadapter.memory.MemoryAdapter;
import com.sun.database.simpledatabase.DatabaseError;
import com.sun.database.simpledatabase.DuplicateEntryException;
import com.sun.database.simpledatabase.SimpleDatabase;
import com.sun.patchpro.host.ReadOnlyHost;
import com.sun.patchpro.log.PatchProLog;
import com.sun.patchpro.model.DownloadPatchDBEvent;
import com.sun.patchpro.model.DownloadPatchDBListener;
import com.sun.patchpro.model.PatchProException;
import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.server.PatchServerProxy;
import com.sun.patchpro.server.PatchServerProxyException;
import com.sun.patchpro.util.CachingDownloader;
import com.sun.patchpro.util.IncompatibleVersionException;
import com.sun.patchpro.util.InvalidVersionException;
import com.sun.patchpro.util.LocalizedMessages;
import com.sun.patchpro.util.Percentage;
import com.sun.patchpro.util.Version;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.ZipInputStream;

public class MemoryPatchDBBuilder implements PatchDBBuilder {

    private final String LISTPROPERTIESNAME = "patchlist.properties";

    //
    // Tracks the download progress.
    //
    private int progress;
    private float loadedPatchCount;
    private float totalPatchCount;
    private float onePercent;
    private float currentThreshold;

    //
    // A list of DownloadPatchDBListener objects to broadcast downloadPatchDB
    // progress updates.
    //
    private Vector listeners;

    //
    // The PatchProLog object.
    //
    private PatchProLog log;

    //
    // Saves the properties.
    //
    private PatchProProperties properties;

    //
    // <code>Reader</code> containing the patch data.
    //
    private Reader sourceReader;

    //
    // <code>Properties</code> containing the required overall patchlist information.
    //
    private Properties patchlistProperties;

    //
    // Is where the PatchBaseRecord objects are stored.
    //
    private SimpleDatabase patchBaseDB = null;

    //
    // Is where the RealizationRecord objects are stored.
    //
    private SimpleDatabase realizationDB = null;

    // After traversing the stream and loading the SimpleDatabase
    // an instance of MemoryPatchDB will be attached to patchDB.
    private PatchDB patchDB = null;

    private CachingDownloader downloader;

    //
    // Flag that determines whether to output messages to support the
    // PatchProStatus tag plugin.
    //
    private boolean internalStatus;

    //
    // Messages for the user according to the locale.
    //
    private LocalizedMessages catalog;

    //
    // The locale to use to retrieve messages. If the locale is null, then the
    // messages are localized in English.
    //
    private Locale locale;

    //
    // The lowest supported patch list version.
    //
    static final String LISTVERSIONMINIMUM = "1.0";

    //
    // The number of fields in the PatchBaseRecord object.
    //
    static final int NUMBER_OF_DB_FIELDS = 18;

    //
    // The names of the properties in a patch list.
    //
    static final String LISTVERSION = "list.version";
    static final String PATCHCOUNT = "patch.count";
    static final String PATCHDELIMITER = "patch.delimiter";
    static final String PATCHLISTNAME = "patchlist.name";


    //
    // Constructor
    //
    public MemoryPatchDBBuilder() {
        super();

        properties = PatchProProperties.getInstance();

        internalStatus = ((properties.getProperty("patchpro.internal.statustags", "false")).compareTo("true") == 0);

            // Create the catalog object with either the specified locale, or the default locale.
        if (locale != null) {
            catalog = new LocalizedMessages(locale);
        } else {
            catalog = new LocalizedMessages(Locale.ENGLISH);
        }
        // Save the PatchProLog object.
        log = PatchProLog.getInstance();

        // Initialize instance variables.
        listeners = new Vector();
        progress = 0;

    }

    /**
     * Call this method to construct a new PatchDB.
     * If a patch database has not been downloaded for this builder, this method downloads the patch database
     * and loads it into memory.
     *
     * @param patchSet an instance of <code>String</code>
     * @param operatingSystem an instance of <code>String</code>
     * @param osRelease an instance of <code>String</code>
     * @param architecture an instance of <code>String</code>
     * @return the PatchDB object
     * @exception DBBuilderFailedException is thrown when the database download fails.
     */
    public synchronized PatchDB buildDB(String patchSet, String operatingSystem, String osRelease, String architecture) throws DBBuilderFailedException, PatchProException {
        if(patchDB == null) {
            try {
                downloadPatchDB(patchSet);
                patchDB = new MemoryPatchDB(operatingSystem, osRelease, architecture, patchBaseDB, realizationDB);
            } finally {
                dispatchDoneEvent(new DownloadPatchDBEvent(this));
            }
        } else {
                dispatchDoneEvent(new DownloadPatchDBEvent(this));
        }
        return patchDB;
    }

    // Returns the cache file for the given URL.
    public File getCacheFile(URL url) {
        return new File(properties.getProperty("patchpro.cache.directory"), URLEncoder.encode(url.toString()));
    }


    // Builds the GET download URL from the configured head and tail.
    public URL getGetURL(String name) throws MalformedURLException {
        String head = properties.getProperty("patchpro.database.url.head");
        String tail = properties.getProperty("patchpro.database.url.tail");
        return new URL(head + name + tail);
    }

    /**
     * Does the actual work of download patch database when PatchBuilder was expecting an InputStream for parsing.
     *
     * @exception throws IOException if there is a problem accessing the file.
     *
     */
    private synchronized InputStream downloadPatchDBWithPOST(String patchDBName) throws IOException, PatchProException {
        File file = null;
        PatchServerProxy patchServerProxy;
        try {
            patchServerProxy = new PatchServerProxy(properties);
        } catch (PatchServerProxyException sppe) {
            log.printStackTrace(this, PatchProLog.ERROR, sppe);
            String message = "";
            StringTokenizer st = new StringTokenizer(sppe.getMessage(), ":");
            int tokens = st.countTokens();
            for (int i = 0; i < tokens; i++) {
                message = st.nextToken();
            }
            throw new PatchProException(sppe.toString());
        }
        file = patchServerProxy.downloadPatchDB(patchDBName);
        return new FileInputStream(file);
    }

    /**
     * Uses the session properties and the host data to build the PatchDB
     * and stores it in the host's session data.
     *
     */
    public synchronized void buildDB(ReadOnlyHost host) throws DBBuilderFailedException, PatchProException {

        properties = host.getSessionData().getProperties();
        PatchDB db = buildDB(properties.getProperty("patchpro.patchset"), host.getOperatingSystem(), host.getOSRelease(), host.getArchitecture());
        host.getSessionData().setPatchDB(db);
    }

    /**
     * Call this method to construct a new PatchDB.
     * This method downloads the patch database and loads it into memory.
     *
     * @param patchDBName an instance of <code>String</code>
     * @return PatchDB object
     */
    public synchronized PatchDB buildDB(final String patchDBName)
	throws DBBuilderFailedException, PatchProException {

	try {
	    downloadPatchDB(patchDBName);

	    // construct MemoryPatchDB with valid source pair (PBD and RDB)
	    patchDB = new MemoryPatchDB(patchBaseDB, realizationDB);

	    return patchDB;
	    
	} finally {
	    dispatchDoneEvent(new DownloadPatchDBEvent(this));
	} // try {...} finally {...}
    } // buildDB(String patchDBName)
    
    /**
     * This method returns the fraction of the download this class has
     * accomplished.
     * @return a <code>Percentage</code> that represents the percentage complete.
     */
    public Percentage percentComplete() {
        return new Percentage(this.progress);
    }

    /**
     * The listener will receive progress updates about the expansion of the
     * PatchDB.
     * @param listener a <code>DownloadPatchDBListener</code> value the object
     * to call back when significant progress has been made.
     */
    public void addListener(DownloadPatchDBListener listener) {
        synchronized(this.listeners) {
            this.listeners.addElement(listener);
        }
    }

    /**
     * Removes a DownloadPatchDBListener from the list.
     * @param listener a <code>DownloadPatchDBListener</code> value
     */
    public void removeListener(DownloadPatchDBListener listener) {
        synchronized(this.listeners) {
            this.listeners.removeElement(listener);
        }
    }

    private InputStream downloadPatchDBWithGET(String patchDBName)
	throws IOException, PatchProException {
	InputStream retval = null;

	URL url = getGetURL(patchDBName);

	log.println(this, PatchProLog.DEBUG,
        "MemoryPatchDBBuilder.setSourceURL(): new CachingDownloader(" + url + ")");

	File cacheFile = getCacheFile(url);

	int oldAgeDays = Integer.parseInt(
				   properties.getProperty("patchpro.cache.old.age.days.database"));
	int deadAgeDays = Integer.parseInt(
				   properties.getProperty("patchpro.cache.dead.age.days.database"));

	try {
	    downloader = new CachingDownloader(patchDBName,
                                           url, cacheFile,
					   CachingDownloader.
					   days(oldAgeDays),
					   CachingDownloader.
					   days(deadAgeDays));
	    retval = 
		(InputStream) downloader;
        } catch (FileNotFoundException fnfe) {
	    throw new PatchProException(fnfe);
	}

	return retval;
    }

    /**
     * Verifies that the list version of the patch list (i.e. patch list) is supported.
     * If the version of the patch list is lower than that required by the patch builder,
     * or if the patch list is malformed, an exception is thrown by this method.
     * @exception IOException if an error occurs while processing the stream.
     * @exception IncompatibleVersionException if the list version is not supported.
    */
    private void verifyListVersion() throws IOException, IncompatibleVersionException {
        try {
            // Check the version of the patch list. If it's lower than the required minimum version, throw an exception.
            Version listVersion = new Version(patchlistProperties.getProperty(LISTVERSION));
            Version lowestVersion = new Version(LISTVERSIONMINIMUM);
            if (lowestVersion.compareTo(listVersion) > 0) { // If lowestVersion is greater than listVersion.

                // Close the downloader in case it was opened so that other clients can get to the download.
                if (downloader != null) downloader.close();
                throw new IncompatibleVersionException("MemoryPatchDBBuilder: Patch list version of " + listVersion.getVersion() + " is lower than the required " + LISTVERSIONMINIMUM + ".");
            }
        } catch (InvalidVersionException ivpe) {
            if (downloader != null) downloader.close();
            throw new IncompatibleVersionException("MemoryPatchDBBuilder: Patch list version of " + patchlistProperties.getProperty(LISTVERSION) + " is malformed.");
        }
    }

    /**
     * This method prepares the progress fields for a fresh run.
     * @param patchesToLoad an <code>int</code> value the number of patches to be loaded
     */
    private void initializeProgress(int patchesToLoad) {
	this.totalPatchCount = patchesToLoad;
	this.onePercent = (float) patchesToLoad / 100;
	this.currentThreshold = 0;
	this.loadedPatchCount = 0;

	this.progress = 0;
    }

    /**
     * Counts one loaded patch and notifies the listeners each time another
     * five percent of the patches has been loaded.
     */
    private void increment() {
	this.loadedPatchCount++;
	if (this.loadedPatchCount > this.currentThreshold) {
	    currentThreshold += onePercent * 5;

	    this.progress = (int) (loadedPatchCount/
				   totalPatchCount *
				   (double) 100);
	    dispatchProgressEvent(new DownloadPatchDBEvent(this, catalog.getMessage("progress.message.analyzing",
												"Analyzing system")));;
	}
    } // increment()

    /**
     * The current progress timer value.
     *
     * @return the progress
     */
    public Percentage getPatchDBProgress() {
        Percentage result;
        try {
            result = new Percentage(this.progress);
        } catch (Exception e) {
	    log.println(this, PatchProLog.WARNING,
			"MemoryPatchDBBuilder.getPatchDBProgress(): Unable to create a Percentage from " + this.progress + ".");
            result = new Percentage(100);
        }

        return result;
    }

    /**
     * Transfers the contents of the stream to the patch base and realization databases.
     * @exception IOException if an error occurs while processing the stream.
     * @exception SecurityException
     * @exception IllegalAccessException
     */
    private void transferFile() throws SecurityException, IllegalAccessException, IOException {
        // Set barries for progress.
        String patchCount = patchlistProperties.getProperty(PATCHCOUNT);
        Integer intPatchCount = new Integer(patchCount.trim());
        initializeProgress(intPatchCount.intValue());

        // Get the patch and realization object group delimiter and set up tokenizer accordingly.
        PracticalTokenizer delimitedStream = new PracticalTokenizer(patchlistProperties.getProperty(PATCHDELIMITER), sourceReader);
        delimitedStream.eolIsSignificant(true);

        // Create the database for storing class objects from the zip file.
        String keyFields[] = {"patchBaseCode"};
        String keyRealizationFields[] = {"realization"};
        try {
            patchBaseDB = new MemoryAdapter(Class.forName("com.sun.patchpro.database.PatchBaseRecord"), keyFields);
            patchBaseDB.allowDuplicates("patchBaseCode", true);
            realizationDB = new MemoryAdapter(Class.forName("com.sun.patchpro.database.RealizationRecord"), keyRealizationFields);

            try {
                while (true) {
                    PatchBaseRecord pbr = new PatchBaseRecord();
                    loadObjects(delimitedStream, pbr, realizationDB);
                    storePatchBase(patchBaseDB, pbr);
                    increment();
                }
            } catch (EOFException exc) {
                log.println(this, PatchProLog.DEBUG, "MemoryPatchDBBuilder.transferFile(): Reached end of patchlist stream.");
            }
        } catch (NoSuchFieldException nsfe) {
            log.println(this, PatchProLog.CRITICAL, "MemoryPatchDBBuilder.transferFile: Class in the database does not include a field that was there when it was created!!!");
            throw new DatabaseError("no such field.");
        } catch (Exception e) {
            log.printStackTrace(this, PatchProLog.CRITICAL, e);
            log.println(this, PatchProLog.CRITICAL, "MemoryPatchDBBuilder.transferFile: Unexpected exception "
                        + e.toString() + " thrown with message " + e.getMessage() + ".");
            throw new DatabaseError("odd exception");
        } finally {
            try {
                if (downloader != null) {
                    // Read the rest of the download out of the Downloader
                    // before closing it.
                    while (downloader.skip(10) != -1) ;
                    downloader.close();
                }

                if (patchBaseDB != null) patchBaseDB.closeDatabase();

                if (realizationDB != null) realizationDB.closeDatabase();
            } catch (java.lang.Throwable someThrowable) {
                // Report that this method has failed.
                log.println(this, PatchProLog.CRITICAL, "MemoryPatchDBBuilder.transferFile: Unexpected throwable "
                            + someThrowable.toString() + " thrown with message " + someThrowable.getMessage() + ".");
                throw new DatabaseError("odd throwable");
            }
        }
    } // transferFile()

    private void loadObjects(PracticalTokenizer delimitedStream, PatchBaseRecord patchBaseRecord, SimpleDatabase realizationStorage) throws IOException, EOFException {
        int part = 0;
        // -2 marks the end of the stream, -3 the end of a record.
        while (delimitedStream.nextToken() != PracticalTokenizer.TT_EOF) {
            while (delimitedStream.ttype == PracticalTokenizer.TT_EOL) {
                if (part < NUMBER_OF_DB_FIELDS)
                    part = 0;
                else
                    return;
                if (delimitedStream.nextToken() == PracticalTokenizer.TT_EOF)
                    throw new EOFException();
            }
            switch (part) {
            case 0:
                patchBaseRecord.patchBaseCode = delimitedStream.sval;
                break;
            case 1:
                patchBaseRecord.patchVersion = delimitedStream.sval;
                break;
            case 2:
                patchBaseRecord.synopsis = delimitedStream.sval;
                break;
            case 3:
                patchBaseRecord.targetArchitecture = delimitedStream.sval;
                break;
            case 4:
                patchBaseRecord.targetOS = delimitedStream.sval;
                break;
            case 5:
                patchBaseRecord.targetRelease = delimitedStream.sval;
                break;
            case 6:
                patchBaseRecord.requires = delimitedStream.sval;
                break;
            case 7:
                patchBaseRecord.obsolesces = delimitedStream.sval;
                break;
            case 8:
                patchBaseRecord.incompatibleWith = delimitedStream.sval;
                break;
            case 9:
                patchBaseRecord.prefers = delimitedStream.sval;
                break;
            case 10:
                patchBaseRecord.obsolescedBy = delimitedStream.sval;
                break;
            case 11:
                patchBaseRecord.corrects = delimitedStream.sval;
                if (patchBaseRecord.corrects.length() > 0) {
                    StringTokenizer tokenizer = new StringTokenizer(patchBaseRecord.corrects);
                    while (tokenizer.hasMoreElements()) {
                        RealizationRecord realizationRecord = new RealizationRecord();
                        realizationRecord.realization = (String) tokenizer.nextElement();
                        realizationRecord.patchIDs = patchBaseRecord.patchBaseCode + "-" + patchBaseRecord.patchVersion;
                        try {
                            storeRealization(realizationStorage, realizationRecord);
                        } catch (IllegalAccessException iae) {
                            log.println(this, PatchProLog.CRITICAL, "MemoryPatchDBBuilder.loadObjects: Unexpectedly denied access to the database.");
                            throw new DatabaseError(iae, "MemoryPatchDBBuilder.loadObjects: Denied access to the database.");
                        }
                    } // while more realizations
                } // if more than zero realizations
                break;
            case 12:
                patchBaseRecord.constraint = delimitedStream.sval;
                break;
            case 13:
                patchBaseRecord.properties = delimitedStream.sval;
                break;
            case 14:
                patchBaseRecord.type = delimitedStream.sval;
                break;
            case 15:
                patchBaseRecord.size = delimitedStream.sval;
                break;
            case 16:
                patchBaseRecord.releaseDate = delimitedStream.sval;
                break;
            case 17:
                patchBaseRecord.entitlementList = delimitedStream.sval;
                break;
            default:
                break;
            }
            ++part;
        }
        throw new EOFException();
    } // loadObjects(PracticalTokenizer delimitedStream, PatchBaseRecord patchBaseRecord, SimpleDatabase realizationStorage)

    private void storeRealization(SimpleDatabase realizationStorage, RealizationRecord realizationRecord)
        throws IllegalAccessException {
        // Skip null or empty realizations.
        if ((realizationRecord.realization != null) && (realizationRecord.realization.compareTo("") != 0)) {
            try {
                realizationStorage.addObject(realizationRecord);
            } catch (DuplicateEntryException dee) {
                // If the partial realization already exists, append the
                // patchBaseCode-patchVersion value to the pre-existing entry.
                try {
                    int handle = realizationStorage.findObjectHandle(0, realizationRecord.realization);
                    RealizationRecord realizationRecordInDatabase = (RealizationRecord) realizationStorage.getObject(handle);
                    realizationRecordInDatabase.patchIDs = new String(realizationRecordInDatabase.patchIDs + " " +
                                                                      realizationRecord.patchIDs);
                } catch (Exception anotherE) {
                    throw new IllegalAccessException("MemoryPatchDBBuilder.storeRealization: Unable to clear old database entry");
                }
            } catch (Exception e) {
                // Report that this method has failed.
		log.println(this, PatchProLog.CRITICAL,
			    "MemoryPatchDBBuilder.storeRealization: Unable to store the realization " + realizationRecord.realization + ".");
		throw new DatabaseError(e,
					"MemoryPatchDBBuilder.storeRealization: Could not store a new realization.");
            }
        }
    } // storeRealization(SimpleDatabase realizationStorage, RealizationRecord realizationRecord)

    private void storePatchBase(SimpleDatabase patchBaseStorage, PatchBaseRecord patchBase)
        throws IllegalAccessException {
        try {
            patchBaseStorage.addObject(patchBase);
        } catch (Exception e) {
            log.println(this, PatchProLog.CRITICAL, "MemoryPatchDBBuilder.storePatchBase: Unexpectedly denied access to the database.");
            throw new DatabaseError(e, "MemoryPatchDBBuilder.storePatchBase: Denied access to the database.");
        }
    } // storePatchBase(SimpleDatabase patchBaseStorage, PatchBaseRecord patchBase)

    // Convenience method for broadcasting DownloadPatchDBEvents.
    private void dispatchProgressEvent(DownloadPatchDBEvent theEvent) {
        Enumeration elements = listeners.elements();
        while (elements.hasMoreElements()) {
            ((DownloadPatchDBListener)elements.nextElement()).downloadPatchDBProgress(theEvent);
        }
    }

    // Convenience method for broadcasting DownloadPatchDBEvents.
    private void dispatchDoneEvent(DownloadPatchDBEvent theEvent) {
        Enumeration elements = listeners.elements();
        while (elements.hasMoreElements()) {
            ((DownloadPatchDBListener)elements.nextElement()).downloadPatchDBDone(theEvent);
        }
    }

    private void downloadPatchDB(String patchSetCode) throws DBBuilderFailedException, PatchProException {
	InputStream postStream = null;
	ZipInputStream delimitedPatchStream = null;
	try {

	    String property = 
		properties.getProperty("patchpro.database.download.method");

	    // Mark the beginning of the patch database download.
	    printTaggedMessage("STATUS DOWNLOAD_PATCHDB BEGIN");

	    InputStream patchDBStream;

	    if(property.equalsIgnoreCase("post")) {
	    // do the POST
		patchDBStream = postStream = downloadPatchDBWithPOST(patchSetCode);
	    } else {
	    // assume GET
		patchDBStream = downloadPatchDBWithGET(patchSetCode);
	    } // if(property.EqualsIgnoreCase("post") {...} else {...}
            delimitedPatchStream = new ZipInputStream(new BufferedInputStream(patchDBStream, 65536));
            log.println(this, PatchProLog.DEBUG, "zipInputStream = " + delimitedPatchStream);
            // Get the first entry in the zipped file. The first entry should be the patch list
            // in the form of a properties file.
            delimitedPatchStream.getNextEntry();
            patchlistProperties = new Properties();
            patchlistProperties.load(delimitedPatchStream);

            // Get the second entry in the zipped file. The second entry should be the patch
            // list.
            delimitedPatchStream.getNextEntry();

            sourceReader = new InputStreamReader(delimitedPatchStream);

            // Verify that the patch list version is supported.
            verifyListVersion();

            // transfer both the patchDB and realizationDB
            transferFile();

            printTaggedMessage("STATUS DOWNLOAD_PATCHDB END DOWNLOAD_PATCHDB.0 \""
                               + catalog.getMessage("tagstatusmsg.DOWNLOAD_PATCHDB_CODE_SUCCESS",
                                                    "Download of {0} was successful.")
                               + "\" \"" + patchSetCode + "\"");
        } catch (IOException ioex) {
            log.println(this, PatchProLog.DEBUG, "MemoryPatchDBBuilder: IOException during downloadPatchDB()");
            printTaggedMessage("STATUS DOWNLOAD_PATCHDB END DOWNLOAD_PATCHDB.255 \""
                               + catalog.getMessage("tagstatusmsg.DOWNLOAD_PATCHDB_CODE_GENERIC_ERROR",
                                                    "Download of {0} was unsuccessful.")
                               + "\" \"" + patchSetCode + "\"");
            throw new DBBuilderFailedException(ioex);
        } catch (IllegalAccessException iaE) {
            log.println(this, PatchProLog.DEBUG, "MemoryPatchDBBuilder: IllegalAccessException during downloadPatchDB()");
            // Report that this method has failed.
            printTaggedMessage("STATUS DOWNLOAD_PATCHDB END DOWNLOAD_PATCHDB.255 \""
                               + catalog.getMessage("tagstatusmsg.DOWNLOAD_PATCHDB_CODE_GENERIC_ERROR",
                                                    "Download of {0} was unsuccessful.")
                               + "\" \"" + patchSetCode + "\"");
            throw new DBBuilderFailedException(iaE);
        } finally {
            if (postStream != null) {
                try {
                    if (delimitedPatchStream != null) delimitedPatchStream.close();
                    postStream.close();
                } catch (IOException closeEx) {
                    log.println(this, PatchProLog.DEBUG, "MemoryPatchDBBuilder: IOException while closing the patch database stream.");
                }
            }
        } // try {...} catch {...}

    } // downloadPatchDB()

    private void printTaggedMessage (String message) {
        if (internalStatus == true) {
            System.out.println(message);
        }
    }

} // class MemoryPatchDBBuilder
