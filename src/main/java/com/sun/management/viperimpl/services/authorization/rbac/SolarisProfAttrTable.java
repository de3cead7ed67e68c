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
 * Implementation for Solaris profile attributes table.  This class
 * uses a DirectoryTable as the persistent repository for managing the
 * attributes of RBAC profiles.
 */
public class SolarisProfAttrTable implements ProfAttrTable {

    /**
     * The name of the backing table. Local DirectoryTable variables named table shadow it, so
     * methods refer to it as this.table.
     */
    private static final String table = new String("prof_attr");

    private static final String emptyString = new String("");
    private static final String nameCol = "name";
    private static final String res1Col = "res1";
    private static final String res2Col = "res2";
    private static final String descCol = "descr";
    private static final String attrCol = "attr";

    private Hashtable attrGetterHash;
    private Hashtable attrSetterHash;

    private String  scope;

    /**
     * Constructor; builds the attribute getter and setter lookup tables.
     *
     * @param	nameServer - name of the nameserver to get the table from.
     */

    public
        SolarisProfAttrTable ( String nameServer ) {
        scope = nameServer;

        Class typeArray[] = new Class[0];
        Class typeArray2[] = new Class[1];
        // The String[] class is resolved once and shared through the static field.
        if ( stringArrayClass != null ) {
            typeArray2[0] = stringArrayClass;
        } else {
            stringArrayClass = classForName( "[Ljava.lang.String;" );
            typeArray2[0] = stringArrayClass;
        }

        // Get the set of methods to get and set attributes for
        // profile attributes.
        ProfAttrObj obj = new ProfAttrObj();

        // The getter lookup uses the empty type array, and the setter lookup uses the single
        // String[] type.
        attrGetterHash = KeyValue.getAttrHash ( obj, typeArray, ProfAttrObj.knownKeys,
                                                ProfAttrObj.getters );

        attrSetterHash = KeyValue.getAttrHash ( obj, typeArray2, ProfAttrObj.knownKeys,
                                                ProfAttrObj.setters );
    }

    /**
     * Utility method to get class for given name.
     */
    static Class stringArrayClass;
    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError so callers need no throws clause.
     */
    static Class classForName ( String className ) {
        try {
            return Class.forName ( className );
        } catch ( ClassNotFoundException ex2 ) {
            throw new NoClassDefFoundError( ex2.getMessage() );
        }
    }

    /**
     * Create the profile attributes table.
     */

    public void createProfAttrTable () throws DirectoryTableException {
        DirectoryTable table = null;
        // This is cleared only by DirectoryTableDoesNotExistException. Any other open failure is
        // logged and rethrown.
        boolean foundTable = true;

        try {
            table = DirectoryTableFactory.getDirectoryTableInstance ( scope );

            table.open ( this.table );
        } catch ( DirectoryTableDoesNotExistException ex1 ) {
            foundTable = false;
        } catch ( DirectoryTableException ex2 ) {
            AdminCommonTools.CMN_Trace1 ( "Unexpected error creating " +
                                          "profile attr table: " +
                                          ex2.getMessage() );
            if ( table != null ) table.close();
            throw ex2;
        }

        Object mostRecentException = null;
        try {
            // An existing table is kept as is. Otherwise the definitions are loaded first and then
            // the table is created.
            if ( foundTable == false ) {
                table.getTableDefinitionsInstance().
                loadTableDefinitions ( this.table );

                table.create ( this.table );
            }
        } catch ( DirectoryTableException ex ) {
            AdminCommonTools.CMN_Trace1 ( "Profile: error creating profile attr table: " + ex.getMessage() );
            throw ex;
        } finally {
            table.close();
        }
    }

    /**
     * Obtain a list of the names of all profiles.  The list is obtained by reading
     * all records from the backing directory and returning the name field of each.
     */

    public String[] getProfilesList () throws DirectoryTableException {
        Vector profArray = new Vector();

        DirectoryTable table = openProfAttrTable();
        try {

        TableDefinitions tableDefs = table.getCurrentTableDefinitions();

        DirectoryRow ans = table.getAll();

        // Row indexes run from 1 to getNumberOfRows() inclusive. An empty table gives an empty
        // array.
        for ( int i = 1; i <= ans.getNumberOfRows(); i++ ) {
            profArray.addElement ( ans.getColumn
                                   ( tableDefs.getColumnNumber ( nameCol ), i ) );
        }

        } finally {
            table.close();
        }

        AdminCommonTools.CMN_Trace1 ( "profArray size = " + profArray.size() );

        String profNames[] = new String[profArray.size()];
        profArray.copyInto ( profNames );
        return profNames;
    }

    /**
     * List the attributes of all profiles.  The list is obtained by reading
     * all records from the backing table.
     */
    public Vector listProfAttributes() throws DirectoryTableException {
        // Every element is a ProfAttrObj. The Vector is empty when the table has no rows.
        Vector attrList = new Vector();

        DirectoryTable table = openProfAttrTable();
        try {
            TableDefinitions tableDefs = table.getCurrentTableDefinitions();
            DirectoryRow ans = table.getAll();

            for ( int i = 1; i <= ans.getNumberOfRows(); i++ ) {
                ProfAttrObj obj = new ProfAttrObj();
                obj.setProfName ( ans.getColumn ( tableDefs.getColumnNumber ( nameCol ), i ) );
                obj.setLongDesc ( ans.getColumn ( tableDefs.getColumnNumber ( descCol ), i ) );

                String val = ans.getColumn ( tableDefs.getColumnNumber ( attrCol ), i );
                // The attr string is split into individual attributes, which are applied through
                // the setter table.
                KeyValue.getAttributes ( obj, val, attrSetterHash );

                attrList.addElement ( obj );
            }
        } finally {
            table.close();
        }

        return attrList;
    }

    /**
     * Open the profile attributes table.
     */

    private DirectoryTable openProfAttrTable() throws DirectoryTableException {
        // Open existing table
        DirectoryTableFactory factory = new DirectoryTableFactory();
        // Fails if the table does not exist. The caller must close the returned handle.
        DirectoryTable table = factory.getDirectoryTableInstance ( scope );
        table.open ( this.table );

        return table;
    }

    /**
     * Read the attributes of a profile from the backing directory.
     */

    public ProfAttrObj readProfAttr ( String name ) throws DirectoryTableException {
        ProfAttrObj attributes = null;

        DirectoryTable table = openProfAttrTable();
        try {
            TableDefinitions tableDefs = table.getCurrentTableDefinitions();
            DirectoryRow row = new DirectoryRow ( tableDefs.getNumberOfColumns() );
            // Only the name column is set, so the lookup matches by name alone. Only the first
            // matching row is used.
            row.putColumn ( tableDefs.getColumnNumber ( nameCol ), name );

            DirectoryRow answer = table.getFirstRow ( row );

            // Returns null when no row matches the name.
            if ( answer != null ) {
                attributes = new ProfAttrObj ( name );

                attributes.setLongDesc ( answer.getColumn ( tableDefs.getColumnNumber ( descCol ) ) );

                String val = answer.getColumn ( tableDefs.getColumnNumber ( attrCol ) );
                KeyValue.getAttributes ( attributes, val, attrSetterHash );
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
    public void removeProfAttr ( ProfAttrObj atr ) throws DirectoryTableException {
        removeProfAttr ( atr.getProfName() );
    }

    /**
     * Remove the profile attributes from the backing directory.  No error is
     * thrown if the entry does not exist already.
     */
    public void removeProfAttr ( String name ) throws DirectoryTableException {
        DirectoryTable table = openProfAttrTable();
        try {
            TableDefinitions tableDefs = table.getCurrentTableDefinitions();
            DirectoryRow row = new DirectoryRow ( tableDefs.getNumberOfColumns() );
            row.putColumn ( tableDefs.getColumnNumber ( nameCol ), name );

            DirectoryRow answer = table.getFirstRow ( row );
            // Removing a name that is absent only traces and returns.
            if ( answer == null ) {
                AdminCommonTools.CMN_Trace3 ( "Profile " + name + " does not exist" );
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
    public void writeProfAttr ( ProfAttrObj attributes ) throws DirectoryTableException {
        DirectoryTable table = openProfAttrTable();
        try {
            TableDefinitions tableDefs = table.getCurrentTableDefinitions();
            DirectoryRow row = new DirectoryRow ( tableDefs.getNumberOfColumns() );
            row.putColumn ( tableDefs.getColumnNumber ( nameCol ),
                            attributes.getProfName() );

            DirectoryRow answer = table.getFirstRow ( row );

            // Null for a new entry. Otherwise it holds the stored attr string, which is handed to
            // putAttributes with the object's values.
            String origAttrVal = null;
            if ( answer != null ) {
                origAttrVal = answer.getColumn ( tableDefs.getColumnNumber ( attrCol ) );
            }

            String attrVal = KeyValue.putAttributes ( attributes, origAttrVal, 
                                                      attrGetterHash );

            row.putColumn ( tableDefs.getColumnNumber ( descCol ), 
                            attributes.getLongDesc() );
            // The search-key row is completed here and becomes the row that is written.
            row.putColumn ( tableDefs.getColumnNumber ( attrCol ), attrVal );

            // Add when the name is new, otherwise replace the first matching row.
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
