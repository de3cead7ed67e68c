/*
 * Declares message retrieval as raw ArrayLists, for all messages or only new ones, plus
 * invalidateCache and setAllMessagesRead; all but invalidateCache declare authentication and
 * command-execution exceptions.
 */
package com.sun.swup.client.interfaces;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.NotAuthenticatedException;

import java.util.ArrayList;

public interface MessagesProcessor {
     ArrayList getMessages() throws CMDExecutionException, NotAuthenticatedException;
     ArrayList getNewMessages() throws CMDExecutionException, NotAuthenticatedException;
     void invalidateCache();
     void setAllMessagesRead() throws CMDExecutionException, NotAuthenticatedException;
}
