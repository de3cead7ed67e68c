package com.sun.management.services.audit;

import com.sun.management.services.common.ConsoleException;

/**
 * A ConsoleAuditException is arises (but is not limited to) from
 * loading or running dynamic java classes. The exception carries a
 * resource key and any accompanying message arguments.
 *
 */
public class ConsoleAuditException extends ConsoleException {

    // The name of the resource properties file.
    private static final String RESOURCE_BUNDLE =
        "com.sun.management.services.audit.resources.Resources";

    /**
     * Constructor for the exception class.
     *
     * @param id the resource key for the exception string
     */
    public ConsoleAuditException (String id) {
        // id is a resource key looked up in the bundle named by getBundleName, not literal message
        // text.
        super(id);
    }

    /**
     * Constructor for the exception class.
     *
     * @param id the resource key for the exception string.
     *    In the resource string, one argument is defined.
     * @param arg1 the first argument
     */
    public ConsoleAuditException (String id, String arg1) {
        super(id);
        // Arguments are added in order, so arg1 fills the first placeholder of the resource
        // string.
        addArg(arg1);
    }

    /**
     * Constructor for the exception class.
     *
     * @param id the resource key for the exception string.
     *    In the resource string, two arguments are defined.
     * @param arg1 the first argument
     * @param arg2 the second argument
     */
    public ConsoleAuditException (String id, String arg1, String arg2) {
        super(id);
        addArg(arg1);
        addArg(arg2);
    }

    /**
     * Constructor for the exception class.
     *
     * @param id the resource key for the exception string
     *    In the resource string, three arguments are defined.
     * @param arg1 the first argument
     * @param arg2 the second argument
     * @param arg3 the third argument
     */
    public ConsoleAuditException (String id, String arg1, String arg2, 
				  String arg3) {
        super(id);
        addArg(arg1);
        addArg(arg2);
        addArg(arg3);
    }


    /**
     * Constructor for the exception class.
     *
     * @param id the resource key for the exception string, using indexed
     *    arguments.
     * @param args the arguments
     */
    public ConsoleAuditException (String id, String[] args) {
        super(id, args);
    }

    /**
     * This method is implemented from the super class.
     * It returns the name of the resource bundle associated with this class.
     *
     * @return the name of the resource properties file for this class.
     */
    @Override
    protected String getBundleName() {
        // The keys audit_err_01 to audit_err_05, raised by ConsoleAuditService, must be defined in
        // this bundle.
        return RESOURCE_BUNDLE;
    }

    /**
     * This method is implemented from the super class.
     * The class loader of this class is returned to perform the search
     * of the resource for the exception String.
     * 
     * @return the class loader of this class, or the system class loader
     *    if it cannot be obtained.
     */
    @Override
    protected ClassLoader getResourceClassLoader() {
        try {
            // getClassLoader returns null, rather than throwing, for a class loaded by the
            // bootstrap loader, and that null is passed on. Only an exception, such as a
            // SecurityException, leads to the system loader.
            return getClass().getClassLoader();
        } catch (Exception ex) {
            return ClassLoader.getSystemClassLoader();
        }
    }
}
