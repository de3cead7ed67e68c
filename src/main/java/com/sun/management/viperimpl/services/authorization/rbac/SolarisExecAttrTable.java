package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.DirectoryRow;
import com.sun.management.viperimpl.services.directorytable.DirectoryTable;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableDoesNotExistException;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableException;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableFactory;
import com.sun.management.viperimpl.services.directorytable.TableDefinitions;
import com.sun.management.viperimpl.services.directorytable.common.AdminCommonTools;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Implementation for Solaris execution profile attributes table.  This
 * class uses a DirectoryTable as the persistent repository for 
 * managing the attributes of RBAC execution profiles.
 */
public class SolarisExecAttrTable implements ExecAttrTable {

    /**
     * The name of the backing table. Methods declare a local DirectoryTable also called table, so
     * they must use this.table to reach this name string.
     */
    private static final String table = new String("exec_attr");

    private static final String emptyString = new String("");
    private static final String nameCol = "name";
    private static final String policyCol = "policy";
    private static final String typeCol = "type";
    private static final String res1Col = "res1";
    private static final String res2Col = "res2";
    private static final String idCol = "id";
    private static final String attrCol = "attr";

    private Hashtable attrGetterHash;
    private Hashtable attrSetterHash;

    private String scope;

    /**
     * Constructor; builds the attribute getter and setter lookup tables.
     *
     * @param	nameServer - name of the nameserver to get the table from.
     */

    public SolarisExecAttrTable ( String nameServer ) {
        scope = nameServer;

        Class typeArray[] = new Class[0];
        Class typeArray2[] = new Class[1];
        // The String[] class is looked up once and cached in a static field that every instance
        // shares. The descriptor "[Ljava.lang.String;" names the String[] array type.
        if ( stringArrayClass != null ) {
            typeArray2[0] = stringArrayClass;
        } else {
            stringArrayClass = classForName( "[Ljava.lang.String;" );
            typeArray2[0] = stringArrayClass;
        }

        ExecAttrObj obj = new ExecAttrObj();

        // The getter lookup uses the empty type array, while the setter lookup below uses the
        // one-element String[] array.
        attrGetterHash = KeyValue.getAttrHash ( obj, typeArray, ExecAttrObj.knownKeys,
                                                ExecAttrObj.getters );

        attrSetterHash = KeyValue.getAttrHash ( obj, typeArray2, ExecAttrObj.knownKeys,
                                                ExecAttrObj.setters );
    }

    static Class stringArrayClass;
    /**
     * Turns the checked ClassNotFoundException into an Error, so the constructor can call this
     * without declaring a checked exception.
     */
    static Class classForName ( String className ) {
        try {
            return Class.forName ( className );
        } catch ( ClassNotFoundException ex2 ) {
            throw new NoClassDefFoundError( ex2.getMessage() );
        }
    }

    /**
     * Create the execution profile attributes table.
     */

    public void createExecAttrTable () throws DirectoryTableException {
        DirectoryTable table = null;
        // This stays true unless open() reports that the table does not exist. Any other
        // DirectoryTableException is logged and rethrown.
        boolean foundTable = true;

        try {
            table = DirectoryTableFactory.getDirectoryTableInstance ( scope );

            table.open ( this.table );
        } catch ( DirectoryTableDoesNotExistException ex1 ) {
            foundTable = false;
        } catch ( DirectoryTableException ex2 ) {
            AdminCommonTools.CMN_Trace1 ( "Unexpected error creating " +
                                          "execution profile attr table: " +
                                          ex2.getMessage() );
            if ( table != null ) table.close();
            throw ex2;
        }

        Object mostRecentException = null;
        try {
            // Creation runs only when open() found no table, so an existing table is left
            // untouched. Calling this more than once does not recreate the table. Table
            // definitions must be loaded before create().
            if ( foundTable == false ) {
                table.getTableDefinitionsInstance().
                loadTableDefinitions ( this.table );

                table.create ( this.table );
            }
        } catch ( DirectoryTableException ex ) {
            AdminCommonTools.CMN_Trace1 ( "Profile: error creating execution" +
                                          " profile attr table: " +
                                          ex.getMessage() );
            throw ex;
        } finally {
            // The handle is closed whether creation succeeded, was skipped or failed.
            table.close();
        }
    }

    /**
     * Obtain a list of the names of all execution profiles.  The list is obtained
     * by reading all records from the backing table and returning the
     * <tt>NAME</tt> field of each.
     */
    public String[] getProfilesList () throws DirectoryTableException {
        Vector execArray = new Vector();

        DirectoryTable table = openExecAttrTable();
        try {
        TableDefinitions tableDefs = table.getCurrentTableDefinitions();

        DirectoryRow ans = table.getAll();

        // DirectoryRow rows are numbered from 1, so the bound is inclusive. An empty table yields
        // a zero-length array.
        for ( int i = 1; i <= ans.getNumberOfRows(); i++ ) {
            execArray.addElement ( ans.getColumn
                                   ( tableDefs.getColumnNumber ( nameCol ), i ) );
        }

        } finally {
            table.close();
        }

        AdminCommonTools.CMN_Trace1 ( "execArray size = " +
                                      execArray.size() );

        String profNames[] = new String[execArray.size()];
        execArray.copyInto ( profNames );
        return profNames;
    }

    /**
     * List the attributes of all execution profiles.  The list is obtained by
     * reading all records from the backing table.
     */
    public ExecAttrObj[] listExecAttributes () throws DirectoryTableException {
        Vector execArray = new Vector();

        DirectoryTable table = openExecAttrTable();
        try {
            TableDefinitions tableDefs = table.getCurrentTableDefinitions();

            DirectoryRow ans = table.getAll();

            for ( int i = 1; i <= ans.getNumberOfRows(); i++ ) {
                ExecAttrObj obj = new ExecAttrObj();
                
                obj.setProfName ( ans.getColumn
                                    ( tableDefs.getColumnNumber ( nameCol ), i ) );

                obj.setPolicy   ( ans.getColumn
                                    ( tableDefs.getColumnNumber ( policyCol ), i ) );

                obj.setType     ( ans.getColumn
                                    ( tableDefs.getColumnNumber ( typeCol ), i ) );

                obj.setId       ( ans.getColumn
                                    ( tableDefs.getColumnNumber ( idCol ), i ) );

                // The attr column holds several attributes in one string. KeyValue parses it and
                // applies each value to obj through the setter table.
                String val = ans.getColumn ( tableDefs.getColumnNumber ( attrCol ), i );
                KeyValue.getAttributes ( obj, val, attrSetterHash );

                execArray.addElement ( obj );
            }
        } finally {
            table.close();
        }

        ExecAttrObj attributes[] = new ExecAttrObj[execArray.size()];
        execArray.copyInto ( attributes );

        return attributes;
    }

    /**
     * This function is for opening a execution profile attr table.
     */

    private DirectoryTable openExecAttrTable() throws DirectoryTableException {
        // Open existing table
        DirectoryTableFactory factory = new DirectoryTableFactory();
        // Opens an existing table and never creates one. The caller owns the returned handle and
        // must close it.
        DirectoryTable table = factory.getDirectoryTableInstance ( scope );
        table.open ( this.table );

        return table;
    }

    /**
     * Read the attributes of an execution profile from the backing directory.
     * Returns null if no such execution profile exists in the backing table.
     */
    public ExecAttrObj readExecAttr ( String name ) throws DirectoryTableException {
        ExecAttrObj attributes = null;

        DirectoryTable table = openExecAttrTable();
        try {
            TableDefinitions tableDefs = table.getCurrentTableDefinitions();
            DirectoryRow row = new DirectoryRow ( tableDefs.getNumberOfColumns() );
            // A row with only the name column filled acts as the search key. getFirstRow returns
            // the first match or null. When several rows share a name, only the first is read.
            row.putColumn ( tableDefs.getColumnNumber ( nameCol ), name );

            DirectoryRow answer = table.getFirstRow ( row );

            // A missing profile leaves attributes null, so the caller receives null rather than an
            // exception.
            if ( answer != null ) {
                attributes = new ExecAttrObj ( name );
                
                attributes.setPolicy ( answer.getColumn
                                          ( tableDefs.getColumnNumber ( policyCol ) ) );
                
                attributes.setType   ( answer.getColumn
                                          ( tableDefs.getColumnNumber ( typeCol ) ) );

                attributes.setId     ( answer.getColumn
                                          ( tableDefs.getColumnNumber ( idCol ) ) );

                String val = answer.getColumn ( tableDefs.getColumnNumber ( attrCol ) );
                KeyValue.getAttributes ( attributes,val, attrSetterHash );
                
            } else {
                AdminCommonTools.CMN_Trace3 ( "Attributes for " + name + " do not exist" );
            }
        } finally {
            table.close();
        }

        return attributes;
    }

    /**
     * Remove the profile attributes from the backing directory.  No error is
     * thrown if the entry does not exist already.
     */
    public void removeExecAttr ( ExecAttrObj atr ) throws DirectoryTableException {
        removeExecAttr ( atr.getProfName() );
    }

    /**
     * Remove the profile attributes from the backing directory.  No error is
     * thrown if the entry does not exist already.
     */
    public void removeExecAttr ( String name ) throws DirectoryTableException {

        DirectoryTable table = openExecAttrTable();
        try {
            TableDefinitions tableDefs = table.getCurrentTableDefinitions();

            DirectoryRow row = new DirectoryRow ( tableDefs.getNumberOfColumns() );
            row.putColumn ( tableDefs.getColumnNumber ( nameCol ), name );

            // Only the first row matching the name is deleted.
            DirectoryRow answer = table.getFirstRow ( row );
            if ( answer == null ) {
                AdminCommonTools.CMN_Trace3 ( "Execution Profile " + name +
                                              " does not exist" );
                // A missing entry is not an error. The finally block still closes the table.
                return;
            }

            table.deleteRow ( answer );
        } finally {
            table.close();
        }
    }

    /**
     * Write the profile attributes in the backing directory.  The entry is
     * added if it does not exist already, otherwise it is modified.
     */
    public void writeExecAttr ( ExecAttrObj attributes ) throws DirectoryTableException {
        DirectoryTable table = openExecAttrTable();
        try {
            TableDefinitions tableDefs = table.getCurrentTableDefinitions();
            
            DirectoryRow row = new DirectoryRow ( tableDefs.getNumberOfColumns() );
            row.putColumn ( tableDefs.getColumnNumber ( nameCol ), 
                            attributes.getProfName() );
            row.putColumn ( tableDefs.getColumnNumber ( policyCol ), 
                            attributes.getPolicy() );
            row.putColumn ( tableDefs.getColumnNumber ( typeCol ), 
                            attributes.getType() );
            row.putColumn ( tableDefs.getColumnNumber ( idCol ), 
                            attributes.getId() );

            // A profile has a row per command: name, policy, type and id together find it.
            DirectoryRow answer = table.getFirstRow ( row );

            // Stays null when no row exists yet. Otherwise it holds the stored attr string, which
            // is passed to putAttributes together with the object's values.
            String origAttrVal = null;
            if ( answer != null ) {
                origAttrVal = answer.getColumn
                                 ( tableDefs.getColumnNumber ( attrCol ) );
            }

            String attrVal = KeyValue.putAttributes ( attributes, origAttrVal, 
                                                      attrGetterHash );
            // The row used as the search key is filled in and reused as the new content, so the
            // key columns keep the values they were searched by.
            row.putColumn ( tableDefs.getColumnNumber ( attrCol ), attrVal );

            // A new command is added; otherwise its row is replaced.
            if ( answer == null ) {
                table.addRow ( row );
            } else {
                table.modifyRow ( answer, row );
            }
        } finally {
            table.close();
        }
    }
}
