/*
 * Holds one built-in table definition, for "hosts", as rows of strings, and copies a matching row
 * into instance fields when loadTableDefinitions is called. After that, the getters and setters
 * read and change only those instance fields. Column numbers in the public methods start at 1 and
 * map to index number minus one in the parallel arrays columnNames, mappedColumnNames and
 * columnAttributes. Until loadTableDefinitions or setNumberOfColumns runs, numberOfColumns is 0,
 * so every column getter and setter rejects any column number. Table names match without regard to
 * case, and the stored name is the one spelled in the definition row.
 */
package com.sun.management.viperimpl.services.directorytable;

/**
 * This class implements TableDefinitions for a DnsDirectoryTable
 */

public class DnsTableDefinitions implements TableDefinitions {

    /**
     * NUMBER_OF_TABLES is the bound of the search loop in loadTableDefinitions and must equal the
     * number of rows in definitions; the constants after it are positions of fixed fields inside
     * one row.
     */
    static int NUMBER_OF_TABLES             = 1;
    static int TABLE_NAME                   = 0;
    static int MAPPED_TABLE_NAME            = 1;
    static int COLUMN_SEPARATORS            = 2;
    static int COMMENT_SEPARATORS           = 3;
    static int USERID                       = 4;
    static int GROUPID                      = 5;
    static int ACCESS                       = 6;
    static int TABLE_ATTRIBUTES             = 7;
    /**
     * Column entries begin right after this position, at index 9, as name and attribute pairs.
     */
    static int NUMBER_OF_COLUMNS            = 8;
    static int USER_DEFINED                 = 99;

    /**
     * Each row has nine fixed fields and then two strings per column, so the seven-column hosts
     * row holds 9 + 7 * 2 = 23 strings. Numeric fields are parsed with Integer.valueOf when the
     * row is loaded, so a non-numeric string here throws NumberFormatException at load time and
     * not earlier.
     */
    static String[][]definitions = {
        {
             /**
              *  Primary table name
              */
             "hosts",
             /**
              *  Mapped Table Name
              */
             "/etc/inet/hosts",
             /**
              *  Column Separators
              */
             " \t",
             /**
              *  Comment Column Separators;
              */
             "#",
             /**
              *  USER and GROUP IDs
              */
             "0",
             "3",
             /**
              *  ACCESS
              */
             Integer.toString (273),
             /**
              *  TABLE_ATTRIBUTES
              */
             Integer.toString(5),
             /**
              *  Number of Columns
              */
             "7",
             /**
              *  Host Name Column
              */
             "cname",
             Integer.toString(9),
             "ttl",
             Integer.toString(9),
             "class",
             Integer.toString(9),
             "type",
             Integer.toString(9),
             "addr",
             Integer.toString(3),
             /**
              *  Alias Column
              */
             "aliases",
             Integer.toString(9),
             /**
              *  Comment Column
              */
             "comment",
             Integer.toString(8)
        }
    };

    /**
     * Takes the position of the matched row in definitions when loading succeeds, and keeps 99
     * until then.
     */
    int tableIndex = USER_DEFINED;

    /**
     * TABLE DEFINITIONS
     *
     * Table Level
     */
    String tableName           = "";
    String tableType           = "";
    String mappedTableName     = "";
    String columnSeparators    = " \t";
    String commentSeparators   = "#";
    /**
     * Starts at 0, so the range checks reject every column before a definition or a column count
     * is set.
     */
    int numberOfColumns;
    int tableAttributes        = 0;



    /**
     * TABLE DEFINITIONS
     *
     * Column Level
     *
     * Column names
     */

    int[] columnAttributes = null;
    /**
     * Loading fills columnNames and mappedColumnNames with the same names, but the setters change
     * each array separately.
     */
    String[] columnNames = null;

    String[] mappedColumnNames = null;
    /**
     * These defaults equal the user, group and access fields of the hosts row, and the separator
     * defaults above equal its separators, so an unloaded instance reports the same values for
     * them.
     */
    int userId                 = 0;
    int groupId                = 3;
    int access                 = 273;

    public DnsTableDefinitions () {
    }

    public int getAccess  () {
        return access;
    }

    public int getColumnAttributes (int columnNumber)
        throws DirectoryTableInvalidParameterException {
        // Valid numbers run from 1 to numberOfColumns: with seven columns, 7 reads index 6 and 8
        // throws.
        if (columnNumber > numberOfColumns ||
            columnNumber <= 0) {
            throw new DirectoryTableInvalidParameterException
                ("EXM_NOCOLUMN");
        }
        return columnAttributes [columnNumber-1];
    }

    public String getColumnName (int columnNumber)
        throws DirectoryTableInvalidParameterException {
        if (columnNumber <= 0 || columnNumber > numberOfColumns) {
            throw new DirectoryTableInvalidParameterException
                ("EXM_NOCOLUMN");
        }
        return columnNames[columnNumber-1];
    }

    /**
     * Scans in column order and returns the first name that matches regardless of case, as a
     * 1-based number: "ADDR" returns 5 for the hosts columns. With no columns the loop never runs
     * and the lookup throws.
     */
    public int getColumnNumber (String columnName)
        throws DirectoryTableInvalidParameterException {
        for (int i = 0; i < numberOfColumns; i++) {
            if (columnNames[i].equalsIgnoreCase (columnName)) {
                return (i + 1);
            }
        }
        throw new DirectoryTableInvalidParameterException
            ("EXM_NOCOLUMN");
    }

    public String getColumnSeparators  () {
        return columnSeparators;
    }

    public String getCommentSeparators () {
        return commentSeparators;
    }

    public int getGroup () {
        return groupId;
    }


    public String getMappedColumnName (int columnNumber)
        throws DirectoryTableInvalidParameterException {
        if (columnNumber <= 0 || columnNumber > numberOfColumns) {
            throw new DirectoryTableInvalidParameterException
                ("EXM_NOCOLUMN");
        }
        return mappedColumnNames[columnNumber-1];
    }

    /**
     * return the mapped table name; no substitution is done
     */
    public String getMappedTableName () {
        return mappedTableName;
    }

    public int getNumberOfColumns () {
        return numberOfColumns;
    }

    /**
     * Returns the same field as getMappedTableName.
     */
    public String getRawMappedTableName () {
        return mappedTableName;
    }


    public int getTableAttributes () {
        return tableAttributes;
    }

    public String getTableName () {
        return tableName;
    }

    public String getTableType () {
        return tableType;
    }

    public int getUser  () {
        return userId;
    }

    /**
     * loadTableDefinitions
     *
     * Searches the table definition table for the given tableName
     * which was provided as the parameter and loads the definitions
     * of that table. If the tableName is undefined, a
     * DirectoryTableInvalidParameterException is thrown.
     */
    public void loadTableDefinitions (String name)
        throws DirectoryTableInvalidParameterException {
        int i = 0;
        int column_index = 0;
        // Set before the search, so when no row matches, tableName keeps the rejected name while
        // the other fields keep their earlier values.
        tableName = name;

        // A match ends the loop with break, leaving i below NUMBER_OF_TABLES; with no match, i
        // ends equal to it and the check after the loop throws.
        for (i = 0; i < NUMBER_OF_TABLES; i++) {
            if (name.equalsIgnoreCase (
                definitions[i][TABLE_NAME])) {

                tableIndex = i;

                /**
                 *  Primary table name
                 */
                tableName           = definitions[i][TABLE_NAME];
                // The type is built from the canonical name, so "hosts" gives "hosts_tbl".
                tableType           = tableName + "_tbl";

                /**
                 *  Mapped Table Name
                 */
                mappedTableName     = definitions[i][MAPPED_TABLE_NAME];

                /**
                 *  Column Separators
                 */
                columnSeparators    = definitions[i][COLUMN_SEPARATORS];

                /**
                 *  Comment Column Separators;
                 */
                commentSeparators   = definitions[i][COMMENT_SEPARATORS];

                /**
                 *  USER and GROUP IDs
                 */
                userId              =
                    Integer.valueOf(definitions[i][USERID]).intValue ();
                groupId             =
                    Integer.valueOf(definitions[i][GROUPID]).intValue ();


                /**
                 *  ACCESS
                 */
                access
                    = Integer.valueOf(definitions[i][ACCESS]).intValue ();

                /**
                 *  TABLE_ATTRIBUTES
                 */
                tableAttributes
                    = Integer.valueOf(definitions[i][TABLE_ATTRIBUTES]).intValue ();

                /**
                 *  Number of Columns
                 */
                numberOfColumns
                    = Integer.valueOf(definitions[i][NUMBER_OF_COLUMNS]).intValue ();



                /**
                 * Setup the columns
                 */
                columnNames = new String [numberOfColumns];
                mappedColumnNames = new String [numberOfColumns];
                columnAttributes = new int [numberOfColumns];
                for (column_index = 0; column_index < numberOfColumns;
                   column_index++)  {
                    // A column's name is at NUMBER_OF_COLUMNS + column_index * 2 + 1 and its
                    // attribute one place later: for column_index 4 the name is at 17 ("addr") and
                    // the attribute at 18.
                    columnNames[column_index]
                       = definitions[i][NUMBER_OF_COLUMNS+column_index*2+1];
                    mappedColumnNames[column_index]
                       = definitions[i][NUMBER_OF_COLUMNS+column_index*2+1];
                    columnAttributes[column_index] =
                        Integer.valueOf(definitions[i][NUMBER_OF_COLUMNS+column_index*2+2]).intValue ();
                }
                break;
            }
        }
        // Only the no-match path reaches this condition as true, since a match breaks out with i
        // below the table count.
        if (i == NUMBER_OF_TABLES) {
            throw new DirectoryTableInvalidParameterException
                ("EXM_NOTABLEDEF", name);
        }
    }

    /**
     * The setters change only this instance; the static definitions rows stay as they are, so a
     * later loadTableDefinitions brings back the defined values.
     */
    public void setAccess (int value) {
        access = value;
    }

    public void setColumnAttributes (int columnNumber, int value)
        throws DirectoryTableInvalidParameterException {
        if (columnNumber > numberOfColumns ||
            columnNumber <= 0) {
            throw new DirectoryTableInvalidParameterException
                ("EXM_NOCOLUMN");
        }
        columnAttributes [columnNumber-1] = value;
    }

    /**
     * Changes only columnNames, so getMappedColumnName still returns the name set by loading.
     */
    public void setColumnName (int columnNumber, String columnName)
        throws DirectoryTableInvalidParameterException {
        if (columnNumber > numberOfColumns ||
            columnNumber <= 0) {
            throw new DirectoryTableInvalidParameterException
                ("EXM_NOCOLUMN");
        }
        columnNames [columnNumber-1] = columnName;
    }

    public void setColumnSeparators (String arg) {
        columnSeparators    = arg;
    }

    public void setCommentSeparators (String arg) {
        commentSeparators     = arg;
    }

    public void setGroup (int value) {
        groupId = value;
    }

    public void setMappedColumnName (int columnNumber, String columnName)
        throws DirectoryTableInvalidParameterException {
        if (columnNumber > numberOfColumns ||
            columnNumber <= 0) {
            throw new DirectoryTableInvalidParameterException
                ("EXM_NOCOLUMN");
        }
        mappedColumnNames [columnNumber-1] = columnName;
    }

    public void setMappedTableName (String arg) {
        mappedTableName     = arg;
    }

    public void setNumberOfColumns (int value)
        throws DirectoryTableInvalidParameterException {
        // Zero is allowed. columnNames, mappedColumnNames and columnAttributes are replaced with fresh arrays, so
        // their previous values are lost.
        if (value < 0) {
            throw new DirectoryTableInvalidParameterException ();
        }
        // The getters and setters check column numbers against the new count at once, and every
        // entry of the new arrays starts as null or 0 until it is set.
        numberOfColumns     = value;
        columnNames = new String [numberOfColumns];
        mappedColumnNames = new String [numberOfColumns];
        columnAttributes = new int [numberOfColumns];
    }

    public void setTableAttributes (int value) {
        tableAttributes = value;
    }

    /**
     * tableType is not rebuilt here; only loadTableDefinitions derives it from the name.
     */
    public void setTableName (String value) {
        tableName = value;
    }

    public void setTableType (String value) {
        tableType = value;
    }

    public void setUser (int value) {
        userId = value;
    }
}
