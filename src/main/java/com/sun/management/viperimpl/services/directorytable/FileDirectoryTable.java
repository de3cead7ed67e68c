package com.sun.management.viperimpl.services.directorytable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The class <code>FileDirectoryTable</code> gives access to the tables kept in the files of
 * the local host (user_attr, auth_attr, prof_attr, exec_attr, audit_user, audit_class,
 * networks; see FileTableDefinitions): one row a line. Changes are written back on flush or
 * close, keeping the file's comment and blank lines.
 */

public class FileDirectoryTable implements DirectoryTable, TableSetup {

    /**
     * Set by open and cleared by close.
     */
    TableDefinitions tableDefinitions;

    /**
     * The lines of the open file: a String for a comment or blank line, a one-row DirectoryRow
     * for a row.
     */
    Vector lines;

    /**
     * Index into lines of the row after the last one getFirstRow/getNextRow handed out.
     */
    int currentLine = 0;

    boolean needsFlush;

    String serverName;

    String domainName;

    public int access (TableDefinitions tD) throws DirectoryTableException {
	File file = new File(tD.getMappedTableName());
	if (!file.exists()) {
	    return (0);
	}
	int modes = (file.canRead() ? READ_ACCESS : 0) |
	    (file.canWrite() ? (CREATE_ACCESS | DELETE_ACCESS | MODIFY_ACCESS) : 0);
	return (modes == 0 ? 1 : modes);
    }

    public int access (String tableName) throws DirectoryTableException {
	TableDefinitions tD = getTableDefinitionsInstance();
	tD.loadTableDefinitions(tableName);
	return access(tD);
    }

    public void addRow (DirectoryRow row) throws DirectoryTableException {
	checkWritable();
	lines.addElement(row.extractRows(1, 1));
	needsFlush = true;
    }

    public void close () {
	try {
	    flush();
	} catch (DirectoryTableException e) {
	    // Keep going despite the error
	    needsFlush = false;
	}
	tableDefinitions = null;
	lines = null;
	currentLine = 0;
    }

    /**
     * Creates the table's file, empty, and opens it.
     */
    public void create (TableDefinitions tDefs) throws DirectoryTableException {
	File file = new File(tDefs.getMappedTableName());
	try {
	    file.getParentFile().mkdirs();
	    file.createNewFile();
	} catch (IOException e) {
	    throw new DirectoryTableAccessException("EXM_NAP", file.getPath());
	}
	open(tDefs);
    }

    public void create (String tableName) throws DirectoryTableException {
	TableDefinitions tDefs = getTableDefinitionsInstance();
	tDefs.loadTableDefinitions(tableName);
	create(tDefs);
    }

    public void delete (TableDefinitions tDefs) throws DirectoryTableException {
	File file = new File(tDefs.getMappedTableName());
	if (!file.exists()) {
	    throw new DirectoryTableDoesNotExistException(tDefs.getTableName(),
		domainName, serverName);
	}
	if (!file.delete()) {
	    throw new DirectoryTableAccessException("EXM_NAP", file.getPath());
	}
    }

    public void delete (String tableName) throws DirectoryTableException {
	TableDefinitions tDefs = getTableDefinitionsInstance();
	tDefs.loadTableDefinitions(tableName);
	delete(tDefs);
    }

    /**
     * Deletes every row that matches dRow.
     */
    public void deleteRow (DirectoryRow dRow) throws DirectoryTableException {
	checkWritable();
	boolean found = false;
	for (int i = lines.size() - 1; i >= 0; i--) {
	    Object line = lines.elementAt(i);
	    if (line instanceof DirectoryRow &&
		dRow.matchRow((DirectoryRow) line, 1, tableDefinitions)) {
		lines.removeElementAt(i);
		found = true;
	    }
	}
	if (!found) {
	    throw new DirectoryTableRowNotFoundException();
	}
	needsFlush = true;
    }

    /**
     * Writes the changed table back to its file.
     */
    public void flush () throws DirectoryTableException {
	if (!needsFlush) {
	    return;
	}
	String fileName = tableDefinitions.getMappedTableName();
	try {
	    PrintWriter out = new PrintWriter(new FileWriter(fileName));
	    for (int i = 0; i < lines.size(); i++) {
		Object line = lines.elementAt(i);
		out.println(line instanceof DirectoryRow ? formatRow((DirectoryRow) line) : line);
	    }
	    out.close();
	    if (out.checkError()) {
		throw new IOException(fileName);
	    }
	    needsFlush = false;
	} catch (IOException e) {
	    throw new DirectoryTableAccessException("EXM_NWP", fileName);
	}
    }

    public DirectoryRow getAll () throws DirectoryTableException {
	return getAll(new DirectoryRow(tableDefinitions.getNumberOfColumns()));
    }

    /**
     * The rows that match the template, in file order (no rows when none matches).
     */
    public DirectoryRow getAll (SearchTemplate template) throws DirectoryTableException {
	Vector found = new Vector();
	for (int i = 0; i < lines.size(); i++) {
	    Object line = lines.elementAt(i);
	    if (line instanceof DirectoryRow &&
		template.matchRow((DirectoryRow) line, 1, tableDefinitions)) {
		found.addElement(line);
	    }
	}
	int columns = tableDefinitions.getNumberOfColumns();
	DirectoryRow retVal = new DirectoryRow(columns, found.size());
	for (int r = 0; r < found.size(); r++) {
	    for (int c = 1; c <= columns; c++) {
		retVal.putColumn(c, r + 1, ((DirectoryRow) found.elementAt(r)).getColumn(c));
	    }
	}
	return (retVal);
    }

    public TableDefinitions getCurrentTableDefinitions () {
	return tableDefinitions;
    }

    public DirectoryRow getFirstRow () throws DirectoryTableException {
	return getFirstRow(new DirectoryRow(tableDefinitions.getNumberOfColumns()));
    }

    public DirectoryRow getFirstRow (SearchTemplate template) throws DirectoryTableException {
	currentLine = 0;
	return getNextRow(template);
    }

    public DirectoryRow getNextRow () throws DirectoryTableException {
	return getNextRow(new DirectoryRow(tableDefinitions.getNumberOfColumns()));
    }

    /**
     * A copy of the next row after the cursor that matches the template, or null.
     */
    public DirectoryRow getNextRow (SearchTemplate template) throws DirectoryTableException {
	while (currentLine < lines.size()) {
	    Object line = lines.elementAt(currentLine++);
	    if (line instanceof DirectoryRow &&
		template.matchRow((DirectoryRow) line, 1, tableDefinitions)) {
		return ((DirectoryRow) line).extractRows(1, 1);
	    }
	}
	return null;
    }

    public DirectoryRow getRowInstance () {
	return new DirectoryRow(tableDefinitions.getNumberOfColumns(), 1);
    }

    public DirectoryRow getRowInstance (int start_index) {
	return new DirectoryRow(tableDefinitions.getNumberOfColumns(), start_index);
    }

    /**
     * The local host's files: one scope, "file:/host/host".
     */
    public Vector getScopes (int type) {
	Vector retVal = new Vector();
	try {
	    String hostname = InetAddress.getLocalHost().getHostName();
	    retVal.addElement("file:/" + hostname + "/" + hostname);
	} catch (Exception e) {
	    return null;
	}
	return retVal;
    }

    public TableDefinitions getTableDefinitionsInstance () {
	return new FileTableDefinitions();
    }

    /**
     * Replaces every row that matches matcher with replaceWith.
     */
    public void modifyRow (DirectoryRow matcher, DirectoryRow replaceWith)
	throws DirectoryTableException {
	checkWritable();
	boolean found = false;
	for (int i = 0; i < lines.size(); i++) {
	    Object line = lines.elementAt(i);
	    if (line instanceof DirectoryRow &&
		matcher.matchRow((DirectoryRow) line, 1, tableDefinitions)) {
		lines.setElementAt(replaceWith.extractRows(1, 1), i);
		found = true;
	    }
	}
	if (!found) {
	    throw new DirectoryTableRowNotFoundException();
	}
	needsFlush = true;
    }

    /**
     * Reads the table's file; DirectoryTableDoesNotExistException when there is none.
     */
    public void open (TableDefinitions tableDef) throws DirectoryTableException {
	String fileName = tableDef.getMappedTableName();
	File file = new File(fileName);
	if (tableDef.getRawMappedTableName().length() == 0) {
	    throw new DirectoryTableInvalidParameterException("EXM_NOTABLEDEF",
		tableDef.getTableName());
	}
	if (!file.exists()) {
	    throw new DirectoryTableDoesNotExistException(tableDef.getTableName(),
		domainName, serverName);
	}
	tableDefinitions = tableDef;
	lines = new Vector();
	currentLine = 0;
	needsFlush = false;
	BufferedReader in = null;
	try {
	    in = new BufferedReader(new FileReader(file));
	    String line;
	    while ((line = in.readLine()) != null) {
		String trimmed = line.trim();
		if (trimmed.length() == 0 ||
		    tableDef.getCommentSeparators().indexOf(trimmed.charAt(0)) != -1) {
		    lines.addElement(line);
		} else {
		    lines.addElement(parseLine(line));
		}
	    }
	    in.close();
	} catch (IOException e) {
	    tableDefinitions = null;
	    throw new DirectoryTableAccessException("EXM_LPF", fileName);
	} finally {
	    if (in != null) {
		try {
		    in.close();
		} catch (IOException e) {
		    // Nothing more to do with the file
		}
	    }
	}
    }

    public void open (String tableName) throws DirectoryTableException {
	TableDefinitions tDefs = getTableDefinitionsInstance();
	tDefs.loadTableDefinitions(tableName);
	open(tDefs);
    }

    public void refreshSetup () {
    }

    /**
     * accessPoint has the form server/domain; the local host name when the server is missing.
     */
    public void setContext (String accessPoint) throws DirectoryTableException {
	serverName = DirectoryUtility.getServerFromContext(accessPoint);
	domainName = DirectoryUtility.getDomainFromContext(accessPoint);
	if (domainName.length() == 0) {
	    domainName = serverName;
	}
    }

    /**
     * There is nothing to set up for the local files.
     */
    public void setup () {
    }

    private void checkWritable () throws DirectoryTableException {
	if ((tableDefinitions.getTableAttributes() & 1) == 1) {
	    throw new DirectoryTableAccessException ("EXM_READONLY");
	}
    }

    /**
     * Splits a line into a one-row DirectoryRow. With table attribute 2 each separator (not
     * escaped by a backslash) ends a column and the last column takes the rest of the line;
     * otherwise runs of separators split the columns, the aliases column takes the remaining
     * words and the comment column the text after a comment separator.
     */
    DirectoryRow parseLine (String line) throws DirectoryTableException {
	TableDefinitions td = tableDefinitions;
	int columns = td.getNumberOfColumns();
	DirectoryRow row = new DirectoryRow(columns, 1);
	if ((td.getTableAttributes() & 2) == 2) {
	    int column = 1;
	    int start = 0;
	    for (int i = 0; i < line.length() && column < columns; i++) {
		if (line.charAt(i) == '\\') {
		    i++;
		} else if (td.getColumnSeparators().indexOf(line.charAt(i)) != -1) {
		    row.putColumn(column++, line.substring(start, i));
		    start = i + 1;
		}
	    }
	    row.putColumn(column, line.substring(start));
	    return row;
	}
	String comment = "";
	for (int i = 0; i < line.length(); i++) {
	    if (td.getCommentSeparators().indexOf(line.charAt(i)) != -1) {
		comment = line.substring(i + 1).trim();
		line = line.substring(0, i);
		break;
	    }
	}
	StringTokenizer words = new StringTokenizer(line, td.getColumnSeparators());
	for (int column = 1; column <= columns; column++) {
	    String name = td.getColumnName(column);
	    if (name.equals("comment")) {
		row.putColumn(column, comment);
	    } else if (name.equals("aliases")) {
		String aliases = "";
		while (words.hasMoreTokens()) {
		    aliases += (aliases.length() > 0 ? " " : "") + words.nextToken();
		}
		row.putColumn(column, aliases);
	    } else if (words.hasMoreTokens()) {
		row.putColumn(column, words.nextToken());
	    }
	}
	return row;
    }

    /**
     * The line of a row, the reverse of parseLine.
     */
    String formatRow (DirectoryRow row) throws DirectoryTableException {
	TableDefinitions td = tableDefinitions;
	boolean everySeparator = (td.getTableAttributes() & 2) == 2;
	StringBuffer line = new StringBuffer();
	String comment = "";
	for (int column = 1; column <= td.getNumberOfColumns(); column++) {
	    String value = row.getColumn(column);
	    if (value == null) {
		value = "";
	    }
	    if (everySeparator) {
		line.append(column > 1 ? td.getColumnSeparators().substring(0, 1) : "").append(value);
	    } else if (td.getColumnName(column).equals("comment")) {
		comment = value;
	    } else if (value.length() > 0) {
		line.append(line.length() > 0 ? "\t" : "").append(value);
	    }
	}
	if (comment.length() > 0) {
	    line.append("\t").append(td.getCommentSeparators().charAt(0)).append(' ').append(comment);
	}
	return line.toString();
    }
}
