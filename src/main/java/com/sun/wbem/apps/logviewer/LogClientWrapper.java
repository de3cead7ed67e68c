package com.sun.wbem.apps.logviewer;

import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.client.CIMClient;

import java.util.Vector;

/**
 * The log viewer's access to the log service of a CIM object manager: each call runs a method
 * of the service's class, LogService, through the CIM client. Log files are named by their
 * paths on the object manager's host.
 */
public class LogClientWrapper {

    private CIMClient cc;
    private CIMObjectPath service = new CIMObjectPath("LogService");

    /**
     * Fails when the object manager has no log service.
     */
    public LogClientWrapper(CIMClient cc) throws CIMException {
	this.cc = cc;
	getCurrentLogFileName();
    }

    private Object invoke(String method, Object[] args) throws CIMException {
	Vector in = new Vector();
	for (int i = 0; i < args.length; i++)
	    in.addElement(args[i]);
	return cc.invokeMethod(service, method, in, new Vector());
    }

    /**
     * Empties the current log, or deletes a backup.
     */
    public void clearLog(String fileName) throws CIMException {
	invoke("clearLog", new Object[] {fileName});
    }

    /**
     * Moves the current log to a backup and starts it afresh.
     */
    public void backupLog(String fileName) throws CIMException {
	invoke("backupLog", new Object[] {fileName});
    }

    public String getCurrentLogFileName() throws CIMException {
	return (String) invoke("getCurrentLogFileName", new Object[0]);
    }

    public long getNumRecords(String fileName) throws CIMException {
	return ((Number) invoke("getNumRecords", new Object[] {fileName})).longValue();
    }

    /**
     * The records among count records of the file from offset on that the filter lets through,
     * in the filter's order.
     */
    public Vector getList(int count, LogFilter filter, int offset, String fileName)
	throws CIMException {
	Vector records = (Vector) invoke("readRecords", new Object[] {fileName,
	    Integer.valueOf(offset), Integer.valueOf(count)});
	Vector list = new Vector();
	for (int i = 0; i < records.size(); i++) {
	    LogRecord record = new LogRecord((CIMInstance) records.elementAt(i));
	    if (!filter.matches(record))
		continue;
	    if (filter.getDirection() == 0)
		list.addElement(record);
	    else
		list.insertElementAt(record, 0);
	}
	return list;
    }

    /**
     * The current log and its backups.
     */
    public String[] listLogFiles() throws CIMException {
	return (String[]) invoke("listLogFiles", new Object[0]);
    }

    /**
     * The number of backups kept.
     */
    public long getNumLogFiles() throws CIMException {
	return ((Number) invoke("getNumLogFiles", new Object[0])).longValue();
    }

    /**
     * The record at index of a file that holds numRecords records.
     */
    public LogRecord readRecord(long index, int numRecords, String fileName)
	throws CIMException {
	Vector records = index < 0 || index >= numRecords ? new Vector()
	    : (Vector) invoke("readRecords", new Object[] {fileName, Integer.valueOf((int) index),
		Integer.valueOf(1)});
	if (records.isEmpty())
	    throw new CIMException("CIM_ERR_NOT_FOUND", fileName + ": " + index);
	return new LogRecord((CIMInstance) records.firstElement());
    }

    public String getLogFileDir() throws CIMException {
	return (String) invoke("getLogFileDir", new Object[0]);
    }

    /**
     * The largest size of a log file, in megabytes.
     */
    public int getLogFileSize() throws CIMException {
	return ((Number) invoke("getLogFileSize", new Object[0])).intValue();
    }

    /**
     * "on" when records go to syslog too, else "off".
     */
    public String getSyslogSwitch() throws CIMException {
	return (String) invoke("getSyslogSwitch", new Object[0]);
    }

    public void setProperties(int fileSize, int numFiles, String syslogSwitch, String dirName)
	throws CIMException {
	invoke("setProperties", new Object[] {Integer.valueOf(fileSize), Integer.valueOf(numFiles),
	    syslogSwitch, dirName});
    }
}
