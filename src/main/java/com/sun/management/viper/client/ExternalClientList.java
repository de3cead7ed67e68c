package com.sun.management.viper.client;

/**
 * Types of the external clients a third-party trusted agent can stand for.
 */
public class ExternalClientList {

    public static final String CIMWBEM = "CIMWBEM";

    public static final String VIPER = "VIPER";
}
