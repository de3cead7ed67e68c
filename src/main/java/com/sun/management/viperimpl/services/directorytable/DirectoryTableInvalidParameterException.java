/*
 * Signals a bad directory table argument, as when a context name lacks the type:/ prefix or names
 * no loadable table class.
 */
package com.sun.management.viperimpl.services.directorytable;

public class DirectoryTableInvalidParameterException extends DirectoryTableException {

    public DirectoryTableInvalidParameterException() {
	super("EXM_INVALID");
    }

    public DirectoryTableInvalidParameterException(String s) {
	super(s);
    }

    public DirectoryTableInvalidParameterException(String s, String tag) {
	super(s, tag);
    }
}
