package com.sun.management.viperimpl.services.launch;

import com.sun.management.viper.Service;
import com.sun.management.viper.services.AuthorizationException;
import com.sun.management.viper.services.LaunchException;
import com.sun.management.viper.services.LaunchInfo;
import com.sun.management.viperimpl.services.VLaunchService;

import java.rmi.RemoteException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class LaunchService_Stub
    extends RemoteStub
    implements VLaunchService, Service {
    private static final Operation[] operations = {
	new Operation("void launch(com.sun.management.viper.services.LaunchInfo)")
    };

    private static final long interfaceHash = 5900871091262650612L;

    private static final long serialVersionUID = 2;

    private static boolean useNewInvoke;
    private static java.lang.reflect.Method $method_launch_0;

    private static Class remoteRefClass;
    private static Class remoteClass;
    private static Class methodClass;
    private static Class objectArrayClass;
    private static Class launchClass;
    private static Class launchInfoClass;

    static {
	try {
	    Class cl = (remoteRefClass != null)
		? remoteRefClass : (remoteRefClass = lookupClass("java.rmi.server.RemoteRef"));
	    cl.getMethod("invoke", new Class[] {
		(remoteClass != null)
		    ? remoteClass
		    : (remoteClass = lookupClass("java.rmi.Remote")),
		(methodClass != null)
		    ? methodClass
		    : (methodClass = lookupClass("java.lang.reflect.Method")),
		(objectArrayClass != null)
		    ? objectArrayClass
		    : (objectArrayClass = lookupClass("[Ljava.lang.Object;")),
		Long.TYPE
	    });
	    useNewInvoke = true;
	    cl = (launchClass != null)
		? launchClass
		: (launchClass = lookupClass("com.sun.management.viper.services.Launch"));
	    $method_launch_0 = cl.getMethod("launch",
		new Class[] {
		    (launchInfoClass != null)
			? launchInfoClass
			: (launchInfoClass = lookupClass("com.sun.management.viper.services.LaunchInfo"))
		});
	} catch (NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }

    /** constructors */
    public LaunchService_Stub() {
	super();
    }
    public LaunchService_Stub(RemoteRef ref) {
	super(ref);
    }

    private static java.lang.Class lookupClass(java.lang.String name) {
        try {
            return java.lang.Class.forName(name);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(
                ex.getMessage());
        }
    }


    /** methods */
    public void launch(LaunchInfo linfo) throws AuthorizationException, LaunchException, RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, $method_launch_0, new Object[] {linfo}, 4455100958742200484L);
	    } else {
		RemoteCall call = ref.newCall(this, operations, 0, interfaceHash);
		try {
		    java.io.ObjectOutput out = call.getOutputStream();
		    out.writeObject(linfo);
		} catch (java.io.IOException ex) {
		    throw new java.rmi.MarshalException("error marshalling arguments", ex);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (java.lang.RuntimeException ex) {
	    throw ex;
	} catch (java.rmi.RemoteException ex) {
	    throw ex;
	} catch (AuthorizationException ex) {
	    throw ex;
	} catch (LaunchException ex) {
	    throw ex;
	} catch (Exception ex) {
	    throw new java.rmi.UnexpectedException("undeclared checked exception", ex);
	}
    }
}
