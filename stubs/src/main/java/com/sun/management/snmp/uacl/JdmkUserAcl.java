/*
 * Stand-in for the SNMP toolkit's file based user access list (SNMPv3). The stand-in's file
 * format, one entry a line ('#' starts a comment):
 *   user <name> read-only|read-write [<context> [<lowest security level>]]
 * The security levels: 1 noAuthNoPriv, 2 authNoPriv, 3 authPriv (default 1); without a context
 * the entry applies in every context. Without a file the list is empty and grants nothing.
 */
package com.sun.management.snmp.uacl;

import com.sun.management.snmp.UserAcl;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class JdmkUserAcl implements UserAcl {

    private String name;
    /** Entries: {user, Boolean write, context or null, Integer level} */
    private List entries = new ArrayList();

    /**
     * @param file may be null: an empty list
     * @throws IllegalArgumentException the file cannot be read or holds a line it cannot parse
     */
    public JdmkUserAcl(String name, String file) throws IllegalArgumentException {
        this.name = name;
        if (file == null || file.length() == 0)
            return;
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            try {
                String line;
                for (int n = 1; (line = in.readLine()) != null; n++) {
                    String[] t = line.replaceAll("#.*", "").trim().split("\\s+");
                    if (t[0].length() == 0)
                        continue;
                    try {
                        if (!t[0].equals("user") || t.length < 3 || t.length > 5
                            || !(t[2].equals("read-only") || t[2].equals("read-write")))
                            throw new NumberFormatException();
                        entries.add(new Object[] { t[1], Boolean.valueOf(t[2].equals("read-write")),
                            t.length > 3 ? t[3] : null, Integer.valueOf(t.length > 4 ? t[4] : "1") });
                    } catch (NumberFormatException e) {
                        throw new IllegalArgumentException(file + ":" + n + ": cannot parse the entry");
                    }
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read " + file + ": " + e.getMessage());
        }
    }

    public String getName() {
        return name;
    }

    private boolean grants(String user, String context, int level, boolean write) {
        for (Iterator i = entries.iterator(); i.hasNext();) {
            Object[] e = (Object[]) i.next();
            if ((user == null || user.equals(e[0])) && (!write || ((Boolean) e[1]).booleanValue())
                && (context == null || e[2] == null || context.equals(e[2]))
                && level >= ((Integer) e[3]).intValue())
                return true;
        }
        return false;
    }

    public boolean checkReadPermission(String user) {
        return grants(user, null, 3, false);
    }

    public boolean checkReadPermission(String user, String contextName, int securityLevel) {
        return grants(user, contextName, securityLevel, false);
    }

    public boolean checkContextName(String contextName) {
        return grants(null, contextName, 3, false);
    }

    public boolean checkWritePermission(String user) {
        return grants(user, null, 3, true);
    }

    public boolean checkWritePermission(String user, String contextName, int securityLevel) {
        return grants(user, contextName, securityLevel, true);
    }
}
