package com.sun.management.viperimpl.server;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viperimpl.ContainerContext;
import com.sun.management.viperimpl.DelegationAgentContext;
import com.sun.management.viperimpl.DelegationSecurityToken;
import com.sun.management.viperimpl.VCallerImpl;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

/**
 * Access control between the server's services. Containers have their calls checked here:
 * a client's message token against its session, a token this server issued to one of its own
 * agents by its secret id. Agents the server uses itself act as the server's owner, or for the
 * caller they were handed with delegation.
 */
class ServiceACManager implements ContainerContext, DelegationAgentContext {

    private ViperImpl viper;
    private long delegationId;

    ServiceACManager(ViperImpl viper) {
	this.viper = viper;
	delegationId = ViperServer.getRandom().nextLong();
    }

    public SecurityToken generateDelegationToken(VCallerImpl caller)
	throws AuthenticationException {
	return new DelegationSecurityToken(delegationId, caller);
    }

    public SecurityToken generateMessageToken(Object[] argument)
	throws AuthenticationException {
	return new DelegationSecurityToken(delegationId, viper.getServiceRole());
    }

    public VCallerImpl verifyMessageToken(SecurityToken token, Object[] argument)
	throws AuthenticationException {
	if (token instanceof DelegationSecurityToken) {
	    if (token.getSecurityId() != delegationId)
		throw new AuthenticationException("EXSS_BVT");
	    return ((DelegationSecurityToken) token).getDelegate();
	}
	viper.checkToken(token, argument);
	return viper.getCallerId(token);
    }
}
