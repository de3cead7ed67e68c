package com.sun.management.viperimpl.services.directorytable;

import com.sun.wbem.utility.directorytable.LdapTableDefinitions;

/**
 * Stand-in for the LDAP directory table (the naming tables on an LDAP directory server): there
 * is no directory server here; it behaves as the NIS stand-in. Its table definitions are the
 * LDAP ones (LdapTableDefinitions) of the context's server and domain ("server/domain").
 */
public class LdapDirectoryTable extends NisDirectoryTable {

    private String serverName = "";
    private String domainName = "";

    protected String serviceName() {
	return "ldap";
    }

    public void setContext(String context) {
	super.setContext(context);
	String[] parts = context.split("/");
	serverName = parts[0];
	domainName = parts.length > 1 ? parts[1] : "";
    }

    public TableDefinitions getTableDefinitionsInstance() {
	return new LdapTableDefinitions(serverName, domainName);
    }
}
