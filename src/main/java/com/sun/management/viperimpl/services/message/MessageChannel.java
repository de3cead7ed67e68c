package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.VMessage;
import com.sun.management.viperimpl.util.Debug;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/** 
 * This class implements the message channel.
 * The main operations include:
 * <ul>
 * <li> addMessageListener: add the agent that wants to be notified when the message come into the channel.
 *	This listener will be called to accept the request from the message service.<br>
 * <li> removeMessageListener: remove the agent correspond the listener from the message channel. Therefore,
 *	whenever message come it will not be notified again.<br>
 * <li> sendMessage: this is the main operations to implement the notification function. When this method is called,
 *	it iterates for all the listener in the channel
 * </ul>
 */
public class MessageChannel {
    /**
     * The buffer cap is static, so it is shared by every channel, and setMessageBufferSize on any
     * one channel changes the cap for all of them. The initial capacity of mlist is taken from it
     * only when the channel is built.
     */
    private static int MESSAGE_BUF_SIZE = 20;
    private String channelName = null;
    private Vector listeners = new Vector();
    /** message list  */
    private Vector mlist = new Vector(MESSAGE_BUF_SIZE);
    private Long id = null;
    private String debug_msg = null;
    
    /**
     *  Create a message channel.
     *  This method create a message channel with the channel and channel id.
     *@param	channel channel name
     *@param	channelID channel id
     */
    public MessageChannel(String channel, Long channelID) {
	channelName = channel;
	id = channelID;
    }

    /**
     * This method registers a listener to a message channel.
     *@param	listener a listener
     */
    public synchronized void addMessageListener(MessageAgentListener listener) {
	listeners.addElement(listener);
    }
    
    /**
     * This method gets channel id.
     *@return	channel id
     */
    public Long getChannelID() {
	return id;
    }

    /**
     * This method gets the channel name.
     *@return	channel name
     */
    public String getChannelName() {
	return channelName;
    }
    
    /**
     * This method extracts the message from the mesage channel list
     *@param date only messages stamped at or after this date are returned; null returns all
     *@return the list of message 
     */
    public Vector pullMessage(Date date) {
	// A message with a null timestamp is never returned, even when date is null. The test is
	// inclusive, so a message stamped exactly at date is included. The caller gets a new Vector,
	// never the buffer itself.
	Vector ret_v = new Vector();
	VMessage msg = null;
	Date tms = null;
	Enumeration enm = mlist.elements();
	while (enm.hasMoreElements()) {
	    msg = (VMessage)enm.nextElement();
	    tms = msg.getTimeStamp();
	    if (tms != null) {
		if (date == null)
		    ret_v.addElement(msg);
		else if (tms.compareTo(date) >= 0) {
		    ret_v.addElement(msg);
		}
	    }
	}
	return ret_v;
    }
    
    /**
     * This method removes a listener from the message channel.
     *@param	listener a listener
     */
    public synchronized void removeMessageListener(MessageAgentListener listener) {
	listeners.removeElement(listener);
    }
    
    /**
     * This method sends message to the channel.
     *@param	msg message 
     */
    public void sendMessage(VMessage msg) {

	// add this message to the queue
	while (!mlist.isEmpty() && mlist.size() >= MESSAGE_BUF_SIZE)
	    mlist.removeElementAt(0);

	// Once the buffer is at the cap, each send drops the oldest messages until it is below the cap
	// before appending. With the default cap of 20, the 21st send evicts the first message.
	mlist.addElement(msg);

	MessageAgentListener al = null;
	debug_msg = new StringBuffer("Channel: ").append(channelName).append(" has ").append(listeners.size()).append(" listeners").toString();
	Debug.trace("Info", "MessageChannel", debug_msg);

	// An exception from a listener is traced and the loop goes on to the next listener.
	// The message is still kept in the buffer.
	try {
	    // notify the listeners on the channel
	    Enumeration e = listeners.elements();
	    while (e.hasMoreElements()) {

		al = (MessageAgentListener) e.nextElement();
		debug_msg = new StringBuffer("send message to ").append(al).toString();
		Debug.trace("Info", "MessageChannel", debug_msg);
		
		// mode 0 is push mode; getMode is a remote call too, so a dead listener fails there
		try {
		if (al.getMode() == 0) {
		    debug_msg = new StringBuffer("push mode ").append(al).toString();
		    Debug.trace("Info", "MessageChannel", debug_msg);
		    // Only listeners in mode 0 are called here. Listeners in other modes get nothing now,
		    // but the message stays in the buffer, where pullMessage returns it.
			al.handleMessage(msg);
		}
		} catch (Exception ex) {
		    debug_msg = new StringBuffer("listener ").append(al).append(" failed: ").append(ex).toString();
		    Debug.trace("Info", "MessageChannel", debug_msg);
		}
	    }
	}
	catch (Exception e) {
	}
    }
    
    /**
     * This method set size of message buffer
     *@param size number of messages to be stored in the channel
     */
    public void setMessageBufferSize(int size) {
	// This changes the cap for every channel, because the field is static.
	MESSAGE_BUF_SIZE = size;
    }
    
}
