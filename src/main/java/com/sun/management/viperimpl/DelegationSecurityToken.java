/*
 * Security token that carries the caller it acts for, built with the given id, the AUTH_LOCAL
 * value and authentication state 4.
 */
package com.sun.management.viperimpl;

import com.sun.management.viperimpl.services.authentication.SecurityToken;

public class DelegationSecurityToken extends SecurityToken
{
	private static final int AUTH_LOCAL = -1;
	private VCallerImpl delegate = null;
	public DelegationSecurityToken(long id, VCallerImpl del)
	{
		super(AUTH_LOCAL);
		setSecurityId(id);
		setAuthState(4);
		delegate = del;
	}
	/**
	 * Return the caller this token acts for.
	 */
	public VCallerImpl getDelegate()
	{
		return delegate;
	}
}
