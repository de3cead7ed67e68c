package com.sun.swup.client.notification;

/*
** NAME		TimerListener.java
**
**
** DESCRIPTION	
**	Interface that needs to be implemented by any 
**	class that needs Timer event callback notification
**
*/

interface TimerListener {
	/**
	 * Callback for timer events; implementors receive no details about the event.
	 */
	void timeElapsed();
}
