/*
 * Stand-in for the module container's choice of connection id parser. A JMX connection id reads
 * "<protocol>:<client address> <client id> ..." (javax.management.remote); the client address is
 * "//host" or "//host:port". Other forwarder types have no parser (null).
 */
package com.sun.cacao.instrum.impl;

public class InstrumConnectionIDParserFactory {

    public static InstrumConnectionIDParser getParser(String forwarderType) {
        if (!"rmi".equals(forwarderType))
            return null;
        return new InstrumConnectionIDParser() {
            public InstrumConnectionClientDesc parse(String id) {
                String addr = id.substring(id.indexOf(':') + 1);
                if (addr.indexOf(' ') >= 0)
                    addr = addr.substring(0, addr.indexOf(' '));
                if (addr.startsWith("//"))
                    addr = addr.substring(2);
                int colon = addr.lastIndexOf(':');
                if (colon < 0)
                    return new InstrumConnectionClientDesc(addr, "");
                return new InstrumConnectionClientDesc(addr.substring(0, colon), addr.substring(colon + 1));
            }
        };
    }
}
