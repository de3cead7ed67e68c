/*
 * Creates service objects through one BeanLoader per factory, whose search path only grows.
 * setClassPath and createObject(String, URL) add file URLs to that loader, so each later load sees
 * every URL added before it. createCAPair loads name_Container and name_Agent and instantiates
 * each class only if it is a ServiceContainer or ServiceAgent subtype. Failures are printed rather
 * than thrown, so callers receive null results.
 */
package com.sun.management.viperimpl.server.repository;

import com.sun.management.viperimpl.BeanLoader;
import com.sun.management.viperimpl.util.Debug;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ObjectFactory {
    private String msg = null;
    private BeanLoader loader=null;

    public ObjectFactory() {
        loader=new BeanLoader();
    } 

    /**
     * Cached Class objects for the two required supertypes, looked up by name on first use in
     * createCAPair; being static, they are shared by all factories.
     */
    static Class serviceContainerClass, serviceAgentClass;
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            // A missing supertype class surfaces as NoClassDefFoundError, which the catch of
            // Throwable in createCAPair prints.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public Object[] createCAPair(String name, String[] paths) {
        // Slot 0 holds the container and slot 1 the agent. Either stays null when its class fails
        // to load, has the wrong type or cannot be instantiated, and an exception in the container
        // step also leaves the agent null.
        Object[] p=new Object[2];
        p[0]=p[1]=null;
        String Cname=name+"_Container";
        String Aname=name+"_Agent";

        setClassPath(name, paths);
         try {
            Class ccls=loader.loadClass(Cname);
            if(!(serviceContainerClass != null ? serviceContainerClass : (serviceContainerClass = classForName("com.sun.management.viperimpl.ServiceContainer"))).isAssignableFrom(ccls))
                 {}
            else
                p[0]=ccls.newInstance();

            Class acls=loader.loadClass(Aname);
            if(!(serviceAgentClass != null ? serviceAgentClass : (serviceAgentClass = classForName("com.sun.management.viperimpl.ServiceAgent"))).isAssignableFrom(acls))
                 {}
            else
                p[1]=acls.newInstance();

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return p;
    }

    public Object createObject(String name, String url) {
        Object obj=null;
        try {
            obj=createObject(name, toURL(url));
        }
        catch(MalformedURLException ex) {
            ex.printStackTrace();
        }
        return obj;
    }

    public Object createObject(String name, URL url) {
        Object obj = null;
	Debug.trace("Warning", "Factory", "Factory create bean "+name+" from "+url);
        try {
            loader.addURL(url);
            obj=loader.instantiate(name);
	    Debug.trace("Warning", "Factory", "object is " + obj.toString());
        } catch (Exception ex) {
	    ex.printStackTrace();
        }
        return obj;
    }

    public void setClassPath(String name, String[] paths) {
        name.equalsIgnoreCase("ALL");
         try {
            // One bad path ends the loop at that point; URLs added before it stay in the loader.
            for (int i = 0; i < paths.length; i ++) {
                loader.addURL(toURL(paths[i]));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private URL toURL(String s) throws MalformedURLException {
        // Relative paths resolve against the process working directory.
        return new File(s).toURL();
    }
}
