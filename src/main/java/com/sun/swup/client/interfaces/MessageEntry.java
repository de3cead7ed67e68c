/*
 * Holds one message's date string, title, text and a new flag, each with a getter and a setter.
 */
package com.sun.swup.client.interfaces;

public interface MessageEntry {
   void setDate(String messageDate);
   String getDate();
   void setNew(boolean bIsNew);
   boolean isNew();
   void setTitle(String messageTitle);
   String getTitle();
   void setText(String messageText);
   String getText();
}
