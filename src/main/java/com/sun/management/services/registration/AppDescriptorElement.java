package com.sun.management.services.registration;

import java.io.Serializable;

/**
 * An element of a management application's descriptor.
 */
public interface AppDescriptorElement extends Serializable {

    /**
     * Checks that the element holds what the descriptor requires.
     *
     * @throws RegistrationException naming the first thing that is missing.
     */
    public void validate() throws RegistrationException;
}
