/*
 * Gets and sets the update server string and an int update period.
 */
package com.sun.swup.client.interfaces;

public interface Settings
{
	void setUpdateServer(String updateServer);
	String getUpdateServer();
	void setUpdatePeriod(int updatePeriod);
	int getUpdatePeriod();

}
