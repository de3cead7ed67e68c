/*
 * Runs an SNMP v1/v2 adaptor server whose user data factory is fixed to SnmpModuleUserDataFactory
 * at construction. Later setUserDataFactory calls are ignored with a warning. stop() stops the
 * parent server, then sends a one-byte UDP datagram to the adaptor's own port on the local host to
 * release a thread blocked in receive().
 */
package com.sun.cacao.snmpv3adaptor;

import com.sun.cacao.snmpv3adaptor.impl.SnmpModuleUserDataFactory;
import com.sun.management.comm.SnmpAdaptorServer;
import com.sun.management.snmp.InetAddressAcl;
import com.sun.management.snmp.agent.SnmpUserDataFactory;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.logging.Logger;

/**
 * This class overrides the SnmpAdaptorServer JDMK class by calling SnmpModuleUserDataFactory instead of 
 * SnmpUserDataFactory.
 */
public class SnmpV1V2Adaptor extends SnmpAdaptorServer {

    /**
     * Logger used by this class.
     */
    private static Logger mLogger = Logger.getLogger("com.sun.cacao.snmpv3adaptor");

    public SnmpV1V2Adaptor(InetAddressAcl ipacl, int port, InetAddress addr) 
	throws IllegalArgumentException {
	super(ipacl, port, addr);
	// This has to call super directly, because the override below discards its argument and would
	// leave the factory unset.
	super.setUserDataFactory(new SnmpModuleUserDataFactory());
    }
    
    /**
     * Overridden so that callers cannot replace the factory chosen in the constructor.
     */
    public void setUserDataFactory(SnmpUserDataFactory udf) {
        // this is desactivated.
        mLogger.warning("This method has been disactivated.");
    }

    public void stop() {
	mLogger.finest("Stopping SNMP V3 adaptor");
	super.stop();

	// try to unlock the thread stuck in receive()
	DatagramSocket sn = null;
	try {
	    // Port 0 lets the system choose any free local port for the sending socket.
	    sn = new DatagramSocket(0);
	    byte[] ob = new byte[1];
	    DatagramPacket pk = new DatagramPacket(ob, ob.length, InetAddress.getLocalHost(), getPort());
	    sn.send(pk);
	}
	catch (Throwable e) {
	    // Any failure, such as a local host lookup error, is only logged, so stop() still returns
	    // normally.
	    mLogger.warning("Got exception when stopping SNMP adaptor: " + e.toString());
	}
	finally {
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
