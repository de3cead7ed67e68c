package com.sun.web.console.admin;

import com.sun.management.services.common.ConsoleException;

/**
 * A message of the admin command: its key in the command's bundle and up to three arguments.
 */
public class WebAdminException extends ConsoleException {

    public WebAdminException(String key) {
        super(key);
    }

    public WebAdminException(String key, String arg1) {
        super(key);
        addArg(arg1);
    }

    public WebAdminException(String key, String arg1, String arg2) {
        this(key, arg1);
        addArg(arg2);
    }

    public WebAdminException(String key, String arg1, String arg2, String arg3) {
        this(key, arg1, arg2);
        addArg(arg3);
    }

    protected String getBundleName() {
        return "com.sun.web.console.admin.resources.Resources";
    }
}
