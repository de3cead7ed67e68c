/*
 * Stand-in for the SNMP toolkit's file based access list. The stand-in's file format, one entry a
 * line ('#' starts a comment):
 *   acl <community> read-only|read-write <host>[,<host>...]
 *   trap <community> <host>[,<host>...]
 *   inform <community> <host>[,<host>...]
 * Without a file the list is empty: it grants nothing and names no trap destination.
 */
package com.sun.management.snmp.IPAcl;

import com.sun.management.snmp.InetAddressAcl;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

public class JdmkAcl implements InetAddressAcl, java.io.Serializable {

    private String name;
    /** Entries: {kind, community, access, InetAddress} */
    private List entries = new ArrayList();

    public JdmkAcl(String name) {
        this.name = name;
    }

    /**
     * @throws IllegalArgumentException the file cannot be read or holds a line it cannot parse
     */
    public JdmkAcl(String name, String file) throws UnknownHostException, IllegalArgumentException {
        this.name = name;
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            try {
                String line;
                for (int n = 1; (line = in.readLine()) != null; n++) {
                    StringTokenizer st = new StringTokenizer(line.replaceAll("#.*", ""));
                    if (st.hasMoreTokens())
                        parse(st, file + ":" + n);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot read " + file + ": " + e.getMessage());
        }
    }

    private void parse(StringTokenizer st, String where) throws UnknownHostException {
        String kind = st.nextToken();
        String community = st.hasMoreTokens() ? st.nextToken() : null;
        String access = kind.equals("acl") && st.hasMoreTokens() ? st.nextToken() : "";
        if (!st.hasMoreTokens() || st.countTokens() > 1
            || !(kind.equals("trap") || kind.equals("inform")
                 || access.equals("read-only") || access.equals("read-write")))
            throw new IllegalArgumentException(where + ": cannot parse the entry");
        StringTokenizer hosts = new StringTokenizer(st.nextToken(), ",");
        while (hosts.hasMoreTokens())
            entries.add(new Object[] { kind, community, access, InetAddress.getByName(hosts.nextToken()) });
    }

    public String getName() {
        return name;
    }

    private boolean grants(InetAddress manager, String community, boolean write) {
        for (Iterator i = entries.iterator(); i.hasNext();) {
            Object[] e = (Object[]) i.next();
            if (e[0].equals("acl") && (manager == null || manager.equals(e[3]))
                && (community == null || community.equals(e[1]))
                && (!write || e[2].equals("read-write")))
                return true;
        }
        return false;
    }

    public boolean checkReadPermission(InetAddress manager) {
        return grants(manager, null, false);
    }

    public boolean checkReadPermission(InetAddress manager, String community) {
        return grants(manager, community, false);
    }

    public boolean checkCommunity(String community) {
        return grants(null, community, false);
    }

    public boolean checkWritePermission(InetAddress manager) {
        return grants(manager, null, true);
    }

    public boolean checkWritePermission(InetAddress manager, String community) {
        return grants(manager, community, true);
    }

    /** @return the hosts (manager == null) or the communities for manager of the entries of kind */
    private Enumeration select(String kind, InetAddress manager) {
        Set s = new LinkedHashSet();
        for (Iterator i = entries.iterator(); i.hasNext();) {
            Object[] e = (Object[]) i.next();
            if (e[0].equals(kind) && manager == null)
                s.add(e[3]);
            else if (e[0].equals(kind) && manager.equals(e[3]))
                s.add(e[1]);
        }
        return new Vector(s).elements();
    }

    public Enumeration getTrapDestinations() {
        return select("trap", null);
    }

    public Enumeration getTrapCommunities(InetAddress manager) {
        return select("trap", manager);
    }

    public Enumeration getInformDestinations() {
        return select("inform", null);
    }

    public Enumeration getInformCommunities(InetAddress manager) {
        return select("inform", manager);
    }
}
