/*
 * Lists service types and hands out a trusted agent per service and identity.
 */
package com.sun.management.viperimpl;

import com.sun.management.viper.VIdentity;

public interface TrustedAgentProvider
{
	public String[] getServiceTypes();
	public TrustedAgent getTrustedAgent(String service, VIdentity id);
}
