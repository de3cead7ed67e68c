/*
 * Stand-in for the SNMP toolkit's receiver of the rows of a row file (see SnmpPersistRowFile).
 */
package com.sun.management.internal.snmp;

public interface SnmpPersistRowFileConsumer {

    Object rowBegin(String row, int lineNumber) throws Exception;

    void rowEnd(Object rowContext, String row, int lineNumber) throws Exception;

    /**
     * @param context the token's index in the row, from 0
     * @param err the token is empty (token is then null)
     */
    void treatToken(String row, int lineNumber, String token, int context, Object rowContext,
                    boolean err) throws Exception;
}
