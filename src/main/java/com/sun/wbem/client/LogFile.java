package com.sun.wbem.client;

import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMObjectPath;

import java.util.Vector;

/**
 * The CIM object manager's log. A message whose level is at most the debug level
 * (-Dwbem.debug.level, 0 by default: none) goes to the log service as a record (INFO, System,
 * source CIMOM) whose summary is the message key and its values; a message that can't be
 * logged fails with the log service's error. Method entries and returns are traced at level 4.
 */
public class LogFile {

    public static final int TRACE = 4;

    private static int debugLevel = Integer.getInteger("wbem.debug.level", 0).intValue();

    public static void methodEntry(String method) throws CIMException {
	add(TRACE, "METHOD_ENTRY", method);
    }

    public static void methodReturn(String method) throws CIMException {
	add(TRACE, "METHOD_RETURN", method);
    }

    public static void add(int level, String key, Object value) throws CIMException {
	add(level, key, new Object[] {value});
    }

    public static void add(int level, String key, Object[] values) throws CIMException {
	if (level > debugLevel)
	    return;
	StringBuffer summary = new StringBuffer(key);
	for (int i = 0; i < values.length; i++)
	    summary.append(i == 0 ? ": " : " ").append(values[i]);
	Vector record = new Vector();
	record.addElement(Integer.valueOf(0));
	record.addElement(Integer.valueOf(1));
	record.addElement("CIMOM");
	record.addElement(System.getProperty("user.name"));
	record.addElement("");
	record.addElement("");
	record.addElement("");
	record.addElement(summary.toString());
	new CIMClient().invokeMethod(new CIMObjectPath("LogService"), "writeRecord", record,
				     new Vector());
    }
}
