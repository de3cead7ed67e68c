/*
 * Stand-in for the module container's deployment descriptor. Here a descriptor is a properties
 * file: "module.name" (the module's name and MBean domain), "module.class" (the Module subclass)
 * and any other keys, which are the module's parameters.
 */
package com.sun.cacao;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class DeploymentDescriptor {

    public static final String NAME = "module.name";
    public static final String CLASS = "module.class";

    private String name;
    private String moduleClass;
    private Map parameters = new HashMap();

    public DeploymentDescriptor(Properties props) {
        name = props.getProperty(NAME);
        moduleClass = props.getProperty(CLASS);
        if (name == null || moduleClass == null)
            throw new IllegalArgumentException("descriptor needs " + NAME + " and " + CLASS);
        for (Iterator i = props.keySet().iterator(); i.hasNext();) {
            String key = (String) i.next();
            if (!key.equals(NAME) && !key.equals(CLASS))
                parameters.put(key, props.getProperty(key));
        }
    }

    public static DeploymentDescriptor load(String file) throws IOException {
        Properties props = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            props.load(in);
        } finally {
            in.close();
        }
        return new DeploymentDescriptor(props);
    }

    public String getName() {
        return name;
    }

    public String getModuleClass() {
        return moduleClass;
    }

    public Map getParameters() {
        return parameters;
    }
}
