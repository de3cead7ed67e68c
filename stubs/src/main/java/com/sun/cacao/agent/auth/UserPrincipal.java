/*
 * Stand-in for the module container's principal of an authenticated user.
 */
package com.sun.cacao.agent.auth;

import java.security.Principal;

public class UserPrincipal implements Principal {

    private String name;

    public UserPrincipal(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
