/*
 * Stand-in for the registration wizard (com.sun.cns.basicreg.BasicReg), outside code that can't
 * be had here. It has no wizard to run: runWizard reports that, the same way as when the
 * wizard's classes are not installed, so the update manager shows its set-up wizard error.
 */
package com.sun.cns.basicreg;

import com.sun.cns.basicreg.common.RegistrationListener;

import java.awt.Frame;

public class BasicReg {

    private RegistrationListener registrationListener;

    public void setRegistrationListener(RegistrationListener registrationListener) {
        this.registrationListener = registrationListener;
    }

    /**
     * Always fails: there is no registration wizard, so the listener is never told of a
     * completed registration.
     */
    public void runWizard(int runMode, Frame parentFrame, boolean modal) {
        throw new NoClassDefFoundError("the registration wizard is not available (stand-in)");
    }
}
