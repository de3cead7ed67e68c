package com.sun.patchpro.model;

import com.sun.patchpro.util.LocalizedMessages;

import java.util.Locale;

/**
 * This exception is thrown if the specified property does not exist.
 * {@link #getMessage()} returns the message key, while
 * {@link #getLocalizedMessage()} returns the formatted, internationalized
 * message, falling back to the backup message.
 * @see com.sun.patchpro.util.LocalizedMessages
 */
public class PatchPropertyNotFoundException extends PatchProRuntimeException {

  private String message;
  private String backupMessage;
  private String[] params;
  private LocalizedMessages msgcat = new LocalizedMessages(Locale.getDefault());
  private Locale locale;
  
  /**
   * Constructs an instance using the patchproperties.no.property message key
   * in the default locale.
   */
  public PatchPropertyNotFoundException(String propName) {
    this ("patchproperties.no.property", new String[] {propName},
          "The " + propName + " property does not exist.");
  }
  
  private PatchPropertyNotFoundException(String theMsg, String[] theParams,
                                         String backupMsg) {
    super(theMsg);
    
    this.message = theMsg;
    if (theParams == null) {
      params = new String[0];
    } else {
      params = theParams;
    }
    
    this.backupMessage = backupMsg;
  }
  
  
  public String getMessage() {
    return(message);
  }
  
  /**
   * Set the error message. <b>Caution</b>: the specified string should
   * be a key in a message properties file, and the client should make sure
   * this message properties file has been loaded into the LocalizedMessages
   * object (accessible from {@link #getLocalizedMessage()}). Otherwise, the
   * use of this message won't do you any good...
   */
  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * retrieve the message parameters
   */
  public String[] getParams() {
    return(params);
  }
  
  /**
   * Set message params. The array specified here is used to
   * construct a parameterized message, where the string set by
   * {@link #setMessage(String)} is a parameterized message in a
   * message properties file.
   */
  public void setParams(String[] params) {
    this.params = params;
  }

  public String getBackupMessage() {
    return(backupMessage);
  }

  public void setBackupMessage(String backupMessage) {
    this.backupMessage = backupMessage;
  }

  /**
   * This is the formatted, internationalized message.
   */
  public String getLocalizedMessage() {
    if (params.length == 0) {
      return(msgcat.getMessage(message, backupMessage));
    } else {
      return(msgcat.getMessage(message, params, backupMessage));
    }
  }
  
}
