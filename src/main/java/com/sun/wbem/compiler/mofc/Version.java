/*
 * Static constants giving the compiler's product name, version numbers and build identifier.
 */
package com.sun.wbem.compiler.mofc;

final class Version {
    /**
     * Private constructor blocks instantiation.
     */
    private Version() {}

    final static int major = 2;
    final static int minor = 5;
    final static int revision = 0;
    final static String productName = "WBEMSource MOF compiler";
    final static String buildID = "01/09/05:20:52";
}
