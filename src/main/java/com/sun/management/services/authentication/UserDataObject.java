package com.sun.management.services.authentication;

/**
 * The user name and password entered on the login view.
 */
public class UserDataObject implements LoginData {

    private String user = null;
    private String password = null;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
