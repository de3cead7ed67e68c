package com.sun.wbem.apps.logviewer;

import static org.junit.Assert.assertEquals;

import com.sun.wbem.cim.CIMNameSpace;
import com.sun.wbem.client.CIMClient;

import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The log viewer's filter applied to the records of a log folder, read through the wrapper of
 * the log service; and a backup of the current log.
 */
public class LogClientWrapperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private LogClientWrapper wrapper;

    @Before
    public void logFolder() throws Exception {
	Files.write(new File(tmp.getRoot(), "wbem.log").toPath(), Arrays.asList(
	    "2024-05-01 23:00:00\tINFO\tSystem\tcimomd\troot\thosta\thosta\t1001\tStarted\t",
	    "2024-05-02 09:05:40\tWARNING\tApplication\tdtpower\talice\thostb\thosta\t2001\tNo scheme\t",
	    "2024-05-02 10:15:00\tERROR\tSecurity\tlogin\tbob\thostc\thosta\t3001\tLogin failed\tfor bob",
	    "2024-05-03 08:00:00\tINFO\tApplication\tpatchadd\tbob\thostc\thosta\t4001\tPatched\t",
	    "2024-05-04 08:00:00\tERROR\tSystem\tcimomd\troot\thosta\thosta\t1002\tNo datastore\t"));
	System.setProperty("logdir", tmp.getRoot().getPath());
	wrapper = new LogClientWrapper(new CIMClient(new CIMNameSpace("localhost", "root\\cimv2"),
						     "alice", "secret"));
    }

    @After
    public void clear() {
	System.clearProperty("logdir");
    }

    private static String day(String iso) throws Exception {
	return DateFormat.getDateInstance(DateFormat.SHORT).format(
	    new SimpleDateFormat("yyyy-MM-dd").parse(iso));
    }

    private Vector events(LogFilter filter) throws Exception {
	String file = wrapper.getCurrentLogFileName();
	Vector list = wrapper.getList((int) wrapper.getNumRecords(file), filter, 0, file);
	Vector events = new Vector();
	for (int i = 0; i < list.size(); i++)
	    events.addElement(((LogRecord) list.elementAt(i)).getEventId());
	return events;
    }

    @Test
    public void filterKeepsTheSeveritiesAndCategoriesChosenFromTheStartDate() throws Exception {
	LogFilter filter = new LogFilter();
	filter.setSeverity(0, 1, 1);
	filter.setCategory(1, 1, 0);
	filter.setStartDate(day("2024-05-02"), "");
	assertEquals(Arrays.asList("2001", "1002"), events(filter));
    }

    @Test
    public void filterKeepsOneUsersRecordsUpToTheEndTimeNewestFirst() throws Exception {
	LogFilter filter = new LogFilter();
	filter.setUser("bob");
	filter.setClientHostName("HOSTC");
	filter.setEndDate(day("2024-05-03"), DateFormat.getTimeInstance(DateFormat.SHORT).format(
	    new SimpleDateFormat("HH:mm").parse("07:59")));
	filter.setDirection(1);
	assertEquals(Arrays.asList("3001"), events(filter));
	filter.setEndDate(day("2024-05-03"), "");
	assertEquals(Arrays.asList("4001", "3001"), events(filter));
    }

    @Test
    public void backUpMovesTheCurrentLogToABackupAndStartsItEmpty() throws Exception {
	LogVClient client = new LogVClient();
	client.initialize(new CIMClient(new CIMNameSpace("localhost", "root\\cimv2"), "alice", "x"));
	String current = client.getFileName();
	client.backUp(current);
	assertEquals(Arrays.asList(current, current + ".1"), Arrays.asList(client.getListOfFiles()));
	assertEquals(0, client.getRowCount(current));
	assertEquals(5, client.getRowCount(current + ".1"));
    }
}
