/*
 * Holds the update server name and how often to check for updates. Built with no arguments, it
 * defaults to the fixed server name and the monthly period.
 */
package com.sun.swup.client.sample;

import com.sun.swup.client.interfaces.Settings;

/**
 * Sample SettingsManager implementation.
 *
 */
public class SettingsImpl implements Settings {
	
	/**
	 * Period codes are 0 for daily, 1 for weekly and 2 for monthly; the setters store any int
	 * given.
	 */
	public static final int DAILY_UPDATE_PERIOD = 0;

	public static final int WEEKLY_UPDATE_PERIOD = 1;

	public static final int MONTHLY_UPDATE_PERIOD = 2;

	private static final String DEFAULT_UPDATE_SERVER = "default.update.server";
	
	private static final int DEFAULT_UPDATE_PERIOD = MONTHLY_UPDATE_PERIOD;

	private String updateServer;

	private int updatePeriod;

	public SettingsImpl() {
		this(DEFAULT_UPDATE_SERVER, DEFAULT_UPDATE_PERIOD);
	}

	public SettingsImpl(String updateServer, int updatePeriod) {
		this.updateServer = updateServer;
		this.updatePeriod = updatePeriod;
	}

	public void setUpdateServer(String updateServer) {
		this.updateServer = updateServer;
	}

	public String getUpdateServer() {
		return updateServer;
	}

	public void setUpdatePeriod(int updatePeriod) {
		this.updatePeriod = updatePeriod;
	}

	public int getUpdatePeriod() {
		return updatePeriod;
	}

}
