/*
 * Unpacks remote calls addressed to a ViperImpl server and forwards them to it. dispatch turns the
 * caller's method hash, or an operation number checked against the interface hash, into an index
 * from 0 to 9. The matching switch case then reads the arguments from the call's input stream,
 * invokes the ViperImpl method of the same name and writes its return value to the result stream.
 * The ten cases follow the order of the operations array, so adding, removing or reordering a
 * remote method means changing the array, the hash chain and the switch together.
 */
package com.sun.management.viperimpl.server;

public final class ViperImpl_Skel
    implements java.rmi.server.Skeleton
{
    /**
     * Position in this array is the operation number used by dispatch: index 0 is authRequest and
     * index 9 is stopServer, matching the switch cases one for one.
     */
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("com.sun.management.viperimpl.services.authentication.SecurityToken authRequest(java.lang.String, com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new java.rmi.server.Operation("com.sun.management.viperimpl.ConnectionInfo connectionList(com.sun.management.viperimpl.services.authentication.SecurityToken)[]"),
	new java.rmi.server.Operation("com.sun.management.viper.ServiceInfo getServiceInfo(java.lang.String, com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new java.rmi.server.Operation("java.util.Vector getServiceInfoList(com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new java.rmi.server.Operation("com.sun.management.viperimpl.ServiceAgent getServiceObject(java.lang.String, com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new java.rmi.server.Operation("com.sun.management.viper.ToolInfo getToolInfo(java.lang.String, com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new java.rmi.server.Operation("java.util.Vector getToolInfoList(com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new java.rmi.server.Operation("java.net.URL getToolURL(java.lang.String, com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new java.rmi.server.Operation("com.sun.management.viperimpl.TrustedAgent getTrustedAgent(java.lang.String, com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new java.rmi.server.Operation("void stopServer(com.sun.management.viperimpl.services.authentication.SecurityToken)")
    };
    
    /**
     * Compared with the hash sent alongside a non-negative operation number; any other value means
     * the caller was built against a different remote interface and is rejected.
     */
    private static final long interfaceHash = -2798740496000904159L;
    
    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy so callers cannot replace entries in the shared static table; the Operation
	// objects themselves are still shared.
	return operations.clone();
    }
    
    /**
     * Exceptions thrown by the ViperImpl method propagate out of dispatch unchanged, after the
     * input stream has been released and before any result stream is opened.
     */
    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the caller identified the method by its own hash instead of by index,
	// so each known hash is mapped to the index of the same operation in the operations table.
	if (opnum < 0) {
	    if (hash == 2303749391749960020L) {
		opnum = 0;
	    } else if (hash == -6843043207542206501L) {
		opnum = 1;
	    } else if (hash == 2567010673637147525L) {
		opnum = 2;
	    } else if (hash == 3752157520617417517L) {
		opnum = 3;
	    } else if (hash == 1378397265745261779L) {
		opnum = 4;
	    } else if (hash == 2884953509683380850L) {
		opnum = 5;
	    } else if (hash == 7212610265546887941L) {
		opnum = 6;
	    } else if (hash == -8144697198301328800L) {
		opnum = 7;
	    } else if (hash == -4607646543220251409L) {
		opnum = 8;
	    } else if (hash == -1300881677045521517L) {
		opnum = 9;
	    } else {
		// An unknown hash cannot be mapped to any operation, so the call is refused before the
		// server object is touched.
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    // A non-negative opnum is trusted only when it comes with the interface hash. An
	    // out-of-range index that passes this check still ends in the default case below.
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}

	// Fails with ClassCastException if the skeleton is paired with any remote object other than a
	// ViperImpl.
	com.sun.management.viperimpl.server.ViperImpl server = (com.sun.management.viperimpl.server.ViperImpl) obj;
	switch (opnum) {
	case 0:
	    {
		java.lang.String $param_String_1;
		com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_2;
		com.sun.management.viperimpl.services.authentication.SecurityToken $result;
		java.io.ObjectInput in;
		// Arguments must be read in the same order as the method's parameters, because they are
		// read one after another from a single object stream.
		try {
		    in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		    $param_SecurityToken_2 = (com.sun.management.viperimpl.services.authentication.SecurityToken) in.readObject();
		} catch (java.io.IOException e) {
		    // Both an I/O failure and a parameter class that cannot be loaded are reported as the
		    // same unmarshalling error, keeping the original exception as the cause.
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // Released in finally so the stream is freed whether or not unmarshalling succeeded,
		    // and before the server method runs.
		    call.releaseInputStream();
		}
		// Goes straight to ViperImpl.authRequest, which needs no established secure session. Every
		// other operation checks the token first inside ViperImpl.
		$result = server.authRequest($param_String_1, $param_SecurityToken_2);
		try {
		    // Passing true opens the result stream for a normal return; only after this succeeds
		    // is the return value written.
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 1:
	    {
		com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1;
		// connectionList can return null when no connections are recorded. writeObject sends that
		// null as the result rather than failing.
		com.sun.management.viperimpl.ConnectionInfo $result[];
		java.io.ObjectInput in;
		try {
		    in = call.getInputStream();
		    $param_SecurityToken_1 = (com.sun.management.viperimpl.services.authentication.SecurityToken) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// The token is checked in ViperImpl, so a stale or non-message token surfaces here as an
		// AuthenticationException, not as a marshalling error.
		$result = server.connectionList($param_SecurityToken_1);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 2:
	    {
		java.lang.String $param_String_1;
		com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_2;
		com.sun.management.viper.ServiceInfo $result;
		java.io.ObjectInput in;
		try {
		    in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		    $param_SecurityToken_2 = (com.sun.management.viperimpl.services.authentication.SecurityToken) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// The String argument read first is the service name that ViperImpl also passes to its
		// token check.
		$result = server.getServiceInfo($param_String_1, $param_SecurityToken_2);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 3:
	    {
		com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1;
		java.util.Vector $result;
		java.io.ObjectInput in;
		try {
		    in = call.getInputStream();
		    $param_SecurityToken_1 = (com.sun.management.viperimpl.services.authentication.SecurityToken) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// The returned Vector and every element in it must be serializable, or the write below
		// fails with a MarshalException.
		$result = server.getServiceInfoList($param_SecurityToken_1);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 4:
	    {
		java.lang.String $param_String_1;
		com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_2;
		com.sun.management.viperimpl.ServiceAgent $result;
		java.io.ObjectInput in;
		try {
		    in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		    $param_SecurityToken_2 = (com.sun.management.viperimpl.services.authentication.SecurityToken) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// ViperImpl returns null for a null service name, and that null is written as the result
		// like any other value.
		$result = server.getServiceObject($param_String_1, $param_SecurityToken_2);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 5:
	    {
		java.lang.String $param_String_1;
		com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_2;
		com.sun.management.viper.ToolInfo $result;
		java.io.ObjectInput in;
		try {
		    in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		    $param_SecurityToken_2 = (com.sun.management.viperimpl.services.authentication.SecurityToken) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// Same shape as case 2, but for tool information.
		$result = server.getToolInfo($param_String_1, $param_SecurityToken_2);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 6:
	    {
		com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1;
		java.util.Vector $result;
		java.io.ObjectInput in;
		try {
		    in = call.getInputStream();
		    $param_SecurityToken_1 = (com.sun.management.viperimpl.services.authentication.SecurityToken) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// Same shape as case 3, for the tool list.
		$result = server.getToolInfoList($param_SecurityToken_1);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 7:
	    {
		java.lang.String $param_String_1;
		com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_2;
		java.net.URL $result;
		java.io.ObjectInput in;
		try {
		    in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		    $param_SecurityToken_2 = (com.sun.management.viperimpl.services.authentication.SecurityToken) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// Can legitimately return null when the codebase property or the tool jar name is missing.
		$result = server.getToolURL($param_String_1, $param_SecurityToken_2);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 8:
	    {
		java.lang.String $param_String_1;
		com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_2;
		com.sun.management.viperimpl.TrustedAgent $result;
		java.io.ObjectInput in;
		try {
		    in = call.getInputStream();
		    $param_String_1 = (java.lang.String) in.readObject();
		    $param_SecurityToken_2 = (com.sun.management.viperimpl.services.authentication.SecurityToken) in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    call.releaseInputStream();
		}
		// The returned TrustedAgent is written with writeObject, so it must be serializable or
		// exported for remote use.
		$result = server.getTrustedAgent($param_String_1, $param_SecurityToken_2);
		try {
		    java.io.ObjectOutput out = call.getResultStream(true);
		    out.writeObject($result);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	    
	case 9:
	    {
		com.sun.management.viperimpl.services.authentication.SecurityToken $param_SecurityToken_1;
		{
		    java.io.ObjectInput in;
		    try {
			in = call.getInputStream();
			$param_SecurityToken_1 = (com.sun.management.viperimpl.services.authentication.SecurityToken) in.readObject();
		    } catch (java.io.IOException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		    } catch (java.lang.ClassNotFoundException e) {
			throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		    } finally {
			call.releaseInputStream();
		    }
		    // stopServer returns nothing. If it throws, for example when the caller lacks the
		    // required permission, no result stream is opened.
		    server.stopServer($param_SecurityToken_1);
		    try {
			// For a void method, opening the result stream without writing anything is what
			// signals successful completion to the caller.
			java.io.ObjectOutput out = call.getResultStream(true);
		    } catch (java.io.IOException e) {
			throw new java.rmi.MarshalException("error marshalling return", e);
		    }
		}
		break;
	    }
	    
	default:
	    // Reached only for a non-negative opnum above 9 that passed the interface-hash check,
	    // since every hash mapped above yields 0 to 9.
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
