/*
 * Maps the names of a fixed set of flat system tables to a directory container and a set of
 * per-column attribute names, and also lets a caller describe a table by hand. The static
 * definitions array holds one row per table. loadTableDefinitions finds a row by case-insensitive
 * name and copies its header fields and column groups into instance fields. The indexed getters
 * and setters then read and write those fields by 1-based column number. getMappedTableName
 * expands the %DN% macro in the container name into dc= components built from the domain given to
 * the constructor.
 */
package com.sun.wbem.utility.directorytable;

import com.sun.management.viperimpl.services.directorytable.DirectoryTableInvalidParameterException;
import com.sun.management.viperimpl.services.directorytable.TableDefinitions;

import java.util.StringTokenizer;

public class LdapTableDefinitions implements TableDefinitions {

    /**
     * Must equal the number of rows in definitions (15 are listed), because loadTableDefinitions
     * scans only this many rows; a row added without raising it is never found.
     */
    static int NUMBER_OF_TABLES = 15;
    /**
     * These constants index the header part of each definitions row; positions 0 through 9 come
     * before the first column group.
     */
    static int TABLE_NAME=0;
    static int MAPPED_TABLE_NAME=1;
    static int COLUMN_SEPARATORS=2;
    static int COMMENT_SEPARATORS=3;
    static int USERID=4;
    static int GROUPID = 5;
    static int ACCESS = 6;
    static int TABLE_ATTRIBUTES = 7;
    static int TABLE_TYPE = 8;
    /**
     * Position of the column count in a row; column group j (0-based) occupies the four entries
     * after 9 + j*4, holding the column name, the mapped name, the secondary name and the
     * attribute number. For ethers, j=1 reads positions 14 to 17: "addr", "macAddress", "", 3.
     */
    static int NUMBER_OF_COLUMNS=9;
    /**
     * Placed in tableIndex by the constructor and replaced by the matched row index when
     * loadTableDefinitions succeeds.
     */
    static int USER_DEFINED = 99;

    /**
     * The count at position 9 of each row must equal the number of four-string groups that follow;
     * a larger count runs past the row, and a smaller one silently drops columns. Mapped table
     * names carry the %DN% macro, which is expanded only on read. The third string of a group is
     * usually empty, but can name another attribute, as passwd's cn column does with "name".
     */
    static String [][] definitions = 
   { {"ethers","ou=Hosts,ou=Services,%DN%",
      " \t","#",
      "0","3",Integer.toString(4351),
      "4","ieee802Device","3", 
      "name","cn","",Integer.toString(41),
      "addr","macAddress","",Integer.toString(3),
      "comment","","",Integer.toString(8)},
     {"netmasks","ou=Hosts,ou=Services,%DN%"," \t","#","0","3",
      Integer.toString(4351),
      "4","ipNetwork","3","addr","ipNetworkNumber","",Integer.toString(35),
      "mask","ipNetmaskNumber","",Integer.toString(3),
      "comment","description","",Integer.toString(8)},
     {"group","ou=Group,ou=Services,%DN%",":","#","0","3",
      Integer.toString(4351),
      "10","posixGroup","4",
      "name","cn","",Integer.toString(41),
      "passwd","userPassword","",Integer.toString(8),
      "gid","gidNumber","",Integer.toString(5),
      "members","memberUid","",Integer.toString(8)},
     {"hosts","ou=Hosts,ou=Services,%DN%"," \t","#",
      "0","3",
      Integer.toString(4351),
      "4","ipHost","3",
      "cname","cn","",Integer.toString(41),
      "addr","ipHostNumber","",Integer.toString(3),
      "comment","description","",Integer.toString(8)},
     {"networks","ou=Networks,ou=Services,%DN%"," \t","#","0","3",
      Integer.toString(4351),
      "4","ipNetwork","4",
      "cname","cn","",Integer.toString(41),
      "aliases", "cn","",Integer.toString(9),
      "addr","ipNetworkNumber","",Integer.toString(3),
      "comment","description","",Integer.toString(8)},
     {"passwd","ou=people,%DN%",":","#","0","3",
      Integer.toString(4351),
      "10","posixAccount","8",
      "cn","cn","name",Integer.toString(41),
      "name","uid","",Integer.toString(9),
      "passwd","userPassword","",Integer.toString(8),
      "uid","uidNumber","",Integer.toString(5),
      "gid","gidNumber","",Integer.toString(4),
      "gcos","gecos","",Integer.toString(8),
      "home","homeDirectory","",Integer.toString(8),
      "shell","loginShell","",Integer.toString(8),
      "description","description","",Integer.toString(8)},
     {"shadow","ou=People,%DN%",":","#","0","3",
      Integer.toString(4351),
      "10","shadowAccount","10",
      "name","uid","",Integer.toString(41),
      "passwd","userPassword","",Integer.toString(8),
      "lastchg","shadowLastChange","",Integer.toString(8),
      "min","shadowMin","",Integer.toString(8),
      "max","shadowMax","",Integer.toString(8),
      "warn","shadowWarning","",Integer.toString(8),
      "inactive","shadowInactive","",Integer.toString(8),
      "expire","shadowExpire","",Integer.toString(8),
      "flag","shadowFlag","",Integer.toString(8),
      "description","description","",Integer.toString(8)},
      {"protocols","ou=protocols,ou=Services,%DN%"," \t","#",
       "0","3",
      Integer.toString(4351),
       "4","ipProtocol","4",
       "cname","cn","",Integer.toString(41),
       "aliases","cn","",Integer.toString(9),
       "number","ipProtocolNumber","",Integer.toString(9),
       "comment","description","",Integer.toString(8)},
      {"rpc","ou=rpc,ou=Services,%DN%"," \t","#","0","3",
      Integer.toString(4351),
       "4","oncRpc","4",
       "cname", "cn","",Integer.toString(41),
       "aliases","cn","",Integer.toString(9),
       "number", "oncRpcNumber","",Integer.toString(5),
       "comment", "description","",Integer.toString(8)},
      {"aliases","ou=aliases,ou=Services,%DN%",":","#","0","3",
      Integer.toString(4351),
       "6","nisMailAlias","3",
       "alias","cn","",Integer.toString(41),
       "expansion","","nisMailAlias",Integer.toString(8),
       "comment", "","",Integer.toString(8)},
      {"user_attr","ou=People,%DN%",":","#","0","3",
      Integer.toString(511),
       "26","SolarisUserAttr","5",
       "name","uid","",Integer.toString(41),
       "qualifier","SolarisUserQualifier","",Integer.toString(9),
       "res1","SolarisAttrReserved1","",Integer.toString(8),
       "res2", "SolarisAttrReserved2","",Integer.toString(8),
       "attr", "SolarisAttrKeyValue","",Integer.toString(8)},
      {"auth_attr","ou=SolarisAuthAttr,%DN%",":","#","0","3",
      Integer.toString(511),
       "26","SolarisAuthAttr","6",
       "name","cn","",Integer.toString(41),
       "res1","SolarisAttrReserved1","",Integer.toString(8),
       "res2","SolarisAttrReserved2","",Integer.toString(8),
       "short_descr","SolarisAttrShortDesc","",Integer.toString(8),
       "long_descr","SolarisAttrLongDesc","",Integer.toString(8),
       "attr","SolarisAttrKeyValue","",Integer.toString(8)},
      {"prof_attr","ou=SolarisProfAttr,%DN%",":","#","0","3",
      Integer.toString(511),
       "26","SolarisProfAttr","5",
       "name","cn","",Integer.toString(41),
       "res1","SolarisAttrReserved1","",Integer.toString(8),
       "res2","SolarisAttrReserved2","",Integer.toString(8),
       "long_descr","SolarisAttrLongDesc","",Integer.toString(8),
       "attr","SolarisAttrKeyValue","",Integer.toString(8)},
      {"exec_attr","ou=SolarisProfAttr,%DN%",":","#","0","3",
      Integer.toString(511),
       "26","SolarisExecAttr","7",
       "name","cn","",Integer.toString(41),
       "policy","SolarisKernelSecurityPolicy","",Integer.toString(8),
       "type","SolarisProfileType","",Integer.toString(8),
       "res1","SolarisAttrReserved1","",Integer.toString(8),
       "res2","SolarisAttrReserved2","",Integer.toString(8),
       "id","SolarisProfileId","",Integer.toString(8),
       "attr","SolarisAttrKeyValue","",Integer.toString(8)},
      {"audit_user","ou=People,%DN%",":","#","0","3",
      Integer.toString(511),
       "26","SolarisAuditUser","3",
       "name","cn","",Integer.toString(41),
       "alwaysauditflags","SolarisAuditAlways","",Integer.toString(8),
       "neverauditflags","SolarisAuditNever","",Integer.toString(8)}
   };


    int tableIndex; 
    String tableName;
    String tableType;
    /**
     * Kept with its macros unexpanded; getRawMappedTableName returns it as stored and
     * getMappedTableName expands it.
     */
    String mappedTableName;
    String columnSeparators;
    String commentSeparators;
    int numberOfColumns;
    int tableAttributes;
    /**
     * These four arrays run in parallel, each with numberOfColumns entries; column number n is
     * stored at index n-1.
     */
    int [] columnAttributes;
    String [] columnNames;
    String [] mappedColumnNames;
    String [] secondaryMappedColumnNames;
    String serverName;
    /**
     * Source of the dc= components that replace %DN%; it is read on each expansion, so the domain
     * passed to the constructor applies to every table loaded later.
     */
    String domainName;
    int userId;
    int groupId;
    int access;
    
    /**
     * Starts as a user-defined table with no columns. numberOfColumns is 0, so the indexed
     * accessors reject every column number before they reach the null arrays. Arrays are allocated
     * by loadTableDefinitions or setNumberOfColumns. The separator, user and group defaults match
     * the values the built-in rows carry.
     */
    public LdapTableDefinitions(String theserverName, String thedomainName) {
	serverName = theserverName;
	domainName = thedomainName;
	tableIndex = USER_DEFINED;
	tableName = "";
	tableType = "";
	mappedTableName = "";
	columnSeparators = " \t";
	commentSeparators = "#";
	tableAttributes = 0;
	columnNames = null;
	mappedColumnNames = null;
	secondaryMappedColumnNames = null;
	columnAttributes = null;
	userId = 0;
	groupId = 3;
	access = 4351;
    }

    /*
     * expand any macros in the name.  Macros are marked by %
     * %DN% expands domain name to string form of dc=name1,dc=name2 ...
     */
    private String expandMacros(String themappedName) {
  	// StringTokenizer drops the % delimiters and skips empty tokens, so any token equal to DN is
  	// replaced and every other token is copied. For example, "ou=People,%DN%" with domain
  	// "eng.example.com" yields "ou=People,dc=eng,dc=example,dc=com". An unmatched % simply
  	// disappears.
  	String retStr = "";
	StringTokenizer st1 = null ;
        st1 = new StringTokenizer(themappedName,"%");
	while (st1.hasMoreTokens()) {
	    String str = st1.nextToken();
	    // The comparison is exact and case-sensitive, so %dn% is copied as the text "dn".
	    if (str.compareTo("DN") == 0) 
		retStr = retStr + generateDNFromDomain(domainName);
	    else
		retStr += str;
        }
	return retStr;
  
    }

    private String generateDNFromDomain(String thedomainName) {
	StringTokenizer st1 = null ;

	String retStr = "";
        // Empty labels are skipped, so "a..b." gives "dc=a,dc=b" and an empty domain gives an
        // empty string.
        st1 = new StringTokenizer(thedomainName, ".");
	while (st1.hasMoreTokens()) {
	    String str = st1.nextToken();
	    retStr += "dc=" + str;
            // A comma is added only when another label follows, so the result never ends in a
            // comma.
            if (st1.hasMoreTokens()) 
		retStr += ",";
        }
	return retStr;
    } 



    public int getAccess() {
	return access;
    }

    public String getAuxilliaryColumnData(int columnNumber) 
      throws DirectoryTableInvalidParameterException {
	// Column numbers are 1-based; anything outside 1..numberOfColumns throws before the array is
	// indexed.
	if(columnNumber <= 0 || columnNumber > numberOfColumns)
	    throw new DirectoryTableInvalidParameterException("EXM_NOCOLUMN");
	return secondaryMappedColumnNames[columnNumber-1];	
    }

    public int getColumnAttributes(int columnNumber) 
      throws DirectoryTableInvalidParameterException {
	if(columnNumber > numberOfColumns || columnNumber <= 0)
	    throw new DirectoryTableInvalidParameterException("EXM_NOCOLUMN");
	return columnAttributes[columnNumber-1];
    }

    public String getColumnName(int columnNumber) 
      throws DirectoryTableInvalidParameterException {
	if(columnNumber <= 0 || columnNumber > numberOfColumns)
	    throw new DirectoryTableInvalidParameterException("EXM_NOCOLUMN");
	return columnNames[columnNumber-1];	
    }

    public int getColumnNumber(String theColumnName) 
      throws DirectoryTableInvalidParameterException {
	// Scans in column order and returns the first case-insensitive match as a 1-based number, for
	// example 2 for "ADDR" in ethers; no match throws EXM_NOCOLUMN.
	for (int i = 0; i < numberOfColumns; i++) 
	    if (columnNames[i].equalsIgnoreCase(theColumnName))
		return (i + 1);
	throw new DirectoryTableInvalidParameterException("EXM_NOCOLUMN");
    }

    public String getColumnSeparators() {
	return columnSeparators;
    }

    public String getCommentSeparators() {
	return commentSeparators;
    }

    public int getGroup() {
	return groupId;
    }

    public String getMappedColumnName(int columnNumber) 
      throws DirectoryTableInvalidParameterException {
	if(columnNumber <= 0 || columnNumber > numberOfColumns)
	    throw new DirectoryTableInvalidParameterException("EXM_NOCOLUMN");
	return mappedColumnNames[columnNumber-1];	
    }

    public String getMappedTableName() {
	// Expansion happens on every call, so a later setMappedTableName is reflected at once.
	return expandMacros(mappedTableName);
    }

    public int getNumberOfColumns() {
	return numberOfColumns;
    }



    public String getRawMappedTableName() {
	return mappedTableName;
    }


    public int getTableAttributes() {
	return tableAttributes;
    }

    public String getTableName() {
	return tableName;
    }

    public String getTableType() {
	return tableType;
    }

    public int getUser() {
	return userId;
    }

    public void loadTableDefinitions(String theTableName) 
    throws DirectoryTableInvalidParameterException{
	// Set before the search, so if the name is not found tableName holds the requested name while
	// every other field keeps its earlier value.
	tableName = theTableName;
	// Declared outside the loop so the check after it can tell a match from exhaustion: break
	// leaves i below NUMBER_OF_TABLES.
	int i = 0;
        for(i = 0; i < NUMBER_OF_TABLES; i++) {
            if (theTableName.equalsIgnoreCase(definitions[i][TABLE_NAME])) {
		tableIndex = i;
		// Replaces the caller's spelling with the row's own case, so "PASSWD" is stored as
		// "passwd".
		tableName = definitions[i][TABLE_NAME];
		mappedTableName = definitions[i][MAPPED_TABLE_NAME];
		columnSeparators = definitions[i][COLUMN_SEPARATORS];
		commentSeparators = definitions[i][COMMENT_SEPARATORS];
		// The numeric fields are stored as decimal strings and parsed here; a malformed entry
		// would throw NumberFormatException from this call.
		userId = Integer.valueOf(definitions[i][USERID]).intValue();
		groupId = Integer.valueOf(definitions[i][GROUPID]).intValue();
		access = Integer.valueOf(definitions[i][ACCESS]).intValue();
		tableAttributes = 
                 Integer.valueOf(definitions[i][TABLE_ATTRIBUTES]).intValue();
		tableType = definitions[i][TABLE_TYPE];
		numberOfColumns = 
                 Integer.valueOf(definitions[i][NUMBER_OF_COLUMNS]).intValue();
		// Fresh arrays are allocated on each load, so column edits made through the setters before
		// a reload are discarded.
		columnNames = new String[numberOfColumns];
		mappedColumnNames = new String[numberOfColumns];
		secondaryMappedColumnNames = new String[numberOfColumns];
		columnAttributes = new int[numberOfColumns];
		for (int j = 0; j < numberOfColumns; j++) {
		    // Offset NUMBER_OF_COLUMNS + j*4 + 1 reaches the first string of group j. For passwd
		    // with j=0, the code reads positions 10 to 13: "cn", "cn", "name", 41.
		    columnNames[j] = definitions[i][NUMBER_OF_COLUMNS + j*4 + 1];
		    mappedColumnNames[j] = 
                        definitions[i][NUMBER_OF_COLUMNS + j*4 + 2];
		    secondaryMappedColumnNames[j] = 
                        definitions[i][NUMBER_OF_COLUMNS + j*4 + 3];
		    columnAttributes[j] = 
                        Integer.valueOf(definitions[i][NUMBER_OF_COLUMNS + j*4 + 4]).intValue();
		}
                break; 
	    }
        }
	// Reached only when no row matched; the exception carries the requested table name.
	if (i == NUMBER_OF_TABLES) 
	    throw new DirectoryTableInvalidParameterException("EXM_NOTABLEDEF",
                theTableName);
    }

    /**
     * Overrides the value loaded from the row for this instance only; the static definitions are
     * not touched.
     */
    public void setAccess(int theAccess) {
	access = theAccess;
    }

    public void setAuxilliaryColumnData(int columnNumber, 
      String theAuxilliaryColumnData)
    throws DirectoryTableInvalidParameterException {
	// Needs arrays allocated by loadTableDefinitions or setNumberOfColumns; before that
	// numberOfColumns is 0 and every column number is rejected.
	if ( columnNumber > numberOfColumns || columnNumber <= 0)
	    throw new DirectoryTableInvalidParameterException("EXM_NOCOLUMN");
	secondaryMappedColumnNames[columnNumber-1] = theAuxilliaryColumnData;
    }

    public void setColumnAttributes(int columnNumber, 
      int theColumnAttributes)
    throws DirectoryTableInvalidParameterException {
	// Same 1-based bounds rule as the other column setters; the attribute value is stored without
	// further checks.
	if ( columnNumber > numberOfColumns || columnNumber <= 0)
	    throw new DirectoryTableInvalidParameterException("EXM_NOCOLUMN");
	columnAttributes[columnNumber-1] = theColumnAttributes;
    }

    public void setColumnName(int columnNumber, 
      String theColumnName)
    throws DirectoryTableInvalidParameterException {
	if ( columnNumber > numberOfColumns || columnNumber <= 0)
	    throw new DirectoryTableInvalidParameterException("EXM_NOCOLUMN");
	// Names set here are what getColumnNumber searches, ignoring case.
	columnNames[columnNumber-1] = theColumnName;
    }

    public void setColumnSeparators(String theColumnSeparators) {
	columnSeparators = theColumnSeparators;
    }

    public void setCommentSeparators(String theCommentSeparators) {
	commentSeparators = theCommentSeparators;
    }

    public void setGroup(int theGroupId) {
	groupId = theGroupId;
    }

    public void setMappedColumnName(int columnNumber, 
      String theMappedColumnName)
    throws DirectoryTableInvalidParameterException {
	if ( columnNumber > numberOfColumns || columnNumber <= 0)
	    throw new DirectoryTableInvalidParameterException("EXM_NOCOLUMN");
        mappedColumnNames[columnNumber-1] = theMappedColumnName;
    }

    public void setMappedTableName(String theMappedTableName) {
	// Store the name with %DN% if expansion is wanted; getMappedTableName expands it on read.
	mappedTableName = theMappedTableName;
    }

    public void setNumberOfColumns(int theNumberOfColumns) 
     throws DirectoryTableInvalidParameterException {
	// Zero is accepted and gives a table with no columns, in which every indexed accessor throws.
	if (theNumberOfColumns < 0) 
	    throw new DirectoryTableInvalidParameterException();
        numberOfColumns = theNumberOfColumns;
	// Reallocation discards all existing column data, so call this before setting column names,
	// mapped names, secondary names or attributes.
	columnNames = new String[numberOfColumns];
	mappedColumnNames = new String[numberOfColumns];
	secondaryMappedColumnNames = new String[numberOfColumns];
	columnAttributes = new int[numberOfColumns];
    }

    public void setTableAttributes(int theTableAttributes) {
	tableAttributes = theTableAttributes;
    }

    public void setTableName(String theTableName) {
	tableName = theTableName;
    }

    public void setTableType(String theTableType) {
	tableType = theTableType;
    }

    public void setUser(int theUserId) {
	userId = theUserId;
    }

}
