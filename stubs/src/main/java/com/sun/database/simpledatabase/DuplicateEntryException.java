/* Stand-in for the outside simple database library: a unique key value is already stored. */
package com.sun.database.simpledatabase;

public class DuplicateEntryException extends Exception {
    public DuplicateEntryException(String msg) {
        super(msg);
    }
}
