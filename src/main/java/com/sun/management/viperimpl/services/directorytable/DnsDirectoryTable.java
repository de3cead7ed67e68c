package com.sun.management.viperimpl.services.directorytable;

import com.sun.management.viperimpl.services.directorytable.common.AdminCommonTools;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.StringCharacterIterator;
import java.util.Vector;

/**
 * The class <code>DnsDirectoryTable</code> gives read access to the
 * hosts table of a DNS domain, which is listed through nslookup.
 */

public class DnsDirectoryTable implements DirectoryTable, TableSetup {

    /**
     * Set by open and cleared by close; every row and parse method reads it, so they all need an
     * open table.
     */
    TableDefinitions tableDefinitions;

    /**
     * Set by the row-changing methods and cleared by flush or close; nothing is ever written back.
     */
    boolean needsFlush;

    /**
     * Output lines of the last nslookup run. currentLine counts the lines already handed out, and
     * both are reset when the cursor runs past the end.
     */
    String lines[];
    int currentLine = 0;

    private static final String nslookupCmd = "/usr/sbin/nslookup";

    private static final String grepCmd =  "/bin/grep";

    /**
     * Set by setContext and defaults to the local host name.
     */
    String serverName;

    /**
     * Zone listed by getFirstLine. It stays empty unless setContext finds a second path segment.
     */
    String domainName;

    /**
     * Implementation of table methods required for this directory
     * service
     */

    public int access (TableDefinitions tD) throws DirectoryTableException {
        // Only the hosts table is served; any other name gets 0.
        if (tD.getTableName().equals ("hosts")) {
            return (READ_ACCESS);
        }
        return (0);
    }

    public int access (String tableName) throws DirectoryTableException {
        if (tableName.equals ("hosts")) {
            return (READ_ACCESS);
        }
        return (0);
    }

    /**
     * addRow only checks that the open table is writable and marks
     * it for flushing.
     */
    public void addRow (DirectoryRow row) throws DirectoryTableException {
        // Bit 1 of the table attributes marks the table read-only. The built-in hosts definition
        // has attributes 5, and 5 & 1 = 1, so a table opened by name always refuses changes.
        if ((tableDefinitions.getTableAttributes() & 1) == 1) {
            throw new DirectoryTableAccessException ("EXM_READONLY");
        }
        needsFlush = true;
    }

    public void close () {
        // A failed flush must not stop close from releasing the definitions and the line buffer.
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

    public void create(TableDefinitions tableDefinitions) throws DirectoryTableException {
        throw new DirectoryTableOperationNotSupportedException("create");
    }

    /**
     * create the table name given
     */
    public void create(String tableName) throws DirectoryTableException {
        throw new DirectoryTableOperationNotSupportedException("create");
    }

    public void delete (TableDefinitions definitions) throws DirectoryTableException {
        throw new DirectoryTableOperationNotSupportedException (
            "delete");
    }

    public void delete(String tableName) throws DirectoryTableException {
        throw new DirectoryTableOperationNotSupportedException("delete");
    }

    /**
     * deleteRow only checks that the open table is writable and marks
     * it for flushing.
     */
    public void deleteRow(DirectoryRow exmpl) throws DirectoryTableException {
        if ((tableDefinitions.getTableAttributes() & 1) == 1) {
            throw new DirectoryTableAccessException ("EXM_READONLY");
        }

        needsFlush = true;

    }

    /**
     * flush the open table
     */
    public void flush() throws DirectoryTableException {
        // Clearing the flag is all flushing does; no change reaches DNS.
        if (needsFlush) {
            needsFlush = false;
        }
    }

    /**
     * getAll rows back from an open table
     */
    public DirectoryRow getAll () throws DirectoryTableException {


        DirectoryRow retVal = null;
        String line;
        int current_index = 1;
        int number_of_rows = 0;

        // The result starts with one row slot, and slots are 1-based.
        retVal = new DirectoryRow (tableDefinitions.getNumberOfColumns(), 1);
        line = getFirstLine ();
        if (line == null) {
            return (null);
        }

        number_of_rows = parseStringIntoRow (line, retVal, current_index);

        line = getNextLine ();

        while (line != null) {
            // A new slot is added only when the previous line stored at least one column. A line
            // that yields nothing leaves its slot to be overwritten by the next line.
            if (number_of_rows > 0) {
                retVal.addRows (1);
                current_index++;
            }
            number_of_rows = parseStringIntoRow (line, retVal, current_index);
            line = getNextLine ();
        }
        // A single empty slot means no line produced a column, so null is returned instead of an
        // empty row.
        if (current_index == 1 && retVal.isEmpty (current_index) == true) {
            return (null);
        }
        return (retVal);
    }

    /**
     * Returns only the lines whose parsed row is non-empty and matches the template. Returns null
     * when nothing matches or the listing is empty.
     */
    public DirectoryRow getAll (SearchTemplate template)
        throws DirectoryTableException {

        String line;
        DirectoryRow retVal = null;
        int number_of_rows = 0;
        int current_index = 0;

        if ((line = getFirstLine ()) == null) {
            return (retVal);
        }

        DirectoryRow current_row = new DirectoryRow (
            tableDefinitions.getNumberOfColumns(), 1);
        // Each line is parsed twice: into a scratch row at index 1 for matching, then into the
        // result at its own index once it matches.
        parseStringIntoRow (line, current_row, 1);
        if (!current_row.isEmpty () &&
            template.matchRow (current_row, 1, tableDefinitions)) {
            if (current_index == 0) {
                current_index = 1;
                retVal = new DirectoryRow (tableDefinitions.
                    getNumberOfColumns(), 1);
                number_of_rows = parseStringIntoRow (line, retVal,
                    current_index);
            } else {
                number_of_rows = parseStringIntoRow (line, retVal,
                    current_index);
            }
            current_index++;
        }

        line = getNextLine ();

        while (line != null) {
             current_row = new DirectoryRow (tableDefinitions.
                getNumberOfColumns(), 1);
             parseStringIntoRow (line, current_row, 1);
             if (!current_row.isEmpty () &&
                 template.matchRow (current_row, 1, tableDefinitions)) {
                 // The result is allocated on the first match, so it stays null when nothing
                 // matches.
                 if (current_index == 0) {
                     current_index = 1;
                     retVal = new DirectoryRow (tableDefinitions.
                         getNumberOfColumns(), 1);
                 } else {
                     retVal.addRows (1);
                 }
                 number_of_rows = parseStringIntoRow (line, retVal,
                     current_index);
                 current_index++;
            }
            line = getNextLine ();
        }
        return (retVal);
    }

    public TableDefinitions getCurrentTableDefinitions () {
        return tableDefinitions;
    }

    /**
     * Runs a fresh listing on every call and rewinds the cursor. A domain such as a'b is sent as
     * 'ls a'\''b', so a quote in the name cannot end the shell word early. Empty output ends the
     * cursor at once.
     */
    protected String getFirstLine () throws DirectoryTableException {
        /* list the zone of the context domain through nslookup;
         * the domain is quoted as a single-quoted shell word
         */
        lines = AdminCommonTools.CMN_exec(new String[] {"sh", "-c",
            "echo 'ls " + String.valueOf(domainName).replace("'", "'\\''")
            + "' | " + nslookupCmd});
        currentLine = 0;

        if (currentLine < lines.length) {
            currentLine++;
            return lines[currentLine - 1];
        }
        currentLine = 0;
        lines = null;
        return null;
    }

    /**
     * getFirstRow returns the first row of the table, using an empty
     * row as the search template.
     */
    public DirectoryRow getFirstRow () throws DirectoryTableException {
        DirectoryRow row = new DirectoryRow (
            tableDefinitions.getNumberOfColumns());
        return (getFirstRow (row));
    }

    /**
     * getFirstRow retrieves the contents of tableName and returns
     * the first row as a DirectoryRow if that row matches the
     * given search template
     */
    public DirectoryRow getFirstRow (SearchTemplate template)
        throws DirectoryTableException {

        // Starts a new listing, so any earlier cursor is lost. The cursor stays just after the
        // returned row for getNextRow.
        DirectoryRow current_row = new DirectoryRow (tableDefinitions.
            getNumberOfColumns());

        String line;
        if ((line = getFirstLine ()) == null) {
            return (null);
        }
        parseStringIntoRow (line, current_row, 1);
        if (!current_row.isEmpty () &&
            template.matchRow (current_row, 1, tableDefinitions)) {
            return current_row;

        }

        line = getNextLine ();
        while (line != null) {
            current_row = new DirectoryRow (tableDefinitions.
                getNumberOfColumns());
            parseStringIntoRow (line, current_row, 1);
            if (!current_row.isEmpty () &&
                template.matchRow (current_row, 1, tableDefinitions)) {
                return (current_row);
            }
            line = getNextLine ();
        }
        return (null);
    }

    /**
     * Needs lines from a prior getFirstLine. Once it returns null the buffer is gone, and a new
     * listing must be started before calling it again.
     */
    protected String getNextLine () throws DirectoryTableException {
        if (currentLine < lines.length) {
            currentLine++;
            return lines[currentLine - 1];
        }
        currentLine = 0;
        lines = null;
        return null;
    }

    /**
     * getNextRow returns the next row of the table, using an empty
     * row as the search template. It returns null if none is found.
     */
    public DirectoryRow getNextRow() throws DirectoryTableException {
        DirectoryRow row = new DirectoryRow (tableDefinitions.getNumberOfColumns());
        return (getNextRow(row));
    }

    /**
     * getNextRow returns the next row after the current line which
     * matches the given template. Otherwise it returns null.
     */
    public DirectoryRow getNextRow (SearchTemplate template)
        throws DirectoryTableException {

        // Continues from the cursor left by getFirstRow or an earlier getNextRow. Lines skipped
        // because they did not match are not revisited.
        DirectoryRow current_row = new DirectoryRow (tableDefinitions.
            getNumberOfColumns());

        String line;
        line = getNextLine ();
        while (line != null) {
            current_row = new DirectoryRow (tableDefinitions.
                getNumberOfColumns());
            parseStringIntoRow (line, current_row, 1);
            if (!current_row.isEmpty () &&
                template.matchRow (current_row, 1, tableDefinitions)) {
                return (current_row);
            }
            line = getNextLine ();
        }
        return null;
    }

    /**
     * getRowInstance returns an instance of a DirectoryRow object.
     */
    public DirectoryRow getRowInstance() {
        return new DirectoryRow(tableDefinitions.getNumberOfColumns(), 1);
    }

    /**
     * getRowInstance(start_index) returns an instance of a DirectoryRow
     * object with the given number of initial rows
     */
    public DirectoryRow getRowInstance(int start_index) {
        return new DirectoryRow(tableDefinitions.getNumberOfColumns(),
            start_index);
    }

    /**
     * Returns a one-element list "dns:/<host>/<domain>" unless bit 2 of type is set. Returns null
     * whenever the host name, a domain or the hosts definitions cannot be had.
     */
    public Vector getScopes (int type) {
        String domain;
        Vector retVal = null;

        /*
         * Find out what domain the current system resides in.
         */
        String cmd1 [] = {
            "sh", "-c", "/usr/sbin/nslookup localhost </dev/null"};
        String server = null;
        String hostname = null;
        int index = -1;
        try {
            hostname = (InetAddress.getLocalHost()).getHostName();
        } catch (Exception e) {
            return retVal;
        }

        String dnsresponse [] = AdminCommonTools.CMN_exec (cmd1);
        for (int i = 0; i < dnsresponse.length; i++) {
            // The last line containing "Server:" wins.
            if ((index = dnsresponse [i].indexOf ("Server:")) != -1) {
                server = dnsresponse [i].substring (index + "Server:".length()).trim();
            }
        }
        if (server == null) {
            return retVal;
        }
        // The domain is everything after the first dot. With no dot, indexOf gives -1 and the
        // whole string is kept.
        index = server.indexOf (".");
        domain = server.substring (index + 1);
        if (domain.equals ("")) {
            return retVal;
        }
        TableDefinitions def = new DnsTableDefinitions ();
        try {
            // Only a failure to load matters here; the loaded definition is not used.
            def.loadTableDefinitions ("hosts");
        } catch (Exception e) {
            return retVal;
        }
        def.getMappedTableName();
        if ((type & 2) != 2) {
            retVal = new Vector ();
            retVal.addElement ("dns:/"+ hostname + "/"+ domain);
        }
        return retVal;
    }

    public TableDefinitions getTableDefinitionsInstance () {
        return new DnsTableDefinitions ();
    }

    /**
     * modifyRow only checks that the open table is writable and marks
     * it for flushing.
     */
    public void modifyRow (DirectoryRow preTA, DirectoryRow postTA)
        throws DirectoryTableException {
        if ((tableDefinitions.getTableAttributes() & 1) == 1) {
            throw new DirectoryTableAccessException ("EXM_READONLY");
        }
        needsFlush = true;
    }

    /**
     * open a table for subsequent operations with the table definition
     * given in tableDefinitions
     */
    public void open (TableDefinitions tableDef) throws DirectoryTableException {
        String tableName = tableDef.getTableName();
        // Only the hosts definition is accepted, and it is kept as given.
        if (!tableName.equals("hosts")) {
            throw new DirectoryTableInvalidParameterException ("EXM_NOTABLEDEF", tableName);
        }
        tableDefinitions = tableDef;
        lines = null;
        currentLine = 0;
        needsFlush = false;
    }

    /**
     * loadTableDefinitions matches the name case-insensitively and throws for anything but hosts.
     */
    public void open (String tableName) throws DirectoryTableException {
        tableDefinitions = new DnsTableDefinitions ();
        tableDefinitions.loadTableDefinitions (tableName);
        lines = null;
        currentLine = 0;
        needsFlush = false;
    }

    protected int parseStringIntoRow (String line, DirectoryRow row,
        int current_index) throws DirectoryTableException {
        String name = null;
        int index = 0;
        String tempLine = new String (line);
        tempLine = tempLine.trim();
        char newChar;

        int position;
        int start_index = 0;
        int number_of_rows = 0;
        position = 0;

        /* Position will be the position  in tempLine of the column
         * separator being scanned for
         *
         * start_index will be the position in tempLine beginning the
         * column
         *
         * index will be the zero-based index of the column being scanned
         *
         * number_of_rows counts the columns stored into the row.
         */
        /**
         * Replace every column separator with the first one, so that
         * only a single separator character is left.
         */
        StringCharacterIterator strIter =
            new StringCharacterIterator (tableDefinitions.
            getColumnSeparators());
        // The first separator becomes the only one, and every other separator character is mapped
        // onto it.
        char replaceChar = strIter.first();
        newChar = strIter.next();
        while (newChar != strIter.DONE) {
            tempLine = tempLine.replace (newChar, replaceChar);
            newChar = strIter.next ();
        }

        /**
         * Now tempLine uses replaceChar as its only separator.
         */
        position = 0;
        while (true) {
            position = tempLine.indexOf (replaceChar, start_index);
            if (position == -1) {
                if (start_index == tempLine.length()) {
                    return (number_of_rows);
                }
                row.putColumn (index+1, current_index,
                    tempLine.substring (start_index).trim());
                number_of_rows++;
                return (number_of_rows);
            }
            name = tableDefinitions.getColumnName(index+1);
            // For the hosts definition this is column 6, so the column index never goes past it
            // and getColumnName never sees a number beyond 7.
            if (name.equals ("aliases")) {
                /* the aliases column takes the rest of the line */
                row.putColumn (index+1, current_index,
                    tempLine.substring (start_index).trim());
                number_of_rows++;
                return (number_of_rows);
            }
            if (position <= tempLine.length() &&
                 tempLine.charAt(position) ==replaceChar) {
                // indexOf found a separator here, so this always steps past it, and position-1
                // below is the separator itself.
                position++;
            }
            row.putColumn (index+1, current_index,
                tempLine.substring (start_index, position-1).trim());
            number_of_rows++;
            index++;
            for (;;) {
                if (position < tempLine.length() &&
                    tempLine.charAt (position) == replaceChar) {
                    position++;
                    // With attribute bit 2 set, each extra separator in a run stands for an empty
                    // column. With the hosts value 5 the bit is clear, and a run counts as one
                    // separator.
                    if ((tableDefinitions.getTableAttributes() &
                        2) == 2) {
                        index++;
                    }
                } else {
                    // A line ending in separators stops here without adding an empty trailing
                    // column.
                    if (position == tempLine.length()) {
                        return number_of_rows;
                    } else {
                        start_index = position;
                        break;
                    }
                }
            }
        }
    }

    public void refreshSetup () {
    }

    /**
     * accessPoint has the form server/domain. An empty or missing part keeps its default (the
     * local host name, an empty domain), and text after a second slash is ignored. For example,
     * "/corp.example" keeps the local host name and sets the domain to corp.example.
     */
    public void setContext (String accessPoint)
        throws DirectoryTableException {

        /**
         * Set the scope of this table
         */
        domainName = "";
        try {
            // The local host name is looked up first and must resolve even when accessPoint names
            // a server.
            serverName = ((InetAddress.getLocalHost()).getHostName());
        } catch (UnknownHostException e) {
            throw new DirectoryTableException ("EXM_INTERNAL");
        }

        int index = 0;
        int scope_length;
        int endIndex = accessPoint.indexOf ("/");
        if (endIndex == -1) {
            endIndex = accessPoint.length();
        }
        scope_length = endIndex - index;
        if (scope_length > 0) {
            serverName = accessPoint.substring (index, endIndex);
        }

        if (endIndex == accessPoint.length()) {
            return;
        }
        index = endIndex + 1;
        endIndex = accessPoint.indexOf ("/", index);
        if (endIndex == -1) {
            endIndex = accessPoint.length();
        }
        scope_length = endIndex - index;
        if (scope_length > 0) {
            domainName = accessPoint.substring (index, endIndex);
        }
        if (endIndex == accessPoint.length()) {
            return;
        }

    }

    /**
     * There is nothing to set up for DNS tables.
     */
    public void setup () {
    }
}
