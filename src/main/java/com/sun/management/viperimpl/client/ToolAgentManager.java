package com.sun.management.viperimpl.client;

import com.sun.management.viper.services.AuthenticationException;
import com.sun.management.viperimpl.AgentContext;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

/**
 * The context of the service agents a console gets from its server: each call is signed with a
 * message token of the client's session.
 */
class ToolAgentManager implements AgentContext {

    private ViperClient client;

    ToolAgentManager(ViperClient client) {
	this.client = client;
    }

    public SecurityToken generateMessageToken(Object[] argument) throws AuthenticationException {
	try {
	    return client.getMessageToken(argument);
	} catch (AuthenticationException e) {
	    throw e;
	} catch (Exception e) {
	    throw new AuthenticationException("EXSS_VBA", e);
	}
    }
}
