package com.sun.management.services.registration;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Helpers over the registered applications.
 */
public final class RegistrationUtil {

    private static final HashMap loaders = new HashMap();

    private RegistrationUtil() {}

    /**
     * Returns the class loader of a registered application's resources (its folder and its
     * bundle jar there), or the context class loader if the application is not registered.
     */
    public static synchronized ClassLoader getAppLoader(String pluginName) {
        ClassLoader parent = Thread.currentThread().getContextClassLoader();
        ClassLoader loader = (ClassLoader) loaders.get(pluginName);
        try {
            MgmtAppRegistrationService service =
                MgmtAppRegistrationServiceFactory.getRegistrationService();
            File dir = new File(service.getRegisteredAppDir(pluginName));
            String jar = service.getRegistrationInfo(pluginName).getManagementApp()
                .getBundleJar();
            URL[] urls = new URL[] {
                dir.toURI().toURL(), new File(dir, jar).toURI().toURL()};
            if (loader == null
                    || !Arrays.equals(urls, ((URLClassLoader) loader).getURLs())) {
                if (loader != null) {
                    ((URLClassLoader) loader).close();
                }
                loader = new URLClassLoader(urls, parent);
                loaders.put(pluginName, loader);
            }
        } catch (Exception ex) {
            return parent;
        }
        return loader;
    }

    // The application's URL with its parameters as the query string.
    static String getURL(UrlDesc urlDesc) {
        StringBuffer buf = new StringBuffer(urlDesc.getUrl());
        ArrayList params = urlDesc.getParameterList();
        for (int i = 0; i < params.size(); i++) {
            Parameter p = (Parameter) params.get(i);
            buf.append((i == 0) ? '?' : '&').append(p.getName()).append('=')
               .append(p.getValue());
        }
        return buf.toString();
    }
}
