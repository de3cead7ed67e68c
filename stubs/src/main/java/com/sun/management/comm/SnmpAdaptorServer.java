/*
 * Stand-in for the SNMP toolkit's SNMP (v1/v2c) adaptor: start binds its UDP port on its address,
 * stop releases it; it holds the address based access list and sends v1 traps to the list's trap
 * destinations. It has no SNMP engine: datagrams that reach the port are read and dropped,
 * unanswered, so the user data factory and the inform port are taken and not used.
 */
package com.sun.management.comm;

import com.sun.management.snmp.InetAddressAcl;
import com.sun.management.snmp.SnmpVarBindList;
import com.sun.management.snmp.agent.SnmpUserDataFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.logging.Logger;

public class SnmpAdaptorServer implements SnmpAdaptorServerMBean {

    private static Logger logger = Logger.getLogger("com.sun.management.comm");

    private InetAddressAcl acl;
    private int port;
    private InetAddress address;
    private int trapPort = 162;
    private volatile DatagramSocket socket;
    private long startTime;

    public SnmpAdaptorServer(InetAddressAcl acl, int port, InetAddress address) {
        this.acl = acl;
        this.port = port;
        this.address = address;
    }

    public void setUserDataFactory(SnmpUserDataFactory userDataFactory) {
    }

    public int getPort() {
        return port;
    }

    public Integer getTrapPort() {
        return Integer.valueOf(trapPort);
    }

    public void setTrapPort(Integer port) {
        trapPort = port.intValue();
    }

    public void setInformPort(int port) {
    }

    public boolean isActive() {
        return socket != null;
    }

    /**
     * @throws IllegalStateException the port cannot be bound
     */
    public synchronized void start() {
        if (socket != null)
            return;
        try {
            socket = new DatagramSocket(new InetSocketAddress(address, port));
        } catch (SocketException e) {
            throw new IllegalStateException("Cannot bind " + address + ":" + port + ": " + e.getMessage());
        }
        startTime = System.currentTimeMillis();
        final DatagramSocket s = socket;
        Thread t = new Thread("SNMP adaptor " + port) {
            public void run() {
                byte[] buf = new byte[1500];
                while (!s.isClosed()) {
                    try {
                        s.receive(new DatagramPacket(buf, buf.length));
                    } catch (IOException e) {
                        // closed by stop
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
        logger.info("SNMP adaptor listening on " + address.getHostAddress() + ":" + port);
    }

    public synchronized void stop() {
        if (socket != null)
            socket.close();
        socket = null;
    }

    /**
     * Sends an SNMPv1 trap (no bindings) to each trap destination of the access list, once for
     * each of its trap communities, on the trap port.
     */
    public void snmpV1Trap(int generic, int specific, SnmpVarBindList varBindList) throws IOException {
        DatagramSocket out = new DatagramSocket();
        try {
            for (Enumeration d = acl.getTrapDestinations(); d.hasMoreElements();) {
                InetAddress dest = (InetAddress) d.nextElement();
                for (Enumeration c = acl.getTrapCommunities(dest); c.hasMoreElements();) {
                    byte[] pdu = trapPdu((String) c.nextElement(), generic, specific);
                    out.send(new DatagramPacket(pdu, pdu.length, dest, trapPort));
                    logger.fine("trap " + generic + "/" + specific + " sent to " + dest + ":" + trapPort);
                }
            }
        } finally {
            out.close();
        }
    }

    /** BER: message {version 0, community, Trap-PDU {enterprise, agent address, generic,
     *  specific, time stamp, no bindings}} (RFC 1157) */
    private byte[] trapPdu(String community, int generic, int specific) {
        byte[] enterprise = { 0x2b, 6, 1, 6, 3, 1, 1, 5 };   // 1.3.6.1.6.3.1.1.5 (snmpTraps)
        byte[] agent = address.getAddress().length == 4 ? address.getAddress() : new byte[4];
        long ticks = (System.currentTimeMillis() - startTime) / 10;
        byte[] trap = concat(new byte[][] { tlv(0x06, enterprise), tlv(0x40, agent),
            tlv(0x02, integer(generic)), tlv(0x02, integer(specific)), tlv(0x43, integer(ticks)),
            tlv(0x30, new byte[0]) });
        return tlv(0x30, concat(new byte[][] { tlv(0x02, integer(0)),
            tlv(0x04, community.getBytes()), tlv(0xa4, trap) }));
    }

    private static byte[] integer(long v) {
        int n = 1;
        while (n < 8 && (v >> (8 * n - 1)) != 0 && (v >> (8 * n - 1)) != -1)
            n++;
        byte[] b = new byte[n];
        for (int i = 0; i < n; i++)
            b[i] = (byte) (v >> (8 * (n - 1 - i)));
        return b;
    }

    private static byte[] tlv(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (value.length < 128) {
            out.write(value.length);
        } else {
            byte[] len = integer(value.length);
            out.write(0x80 | len.length);
            out.write(len, 0, len.length);
        }
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[][] parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < parts.length; i++)
            out.write(parts[i], 0, parts[i].length);
        return out.toByteArray();
    }
}
