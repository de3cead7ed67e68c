/*
 * Provides the single log sink that PatchProLog can be pointed at. It writes either to a
 * size-capped file or, when the log path is "system" or setup fails, to a delegate Log.
 * getInstance picks the target once from patchpro.log.file and stores it in static fields that
 * print then reads. print is synchronized on the single instance, so records from different
 * threads do not interleave. print splits each message into five-line chunks and filters by
 * patchpro.log.level; for files, once the cap is reached it drops leading lines so the newest
 * records are kept.
 */
package com.sun.patchpro.log;

import com.sun.patchpro.host.Host;
import com.sun.patchpro.model.PatchProProperties;
import com.sun.patchpro.util.InstallationParameters;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * This class provides the interface for storing information to a File based on the patchpro.log.
 * 
 */
public class ApplicationLog implements Log {

	private ApplicationLog(){}; //Making constructor private as this class is singleton.
			
		
	/**
	 * Builds the instance on the first call only; later calls return the same object even if setup
	 * failed, so the file or system target chosen here is fixed for the life of the process.
	 */
	public synchronized static ApplicationLog getInstance() {

		if (logInstance != null)
			return logInstance;

		// The instance is stored before setup so the error paths below can log through it.
		logInstance = new ApplicationLog();
		String logfile = null;
		
        // A NullPointerException while reading the property leaves logfile null, which the next
        // check turns into the system logger.
        try {
            // Getting values for patchpro.log.file & patchpro.log.size

            properties = PatchProProperties.getInstance();
            logfile = properties.getProperty("patchpro.log.file","system");
        } catch( NullPointerException npex ) {
            // Falls back to the system logger below
	}

		if (logfile == null){
			logfile = "system";
			System.err.println("Error creating log: patchpro.log.file not set\nUsing default system logger");
		}
		file = new File(logfile);
		// A bare name such as "patchpro.log" has no parent directory, and createFileLogger needs
		// one to create, so such paths fall back to the system logger.
		if(!logfile.equals("system")) {
			if (file.getParentFile() == null || file.getPath().equals("") ) {
				System.out.println("WARNING: Specified log: [" + logfile + "] has no parent directory. Using system logger.");
				file = new File("system");
			}
		}
		// FileNotFoundException must be caught before IOException, its superclass. The file case
		// retries createFileLogger once, while other I/O failures switch to the fail-safe stdout
		// logger.
		try {
			if (file.getPath().equals("system")) {
				createSystemLogger();
			} else {
				createFileLogger();
			}
		} catch (FileNotFoundException fnfEx) {
			try {
				createFileLogger();
				// The failure is recorded through the logger that was just set up.
				logInstance.print(logInstance, PatchProLog.ERROR, fnfEx.toString());
			} catch (Exception e) {
				System.err.println("ERROR: " + e.getMessage());
				e.printStackTrace();
			}
		} catch (IOException iox) {
			try {
				createFailSafeLogger();
				logInstance.print(logInstance, PatchProLog.ERROR, iox.toString());
			} catch (Exception e) {
				System.err.println("ERROR: " + e.getMessage());
				e.printStackTrace();
			}
		} catch (Exception ex) {
			// Covers failure to load or instantiate the OS-named logger class. Output then goes
			// to stdout through the fail-safe logger.
			try {
				createFailSafeLogger();
				logInstance.print(logInstance, PatchProLog.ERROR, ex.toString());
			} catch (Exception e) {
				System.err.println("ERROR: " + e.getMessage());
				e.printStackTrace();
			}
		}

		return logInstance;

	}

	private synchronized static void createSystemLogger() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		// The class name is built from the OS name, so an OS name of "SunOS" loads
		// SunOSSystemLogger. A name with no matching class throws ClassNotFoundException, which
		// getInstance turns into the fail-safe logger.
		String osRoot = Host.getOSName();
		String loggerClazz =  osRoot + "SystemLogger";

		delegate = (Log) Class.forName("com.sun.patchpro.log." + loggerClazz).newInstance();
                // Setting this flag makes print hand every chunk to the delegate instead of the
                // file.
                isSystemLogger = true;

	}

	private synchronized static void createFileLogger() throws IOException, FileNotFoundException {
                properties = PatchProProperties.getInstance();
                file = file;
                // getParentFile is non-null here because getInstance rejects paths without a
                // parent.
                File fileDir = file.getParentFile();
                if (!fileDir.exists()){
                        fileDir.mkdirs();
                }

                // createNewFile leaves an existing log untouched, so records keep being appended
                // across runs.
                file.createNewFile();
                if(file.canWrite() == true) {
                        raFile = new RandomAccessFile(file, "rw");
                        // A non-numeric patchpro.log.size makes new Integer throw
                        // NumberFormatException, which a general catch in getInstance handles.
                        // writeBytes writes one byte per char, so this cap in bytes matches the
                        // character counts print compares against it.
                        logSize = new Integer(properties.getProperty("patchpro.log.size", DEFAULTLOGSIZE)).intValue();
                        // wrap starts false on each open, and once print sets it, it stays set for
                        // as long as the process runs.
                        wrap = false;
      			writeToStdOut = false;
                } else {
			System.out.println("WARNING: Cannot access patchpro log facilities. Messages shall be redirected to stdout.");
			// When the file is not writable, print sends whole, unsplit records to stdout instead.
			writeToStdOut = true;
		} 

	}


	private synchronized static void createFailSafeLogger() {
		// The fail-safe writes everything to System.out. It is not the shared PatchProLog: that
		// does not implement Log, and callers point it at this ApplicationLog, so it would loop.
		delegate = new LogEverything(System.out);
		isSystemLogger = true;
	}
	

	/**
	 * Splits input into groups of groupSize newline-separated lines, each line re-terminated with
	 * a newline; for 12 lines and groupSize 5, numGroups is 3 and the groups hold 5, 5 and 2
	 * lines. StringTokenizer skips empty tokens, so blank lines are dropped from grouped output.
	 * Input of groupSize lines or fewer, or a non-positive groupSize, is returned whole and
	 * unchanged.
	 */
	private String[] breakUp(String input, int groupSize) {

        String[] results;
	StringTokenizer st = new StringTokenizer(input, "\n");
	int numLines = st.countTokens();

	if (groupSize <= 0 || numLines <= groupSize ) {
	    results = new String[1];
	    results[0] = input;
	} else {

		int numGroups = 0;
		if ((numLines % groupSize) == 0) {
            numGroups = numLines / groupSize;
        } else {
            numGroups = (numLines / groupSize) + 1; 
        }

        results = new String[numGroups];
		for( int i=0 ; i < numGroups; i++) {
			// numLines counts the lines still unread, so the final short group takes only what is
			// left.
			if( numLines >= groupSize) {
				results[i] = "";
				for(int j = 0 ; j < groupSize ; j++) {
					results[i] += (String)st.nextElement() +  "\n";
					numLines--;
				}
			} else {
				results[i] = "";
				for(int j=0 ; j < numLines ; j++) {
					results[i] += (String)st.nextElement() + "\n";
				}
			}
		}
	}
	return results;

}


	public synchronized void print(Object o, int level, String x) {

		// Chunks are computed up front but used only on the file and delegate paths; stdout output
		// keeps the message whole.
		String[] messages = breakUp(x, LINES_PER_RECORD);

		if (!isSystemLogger) {
		String sLevel = "<unknown>";
                switch (level) {
                        case PatchProLog.EMERGENCY:
                                sLevel = "EMERGENCY";
                                break;
                        case PatchProLog.ALERT:
                                sLevel = "ALERT";
                                break;
                        case PatchProLog.CRITICAL:
                                sLevel = "CRITICAL";
                                break;
                        case PatchProLog.ERROR:
                                sLevel = "ERROR";
                                break;
                        case PatchProLog.WARNING:
                                sLevel = "WARNING";
                                break;
                        case PatchProLog.NOTICE:
                                sLevel = "NOTICE";
                                break;
                        case PatchProLog.INFO:
                                sLevel = "INFO";
                                break;
                        case PatchProLog.DEBUG:
                                sLevel = "DEBUG";
                                break;
                        default:
                }
	
                // The threshold is re-read on every call, so a change to patchpro.log.level takes
                // effect at once. Lower levels are more severe, and the default of 0 passes only
                // EMERGENCY.
                logLevel = new Integer(properties.getProperty("patchpro.log.level", TRACEOFF)).intValue();

		if (level <= logLevel) {
		   if (writeToStdOut) {
			String record = (new Date()).toString() + "(" + sLevel +")" + "=> " +  o.toString() + " <=" + x;
			System.out.println(record);
		   } else {
                      String record = "";	
		      for(int j = 0 ; j < messages.length ; j++) {  
		      	record = (new Date()).toString() + "(" + sLevel +")" + "=> " +  o.toString() + " <=" + messages[j];
                        try {
                                // Write a Line at a time
                                        long curSize = raFile.length();
                                        // Once a record would push the file past logSize, wrap is
                                        // set and never cleared, so from then on each record
                                        // replaces old lines instead of growing the file.
                                        if( !wrap && (curSize + record.length() > logSize) ) {
                                                wrap = true;
                                        }

                                if(wrap) {
                                        String skippedLine = null;
                                        RandomAccessFile fhtemp = null;
                                        File ftemp = null;
                                        String pathname = file.getAbsolutePath();

                                        // The record's line count decides how many leading file
                                        // lines are dropped, which keeps the file near its cap.
                                        // For example, a 3-line record over file lines of 40, 50
                                        // and 60 characters gives skip = 41 + 51 + 61 = 153, each
                                        // line counted with its newline.
                                        StringTokenizer st = new StringTokenizer(record, "\n");
                                        int numLines = 0;
                                        int skip = 0;
                                        // Count lines of the record
                                        try {
                                                while (st.hasMoreElements()) {
                                                        st.nextElement();
                                                        numLines++;
                                                }
                                        }catch(NoSuchElementException nseEx ) {
							System.err.println("ERROR: " + nseEx.getMessage());
							nseEx.printStackTrace();
                                        }

                                        // Seek to start of file
                                        raFile.seek(0);

                                        // Drop leading lines of the file and append the record via a temporary file
                                        for ( int i=0 ; i < numLines ; i++ ){
                                                skippedLine = raFile.readLine();

                                                if (skippedLine != null)
                                                        skip = skip + skippedLine.length() + 1;
                                        }

                                                raFile.seek(skip);

                                                // Everything after the dropped lines, curSize - skip
                                                // bytes, is copied to a .tmp file, the record is
                                                // appended, and the temp file is renamed over the
                                                // log.
                                                int length = (int)curSize - skip;
                                                byte txt[] = new byte[length];
                                                ftemp = new File(pathname + ".tmp");
                                                ftemp.createNewFile();
                                                fhtemp = new RandomAccessFile(ftemp, "rw");
                                                try {
                                                        raFile.readFully(txt);
                                                        fhtemp.write(txt, 0, txt.length);
                                                        fhtemp.writeBytes(record);
                                                } finally {
                                                        fhtemp.close();
                                                }
                                                fhtemp = null;
                                                raFile.close();
                                                ftemp.renameTo(new File(pathname));
                                                file = new File(pathname);
                                                if(!file.exists()) {
                                                        file.createNewFile();
                                                }
                                                // The handle is reopened on the renamed file because
                                                // the old one was closed before the rename.
                                                raFile = new RandomAccessFile(file, "rw");
                                                ftemp = null;
                                } else {    // Write the line
                                        // Seeks to the end so the record is appended, wherever the
                                        // file pointer was left.
                                        raFile.seek(raFile.length());
                                        raFile.writeBytes(record);
                                }
                        } catch (IOException ioex) {
				try {
					// On a write failure the shared PatchProLog is switched to stdout for every
					// later caller, and the error is reported there rather than to this file.
					PatchProLog logger = PatchProLog.getInstance();
					logger.setLogger(new LogEverything(System.out));

					logger.printStackTrace(this,PatchProLog.ERROR, ioex);

				} catch (Exception e) {
					System.err.println("ERROR: " + e.getMessage());
					e.printStackTrace();
				}
                        }
		      }
		    }
		}
	} else {
	    // Delegates get each chunk as a separate call and apply their own level filter; no level
	    // check happens on this path.
	    for(int j = 0 ; j < messages.length ; j++) {
		delegate.print(o,level,messages[j]);
	    }
	}

	}


	private static ApplicationLog logInstance = null;
    /**
     * Set only for the system and fail-safe targets, and read only while isSystemLogger is true.
     */
    private static Log delegate = null;
    private static boolean isSystemLogger = false;

    /**
     * Shared with createFileLogger; print reads the log level from it on every call.
     */
    private static PatchProProperties properties;
    private static int logSize;
    /**
     * Overwritten from patchpro.log.level on every file-path print.
     */
    private static int logLevel;

    private static boolean wrap;
    private static boolean writeToStdOut;

    private static File file;
    /**
     * Replaced after every wrap rewrite; file keeps pointing at the same path.
     */
    private static RandomAccessFile raFile;
    private static InstallationParameters instParms = null;
    private static final String DEFAULTLOGSIZE = "50000";

    /**
     * Default log level, which lets only EMERGENCY records through.
     */
    private static final String TRACEOFF = "0";
    private static final String TRACEON = "1";

    /**
     * Messages longer than this many lines are written as several records, each with its own date
     * and level prefix.
     */
    private static final int LINES_PER_RECORD = 5;
}
