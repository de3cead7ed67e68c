package com.sun.management.viperimpl.services.message;

import com.sun.management.viper.VMessage;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A subscriber of a message channel (MessageService.subscribe): a remote object that the
 * channel calls back with each message sent to it when its mode is 0 (push); in another mode it
 * pulls the messages itself.
 */
public interface MessageAgentListener extends Remote {

    public int getMode() throws RemoteException;

    public void handleMessage(VMessage msg) throws RemoteException;
}
