/*
 * Stand-in for the SNMP toolkit's engine settings: the security file (the USM users to load, see
 * usm.SnmpUsmLcd) and whether privacy (encryption) is allowed. The user based access list is
 * taken but never asked: the stand-in engine serves no requests.
 */
package com.sun.management.snmp;

public class SnmpEngineParameters {

    private boolean encryption;
    private String securityFile;

    public void activateEncryption() {
        encryption = true;
    }

    public boolean isEncryptionEnabled() {
        return encryption;
    }

    public void setUserAcl(UserAcl userAcl) {
    }

    public void setSecurityFile(String securityFile) {
        this.securityFile = securityFile;
    }

    public String getSecurityFile() {
        return securityFile;
    }
}
