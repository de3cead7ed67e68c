package com.sun.management.viperimpl.services.authorization.rbac;

import com.sun.management.viperimpl.services.directorytable.common.AdminException;

/**
 * Message text comes from the bundle named by getBundleName. The extra objects become message
 * arguments in the order given, and any cause exception is passed to the superclass.
 */
public class AuthorizationException extends AdminException {

	/**
	 * Constructor for AuthorizationException.
	 * @param msg
	 */
	public AuthorizationException( String msg ) {
		super(msg);
	}

	/**
	 * Constructor for AuthorizationException.
	 * @param msg
	 * @param e
	 */
	public AuthorizationException( String msg, Exception e ) {
		super(msg, e);
	}

	/**
	 * Constructor for AuthorizationException.
	 * @param msg
	 * @param o1
	 */
	public AuthorizationException( String msg, Object o1) {
		super(msg);
		// addArg runs after super, once per object in parameter order, so argument positions in
		// the message follow the constructor order.
		addArg(o1);
	}

	/**
	 * Constructor for AuthorizationException.
	 * @param msg
	 * @param o1
	 * @param e
	 */
	public AuthorizationException( String msg, Object o1, Exception e ) {
		super(msg, e);
		addArg(o1);
	}

	/**
	 * Constructor for AuthorizationException.
	 * @param msg
	 * @param o1
	 * @param o2
	 */
	public AuthorizationException( String msg, Object o1, Object o2) {
		super(msg);
		addArg(o1);
		addArg(o2);
	}
	
	/**
	 * Constructor for AuthorizationException.
	 * @param msg
	 * @param o1
	 * @param o2
	 * @param e
	 */
	public AuthorizationException( String msg, Object o1, Object o2, Exception e ) {
		super(msg, e);
		addArg(o1);
		addArg(o2);
	}

	/**
	 * Constructor for AuthorizationException.
	 * @param msg
	 * @param o1
	 * @param o2
	 * @param o3
	 */
	public AuthorizationException( String msg, Object o1, Object o2, Object o3) {
		super(msg);
		addArg(o1);
		addArg(o2);
		addArg(o3);
	}
	
	/**
	 * Constructor for AuthorizationException.
	 * @param msg
	 * @param o1
	 * @param o2
	 * @param o3
	 * @param e
	 */
	public AuthorizationException( String msg, Object o1, Object o2, Object o3,
		Exception e ) {
		super(msg, e);
		addArg(o1);
		addArg(o2);
		addArg(o3);
	}
			
	/**
	 * Subclasses that do not override this share the same Exceptions bundle.
	 */
	protected String getBundleName() {
		return "com.sun.management.viperimpl.services.authorization.rbac.resources.Exceptions";
	}



}
