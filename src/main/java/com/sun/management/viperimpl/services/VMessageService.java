package com.sun.management.viperimpl.services;

import com.sun.management.viper.Service;
import com.sun.management.viper.VMessage;
import com.sun.management.viper.services.MessagePullAgent;
import com.sun.management.viper.services.MessagePushAgent;
import com.sun.management.viperimpl.services.message.MessageAgentListener;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Hashtable;

/**
 * The remote interface of the message service (internal, like VConfigurationService): named
 * channels, messages sent to them and pulled from them, and subscribers called back.
 */
public interface VMessageService extends Service {

    public Long createChannel(String channelName) throws RemoteException;

    public Long createChannel(String channelName, boolean persistent) throws RemoteException;

    public boolean deleteChannel(Long channelID) throws RemoteException;

    public boolean deleteChannel(String channelName) throws RemoteException;

    public MessagePullAgent getMessagePullAgent() throws RemoteException;

    public MessagePushAgent getMessagePushAgent() throws RemoteException;

    public String getServiceName() throws RemoteException;

    public String[] listChannels() throws RemoteException;

    public Hashtable pullMessage(String[] channels, Date date) throws RemoteException;

    public boolean sendMessage(String channelName, VMessage msg) throws RemoteException;

    public boolean subscribe(String channelName, MessageAgentListener listener) throws RemoteException;

    public boolean unsubscribe(String channelName, MessageAgentListener listener) throws RemoteException;
}
