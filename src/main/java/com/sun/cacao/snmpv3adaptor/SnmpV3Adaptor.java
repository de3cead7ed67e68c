/*
 * Runs an SNMPv3 adaptor server that, once the parent constructor has built the engine, wraps the
 * engine's access control subsystem in an AuditAccessControlSubSystem and installs
 * SnmpModuleUserDataFactory. Later setUserDataFactory calls are ignored with a warning. stop()
 * stops the parent server, then sends a one-byte UDP datagram to the adaptor's own port on the
 * local host to release a thread blocked in receive().
 */
package com.sun.cacao.snmpv3adaptor;

import com.sun.cacao.snmpv3adaptor.impl.AuditAccessControlSubSystem;
import com.sun.cacao.snmpv3adaptor.impl.SnmpModuleUserDataFactory;
import com.sun.management.comm.SnmpV3AdaptorServer;
import com.sun.management.internal.snmp.SnmpAccessControlSubSystem;
import com.sun.management.internal.snmp.SnmpEngineImpl;
import com.sun.management.snmp.InetAddressAcl;
import com.sun.management.snmp.SnmpEngineFactory;
import com.sun.management.snmp.SnmpEngineParameters;
import com.sun.management.snmp.agent.SnmpUserDataFactory;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.logging.Logger;

/**
 * This class extends the SnmpV3AdaptorServer JDMK class by calling SnmpModuleUserDataFactory instead of 
 * SnmpUserDataFactory. It also wraps the engine's access control subsystem with an auditing one.
 */
public class SnmpV3Adaptor extends SnmpV3AdaptorServer {

    /**
     * Logger used by this class.
     */
    private static Logger mLogger = Logger.getLogger("com.sun.cacao.snmpv3adaptor");
    
    public SnmpV3Adaptor(SnmpEngineParameters parameters, SnmpEngineFactory factory, 
			 InetAddressAcl ipacl, int port, InetAddress addr) 
	throws IllegalArgumentException {
	super(parameters, factory, ipacl, port, addr);
	
	// The cast throws ClassCastException out of the constructor if the engine built by super() is
	// not an SnmpEngineImpl.
	final SnmpEngineImpl engine = (SnmpEngineImpl) getEngine();
	final SnmpAccessControlSubSystem acsubsys = engine.getAccessControlSubSystem();
	// The wrapper is given the subsystem that super() already configured, so this step must follow
	// the parent constructor.
	engine.setAccessControlSubSystem(new AuditAccessControlSubSystem(acsubsys));
	
	mLogger.finest("Instantiate SnmpV3Adaptor");
	// Goes through super because the override below drops its argument.
	super.setUserDataFactory(new SnmpModuleUserDataFactory());
    }
    
    public void setUserDataFactory(SnmpUserDataFactory udf) {
        // this is desactivated.
        mLogger.warning("This method has been desactivated.");
    }

    public void stop() {
	mLogger.finest("Stopping SNMP V3 adaptor");
	super.stop();

	// try to unlock the thread stuck in receive()
	DatagramSocket sn = null;
	try {
	    sn = new DatagramSocket(0);
	    byte[] ob = new byte[1];
	    DatagramPacket pk = new DatagramPacket(ob, ob.length, InetAddress.getLocalHost(), getPort());
	    // The datagram only has to arrive. Its single byte carries no request.
	    sn.send(pk);
	}
	catch (Throwable e) {
	    mLogger.warning("Got exception when stopping SNMP adaptor: " + e.toString());
	}
	finally {
	    // sn stays null when socket creation failed, so there is nothing to close.
	    if (sn != null) {
		try {
		    sn.close();
		}
		catch (Throwable t) {
		    mLogger.warning("Got error closing resource: " + t.toString());
		}
	    }
	}
	mLogger.finest("SNMP V3 adaptor correctly stopped");
    }
}
