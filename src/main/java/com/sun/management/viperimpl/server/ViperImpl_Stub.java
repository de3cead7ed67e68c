/*
 * Client-side RMI proxy that forwards each Viper call to a remote server through the RemoteRef
 * held by RemoteStub. A static initializer checks once whether RemoteRef offers the reflective
 * invoke(Remote, Method, Object[], long) and looks up every Viper Method, setting useNewInvoke.
 * Each remote method then takes one of two paths: the reflective invoke with a per-method hash, or
 * a RemoteCall built from the operations index and interfaceHash, into which arguments are written
 * and from which the result is read. Both paths share one exception-translation block, so callers
 * only see runtime exceptions, RemoteException, VException or UnexpectedException.
 */
package com.sun.management.viperimpl.server;

import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.ToolInfo;
import com.sun.management.viper.VException;
import com.sun.management.viperimpl.ConnectionInfo;
import com.sun.management.viperimpl.ServiceAgent;
import com.sun.management.viperimpl.TrustedAgent;
import com.sun.management.viperimpl.Viper;
import com.sun.management.viperimpl.services.authentication.SecurityToken;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URL;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

/**
 * Final stub whose every method has the same shape, differing only in the operation index, the
 * method hash, the argument list and the cast applied to the result.
 */
public final class ViperImpl_Stub
    extends RemoteStub
    implements Viper, Remote {
    /**
     * Table of operation signatures for the RemoteCall path; the array position is the operation
     * number passed to newCall, so authRequest must stay at 0 and stopServer at 9, and reordering
     * entries would make the server dispatch the wrong method.
     */
    private static final Operation[] operations = {
	new Operation("com.sun.management.viperimpl.services.authentication.SecurityToken authRequest(java.lang.String, com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new Operation("com.sun.management.viperimpl.ConnectionInfo connectionList(com.sun.management.viperimpl.services.authentication.SecurityToken)[]"),
	new Operation("com.sun.management.viper.ServiceInfo getServiceInfo(java.lang.String, com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new Operation("java.util.Vector getServiceInfoList(com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new Operation("com.sun.management.viperimpl.ServiceAgent getServiceObject(java.lang.String, com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new Operation("com.sun.management.viper.ToolInfo getToolInfo(java.lang.String, com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new Operation("java.util.Vector getToolInfoList(com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new Operation("java.net.URL getToolURL(java.lang.String, com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new Operation("com.sun.management.viperimpl.TrustedAgent getTrustedAgent(java.lang.String, com.sun.management.viperimpl.services.authentication.SecurityToken)"),
	new Operation("void stopServer(com.sun.management.viperimpl.services.authentication.SecurityToken)")
    };
    
    /**
     * Interface hash sent with every newCall on the RemoteCall path; the receiving side must
     * expect the same value or the call is refused.
     */
    private static final long interfaceHash = -2798740496000904159L;
    
    /**
     * Fixed serial version so a serialized stub keeps a matching class version across builds.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Decides which call path every method takes; it ends true only when the four-argument invoke
     * exists and every Viper lookup succeeds, since a NoSuchMethodException from any lookup resets
     * it to false.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles used only when useNewInvoke is true; the numeric suffix matches the
     * method's position in the operations table.
     */
    private static java.lang.reflect.Method $method_authRequest_0;
    private static java.lang.reflect.Method $method_connectionList_1;
    private static java.lang.reflect.Method $method_getServiceInfo_2;
    private static java.lang.reflect.Method $method_getServiceInfoList_3;
    private static java.lang.reflect.Method $method_getServiceObject_4;
    private static java.lang.reflect.Method $method_getToolInfo_5;
    private static java.lang.reflect.Method $method_getToolInfoList_6;
    private static java.lang.reflect.Method $method_getToolURL_7;
    private static java.lang.reflect.Method $method_getTrustedAgent_8;
    private static java.lang.reflect.Method $method_stopServer_9;
    /**
     * Class objects filled lazily by the conditional expressions in the static block, so each name
     * is resolved through classForName at most once while the initializer runs.
     */
    static java.lang.Class remoteRefClass;
    static java.lang.Class remoteClass;
    static java.lang.Class methodClass;
    static java.lang.Class objectArrayClass;
    static java.lang.Class viperClass;
    static java.lang.Class stringClass;
    static java.lang.Class securityTokenClass;
    
    static {
	// Any NoSuchMethodException thrown here, from the invoke probe or from a Viper lookup, leads
	// to the RemoteCall path.
	try {
	    java.lang.Class cl = remoteRefClass != null ? remoteRefClass
		: (remoteRefClass = classForName("java.rmi.server.RemoteRef"));
	    
	    // Probe only: the returned Method is discarded, and the point is whether the lookup
	    // throws.
	    cl.getMethod("invoke", new java.lang.Class[] {
		remoteClass != null ? remoteClass
		    : (remoteClass = classForName("java.rmi.Remote")),
		methodClass != null ? methodClass
		    : (methodClass = classForName("java.lang.reflect.Method")),
		objectArrayClass != null ? objectArrayClass
		    : (objectArrayClass = classForName("[Ljava.lang.Object;")),
		long.class
		});
	    
	    // Set before the Viper lookups, so a later failing lookup must reset it in the catch
	    // below.
	    useNewInvoke = true;
	    // Each lookup names the exact parameter types declared by Viper; a mismatch throws
	    // NoSuchMethodException rather than leaving a field null with the flag true.
	    $method_authRequest_0 =
		(viperClass != null ? viperClass
		    : (viperClass = classForName("com.sun.management.viperimpl.Viper"))).
		getMethod("authRequest", new java.lang.Class[] {
		    stringClass != null ? stringClass
			: (stringClass = classForName("java.lang.String")),
		    securityTokenClass != null ? securityTokenClass
			: (securityTokenClass = classForName("com.sun.management.viperimpl.services.authentication.SecurityToken"))
		    });
	    $method_connectionList_1 =
		(viperClass != null ? viperClass
		    : (viperClass = classForName("com.sun.management.viperimpl.Viper"))).
		getMethod("connectionList", new java.lang.Class[] {
		    securityTokenClass != null ? securityTokenClass
			: (securityTokenClass = classForName("com.sun.management.viperimpl.services.authentication.SecurityToken"))
		    });
	    $method_getServiceInfo_2 =
		(viperClass != null ? viperClass
		    : (viperClass = classForName("com.sun.management.viperimpl.Viper"))).
		getMethod("getServiceInfo", new java.lang.Class[] {
		    stringClass != null ? stringClass
			: (stringClass = classForName("java.lang.String")),
		    securityTokenClass != null ? securityTokenClass
			: (securityTokenClass = classForName("com.sun.management.viperimpl.services.authentication.SecurityToken"))
		    });
	    $method_getServiceInfoList_3 =
		(viperClass != null ? viperClass
		    : (viperClass = classForName("com.sun.management.viperimpl.Viper"))).
		getMethod("getServiceInfoList", new java.lang.Class[] {
		    securityTokenClass != null ? securityTokenClass
			: (securityTokenClass = classForName("com.sun.management.viperimpl.services.authentication.SecurityToken"))
		    });
	    $method_getServiceObject_4 =
		(viperClass != null ? viperClass
		    : (viperClass = classForName("com.sun.management.viperimpl.Viper"))).
		getMethod("getServiceObject", new java.lang.Class[] {
		    stringClass != null ? stringClass
			: (stringClass = classForName("java.lang.String")),
		    securityTokenClass != null ? securityTokenClass
			: (securityTokenClass = classForName("com.sun.management.viperimpl.services.authentication.SecurityToken"))
		    });
	    $method_getToolInfo_5 =
		(viperClass != null ? viperClass
		    : (viperClass = classForName("com.sun.management.viperimpl.Viper"))).
		getMethod("getToolInfo", new java.lang.Class[] {
		    stringClass != null ? stringClass
			: (stringClass = classForName("java.lang.String")),
		    securityTokenClass != null ? securityTokenClass
			: (securityTokenClass = classForName("com.sun.management.viperimpl.services.authentication.SecurityToken"))
		    });
	    $method_getToolInfoList_6 =
		(viperClass != null ? viperClass
		    : (viperClass = classForName("com.sun.management.viperimpl.Viper"))).
		getMethod("getToolInfoList", new java.lang.Class[] {
		    securityTokenClass != null ? securityTokenClass
			: (securityTokenClass = classForName("com.sun.management.viperimpl.services.authentication.SecurityToken"))
		    });
	    $method_getToolURL_7 =
		(viperClass != null ? viperClass
		    : (viperClass = classForName("com.sun.management.viperimpl.Viper"))).
		getMethod("getToolURL", new java.lang.Class[] {
		    stringClass != null ? stringClass
			: (stringClass = classForName("java.lang.String")),
		    securityTokenClass != null ? securityTokenClass
			: (securityTokenClass = classForName("com.sun.management.viperimpl.services.authentication.SecurityToken"))
		    });
	    $method_getTrustedAgent_8 =
		(viperClass != null ? viperClass
		    : (viperClass = classForName("com.sun.management.viperimpl.Viper"))).
		getMethod("getTrustedAgent", new java.lang.Class[] {
		    stringClass != null ? stringClass
			: (stringClass = classForName("java.lang.String")),
		    securityTokenClass != null ? securityTokenClass
			: (securityTokenClass = classForName("com.sun.management.viperimpl.services.authentication.SecurityToken"))
		    });
	    $method_stopServer_9 =
		(viperClass != null ? viperClass
		    : (viperClass = classForName("com.sun.management.viperimpl.Viper"))).
		getMethod("stopServer", new java.lang.Class[] {
		    securityTokenClass != null ? securityTokenClass
			: (securityTokenClass = classForName("com.sun.management.viperimpl.services.authentication.SecurityToken"))
		    });
	} catch (NoSuchMethodException e) {
	    // Fallback: every method then builds a RemoteCall by operation index, and the Method
	    // fields are not read.
	    useNewInvoke = false;
	}
    }
    
    /**
     * No-argument form leaves ref unset here; RemoteObject's deserialization restores the
     * reference when a stub arrives over the wire.
     */
    public ViperImpl_Stub() {
    }
    
    /**
     * The given reference is the channel every remote method below uses to reach the server.
     */
    public ViperImpl_Stub(RemoteRef ref) {
	super(ref);
    }
    
    /**
     * Sends the name and token to the server and returns the SecurityToken it replies with, using
     * operation 0 or the authRequest Method handle.
     */
    public SecurityToken authRequest(String $param_String_1,
				     SecurityToken $param_SecurityToken_2)
	throws VException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		// Arguments are passed in declaration order; a reply of another type fails the cast with
		// ClassCastException, a RuntimeException that the handler below rethrows unchanged.
		Object $result = ref.invoke(this, $method_authRequest_0, new java.lang.Object[] {$param_String_1, $param_SecurityToken_2}, 2303749391749960020L);
		return ((SecurityToken) $result);
	    } else {
		// Opens a call for operation 0 of the table under interfaceHash; argument writes must
		// follow.
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    // The server reads arguments in the same order they are written here, so the two
		    // writes must stay in parameter order.
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_SecurityToken_2);
		} catch (IOException e) {
		    // MarshalException is a RemoteException, so the handler at the end passes it on
		    // without rewrapping.
		    throw new MarshalException("error marshalling arguments", e);
		}
		// Sends the call and blocks for the reply; a failure reported by the server surfaces as an
		// exception here, before anything is read.
		ref.invoke(call);
		SecurityToken $result;
		try {
		    ObjectInput in = call.getInputStream();
		    // A null reply casts to null, so callers may receive null without any exception.
		    $result = (SecurityToken) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    // Releases the call whether the read succeeded or failed, and runs before the result
		    // is returned.
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    // Only checked exceptions outside the declared list reach here, such as the Exception that
	    // the reflective invoke is declared to throw.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError; being an Error, it is not caught by
     * the static block's NoSuchMethodException handler, so a missing class makes stub class
     * initialization fail.
     */
    static java.lang.Class classForName(String name) {
	try {
	    return java.lang.Class.forName(name);
	} catch (ClassNotFoundException e) {
	    throw new NoClassDefFoundError(e.getMessage());
	}
    }
    
    /**
     * Fetches the server's connection list as an array for the given token, using operation 1 or
     * the connectionList handle.
     */
    public ConnectionInfo[] connectionList(SecurityToken $param_SecurityToken_1)
	throws VException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_connectionList_1, new java.lang.Object[] {$param_SecurityToken_1}, -6843043207542206501L);
		// The reply is cast to the array type, so an array of any other component type throws
		// ClassCastException.
		return ((ConnectionInfo[]) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 1, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_SecurityToken_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ConnectionInfo[] $result;
		try {
		    ObjectInput in = call.getInputStream();
		    $result = (ConnectionInfo[]) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Looks up service information by name for the given token through operation 2 or the
     * getServiceInfo handle, using the two-argument write order shared with authRequest.
     */
    public ServiceInfo getServiceInfo(String $param_String_1,
				      SecurityToken $param_SecurityToken_2)
	throws VException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getServiceInfo_2, new java.lang.Object[] {$param_String_1, $param_SecurityToken_2}, 2567010673637147525L);
		return ((ServiceInfo) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 2, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_SecurityToken_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ServiceInfo $result;
		try {
		    ObjectInput in = call.getInputStream();
		    $result = (ServiceInfo) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Returns the server's service list as a raw Vector via operation 3; only the Vector itself is
     * cast, so element types are not checked on receipt.
     */
    public Vector getServiceInfoList(SecurityToken $param_SecurityToken_1)
	throws VException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getServiceInfoList_3, new java.lang.Object[] {$param_SecurityToken_1}, 3752157520617417517L);
		return ((Vector) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 3, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_SecurityToken_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		Vector $result;
		try {
		    ObjectInput in = call.getInputStream();
		    // Same release and error-wrapping sequence as in authRequest; ref.done still runs if
		    // readObject throws.
		    $result = (Vector) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Requests a ServiceAgent by name through operation 4; the cast accepts whatever object the
     * stream yields that implements ServiceAgent.
     */
    public ServiceAgent getServiceObject(String $param_String_1,
					 SecurityToken $param_SecurityToken_2)
	throws VException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getServiceObject_4, new java.lang.Object[] {$param_String_1, $param_SecurityToken_2}, 1378397265745261779L);
		return ((ServiceAgent) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 4, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_SecurityToken_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ServiceAgent $result;
		try {
		    ObjectInput in = call.getInputStream();
		    $result = (ServiceAgent) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Fetches ToolInfo by name and token through operation 5 or the getToolInfo handle.
     */
    public ToolInfo getToolInfo(String $param_String_1,
				SecurityToken $param_SecurityToken_2)
	throws VException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getToolInfo_5, new java.lang.Object[] {$param_String_1, $param_SecurityToken_2}, 2884953509683380850L);
		return ((ToolInfo) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 5, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_SecurityToken_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ToolInfo $result;
		try {
		    ObjectInput in = call.getInputStream();
		    $result = (ToolInfo) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Returns the tool list as a raw Vector via operation 6, with element types left unchecked
     * just as in getServiceInfoList.
     */
    public Vector getToolInfoList(SecurityToken $param_SecurityToken_1)
	throws VException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getToolInfoList_6, new java.lang.Object[] {$param_SecurityToken_1}, 7212610265546887941L);
		return ((Vector) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 6, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_SecurityToken_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		Vector $result;
		try {
		    ObjectInput in = call.getInputStream();
		    $result = (Vector) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Asks the server for the URL tied to the named tool via operation 7; the URL arrives as a
     * serialized object.
     */
    public URL getToolURL(String $param_String_1,
			  SecurityToken $param_SecurityToken_2)
	throws VException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getToolURL_7, new java.lang.Object[] {$param_String_1, $param_SecurityToken_2}, -8144697198301328800L);
		return ((URL) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 7, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_SecurityToken_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		URL $result;
		try {
		    ObjectInput in = call.getInputStream();
		    $result = (URL) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Obtains a TrustedAgent by name through operation 8 or the getTrustedAgent handle.
     */
    public TrustedAgent getTrustedAgent(String $param_String_1,
					SecurityToken $param_SecurityToken_2)
	throws VException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		Object $result = ref.invoke(this, $method_getTrustedAgent_8, new java.lang.Object[] {$param_String_1, $param_SecurityToken_2}, -4607646543220251409L);
		return ((TrustedAgent) $result);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 8, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_SecurityToken_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		TrustedAgent $result;
		try {
		    ObjectInput in = call.getInputStream();
		    $result = (TrustedAgent) in.readObject();
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
		return $result;
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
    /**
     * Sends the token with operation 9 and returns nothing, so neither path reads a reply.
     */
    public void stopServer(SecurityToken $param_SecurityToken_1)
	throws VException, RemoteException
    {
	try {
	    if (useNewInvoke) {
		// The invoke result is discarded because the declared return type is void.
		ref.invoke(this, $method_stopServer_9, new java.lang.Object[] {$param_SecurityToken_1}, -1300881677045521517L);
	    } else {
		java.rmi.server.RemoteCall call = ref.newCall(this, operations, 9, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_SecurityToken_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		// With no return value to unmarshal, done follows invoke directly instead of sitting in a
		// finally around a read.
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    // Same translation as in the other methods: declared and unchecked exceptions pass
	    // through, and anything else becomes UnexpectedException.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (VException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
    
}
