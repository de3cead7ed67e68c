package com.sun.patchpro.model;

import com.sun.patchpro.patch.NoSuchPatchException;
import com.sun.patchpro.patch.Patch;
import com.sun.patchpro.patch.PatchList;

/**
 * A class for managing state associated with the "cancel" operation. Objects query
 * the Model for the cancelRequested flag which, if set to <code>true</code>, causes the
 * operation and install processes to halt.
 */
public class CancelManager {
    private volatile boolean cancelRequested = false;
    private boolean debug = false;
    boolean internalStatus = false;
    private PatchProProperties properties;

    private static volatile CancelManager myself = null;
    private static Object lock = new Object();

    /**
     * Static method. Returns the single instance of this class.
     */
    public static CancelManager getInstance() {
	if (myself != null) return myself;

	// we use an object to lock the class to prevent potential synchronization/
	// creation problems.
	synchronized (lock) {
	if (myself == null) myself = new CancelManager();
	}
	
	return(myself);
    }

    /**
     * Constructor
     */
    private CancelManager() {
        this.properties = PatchProProperties.getInstance();
        debug = (properties.getProperty("patchpro.debug","false").equals("true"));
	internalStatus = properties.getProperty("patchpro.internal.statustags", "false").compareTo("true") == 0;
    }

    /**
     * This method will exit PatchPro if the "cancel" operation has been requested
     * by the user.
     */
    public void doExitIfCancelRequested() {

        if (cancelRequested) {
            if (debug) System.out.println("Abort due to cancel request.");
            System.exit(0);
        }
    }


    /**
     * This method will exit PatchPro with a given status if the "cancel" operation
     * has been requested by the user.
     */
    public void doExitIfCancelRequested(int exitCode) {

        if (cancelRequested) {
            if (debug) System.out.println("Abort due to cancel request.");
            System.exit(exitCode);
        }
    }


    /**
     * This method will exit PatchPro if the "cancel" operation has been requested
     * by the user.
     */
    public void doExitIfCancelRequested(String code, PatchList patches, String archType, String pkgName, String component) {

        if (cancelRequested) {
            if (debug) System.out.println("Abort due to cancel request.");
	    printTaggedMessage(code, patches, archType, pkgName, component);
            System.exit(0);
        }
    }


    /**
     * This method will exit PatchPro if the "cancel" operation has been requested
     * by the user.
     */
    public void doExitIfCancelRequested(String code, String archType, String pkgName, String component) {

        if (cancelRequested) {
            if (debug) System.out.println("Abort due to cancel request.");
	    printTaggedMessage(code, archType, pkgName, component);
            System.exit(0);
        }
    }


    /**
     * This method will exit PatchPro if the "cancel" operation has been requested
     * by the user.
     */
    public void doExitIfCancelRequested(String prefix, String code, PatchList patches, String archType, String pkgName, String component) {

        if (cancelRequested) {
            if (debug) System.out.println("Abort due to cancel request.");
	    printTaggedMessage(prefix, code, patches, archType, pkgName, component);
            System.exit(0);
        }
    }


    /**
     * PatchList variant
     */
    private void printTaggedMessage(String code, PatchList patches, String archType, String pkgName, String component) {
	printTaggedMessage(null, code, patches, archType, pkgName, component);
    }

    /**
     * PatchList variant
     */
    public void printTaggedMessage(String prefix, String code, PatchList patches, String archType, String pkgName, String component) {

	Patch curPatch = null;
	String patchName = "";
	String msg = "";

	if (internalStatus) {
	    for (int i = 0; i < patches.size(); i++) {
		try {
		    curPatch = patches.getPatchAt(i);
		}
		catch (NoSuchPatchException e) {
		    continue;
		}

		patchName = curPatch.getPatchID().getPatchID();

		if (prefix != null) {
		    System.out.println(prefix + " " + patchName);
		}

		if (archType == null) {
		    msg = code + " " + patchName;
		}
		else if (pkgName == null) {
		    msg = code + " " + patchName + " " + archType;
		}
		else if (component == null) {
		    msg = code + " " + patchName + " " + archType + " " + pkgName + " " + "\"" + patchName + "\"";
		}
		else {
		    msg = code + " " + patchName + " " + archType + " " + pkgName + " " + "\"" + patchName + "\"" + " " + component;
		}

		System.out.println(msg.trim());
	    }
	}
    }

    /**
     * Variant without a patch list.
     */
    private void printTaggedMessage(String code, String archType, String pkgName, String component) {

	String msg = "";

	if (debug) System.out.println("Entered printTaggedMessage()");

	if (internalStatus) {

	    if (archType == null) {
		msg = code;
	    }
	    else if (pkgName == null) {
		msg = code + " " + archType;
	    }
	    else if (component == null) {
		msg = code + " " + archType + " " + pkgName;
	    }
	    else {
		msg = code + " " + archType + " " + pkgName + " " + component;
		if (debug) System.out.println("printTaggedMessage(): msg: " + msg);
	    }

	    System.out.println(msg.trim());
	}
    }

    /**
     * Returns a <code>true</code> if the "cancel" operation has been requested
     * by the user.
     */
    public boolean isCancelRequested() {
        return cancelRequested;
    }

    /**
     * Sets the <code>cancelRequested</code> flag to the given state.
     */
    public void setCancelRequested(boolean cancelRequested) {
        this.cancelRequested = cancelRequested;
    }
}
