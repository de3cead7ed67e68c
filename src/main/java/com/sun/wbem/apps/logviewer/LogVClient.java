/*
 * Wraps a LogClientWrapper as one shared object used by the log viewer: instance() creates it
 * lazily, and initialize must be given a CIMClient before any other method, since each delegates
 * to logCWrapper. Each wrapper call catches CIMException, shows it in an error dialog on the main
 * frame, and returns a fallback such as null, 0, an empty Vector or the last cached file name. The
 * filename field caches the current log file name and is refreshed by getFileName, the
 * one-argument-less getLogRecord, getRowCount and getRowHeaders. The listing methods first count a
 * file's records, then request that many headers from offset 0 through getList with a LogFilter.
 */
package com.sun.wbem.apps.logviewer;

import com.sun.wbem.apps.common.CIMErrorDialog;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.client.CIMClient;

import java.util.Vector;

public class LogVClient {

    private static LogVClient logVClient = null;
    private LogClientWrapper logCWrapper;
    private CIMClient cc;

    /**
     * Starts empty, so getFileName returns "" if its first lookup fails.
     */
    private String filename = "";

    public void backUp(String fileName) {
		try {
			logCWrapper.backupLog(fileName);   
		} catch (CIMException ce) {
			CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);                                            
		}
    }

    public void deleteFile(String filename) {
		try {
			logCWrapper.clearLog(filename);   
		} catch (CIMException ce) {
			CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
		}
    }

	/**
	 * On failure the previously cached name is returned unchanged.
	 */
	public String getFileName() {
		try {
			filename = logCWrapper.getCurrentLogFileName();
		} catch (CIMException ce) {
			CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
		}
		return filename;
    }

    /**
     * Copies severity flags, categories, user, client host and the start and end date/time from
     * the LogVFilter into a fresh LogFilter; no direction is set here.
     */
    public LogFilter getFilter(LogVFilter fr) {
        int offSet = 0;
        String order = null;
        int loopCnt = 0;
        String fileName = null;
        LogRecord record = null;
        Object obj[] = null;

        LogFilter logFilter = new LogFilter();

        String startDate = fr.getStartDate();
        String startTime = fr.getStartTime();
        String endDate = fr.getEndDate();
        String endTime = fr.getEndTime();

        int infoSev = fr.getInfoSev();
        int warnSev = fr.getWarnSev();
        int errorSev = fr.getErrorSev();
        int appCat = fr.getAppCat();
        int sysCat = fr.getSysCat();
        int secCat = fr.getSecCat();
        String user = fr.getUser();
        String computer = fr.getComputer();

        logFilter.setSeverity(infoSev, warnSev, errorSev);
        logFilter.setCategory(appCat, sysCat, secCat);
        logFilter.setUser(user);
        logFilter.setClientHostName(computer);

        logFilter.setStartDate(startDate, startTime);
        logFilter.setEndDate(endDate, endTime);

        return logFilter;
    }

	/**
	 * An empty selectedFile means the current log file; for example "" looks up the current name,
	 * while "a.log" is used directly. Count 0 or a failure leaves the returned Vector empty.
	 */
	public Vector getFilteredRowHeaders(String selectedFile, LogVFilter fr){
    	Vector rows = new Vector();

    	int offSet = 0;
    	int rowCount = 0;
    	String fileName = "";

    	LogFilter fLogFilter;
    	fLogFilter = getFilter(fr);

    	if (selectedFile.compareTo("") == 0) {
            fileName = getFileName();
            try {
                // The long record count is cast to int and used as the number of headers to fetch
                // from offset 0.
                rowCount = (int) logCWrapper.getNumRecords(fileName);
				if (rowCount >0)
        	        rows = logCWrapper.getList(rowCount, fLogFilter, offSet, fileName);
            } catch (CIMException ce) {
                CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
            }
    	} else { //from file already selected
    		try {
    			rowCount = (int) logCWrapper.getNumRecords(selectedFile);
				if (rowCount >0)
            	    rows = logCWrapper.getList(rowCount, fLogFilter, offSet, selectedFile);
    		} catch (CIMException ce) {
    			CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
    		}
    	}
    	return rows;
    }

    /**
     * Returns null if listing fails.
     */
    public String[] getListOfFiles() {
        String[] list = null;
        try {
            list = logCWrapper.listLogFiles();
        } catch (CIMException ce) {
            CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
        }
        return list;
    }

    public int getLogFilesNum() {
        long num = 0;
        try {
            num = logCWrapper.getNumLogFiles();
        } catch (CIMException ce) {
            CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
        }
        return (int) num;
    }

    /**
     * Refreshes the cached file name before reading, so the record comes from whichever file is
     * current at this moment.
     */
    public LogRecord getLogRecord(long index, int numRecords) {
		LogRecord record = null;
		try {
			filename = logCWrapper.getCurrentLogFileName();
    		record = logCWrapper.readRecord(index, numRecords, filename);
   		} catch (CIMException ce) {
			CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
		}
		return record;
	}

	public LogRecord getLogRecord(long index, int numRecords, String filename) {
		LogRecord record = null;
		try {
			record = logCWrapper.readRecord(index, numRecords, filename);
   		} catch (CIMException ce) {
			CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
		}
		return record;
	}

    public String getPathLogFile() {
        String path = null;
        try {
            path = logCWrapper.getLogFileDir();
        } catch (CIMException ce) {
            CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
        }
        return (path);
    }

    /**
     * Returns 0 on failure; the cached file name is updated as a side effect.
     */
    public int getRowCount() {
		long num = 0;
		try {
			filename = logCWrapper.getCurrentLogFileName();
			num = logCWrapper.getNumRecords(filename);
		} catch (CIMException ce) {
    	CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
    }
    return (int) num;
    }

    public int getRowCount(String filename) {
		long num = 0;
		try {
			num = logCWrapper.getNumRecords(filename);
		} catch (CIMException ce) {
			CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
		}
		return (int) num;
    }

    public Vector getRowHeaders() {
	Vector rows = new Vector();
	int rowCount = getRowCount();
	LogFilter fLogFilter = new LogFilter();
    fLogFilter.setDirection(0);
	if (rowCount >0) {
	    try {
	    	// The name is fetched again here, so the count and the list each use the name current
	    	// at their own call.
	    	filename = logCWrapper.getCurrentLogFileName();
		rows = logCWrapper.getList(rowCount, fLogFilter, 0, filename);
	    } catch (CIMException ce) {
		CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
	    }
	}
	return rows;
    }

    /**
     * If counting fails, rowCount stays 0 and no list request is made.
     */
    public Vector getSelectedFileHeaders(String filename) {
		Vector rows = new Vector();
		int rowCount = 0;
		try {
			rowCount = (int) logCWrapper.getNumRecords(filename);
		} catch (CIMException ce) {
			CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
		}
		LogFilter fLogFilter = new LogFilter();
		fLogFilter.setDirection(0);
		if (rowCount >0) {
    	    try {
			    rows = logCWrapper.getList(rowCount, fLogFilter, 0, filename);
    	    } catch (CIMException ce) {
	    		CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
	    	}
		}
		return rows;
    }

    public int getSizeLogFile() {
        long size = 0;
        try {
            size = (long) logCWrapper.getLogFileSize();
        } catch (CIMException ce) {
            CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
        }
        // Sizes above Integer.MAX_VALUE do not fit the int return value and wrap.
        return (int) size;
    }

    public String getSwitch() {
        String str = null;
        try {
            str = logCWrapper.getSyslogSwitch();
        } catch (CIMException ce) {
            CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
        }
        return str;
    }

	/**
	 * A failure here is printed and reported in an error dialog. logCWrapper then stays null and
	 * later calls throw NullPointerException.
	 */
	public void initialize(CIMClient cc) {
		try{
			logCWrapper = new LogClientWrapper(cc);
		} catch (CIMException ce) {
			ce.printStackTrace();
			CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
		}
    }

    /**
     * The first call creates the object and later calls return the same one; initialize is not
     * called here, so the caller must do it.
     */
    public static LogVClient instance() {
        if (logVClient == null) {
          logVClient = new LogVClient( );
        }

        return logVClient;
    }

    /**
     * Reads the four values from the dialog and sends them in one setProperties call, in the order
     * size, count, syslog switch, directory.
     */
    public void setProps(LogSettings lSettings) {
        int fileSize = 0;
        int numFiles = 0;
        String dirName = null;
        String sysSwitch = null;

        fileSize = lSettings.getFileSize();
        numFiles = lSettings.getNumFiles();
        dirName = lSettings.getDirName();
        sysSwitch = lSettings.getSysLogValue();
        try {
			logCWrapper.setProperties(fileSize, numFiles, sysSwitch, dirName);
        } catch (CIMException ce) {
            CIMErrorDialog.display(LogVMainPanel.getFrame(), ce);
        }
    }
}
