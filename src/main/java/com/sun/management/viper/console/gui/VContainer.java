package com.sun.management.viper.console.gui;

import java.awt.Component;

import javax.swing.Action;

/**
 * 	A container is an object that hosts Viper console components (views, wizards, etc.)
 * 
 */
public interface VContainer {
	
	/**
	 * 	Value which identifies the default action for this container
	 */
	public static final int DEFAULTACTIONID = 9898;
	
	/**
	 *	Value which identifies the name of the default action for this container
	 */
	public static final String DEFAULTACTION = "DEFAULT";
	
	/**
	 *	Value which identifies the cancel action for this container
	 */
	public static final int CANCELACTIONID = 8989;
	
	/**
	 *	Value which identifies the name of the cancel action for this container
	 */
	public static final String CANCELACTION = "CANCEL";
	
	
	/**
	 *	Closes this container
	 */
	void		close();
	
		
	/**
	 * 	Sets the cancel button action for this container
	 */
	void		setCancelAction(Action action);
	
	
	/**
	 * 	Sets the component hosted by this container
	 */
	void 		setComponent(Component component);
	
	
	/**
	 * 	Sets the default button action for this container
	 */
	void		setDefaultAction(Action action);
	
	
	/**
	 * 	Shows this container centered on the specified component
	 */
	void		showCenter(Component component);
}
