package com.sun.wbem.utility.directorytable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.management.viperimpl.services.directorytable.DirectoryTableFactory;
import com.sun.management.viperimpl.services.directorytable.DirectoryTableInvalidParameterException;
import com.sun.management.viperimpl.services.directorytable.TableDefinitions;

import org.junit.Test;

/**
 * The LDAP table definitions an ldap: directory table hands out: the built-in naming tables'
 * mapped names, and the mapped columns of a table defined column by column.
 */
public class LdapTableDefinitionsTest {

    private static LdapTableDefinitions definitions() throws Exception {
	TableDefinitions tDefs = DirectoryTableFactory.getDirectoryTableInstance(
	    "ldap:/server1/example.com").getTableDefinitionsInstance();
	return (LdapTableDefinitions) tDefs;
    }

    @Test
    public void builtInTableMapsItsColumnsToAttributesUnderTheDomain() throws Exception {
	LdapTableDefinitions tDefs = definitions();
	tDefs.loadTableDefinitions("PASSWD");
	assertEquals("passwd", tDefs.getTableName());
	assertEquals("ou=people,dc=example,dc=com", tDefs.getMappedTableName());
	assertEquals("uid", tDefs.getMappedColumnName(tDefs.getColumnNumber("name")));
	assertEquals("name", tDefs.getAuxilliaryColumnData(1));
	tDefs.loadTableDefinitions("EXEC_ATTR");
	assertEquals("SolarisAttrReserved2", tDefs.getMappedColumnName(tDefs.getColumnNumber("res2")));
    }

    @Test
    public void columnsSetOneByOneKeepTheirMappedNames() throws Exception {
	LdapTableDefinitions tDefs = definitions();
	tDefs.setNumberOfColumns(2);
	tDefs.setColumnName(1, "name");
	tDefs.setMappedColumnName(1, "cn");
	tDefs.setColumnName(2, "mail");
	tDefs.setMappedColumnName(2, "mail");
	tDefs.setAuxilliaryColumnData(2, "rfc822Mailbox");
	assertEquals("cn", tDefs.getMappedColumnName(tDefs.getColumnNumber("NAME")));
	assertEquals("rfc822Mailbox", tDefs.getAuxilliaryColumnData(2));
	try {
	    tDefs.setMappedColumnName(3, "x");
	    fail("a third column of two");
	} catch (DirectoryTableInvalidParameterException e) {
	    // expected
	}
    }
}
