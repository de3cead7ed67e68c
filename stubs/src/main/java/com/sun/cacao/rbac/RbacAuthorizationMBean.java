/*
 * Stand-in for the module container's management interface of RBAC authorizations
 * (implemented by com.sun.cacao.rbac.impl.RbacAuthorization).
 */
package com.sun.cacao.rbac;

public interface RbacAuthorizationMBean {

    /**
     * @param authorizations authorization names, separated by commas
     * @param all true: the user must hold all of them; false: one is enough
     */
    boolean checkAuthorizations(String user, String authorizations, boolean all);
}
