package com.sun.wbem.client;

import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the log service provider of the CIM object manager (a host part, not here): keeps
 * the log as files in a folder and answers the methods of the LogService class that CIMClient
 * hands it. Its home is -Dlogdir (default /var/sadm/wbem/log); the settings (log folder,
 * largest file size in megabytes, backups kept, syslog switch) are kept in logsvc.properties
 * there, and the log folder starts as the home. The current log is wbem.log; a backup, or a
 * record that takes the file past the largest size, moves it to wbem.log.1 (the older backups
 * one up, beyond the number kept deleted). The syslog switch is only kept. A record is one line
 * of tab-separated fields:
 * <pre>
 *   date (yyyy-MM-dd HH:mm:ss)  severity (INFO, WARNING, ERROR)  category (Application, System,
 *   Security)  source  user  client host  server host  event id  summary  details
 * </pre>
 * with a tab, newline or backslash in a field written as \t, \n or \\. Records are handed on as
 * CIM instances of LogRecord: RecordID (its line), Date, Severity and Category (their place in
 * the lists above) and the text fields.
 */
public class LogService {

    public static final String CLASS = "LogService";
    static final String CURRENT = "wbem.log";
    static final List SEVERITIES = Arrays.asList("INFO", "WARNING", "ERROR");
    static final List CATEGORIES = Arrays.asList("Application", "System", "Security");
    static final String[] FIELDS = {"AppName", "UserName", "ClientHostName", "ServerHostName",
	"EventID", "SummaryMessage", "DetailedMessage"};

    private static LogService instance;

    private File home;
    private File settingsFile;
    private Properties settings = new Properties();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** The service of the home -Dlogdir names now. */
    static synchronized LogService instance() throws IOException {
	File home = new File(System.getProperty("logdir", "/var/sadm/wbem/log"));
	if (instance == null || !instance.home.equals(home))
	    instance = new LogService(home);
	return instance;
    }

    private LogService(File home) throws IOException {
	this.home = home;
	settingsFile = new File(home, "logsvc.properties");
	settings.setProperty("dir", home.getPath());
	settings.setProperty("size", "1");
	settings.setProperty("backups", "3");
	settings.setProperty("syslog", "off");
	if (settingsFile.exists())
	    try (FileInputStream in = new FileInputStream(settingsFile)) {
		settings.load(in);
	    }
    }

    /**
     * Runs a method of the log service with its arguments in order.
     */
    synchronized Object invoke(String method, Vector in) throws CIMException {
	try {
	    if (method.equals("getCurrentLogFileName"))
		return current().getPath();
	    if (method.equals("listLogFiles")) {
		File[] files = logFiles();
		String[] names = new String[files.length];
		for (int i = 0; i < files.length; i++)
		    names[i] = files[i].getPath();
		return names;
	    }
	    if (method.equals("getNumLogFiles"))
		return Long.valueOf(settings.getProperty("backups"));
	    if (method.equals("getLogFileDir"))
		return settings.getProperty("dir");
	    if (method.equals("getLogFileSize"))
		return Integer.valueOf(settings.getProperty("size"));
	    if (method.equals("getSyslogSwitch"))
		return settings.getProperty("syslog");
	    if (method.equals("setProperties")) {
		settings.setProperty("size", in.elementAt(0).toString());
		settings.setProperty("backups", in.elementAt(1).toString());
		settings.setProperty("syslog", in.elementAt(2).toString());
		settings.setProperty("dir", in.elementAt(3).toString());
		new File(settings.getProperty("dir")).mkdirs();
		try (FileOutputStream out = new FileOutputStream(settingsFile)) {
		    settings.store(out, "log service settings");
		}
		return null;
	    }
	    if (method.equals("getNumRecords"))
		return Long.valueOf(lines(logFile(in.elementAt(0))).size());
	    if (method.equals("readRecords"))
		return readRecords(logFile(in.elementAt(0)), ((Number) in.elementAt(1)).intValue(),
				   ((Number) in.elementAt(2)).intValue());
	    if (method.equals("writeRecord")) {
		writeRecord(in);
		return null;
	    }
	    if (method.equals("clearLog")) {
		File file = logFile(in.elementAt(0));
		if (file.equals(current()))
		    new FileOutputStream(file).close();
		else
		    file.delete();
		return null;
	    }
	    if (method.equals("backupLog")) {
		if (!logFile(in.elementAt(0)).equals(current()))
		    throw new CIMException("CIM_ERR_INVALID_PARAMETER", in.elementAt(0));
		backUp();
		return null;
	    }
	} catch (IOException e) {
	    throw new CIMException("CIM_ERR_FAILED", e.toString());
	}
	throw new CIMException("CIM_ERR_NOT_SUPPORTED", method);
    }

    private File current() {
	return new File(settings.getProperty("dir"), CURRENT);
    }

    /** The current log, then its backups, newest first. */
    private File[] logFiles() {
	Vector files = new Vector();
	files.addElement(current());
	for (int i = 1; new File(current().getPath() + "." + i).exists(); i++)
	    files.addElement(new File(current().getPath() + "." + i));
	return (File[]) files.toArray(new File[files.size()]);
    }

    private File logFile(Object name) throws CIMException {
	File file = new File(String.valueOf(name));
	if (!Arrays.asList(logFiles()).contains(file))
	    throw new CIMException("CIM_ERR_NOT_FOUND", name);
	return file;
    }

    private static List lines(File file) throws IOException {
	if (!file.exists())
	    return new Vector();
	List lines = new Vector(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
	lines.removeIf(line -> ((String) line).trim().length() == 0);
	return lines;
    }

    private Vector readRecords(File file, int offset, int count) throws IOException, CIMException {
	List lines = lines(file);
	Vector records = new Vector();
	for (int i = offset; i < Math.min(lines.size(), offset + count); i++) {
	    String[] f = ((String) lines.get(i)).split("\t", -1);
	    CIMInstance record = new CIMInstance("LogRecord");
	    try {
		record.setProperty("RecordID", Long.valueOf(i));
		record.setProperty("Date", dateFormat.parse(f[0]));
		record.setProperty("Severity", Integer.valueOf(SEVERITIES.indexOf(f[1])));
		record.setProperty("Category", Integer.valueOf(CATEGORIES.indexOf(f[2])));
		for (int j = 0; j < FIELDS.length; j++)
		    record.setProperty(FIELDS[j], j + 3 < f.length ? unescape(f[j + 3]) : "");
	    } catch (ParseException | ArrayIndexOutOfBoundsException e) {
		throw new CIMException("CIM_ERR_FAILED", file + ": bad record on line " + (i + 1));
	    }
	    records.addElement(record);
	}
	return records;
    }

    /**
     * Appends a record (severity, category, then the text fields in their order) to the current
     * log, stamped now; a log that grows past the largest size is backed up.
     */
    private void writeRecord(Vector in) throws IOException {
	StringBuffer line = new StringBuffer(dateFormat.format(new Date()));
	line.append('\t').append(SEVERITIES.get(((Number) in.elementAt(0)).intValue()));
	line.append('\t').append(CATEGORIES.get(((Number) in.elementAt(1)).intValue()));
	for (int j = 0; j < FIELDS.length; j++)
	    line.append('\t').append(escape(j + 2 < in.size() ? String.valueOf(in.elementAt(j + 2)) : ""));
	current().getParentFile().mkdirs();
	try (FileWriter out = new FileWriter(current(), StandardCharsets.UTF_8, true)) {
	    out.write(line.append('\n').toString());
	}
	if (current().length() > Long.parseLong(settings.getProperty("size")) * 1024 * 1024)
	    backUp();
    }

    private void backUp() throws IOException {
	int keep = Integer.parseInt(settings.getProperty("backups"));
	File[] files = logFiles();
	for (int i = files.length - 1; i >= 0; i--) {
	    if (i >= keep)
		files[i].delete();
	    else
		files[i].renameTo(new File(current().getPath() + "." + (i + 1)));
	}
    }

    private static String escape(String s) {
	return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n");
    }

    private static String unescape(String s) {
	StringBuffer buf = new StringBuffer();
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    if (c == '\\' && i + 1 < s.length()) {
		c = s.charAt(++i);
		c = c == 't' ? '\t' : c == 'n' ? '\n' : c;
	    }
	    buf.append(c);
	}
	return buf.toString();
    }
}
