/*
 * Unpacks a remote writeLog call on the server side and forwards it to a LogService. dispatch
 * first checks the method hash or the interface hash. It then reads the eight arguments in
 * declaration order from the call's input stream and releases that stream. Finally it invokes
 * writeLog and opens an empty normal-result stream.
 */
package com.sun.management.viperimpl.services.log;

public final class LogService_Skel implements java.rmi.server.Skeleton {
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("void writeLog(java.lang.String, java.lang.String, java.lang.String[], java.lang.String, int, java.lang.String, int, java.lang.String)")
    };
    
    private static final long interfaceHash = 4673343963355639310L;
    
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the caller names the method by hash alone, and the single known hash
	// maps to operation 0.
	if (opnum < 0) {
	    if (hash == 588485608868384619L) {
		opnum = 0;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // A non-negative opnum is an operation number, which is only accepted when the whole
	    // interface hash matches.
	    if (hash != interfaceHash) {
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	    }
	}
	LogService server = (LogService) obj;
	switch (opnum) {
	case 0:
	    java.lang.String svcSource;
	    java.lang.String detail;
	    java.lang.String[] parmList;
	    java.lang.String message;
	    int severity;
	    java.lang.String sender;
	    int pid;
	    java.lang.String time;
	    try {
		// Arguments must be read in exactly the order and types the caller wrote them, with the
		// ints read via readInt rather than readObject.
		java.io.ObjectInput in = theCall.getInputStream();
		svcSource = (java.lang.String) in.readObject();
		detail = (java.lang.String) in.readObject();
		parmList = (java.lang.String[]) in.readObject();
		message = (java.lang.String) in.readObject();
		severity = in.readInt();
		sender = (java.lang.String) in.readObject();
		pid = in.readInt();
		time = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// The input stream is released even when unmarshalling fails.
		theCall.releaseInputStream();
	    }
	    server.writeLog(svcSource, detail, parmList, message, severity, sender, pid, time);
	    try {
		// Passing true marks a normal return, and since writeLog is void no value is written.
		theCall.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }

    public java.rmi.server.Operation[] getOperations() {
	// The array is cloned so that callers cannot alter entries of the shared static array.
	return operations.clone();
    }

}
