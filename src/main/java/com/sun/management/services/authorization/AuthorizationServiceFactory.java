package com.sun.management.services.authorization;

import com.sun.management.services.common.ConsoleConfiguration;

import java.security.Principal;
import java.util.HashMap;
import java.util.Iterator;

import javax.security.auth.Subject;

/**
 * Hands out the authorization service of a type: the class named by the console property
 * "authorization.<type>.class", made once. A type with no such property has no service.
 */
public final class AuthorizationServiceFactory {

    private static final HashMap services = new HashMap();

    private AuthorizationServiceFactory() {}

    public static synchronized AuthorizationService getAuthorizationService(String type)
            throws Exception {
        AuthorizationService service = (AuthorizationService) services.get(type);
        if (service == null) {
            String cname = ConsoleConfiguration.getProperty("authorization." + type + ".class");
            if (cname == null) {
                return null;
            }
            service = (AuthorizationService)
                Class.forName(cname).getDeclaredConstructor().newInstance();
            services.put(type, service);
        }
        return service;
    }

    /**
     * Returns the subject's first principal of the named class, or its first principal when
     * no class is named; null if there is none.
     */
    public static Principal getPrincipal(Subject subject, String className) {
        if (subject == null) {
            return null;
        }
        Iterator it = subject.getPrincipals().iterator();
        while (it.hasNext()) {
            Principal p = (Principal) it.next();
            if (className == null || p.getClass().getName().equals(className)) {
                return p;
            }
        }
        return null;
    }
}
