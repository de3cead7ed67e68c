package com.sun.management.viperimpl;

import java.io.Serializable;

/**
 * Implementations must keep every field serializable, since the interface extends Serializable.
 */
public interface TrustedAgent extends Serializable
{
	public Object doTrusted(String service, String operation, String ref, Object[] arg) throws Exception;
}
