package com.sun.web.console.login;

import com.sun.management.services.common.ConsoleException;

/**
 * An error of the console's pages, with its text in the console bundle.
 */
public class ConsoleAppException extends ConsoleException {

    public ConsoleAppException(String key, String arg1) {
        super(key);
        addArg(arg1);
    }

    public ConsoleAppException(String key, String arg1, String arg2) {
        super(key);
        addArg(arg1);
        addArg(arg2);
    }

    protected String getBundleName() {
        return "com.sun.web.console.resources.Resources";
    }
}
