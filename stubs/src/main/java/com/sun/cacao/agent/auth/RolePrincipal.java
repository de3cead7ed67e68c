/*
 * Stand-in for the module container's principal of an assumed role.
 */
package com.sun.cacao.agent.auth;

import java.security.Principal;

public class RolePrincipal implements Principal {

    private String name;

    public RolePrincipal(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
