/* Stand-in for the outside simple database library: an unrecoverable database failure. */
package com.sun.database.simpledatabase;

public class DatabaseError extends Error {
    public DatabaseError(String msg) {
        super(msg);
    }

    public DatabaseError(Throwable cause, String msg) {
        super(msg, cause);
    }
}
