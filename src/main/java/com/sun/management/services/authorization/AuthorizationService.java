package com.sun.management.services.authorization;

import com.sun.management.services.authentication.UserRolePrincipal;

import java.security.Permission;
import java.security.Principal;
import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * Decides whether a subject holds a permission. This service grants a permission whose name is
 * the name of one of the subject's principals: a user, or the role a user assumed.
 */
public class AuthorizationService {

    public boolean checkPermission(Subject subject, Permission perm) {
        if (subject == null || perm == null) {
            return false;
        }
        String name = perm.getName();
        Iterator it = subject.getPrincipals().iterator();
        while (it.hasNext()) {
            Principal p = (Principal) it.next();
            if (name.equals(p.getName())) {
                return true;
            }
            if ((p instanceof UserRolePrincipal) &&
                name.equals(((UserRolePrincipal) p).getRoleName())) {
                return true;
            }
        }
        return false;
    }
}
