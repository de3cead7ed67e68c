/* Stand-in for the outside simple database library: no stored object matches. */
package com.sun.database.simpledatabase;

public class NoSuchObjectException extends Exception {
    public NoSuchObjectException(String msg) {
        super(msg);
    }
}
