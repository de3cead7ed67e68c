package com.sun.patchpro.manipulators;

/**
 * Told of the progress, completion or failure of installing one patch.
 */
public interface ManipulatorListener extends java.util.EventListener {
    void manipulatorProgress(ManipulatorEvent event);

    void manipulatorDone(ManipulatorEvent event);

    void manipulatorFailed(ManipulatorEvent event);
}
