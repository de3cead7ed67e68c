package com.sun.patchpro.patch;

import com.sun.patchpro.host.Realization;

import java.util.Vector;

/**
 * A patch as the sequencer works on it: its state (2001 preferred, 2002 available), whether it
 * is required, the realizations that led to it and any error found.
 */
public class IPatch extends PatchImpl {
    private int state;
    private boolean required = false;
    private String error = null;
    private Vector realizations = new Vector();

    public IPatch(Patch patch) {
        this(patch, 0);
    }

    public IPatch(Patch patch, int state) {
        super(patch.getPatchID(), patch.getPatchInfo());
        this.state = state;
    }

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public void setRequired() { required = true; }
    public boolean isRequired() { return required; }
    public void addRealization(Realization r) { realizations.addElement(r); }
    public boolean hasError() { return error != null; }
    public String getError() { return error; }

    /** Errors found later are added on their own lines. */
    public void setError(String text) {
        error = error == null ? text : error + "\n" + text;
    }
}
