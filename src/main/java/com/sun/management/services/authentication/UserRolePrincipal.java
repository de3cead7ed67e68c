package com.sun.management.services.authentication;

import java.io.Serializable;
import java.security.Principal;

/**
 * An authenticated user, and the role the user assumed (null if none). Its name is the user's.
 */
public class UserRolePrincipal implements Principal, Serializable {

    private final String user;
    private final String role;

    public UserRolePrincipal(String user, String role) {
        this.user = user;
        this.role = role;
    }

    public String getName() {
        return user;
    }

    public String getUserName() {
        return user;
    }

    public String getRoleName() {
        return role;
    }

    public boolean equals(Object o) {
        if (!(o instanceof UserRolePrincipal)) {
            return false;
        }
        UserRolePrincipal p = (UserRolePrincipal) o;
        return user.equals(p.user) && ((role == null) ? p.role == null : role.equals(p.role));
    }

    public int hashCode() {
        return user.hashCode();
    }

    public String toString() {
        return (role == null) ? user : role + "(" + user + ")";
    }
}
