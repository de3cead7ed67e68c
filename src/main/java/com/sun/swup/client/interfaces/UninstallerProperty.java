/*
 * Event names fired by UninstallerMessenger. Every string equals its InstallerProperty
 * counterpart, so the name alone does not reveal which operation sent an event.
 */
package com.sun.swup.client.interfaces;

public class UninstallerProperty {

	public static final String UPDATE_NAME = "update-name";
	public static final String UPDATE_NUMBER = "update-number";
	public static final String UPDATE_TOTAL = "update-total";
	public static final String KILOBYTES_COMPLETED = "kilobytes-completed";
	public static final String KILOBYTES_TOTAL = "kilobytes-total";
	public static final String KILOBYTES_REMAINING = "kilobytes-remaining";
	public static final String SECONDS_REMAINING = "seconds-remaining";
	public static final String PERCENTAGE_COMPLETED = "percentage-completed";

	/**
	 * These two are also sent as the event value for start and finish.
	 */
	public static final String STARTED = "started";
	public static final String FINISHED = "finished";
}
