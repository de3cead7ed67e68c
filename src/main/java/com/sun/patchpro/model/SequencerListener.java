package com.sun.patchpro.model;

/**
 * Told of the progress, completion or failure of sequencing patches.
 */
public interface SequencerListener extends java.util.EventListener {
    void sequencerProgress(SequencerEvent event);

    void sequencerDone(SequencerEvent event);
}
