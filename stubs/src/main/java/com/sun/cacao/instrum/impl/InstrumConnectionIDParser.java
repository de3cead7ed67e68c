/*
 * Stand-in for the module container's parser of JMX connection ids.
 */
package com.sun.cacao.instrum.impl;

public interface InstrumConnectionIDParser {

    InstrumConnectionClientDesc parse(String connectionId);
}
