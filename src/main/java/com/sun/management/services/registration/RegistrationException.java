package com.sun.management.services.registration;

import com.sun.management.services.common.ConsoleException;

/**
 * Registration services-specific exceptions
 */
public class RegistrationException extends ConsoleException {
    /**
     * Exception constructor for the reasons that do not include any specific information
     *
     * @param key target key in properties file
     */
    public RegistrationException(final String key) {
        // Only the key is stored, so the message gets no arguments.
        super(key);
    }

    /**
     * Exception constructor for the reasons that contain one message argument
     *
     * @param key target key in properties file
     * @param arg1 the first message argument
     */
    public RegistrationException(final String key,
                                 final String arg1) {
        super(key);
        // Arguments are added after the key in the order given, so arg1 fills the first message
        // argument.
        addArg(arg1);
    }

    /**
     * Exception constructor for the reasons that contain two message arguments
     *
     * @param key target key in properties file
     * @param arg1 the first message argument
     * @param arg2 the second message argument
     */
    public RegistrationException(final String key,
                                 final String arg1,
                                 final String arg2) {
        super(key);
        addArg(arg1);
        addArg(arg2);
    }

    /**
     * Exception constructor for the reasons that contain three message arguments
     *
     * @param key target key in properties file
     * @param arg1 the first message argument
     * @param arg2 the second message argument
     * @param arg3 the third message argument
     */
    public RegistrationException(final String key,
                                 final String arg1,
                                 final String arg2,
                                 final String arg3) {
        super(key);
        addArg(arg1);
        addArg(arg2);
        addArg(arg3);
    }

    /**
     * Exception constructor for the reasons that contain an array of message arguments
     *
     * @param key target key in properties file
     * @param args external array of arguments
     */
    public RegistrationException(final String key, final String[] args) {
        // The whole array goes to the superclass in one call rather than through addArg.
        super(key, args);
    }

    /**
     * Keys passed to the constructors are looked up in this bundle, so each key needs an entry
     * there.
     */
    protected String getBundleName() {
        return "com.sun.management.services.registration.resources.Exceptions";
    }

    /**
     * Uses the class loader of this class, falling back to the system class
     * loader if it cannot be obtained.
     */
    protected ClassLoader getResourceClassLoader() {
        try {
            // Only a thrown exception leads to the system loader; a null return is passed back
            // unchanged.
            return getClass().getClassLoader ();
        } catch (Exception e) {
            return ClassLoader.getSystemClassLoader ();
        }
    }

}
