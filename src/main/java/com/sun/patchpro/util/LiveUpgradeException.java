package com.sun.patchpro.util;

import com.sun.patchpro.model.PatchProException;

/**
 * A LiveUpgradeException is thrown whenever an exception happened 
 * in the context of liveupgrade.
 */
public class LiveUpgradeException extends PatchProException {

    /**
     * Resource key of the message
     */
    public static final String MESSAGE = "LiveUpgradeException.MESSAGE";

    /**
     * Resource key of the remedy
     */
    public static final String REMEDY  = "LiveUpgradeException.REMEDY";

    /**
     * LiveUpgradeException constructor, a sub class of PatchProException
     *
     * @param message    this is a localized message for the exception
     * @param remedy     this is a remedy message for the exception
     * @param nlsMessage exception message to go to logs
     * @param exitCode   exit code for exception
     */ 
    public LiveUpgradeException(String message, String remedy,
				String nlsMessage, int exitCode) {
	// Passes all four values unchanged to PatchProException; MESSAGE and REMEDY name the resource
	// keys for the localized message and remedy text.
	super(message, remedy, nlsMessage, exitCode);
    }
}
