package com.sun.management.services.registration;

import java.lang.reflect.Constructor;
import java.security.Permission;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.security.auth.Subject;

/**
 * Sorts the registered applications into their categories for the launch page.
 */
public final class CategoryUtility {

    private CategoryUtility() {}

    /**
     * Returns one category per category name of the applications that the subject may use,
     * each holding those applications. Categories are numbered in order of their names.
     */
    public static CategoryElement[] getCategorizedApplications(Subject subject) {
        MgmtAppRegistrationService service =
            MgmtAppRegistrationServiceFactory.getRegistrationService();
        TreeMap cats = new TreeMap();
        String[] plugins = service.getAllRegisteredApps();
        for (int i = 0; i < plugins.length; i++) {
            RegistrationInfo info = service.getRegistrationInfo(plugins[i]);
            if (info == null) {
                continue;
            }
            CategoryApp app = createApp(info);
            if (!app.checkAccess(subject)) {
                continue;
            }
            Category cat = (Category) cats.get(app.getCategoryName());
            if (cat == null) {
                cat = new Category(app.getCategoryName());
                cats.put(app.getCategoryName(), cat);
            }
            cat.addElement(app);
        }
        Category[] result = (Category[]) cats.values().toArray(new Category[0]);
        for (int i = 0; i < result.length; i++) {
            result[i].setOrderNumber(i + 1);
        }
        return result;
    }

    /**
     * Returns the time of the last change to the registered applications.
     */
    public static long getRegistrationTimestamp() {
        return MgmtAppRegistrationServiceImpl.getTimestamp();
    }

    // The launch entry of an application, known by its plugin name.
    private static CategoryApp createApp(RegistrationInfo info) {
        ManagementApp m = info.getManagementApp();
        CategoryApp app = new CategoryApp(m.getPluginName(), m.getCategory());
        app.setPluginName(m.getPluginName());
        app.setBundleName(m.getBundle());
        app.setUrl(RegistrationUtil.getURL(info.getUrlDesc()));
        app.setNameKey(m.getName().getNameContent());
        app.setNameLocalizable(m.getName().isLocalizable());
        if (m.getShortDescription() != null) {
            app.setTooltipKey(m.getShortDescription().getShortDescriptionContent());
        }
        if (m.getDescription() != null) {
            app.setDesc(m.getDescription().getDescriptionContent());
            app.setDescKey(m.getDescription().getDescriptionContent());
            app.setDescLocalizable(m.getDescription().isLocalizable());
        }
        // The first authType with a permission class guards the application.
        ArrayList types = info.getAuthTypes().getAuthTypeList();
        for (int i = 0; i < types.size(); i++) {
            AuthType type = (AuthType) types.get(i);
            if (type.isSet()) {
                app.setAuthType(type.getName());
                app.setAuthPerm(createPermission(type));
                break;
            }
        }
        return app;
    }

    // The permission of the authType's class named by its first parameter, or null.
    private static Permission createPermission(AuthType type) {
        try {
            Constructor c = Class.forName(type.getClassType()).getConstructor(String.class);
            return (Permission) c.newInstance(type.getPermissionParams()[0][1]);
        } catch (Exception ex) {
            return null;
        }
    }
}
