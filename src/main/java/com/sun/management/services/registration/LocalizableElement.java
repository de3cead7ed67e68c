package com.sun.management.services.registration;

import java.io.Serializable;

/**
 * All the descriptor elements that support localization will extend
 * this class.
 */
public class LocalizableElement implements Serializable {

    /**
     * This defaults to false, so an element built without a setter or a flagged constructor is
     * non-localizable.
     */
    protected boolean localizable = false;

    /**
     * Indicate whether the content of this element supports localization.
     */
    public boolean isLocalizable()
    {
        return localizable;
    }

    public void setLocalizable(boolean loc)
    {
        localizable = loc;
    }
}
