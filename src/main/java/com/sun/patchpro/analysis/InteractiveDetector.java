package com.sun.patchpro.analysis;

import com.sun.patchpro.host.Host;
import com.sun.patchpro.util.InteractionSet;

/**
 * A detector of hardware that asks the user: it poses its questions for a host and, once they
 * are answered, records what it learned (such as hardware components) on the host. Detectors
 * come in the detector jar from the patch source.
 */
public interface InteractiveDetector {
    InteractionSet getInteractionSet(Host host) throws DetectorFailedException;

    void setInteractionSet(InteractionSet answers, Host host);
}
