package com.sun.cacao.rbac.impl;

import com.sun.cacao.rbac.RbacAuthorizationMBean;

import java.util.StringTokenizer;

/**
 * The RBAC authorizations of users, asked of the system's security database through the native
 * runtime library (libcacao_rbac, loaded by RbacModule). One instance serves both the MBean and
 * the access controller.
 */
public class RbacAuthorization implements RbacAuthorizationMBean {

    private static RbacAuthorization instance = new RbacAuthorization();

    public static RbacAuthorization getInstance() {
        return instance;
    }

    /**
     * @param authorizations authorization names, separated by commas
     * @param all true: the user must hold all of them; false: one is enough
     */
    public boolean checkAuthorizations(String user, String authorizations, boolean all) {
        boolean held = false;
        StringTokenizer st = new StringTokenizer(authorizations, ",");
        while (st.hasMoreTokens()) {
            held = checkAuthorization(user, st.nextToken().trim());
            if (held != all)
                return held;
        }
        return held;
    }

    private static native boolean checkAuthorization(String user, String authorization);
}
