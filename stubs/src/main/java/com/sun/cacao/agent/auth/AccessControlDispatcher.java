/*
 * Stand-in for the module container's access control dispatcher: modules register their
 * AccessControllers per principal class in the shared principal map (class -> LinkedList).
 * A class's access rules are the properties resource "<class path>.<type>.properties" next to
 * the class (e.g. com/acme/Foo.rbac.properties).
 */
package com.sun.cacao.agent.auth;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.management.MBeanServer;

public class AccessControlDispatcher {

    private static Map principalMap = new HashMap();

    public static Map getPrincipalMap() {
        return principalMap;
    }

    /**
     * @return the class's rules of the given type, or null when it has none
     */
    public static Properties getPropertiesForClass(String classname, String type,
            ClassLoader classloader, MBeanServer mbs) throws IOException {
        if (classloader == null)
            classloader = AccessControlDispatcher.class.getClassLoader();
        InputStream in = classloader.getResourceAsStream(
            classname.replace('.', '/') + "." + type + ".properties");
        if (in == null)
            return null;
        try {
            Properties p = new Properties();
            p.load(in);
            return p;
        } finally {
            in.close();
        }
    }
}
