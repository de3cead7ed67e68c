/*
 * Gets and sets a user ID and a host ID as plain strings.
 */
package com.sun.swup.client.interfaces;

public interface ClientID {
    public String getUserID();
    public void setUserID(String userID);
    public String getHostID();
    public void setHostID(String hostID);
}
