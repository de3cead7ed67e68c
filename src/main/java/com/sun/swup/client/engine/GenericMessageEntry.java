package com.sun.swup.client.engine;

import com.sun.swup.client.interfaces.MessageEntry;

/**
 * Holds a single message so it can be passed to the GUI.
 */
public class GenericMessageEntry implements MessageEntry {

    /* Date : the date sent */
    private String date;

    /**
     * A message counts as not new until setNew(true) is called.
     */
    private boolean newMsg = false;

    /* Title: the title of the message */
    private String title = "";

    /* Text : the body of the message */
    private String msgText;

    /**
     * Set the date when this message was received
     *
     * @param date the date this message was sent
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * get the date when this message was received
     *
     * @return date this message was sent
     */
    public String getDate() {
        return date;
    }

    public void setNew(boolean newEntry) {
        newMsg = newEntry;
    }

    public boolean isNew() {
        return newMsg;
    }

    /**
     * Set the Title of this message
     *
     * @param title the Title of this message
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * get the title of this message
     *
     * @return the Title of this message
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set the Text of this message
     *
     * @param message the Text of this message
     */
    public void setText(String message) {
        msgText = message;
    }


    /**
     * Get the Text of this message
     *
     * @return msgText the Text of this message
     */
    public String getText() {
        return msgText;
    }

    /**
     * Check for equality
     *
     * NOTE: this only checks the date, title and text fields
     *
     * @return boolean stating wether this equals the argument
     */
    public boolean equals(GenericMessageEntry msgEntry) {
        // This overloads rather than overrides equals(Object), so it only runs when the static
        // argument type is GenericMessageEntry. The argument, its date and its text must be
        // non-null, or a NullPointerException is thrown. Date and text start as null, while title
        // starts as "".
        return msgEntry.getDate().equals(getDate()) &&
            msgEntry.getTitle().equals(getTitle()) &&
            msgEntry.getText().equals(getText());
    }
}
