package com.sun.cacao.snmpv3adaptor.impl;

/**
 * One USM user as read from a users file row by UsmConsumerImpl. The storage type defaults to
 * non volatile (3).
 */
public class UsmDataUser {

    private String strEngineId;
    private String name;
    private String securityName;
    private String authProtocol;
    private String authPassword;
    private String privProtocol;
    private String privPassword;
    private int storageType = 3;
    private boolean template = false;

    public void setStrEngineId(String strEngineId) {
        this.strEngineId = strEngineId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecurityName() {
        return securityName;
    }

    public void setSecurityName(String securityName) {
        this.securityName = securityName;
    }

    public String getAuthProtocol() {
        return authProtocol;
    }

    public void setAuthProtocol(String authProtocol) {
        this.authProtocol = authProtocol;
    }

    public String getAuthPassword() {
        return authPassword;
    }

    public void setAuthPassword(String authPassword) {
        this.authPassword = authPassword;
    }

    public String getPrivProtocol() {
        return privProtocol;
    }

    public void setPrivProtocol(String privProtocol) {
        this.privProtocol = privProtocol;
    }

    public String getPrivPassword() {
        return privPassword;
    }

    public void setPrivPassword(String privPassword) {
        this.privPassword = privPassword;
    }

    public int getStorageType() {
        return storageType;
    }

    public void setStorageType(int storageType) {
        this.storageType = storageType;
    }

    public boolean isTemplate() {
        return template;
    }

    public void setTemplate(boolean template) {
        this.template = template;
    }
}
