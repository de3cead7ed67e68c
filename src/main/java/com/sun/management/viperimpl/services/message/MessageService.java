package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viper.ServiceInfo;
import com.sun.management.viper.ServiceInfrastructure;
import com.sun.management.viper.VMessage;
import com.sun.management.viper.VService;
import com.sun.management.viper.services.MessagePullAgent;
import com.sun.management.viper.services.MessagePushAgent;
import com.sun.management.viper.services.ServiceList;
import com.sun.management.viperimpl.services.VMessageService;
import com.sun.management.viperimpl.util.Debug;

import java.rmi.RemoteException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This interface is reserved for the application agent to communicate the direct
 * control agent implicitly in a drop/pull manner.
 * Message service is a peer-to-peer communication and data transfer mechanism.
 *
 * <p> The message service is based on the channel abstract. That is the 
 * senders and receivers are attached with a named channel that they agreed with
 * previously. Therefore, the message service serves as a centeral point for 
 * any message exchange later on. 
 *
 * <p> The most ordinary operations are of course sending and receiving message through
 * the previously agreed channel. However, because the getting message and direct 
 * control server
 * is not some synchronous manner, the message service introduce a push-pull schemes.
 * That is the sender can push the message to the channel. The other side, namely the receiver can
 * pull the message out from the channel.
 *
 * <p> Besides the message exchanges, we also provide the channel operations such as
 * create/delete channel.
 *
 */
public class MessageService extends VService implements VMessageService {

    /* hashtable to hold all the dynamic channels */
    private Hashtable channels = new Hashtable();
    /* hashtable to hold all the static channels */
    private Hashtable static_channels = new Hashtable();
    private String debug_msg = null;
    /* source of channel IDs */
    private static final SecureRandom idGenerator = new SecureRandom();

    /**
     * The loader is replaced in init and created on demand by any method that saves before init
     * has run.
     */
    private MessageLoader loader = null;

    /**
     * This method creates a message service.
     *@exception RemoteException	RMI error
     */
    public MessageService() throws RemoteException {    
    }

    /**
     * The mask clears the sign bit, so IDs fall between 0 and Long.MAX_VALUE. For example, a raw
     * value of -1 becomes Long.MAX_VALUE.
     */
    private static long newChannelID() {
	return idGenerator.nextLong() & Long.MAX_VALUE;
    }

    /** 
     * This method creates a dynamic message channel.
     *@param	channelName channel name
     *@exception RemoteException	RMI error
     *@return channelID corresponding ID
     */
    public synchronized Long createChannel(String channelName) throws RemoteException {

	// Channels are keyed by name. When the name is already in use, null is returned and the
	// existing channel's ID is not.
	MessageChannel channel = (MessageChannel)channels.get(channelName);
	if (channel != null) {
	    
	    debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("channel_exist");
	    if (debug_msg == null)
		debug_msg = "Channel is exist";
	    Debug.trace("Info", "MessageService", debug_msg);
	    return null;
	}
	
	debug_msg = "Channel not exist";
	Debug.trace("Info", "MessageService", debug_msg);
	
	// Every new channel, static or dynamic, gets a fresh random ID. IDs are never persisted.
	long ran_num = newChannelID();
	Long id = new Long(ran_num);
	
	channel = new MessageChannel(channelName, id);
	if (channel != null) {
	    channels.put(channelName, channel);
	    
	    debug_msg = new StringBuffer("Event channel ").append(channelName).append(" created").toString();
	    Debug.trace("Info", "MessageService", debug_msg);
	    
	    return id;
	}
	else {
	    debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_create_channel");
	    if (debug_msg == null)
		debug_msg = "Unable create channel due to the memory problem";
	    return null;
	}
    }

    /**
     * This method create a static or dynamic channel.
     * If the channel is static then its name is stored persistently.
     *@param channelName the name of the channel to be created
     *@param persistent whethe  or not this is a static channel
     *@return ID of the channel
     */
    public synchronized Long createChannel(String channelName, boolean persistent) throws RemoteException {

	MessageChannel channel = (MessageChannel)channels.get(channelName);
	if (channel != null) {
	    debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("channel_exist");
	    if (debug_msg == null)
		debug_msg = "Unable to create channle because channel already exist";
	    Debug.trace("Info", "MessageService", debug_msg);
	    return null;
	}
	
	debug_msg = "Channel not exist";
	Debug.trace("Info", "MessageService", debug_msg);

	long ran_num = newChannelID();
	Long id = new Long(ran_num);
	
	channel = new MessageChannel(channelName, id);
	if (channel != null) {
	    channels.put(channelName, channel);
	    
	    debug_msg = new StringBuffer("Event channel ").append(channelName).append(" created").toString();
	    Debug.trace("Info", "MessageService", debug_msg);
	}
	else {
	    debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_create_channel");
	    if (debug_msg == null)
		debug_msg = "Unable to create channel due to memory problem";
	    return null;
	}

	// Only persistent channels are written to the file, and the whole static set is rewritten each
	// time. A failed save is not reported: the channel still exists and its ID is still returned.
	if (persistent) {
	    // this is a staic channel both for channel ID and name
	    static_channels.put(channelName, channelName);
	    // store this channel
	    if (loader == null)
		loader = new MessageLoader(0);
	    // The loader gets a copy, so it iterates over a snapshot of the static set.
	    loader.saveChannels((Hashtable)static_channels.clone());
	}
	else { // this ia a dynamic channel, so only channel id exist
	}
	return id;
    }

    /**
     * This method deletes a channel.
     *@param channelID the ID of the channel
     *@exception RemoteException RMI error
     */
    public synchronized boolean deleteChannel(Long channelID) throws RemoteException {
	MessageChannel channel = null;

	// Lookup by ID is a linear scan over all channels. A null ID matches nothing, so the method
	// returns false.
	Enumeration en = channels.elements();
	while(en.hasMoreElements()) {
	    MessageChannel candidate = (MessageChannel)en.nextElement();
	    if (channelID != null && channelID.equals(candidate.getChannelID())) {
		channel = candidate;
		break;
	    }
	}
	if (channel == null) {
	    debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_delete_channel");
	    if (debug_msg == null)
		debug_msg = "Unable delete channel because channel does not exist";
	    return false;
	}
	else {
	    // remove this channel
	    channels.remove(channel.getChannelName());
	    // Only the live table changes here. If the channel was static, its name stays in
	    // static_channels and in the file, and it is rebuilt on the next init.
	    return true;
	}
    }

    /**
     * This method deletes a static channel.
     *@param channelName the name of the channel to be deleted
     *@return true if the channel has been deleted
     *@exception RemoteException RMI error
     */
    public synchronized boolean deleteChannel(String channelName) throws RemoteException {
	
	// Only names in the static set can be deleted here. A name that is dynamic only returns false
	// and the channel is left in place.
	String name = (String)static_channels.get(channelName);
	if (name == null) {
	    // for the static channel
	    debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_delete_channel");
	    if (debug_msg == null)
		debug_msg = "Unable to delete channel because channel does not exist";
	    return false;
	}
	else {
	    // remove the static channel
	    static_channels.remove(channelName);
	    // The channel is removed from both tables and the file is rewritten, so it is not
	    // recreated on the next init.
	    channels.remove(channelName);

	    // store this channel
	    if (loader == null)
		loader = new MessageLoader(0);
	    loader.saveChannels((Hashtable)static_channels.clone());	    
	    return true;
	}
    }

    /**
     * This interface is used to inform the service to deregister itself.
     */
    public void destroy() {
	// Nothing is saved when there are no static channels. Otherwise only the static set is
	// written.
	if (static_channels.size() != 0) {
	    if (loader != null) 
		loader.saveChannels((Hashtable)static_channels.clone());
	    else {
		loader = new MessageLoader(0);
		loader.saveChannels((Hashtable)static_channels.clone());
	    }
	}	
	// After this, both tables are null and every later channel call on this service throws
	// NullPointerException.
	channels = null;
	static_channels = null;
    }

    /**
     * This interface returns the meta-data information for this service.
     *@param locale the locality object to represent the specific geographic, political or cultural region.
     *@return the information about this service
     *@exception RemoteException RMI error
     */
    public ServiceInfo getInfo(Locale locale) throws RemoteException {
        return null;
    }

    /**
     * This interface returns the localized description of the mesage. 
     *@param locale the locality object to represent the specific geographic, political or cultural region.
     *@return the localized description of the message
     *@exception RemoteException RMI error
     */
    public String getLocalizedDescription (Locale locale) throws RemoteException {
        return null;
    }

    /**
     * This interface returns the localized name of the message. 
     *@param locale the locality object to represent the specific geographic, political or cultural region.
     *@return the localized name of the message
     *@exception RemoteException RMI error
     */
    public String getLocalizedName (Locale locale) throws RemoteException {
        return null;
    }

    /**
     * This interface gets a pull agent from the direct control server side.
     *@return message pull agent
     */
    public MessagePullAgent getMessagePullAgent() throws RemoteException {
	// Each call returns a new agent; nothing is cached.
	return new MessagePullAgentImpl();
    }

    /**
     * This interface gets a push agent from the direct control server side.
     *@return message push agent
     */
    public MessagePushAgent getMessagePushAgent() throws RemoteException {
	return new MessagePushAgentImpl();
    }

    /**
     * This interface gets the name of this service.
     *@return the name of the service
     */
    public String getServiceName() throws RemoteException {
        return ServiceList.MESSAGE;
    }
    
    /**
     * This interface initializes the message service.
     * This includes preloading the static channels.
     *@param infrastructure infrastructure of the VIPER
     */
    public void init(ServiceInfrastructure infrastructure) throws CriticalStopException {
	super.init(infrastructure);
	loader = new MessageLoader(0);
	// A missing or unreadable file gives an empty static set.
	static_channels = loader.loadChannels();
	if (static_channels == null)
	    static_channels = new Hashtable();
	else {
	    if (static_channels.size() > 0) {
		/* it is necessary to construct channel IDs */
		Hashtable cnl = null;
		MessageChannel mch = null;
		Long id = null;
		double rand = 0;
		
		String name = null;
		Enumeration en = static_channels.keys();
		while(en.hasMoreElements()) {
		    name = (String)en.nextElement();
		    if (name != null) {
			// A saved name gets a new random ID on every start, so a static channel's ID changes
			// across restarts while its name stays the same.
			long ran_num = newChannelID();
			id = new Long(ran_num);
			mch = new MessageChannel(name, id);
			channels.put(name, mch);
			debug_msg = new StringBuffer("Event channel ").append(name).append(" created").toString();
			Debug.trace("Info", "MessageService", debug_msg);
		    }
		    else {
			// do nothing
		    }
		}
	    }
	    else {
		return;
	    }
	}
    }

    /**
     * This interface returns the lists of channels.
     *@return list of channels
     *@exception RemoteException RMI error if any
     */
    public synchronized String[] listChannels() throws RemoteException {
	int size = channels.size();
	// Returns null, not an empty array, when no channels exist.
	if (size == 0)
	    return null;
	String[] ret = new String[size];
	int i = 0;
	Enumeration en = channels.keys();
	while(en.hasMoreElements()) {
	    // Names come out in Hashtable enumeration order, not in creation order.
	    ret[i++] = (String)en.nextElement();
	}
	return ret;
    }

    /* debug only */
    public static void main(String args[]) {
	// Only the constructor runs; init is never called, so no channels are loaded.
	MessageService ms = null;
	try {
	    ms = new MessageService();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
    }  

    /**
     * This method pull messages from specified channel(s).
     *@param channels the channels from which to get msgs.
     *@param date only messages stamped at or after this date are returned; null returns all
     *@return table of channels and associated messages
     *@exception RemoteException	RMI error
     */
    public Hashtable pullMessage(String[] channels, Date date) throws RemoteException {
	Vector v = null;
	Hashtable ret = new Hashtable();
	boolean found = false;
	MessageChannel ch = null;

	// The loop is over known channels, so requested names that do not exist are left out of the
	// result, and a name requested twice appears once. Each value is a Vector, which may be empty.
	Enumeration enm = this.channels.keys();
	while(enm.hasMoreElements()) {
	    ch = null;
	    String elem = (String)enm.nextElement();
	    for (int i = 0; i < channels.length; i++) {
		String channel = channels[i];
		if (elem.equals(channel)) {
		    ch = (MessageChannel)this.channels.get(elem);
		    if (ch != null)	{
			// retrieve the messages from this channel
			v = ch.pullMessage(date);
			ret.put(elem, v);
		    }
		    else {
		    }
		    break;
		}
	    }
	}
	return ret;
    }

    /**
     * This method puts the msg at the end of the specified channel message queue.
     * The queue size is fixed.
     *@param channelName the channels from which to get msgs.
     *@param msg the message have to be sent to the specified cahnnel
     *@return true if success
     *@exception RemoteException RMI error
     */
    public boolean sendMessage(String channelName, VMessage msg) throws RemoteException {

	MessageChannel mc = (MessageChannel)channels.get(channelName);
	if (mc == null) {
	    debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_retrieve_channel");
	    if (debug_msg == null)
		debug_msg = "Unable to send message to channel because channel does not exist";
	    return false;
	}
	// The message is buffered and pushed to mode 0 listeners before this returns. Listener
	// exceptions are swallowed inside the channel, so true is still returned.
	mc.sendMessage(msg);
	debug_msg = new StringBuffer("Fire event in channel ").append(channelName).toString();
	Debug.trace("Info", "MessageService", debug_msg);
	return true;
    }

    /**
     * This method subscribes a notification agent on a channel by supplying a callback.
     * The notification agent is implemented by service users and registered in a channel for notifications.
     *@param channelName the channel which is interested in, i.e. the listener wants to be notified whenever a message comes into the 
     * channel
     *@param listener the listener
     *@return true if the subscribe succesfully
     *@exception RemoteException RMI error
     */
    public synchronized boolean subscribe(String channelName, MessageAgentListener listener) throws RemoteException {

	debug_msg = new StringBuffer("Channel name ").append(channelName).toString();
	Debug.trace("Info", "MessageService", debug_msg);
	
        // Vector allows duplicates, so a listener subscribed twice is notified twice. Each
        // unsubscribe removes only one of the copies.
        MessageChannel ch = (MessageChannel) channels.get(channelName);
        if (ch == null) {
	    debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_retrieve_channel");
	    if (debug_msg == null)
		debug_msg = "Unable to subscribe channel because channel does not exist";
	    return false;
	}
	
        // add this subscriber to the message channel's list of subscribers
        ch.addMessageListener(listener);
	debug_msg = new StringBuffer("Message channel ").append(channelName).append(" subscripted").toString();
	Debug.trace("Info", "MessageService", debug_msg);
	return true;
    }

    /**
     * This method unsubscribes a notification agent from a channel.
     * The notification agent is implemented by service users and registered in a channel for notifications.
     *@param channelName the channel that the agent has ever subscribed.
     *@param listener the listener object
     *@return true if the unsubscribe succesfully
     *@exception RemoteException RMI error
     */
    public synchronized boolean unsubscribe(String channelName, MessageAgentListener listener) throws RemoteException {
	MessageChannel ch = (MessageChannel)channels.get(channelName);

        if (ch == null) {
	    debug_msg = ResourceBundle.getBundle("com.sun.management.viperimpl.services.message.MessageServiceResources").getString("fail_to_retrieve_channel");
	    if (debug_msg == null)
	        debug_msg = "Unable to unsubscribe channel because channel does not exist";
	    return false;
	}

        // remove this listener from the message channel's list of subscribers
        ch.removeMessageListener(listener);
	return true;
    }

}
