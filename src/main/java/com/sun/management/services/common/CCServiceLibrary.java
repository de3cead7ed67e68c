package com.sun.management.services.common;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;

/**
 * Host services of the console: user and group ids from the password database, the
 * administrator check, password entry and private files.
 */
public final class CCServiceLibrary {

    private static final String PASSWD = "/etc/passwd";

    private static BufferedReader stdin = null;

    private CCServiceLibrary() {}

    /**
     * Returns the numeric user id of the named user.
     */
    public static int getUserId(String user) throws IOException {
        return Integer.parseInt(getPasswdField(user, 2));
    }

    /**
     * Returns the numeric id of the named user's primary group.
     */
    public static int getGroupId(String user) throws IOException {
        return Integer.parseInt(getPasswdField(user, 3));
    }

    /**
     * Returns 0 if the running user is an administrator (user id 0), 1 otherwise.
     */
    public static int isUserAdmin() {
        try {
            return (getUserId(System.getProperty("user.name")) == 0) ? 0 : 1;
        } catch (Exception ex) {
            return 1;
        }
    }

    /**
     * Reads a password from the terminal without echo, or a line from standard input when
     * there is no terminal. Returns null at the end of input.
     */
    public static synchronized String getPassword() {
        Console console = System.console();
        if (console != null) {
            char[] pw = console.readPassword();
            return (pw == null) ? null : new String(pw);
        }
        try {
            if (stdin == null) {
                stdin = new BufferedReader(new InputStreamReader(System.in));
            }
            return stdin.readLine();
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Makes the file readable and writable by its owner only; with setOwner, the named user
     * becomes its owner.
     */
    public static void makeFilePrivate(String path, String owner, boolean setOwner)
            throws IOException {
        Path p = Paths.get(path);
        Files.setPosixFilePermissions(p, PosixFilePermissions.fromString("rw-------"));
        if (setOwner) {
            Files.setOwner(p, p.getFileSystem().getUserPrincipalLookupService()
                .lookupPrincipalByName(owner));
        }
    }

    private static String getPasswdField(String user, int field) throws IOException {
        List lines = Files.readAllLines(Paths.get(PASSWD));
        for (int i = 0; i < lines.size(); i++) {
            String[] f = ((String) lines.get(i)).split(":");
            if (f.length > field && f[0].equals(user)) {
                return f[field];
            }
        }
        throw new IOException("unknown user: " + user);
    }
}
