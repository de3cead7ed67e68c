/*
 * Stand-in for the SNMP toolkit's USM user table, keyed by engine id and user name. Protocols
 * are the RFC 3414 names: authentication none (null, "" or usmNoAuthProtocol),
 * usmHMACMD5AuthProtocol or usmHMACSHAAuthProtocol (a password needed); privacy none (null, ""
 * or usmNoPrivProtocol) or usmDESPrivProtocol (needs authentication, a password and the engine's
 * encryption). Passwords are checked, not kept: the stand-in engine authenticates no request.
 * The table starts with the rows of the security file (see SnmpPersistRowFile), each
 *   userEntry=<engine id or empty for this engine>,<user>,<security name>,<auth protocol>,
 *             <auth password>,<priv protocol>,<priv password>[,<storage type>[,<template>]]
 */
package com.sun.management.snmp.usm;

import com.sun.management.internal.snmp.SnmpPersistRowFile;
import com.sun.management.internal.snmp.SnmpPersistRowFileConsumer;
import com.sun.management.snmp.SnmpEngineId;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SnmpUsmLcd {

    private boolean encryption;
    private Map users = new LinkedHashMap();

    public SnmpUsmLcd(SnmpEngineId localEngineId, boolean encryption, String securityFile)
            throws Exception {
        this.encryption = encryption;
        if (securityFile == null)
            return;
        final List rows = new ArrayList();
        SnmpPersistRowFile file = new SnmpPersistRowFile(securityFile, "userEntry", ",",
            new SnmpPersistRowFileConsumer() {
                public Object rowBegin(String row, int lineNumber) {
                    String[] r = new String[9];
                    rows.add(r);
                    return r;
                }
                public void rowEnd(Object rowContext, String row, int lineNumber) {
                }
                public void treatToken(String row, int lineNumber, String token, int context,
                                       Object rowContext, boolean err) {
                    if (context >= 9)
                        throw new IllegalArgumentException("line " + lineNumber + ": too many fields");
                    ((String[]) rowContext)[context] = token;
                }
            });
        file.enableException(true);
        file.read();
        for (int i = 0; i < rows.size(); i++) {
            String[] r = (String[]) rows.get(i);
            addUser(r[0] == null ? localEngineId : new SnmpEngineId(r[0]), r[1], r[2], r[3], r[4],
                    r[5], r[6], r[7] == null ? 3 : Integer.parseInt(r[7]), false);
        }
    }

    private static boolean none(String protocol, String noneName) {
        return protocol == null || protocol.length() == 0 || protocol.equals(noneName);
    }

    /**
     * @param storageType 2 volatile, 3 non volatile
     * @throws IllegalArgumentException a missing name, an unknown protocol, a missing password,
     *         privacy without authentication or encryption, a user already in the table
     */
    public synchronized void addUser(SnmpEngineId engineId, String name, String securityName,
            String authProtocol, String authPassword, String privProtocol, String privPassword,
            int storageType, boolean notifyMib) throws IllegalArgumentException {
        if (name == null || name.length() == 0)
            throw new IllegalArgumentException("Missing user name");
        boolean auth = !none(authProtocol, "usmNoAuthProtocol");
        boolean priv = !none(privProtocol, "usmNoPrivProtocol");
        if (auth && !authProtocol.equals("usmHMACMD5AuthProtocol")
            && !authProtocol.equals("usmHMACSHAAuthProtocol"))
            throw new IllegalArgumentException("Unknown authentication protocol " + authProtocol);
        if (priv && !privProtocol.equals("usmDESPrivProtocol"))
            throw new IllegalArgumentException("Unknown privacy protocol " + privProtocol);
        if ((auth && (authPassword == null || authPassword.length() == 0))
            || (priv && (privPassword == null || privPassword.length() == 0)))
            throw new IllegalArgumentException("Missing password for user " + name);
        if (priv && (!auth || !encryption))
            throw new IllegalArgumentException("Privacy needs authentication and encryption");
        if (users.containsKey(engineId + "/" + name))
            throw new IllegalArgumentException("User " + name + " already defined");
        users.put(engineId + "/" + name, new SnmpUsmSecureUser(engineId, name,
            securityName == null ? name : securityName, auth ? authProtocol : null,
            priv ? privProtocol : null, storageType));
    }

    public synchronized void removeUser(SnmpEngineId engineId, String name, boolean notifyMib) {
        users.remove(engineId + "/" + name);
    }

    public synchronized SnmpUsmSecureUser getUser(SnmpEngineId engineId, String name)
            throws SnmpUsmUserNameException {
        SnmpUsmSecureUser u = (SnmpUsmSecureUser) users.get(engineId + "/" + name);
        if (u == null)
            throw new SnmpUsmUserNameException("Unknown user " + name);
        return u;
    }

    /** @return the SnmpUsmSecureUsers, in the order they were added */
    public synchronized Enumeration getAllUsers() {
        return new Vector(users.values()).elements();
    }
}
