/*
 * Checked exception that holds a separate title and message, and both can be replaced after
 * construction.
 */
package com.sun.swup.client.engine.solaris;

public class ReadAnalysisDataException extends Exception {
 
    private String errorMessage	    = "";
    private String errorTitle = "";
    
    public ReadAnalysisDataException(String title, String message) {
    // The message also goes to Exception, so getMessage keeps the constructor's text even after
    // setExceptionMessage changes errorMessage.
    super(message);
    errorMessage = message;
    errorTitle = title;
    }
    
    public String getExceptionMessage() {
        return errorMessage;
    }
    
    public void setExceptionMessage(String str) {
        errorMessage = str;
    }
    
    public String getExceptionTitle() {
        return errorTitle;
    }
    
    public void setErrorTitle(String str) {
        errorTitle = str;
    }
}
