package com.sun.cacao.snmpv3adaptor.impl;

import com.sun.management.snmp.agent.SnmpUserDataFactory;

/**
 * The user data factory both adaptors install, so that request user data is kept per module
 * (see SnmpV3AdaptorModule.getContextUserData).
 */
public class SnmpModuleUserDataFactory implements SnmpUserDataFactory {
}
