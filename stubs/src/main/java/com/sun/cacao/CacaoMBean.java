/*
 * Stand-in for the module container's management interface (see Cacao).
 */
package com.sun.cacao;

public interface CacaoMBean {

    /**
     * Stops every started module, the last started first.
     */
    void shutDown() throws Exception;
}
