/*
 * Base exception for directory-table errors, extending AdminException: each constructor hands a
 * message key, plus a cause when given, to the superclass, then appends up to three arguments in
 * order through addArg; getBundleName supplies the bundle name paired with those keys.
 */
package com.sun.management.viperimpl.services.directorytable;

import com.sun.management.viperimpl.services.directorytable.common.AdminException;

/**
 Base class for directory table exceptions.
 */

public class DirectoryTableException extends AdminException {

	/**
	 * Used when no specific key applies; subclasses pass their own key instead.
	 */
	public DirectoryTableException() {
		super("EXM_GENERAL");
	}

	public DirectoryTableException(String key) {
		super(key);
	}

	public DirectoryTableException(String key, Exception e) {
		super(key, e);
	}

	public DirectoryTableException(String key, Object arg1) {
		// Arguments are added only after super returns, so each addArg call appends in order, with
		// arg1 first.
		super(key);
		addArg(arg1);
	}

	public DirectoryTableException(String key, Object arg1, Exception e) {
		super(key, e);
		addArg(arg1);
	}

	public DirectoryTableException(String key, Object arg1, Object arg2) {
		super(key);
		addArg(arg1);
		addArg(arg2);
	}

	public DirectoryTableException(String key, Object arg1, Object arg2,
		Exception e) {
		super(key, e);
		addArg(arg1);
		addArg(arg2);
	}

	public DirectoryTableException(String key, Object arg1, Object arg2,
		Object arg3) {
		super(key);
		addArg(arg1);
		addArg(arg2);
		addArg(arg3);
	}

	public DirectoryTableException(String key, Object arg1, Object arg2,
		Object arg3, Exception e) {
		super(key, e);
		addArg(arg1);
		addArg(arg2);
		addArg(arg3);
	}

	/**
	 * The bundle name paired with keys such as EXM_NOROW and EXM_INVALID thrown elsewhere in this
	 * package.
	 */
	protected String getBundleName() {
		return "com.sun.management.viperimpl.services.directorytable.resources.Exceptions";
	}
}
