/*
 * Stand-in for the module container's MBean actions that access control decides on.
 */
package com.sun.cacao.agent.auth;

public enum AccessControlActionEnum {
    GET_ATTRIBUTE, SET_ATTRIBUTE, INVOKE
}
