package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.VMessage;
import com.sun.management.viper.services.MessageListener;
import com.sun.management.viperimpl.services.VMessageService;
import com.sun.management.viperimpl.util.Debug;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** 
 * This class defines the message puller.
 * This object used to pull the message from the message service.
 * The message then dispatch to the listeners which register to the puller.
 * The listeners are classified into 3 list based on the priority.
 */
public class MessagePuller implements Timed {

    /** this hastable records all the channels that on which are registered listeners */
    private Hashtable table = null;
    /** reference to the vmessage service */
    private VMessageService msgService = null;
    /** interval for the puller to pull message */
    private int interval = 10000;
    private String debug_msg = null;
    /** timer */
    private Timer timer = null;
    /** list of low priority listeners */
    private Vector lowList = new Vector();
    /** list of medium priority listeners */
    private Vector medList = new Vector();
    /** list of high priority listeners */
    private Vector highList = new Vector();
    /** time of the last pull */
    private Date date = null;
    /** used for dispaching message to different priority listsnre */
    private int counter = 0;

    /**
     * This method creates a puller.
     *@param msgService message service
     */
    public MessagePuller(VMessageService msgService) {
	this.msgService = msgService;
	// Ticks begin as soon as the puller is built, with the default interval of 10000.
	timer = new Timer(this, interval);
	timer.start();
    }

    /**
     * This method registers a MessageListener.
     *@param listener	message listener to be added
     *@param priority	priority of the listener: 0 low, 1 medium, 2 high
     */
    public void addListener(MessageListener listener, int priority) {
	// Any priority outside 0 to 2 is filed as low.
	switch (priority) {
	case 0:
	    lowList.addElement(listener);
	    break;
	case 1:
	    medList.addElement(listener);
	    break;
	case 2:
	    highList.addElement(listener);
	    break;
	default:
	    lowList.addElement(listener);
	}
    }
    
    /**
     * This method clears the data
     */
    public void destroy() {
	timer.stop();
	timer = null;
	lowList.removeAllElements();
	medList.removeAllElements();
	highList.removeAllElements();
	lowList = null;
	medList = null;
	highList = null;
	table = null;
    }

    /** 
     * This method returns the value of interval.
     *@return	the interval of the puller
     */
    public int getInterval() {
	return interval;
    }

    /**
     * This method gets the message service object
     *@return message service object
     */
    public VMessageService getMessageService() {
	return msgService;
    }

    /**
     * This method gets the timer of puller 
     *@return timer of the puller
     */
    public Timer getTimer() {
	return timer;
    }

    /**
     * This method is called to inform the listener that a message is ready.
     *@param ret_table the message table that are ready to be pulled
     *@param list list of registered listeners
     */
    public void handleMessage(Hashtable ret_table, Vector list) {
	MessageListener ml = null;
	Vector listners = null;

	Vector message_list = null;
	Enumeration keys = ret_table.keys();
	while (keys.hasMoreElements()) {

	    String channel_name = (String)keys.nextElement();
	    debug_msg = new StringBuffer("Channel name: ").append(channel_name).toString();
	    Debug.trace("Info", "MessagePuller", debug_msg);
	    
	    // ret_table maps a channel name to a Vector of messages, in the shape built by the
	    // service's pullMessage.
	    message_list = (Vector)ret_table.get(channel_name);
	    Enumeration elems = null;
	    ChannelInfo ci = null;
	    MessageListener mli = null;
	    ListenerInfo li = null;
	    VMessage msg = null;
	    if (message_list != null) {
		debug_msg = new StringBuffer("Retrieve message size ").append(message_list.size()).toString();
		Debug.trace("Info", "MessagePuller", debug_msg);

		// notify all the listeners
		elems = message_list.elements();
		while (elems.hasMoreElements()) {
		    msg = (VMessage)elems.nextElement();
		    if (msg != null) {
			debug_msg = new StringBuffer("Message to client ").append(msg.getMessage()).toString();
			Debug.trace("Info", "MessagePuller", debug_msg);
			/* locate the listeners struct for this channel*/
			ci = (ChannelInfo) table.get(channel_name);
			// Listeners are taken from the ChannelInfo that table holds for this channel, and the
			// lookup is repeated for each message.
			listners = ci.getListeners();
			if (listners != null) {
			    Enumeration els = listners.elements();
			    while(els.hasMoreElements()) {
				li = (ListenerInfo)els.nextElement();
				mli = li.getMessageListener();
				if (mli != null) {
				    try {
					// A listener that throws is removed from the channel's ChannelInfo, so it
					// receives no later messages.
					mli.handleMessage(msg);
				    }
				    catch (Exception e) {
					// if this listener does not exist remove it 
					ci.removeListener(li);
				    }
				}
			    }
			}
		    }
		}
	    }
	}
    }

    /**
     * This method pull the messages from the message service.
     *@return a Hashtable that contains the messages of all the channels
     */
    public Hashtable pullMessage() {
	VMessage msg = null;
	Date dt = null;
	Hashtable temp_table = null;
	synchronized(this) {
	    temp_table = (Hashtable) table.clone();
	}

	debug_msg = "Start to pull message...";
	Debug.trace("Info", "MessagePuller", debug_msg);

	String[] channels = new String[table.size()];
	debug_msg = new StringBuffer("No of channel to pull ").append(channels.length).toString();
	try {
	    int i = 0;
	    Enumeration e = table.keys();
	    while (e.hasMoreElements()) {
		channels[i++] = (String)e.nextElement();
		debug_msg = new StringBuffer("Channel to pull ").append(channels[i-1]).toString();
		Debug.trace("Info", "MessagePuller", debug_msg);
	    }
	    
	    Hashtable ret_table = null;
	    Date ndate = null;
	    // On the first pull no start date is sent, so every buffered message with a timestamp is
	    // returned.
	    if (date == null) {
		ndate = new Date();
		date = ndate;
		ret_table = msgService.pullMessage(channels, null);
	    }
	    else {
		// ndate is taken before the service call and stored after it, so the next pull starts from
		// the moment this pull began. Because the date test is inclusive, a message stamped while
		// the call runs can be returned by both pulls.
		ndate = new Date();
		ret_table = msgService.pullMessage(channels, date);
		date = ndate;
	    }
	    debug_msg = new StringBuffer("Return table size ").append(ret_table.size()).toString();
	    Debug.trace("Info", "MessagePuller", debug_msg);
	    return ret_table;	    
	}
	catch (Exception e) {
	    debug_msg = new StringBuffer("Failed to pull message: ").append(e).toString();
	    Debug.trace("Error", "MessagePuller", debug_msg);
	    return null;
	}
    }

    /**
     * This method removes a message listener from the listener list.
     *@param listener the listener to be removed
     *@param priority the priority of the listener: 0 low, 1 medium, 2 high
     */
    public void removeListener(MessageListener listener, int priority) {
	// An unknown priority removes nothing, while addListener files it as low. A listener added
	// with priority 5 must therefore be removed with priority 0.
	switch (priority) {
	case 0:
	    lowList.removeElement(listener);
	    break;
	case 1:
	    medList.removeElement(listener);
	    break;
	case 2:
	    highList.removeElement(listener);
	    break;
	default:
	    break;
	}
    }

    /**
     * This method is called to set the Timer.
     *@param timer new timer
     */
    public void setTimer(Timer timer) {
	this.timer = timer;
    }

    /**
     * This method is called when the timer has expired so that the 
     * message listeners can handle message accordingly.
     */
    public synchronized void tick(Timer timer) {

	// Without a service, ticks do nothing and counter does not advance.
	if (msgService == null) 
	    return;

	Hashtable ret_table = pullMessage();
	if (ret_table == null)
	    return;
	// counter cycles through 0, 1 and 2. Over any three ticks, high is handled 3 times, medium 2
	// times and low once.
	switch (counter) {
	case 0:
	    // high priority listners are always satisified
	    handleMessage(ret_table, highList);
	    counter++;
	    break;
	case 1:
	    // high priority and medium priority listeners are handeled
	    handleMessage(ret_table, highList);
	    handleMessage(ret_table, medList);
	    counter++;
	    break;
	case 2:
	    // three different priority lists of listeners are handled
	    handleMessage(ret_table, highList);
	    handleMessage(ret_table, medList);
	    handleMessage(ret_table, lowList);
	    counter = 0;
	    break;
	}
    }

    /**
     * This method imports a table data into the puller.
     *@param table the table records the tables and channel names
     */
    public synchronized void updateTable(Hashtable table) {
	// The table is kept by reference, not copied. handleMessage expects it to map a channel name
	// to a ChannelInfo.
	this.table = table;
    }
}
