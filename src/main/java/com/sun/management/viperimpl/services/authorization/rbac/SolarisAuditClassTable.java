/*
 * Reads audit class entries from the "audit_class" table in the directory scope given at
 * construction, turning each row's name and description into an AuditClassObj. Each public read
 * opens its own binding through openAuditClassTable and closes it in a finally block, so no
 * binding is shared between calls. The listing returns every row as an array, while the single
 * lookup matches on the name column and returns null when nothing matches.
 */
package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.DirectoryRow;
import com.sun.management.viperimpl.services.directorytable.DirectoryTable;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableException;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableFactory;
import com.sun.management.viperimpl.services.directorytable.TableDefinitions;
import com.sun.management.viperimpl.services.directorytable.common.AdminCommonTools;

import java.util.Vector;

public class SolarisAuditClassTable implements AuditClassTable {
        private static final String table
                = new String("audit_class");
        private static final String maskCol = "mask";
        private static final String nameCol = "name";
        private static final String descCol = "desc";
	/**
	 * Passed to the factory on every open to pick which directory table instance the binding reads
	 * from.
	 */
	private String scope;

        public SolarisAuditClassTable(String scope) {
		this.scope = scope;
        }

        /**
        * open SolarisAuditClassTable 
        *
        * @throws DirectoryTableException
        */
        private DirectoryTable openAuditClassTable()
                throws DirectoryTableException {
                DirectoryTableFactory dtFactory = new DirectoryTableFactory();
                // The factory call is static; the open binding is returned to the caller, who must
                // close it.
                DirectoryTable binding = DirectoryTableFactory.getDirectoryTableInstance(scope);
                binding.open(table);

                return binding;
        }

        /**
         * @throws DirectoryTableException
         *
         */
        public AuditClassObj[] readAuditClass() throws DirectoryTableException{
                DirectoryTable binding = null;
                Vector auditClassObjList = new Vector();

                binding = openAuditClassTable();
                try {
                    TableDefinitions tableDef = binding.getCurrentTableDefinitions();
                    DirectoryRow foundRows = binding.getAll();
                    // Rows are numbered from 1 up to getNumberOfRows inclusive, so an empty table
                    // skips the loop and yields an empty array.
                    for (int i=1; i<=foundRows.getNumberOfRows(); i++) {
                        // Column positions are looked up by name in the table definitions instead
                        // of being fixed indexes.
                        String name = foundRows.getColumn(tableDef.getColumnNumber(nameCol), i);
                        String desc = foundRows.getColumn(tableDef.getColumnNumber(descCol), i);
                        AuditClassObj auditClass = new AuditClassObj(name, desc);
                        auditClassObjList.addElement(auditClass);
                    }
                } finally {
                    binding.close();
                }

                // The Vector is copied into a typed array sized to its element count.
                AuditClassObj[] auditClassObjs = new AuditClassObj[auditClassObjList.size()];
                auditClassObjList.copyInto(auditClassObjs);
                return auditClassObjs;
	}

        /**
         * @throws DirectoryTableException
         *
         */
        public AuditClassObj readAuditClass(String name)
                throws DirectoryTableException {
                DirectoryTable binding = null;
                DirectoryRow foundRows = null;
                AuditClassObj auditClass = null;
                String description;

                binding = openAuditClassTable();
                try {
                    TableDefinitions tableDef = binding.getCurrentTableDefinitions();
                    // Pattern row sized to the table's column count with only the name column set,
                    // so getFirstRow matches on name alone and returns null when no row has it.
                    DirectoryRow matchRow
                            = new DirectoryRow(tableDef.getNumberOfColumns());
                    matchRow.putColumn(tableDef.getColumnNumber(nameCol), name);
                    foundRows = binding.getFirstRow(matchRow);
                    if (foundRows != null) {
                            // The single-argument getColumn reads from the row that getFirstRow
                            // returned.
                            description = foundRows.getColumn(tableDef.getColumnNumber(descCol));
                            auditClass = new AuditClassObj(name, description);
                    }
                    else {
                            AdminCommonTools.CMN_Trace3("Audit class information for "
                            +name+" do not exist");
                    }
                } finally {
                    binding.close();
                }

                // Null when no row matched; the miss is only traced, not thrown.
                return auditClass;
        }
}
