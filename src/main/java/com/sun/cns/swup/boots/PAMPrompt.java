package com.sun.cns.swup.boots;

import java.util.Vector;

/**
 * One reply of the CSM's PAM conversation: a list of message types (SUCCESS, ERROR or a PAM_*
 * prompt type) and the messages that go with them, in the order they were read.
 */
public class PAMPrompt {

    private Vector messageTypes = new Vector();
    private Vector messages = new Vector();

    public void addMessageType(String type) {
        messageTypes.add(type);
    }

    public void addMessage(String message) {
        messages.add(message);
    }

    public int getNumMessages() {
        return messageTypes.size();
    }

    public String getMessageType(int i) {
        return (String) messageTypes.elementAt(i);
    }

    public String getMessage(int i) {
        return (String) messages.elementAt(i);
    }

    /**
     * True when the reply ended the conversation, that is its first type is SUCCESS or ERROR.
     */
    public boolean isSuccessOrError() {
        if (messageTypes.size() == 0) {
            return false;
        }
        String type = getMessageType(0);
        return type.equals("SUCCESS") || type.equals("ERROR");
    }
}
