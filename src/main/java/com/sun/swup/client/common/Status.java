package com.sun.swup.client.common;

/**
 * The outcome of one update (or of an analysis) as reported by smpatch's tagged status lines.
 * UM status: -1 not set, 0 success, 1 failed, 2 restart required, 3 download only, 4 pending
 * restart, 5 cancelled. The completion code is the tag code, e.g. INSTALL.0.
 */
public class Status {

    private String updateID = null;
    private int umStatus = -1;
    private String completionCode = "";
    private String completionMessage = "";

    public String getUpdateID() { return updateID; }

    public void setUpdateID(String updateID) { this.updateID = updateID; }

    public int getUMStatus() { return umStatus; }

    void setUMStatus(int umStatus) { this.umStatus = umStatus; }

    public String getCompletionCode() { return completionCode; }

    void setCompletionCode(String completionCode) { this.completionCode = completionCode; }

    public String getCompletionMessage() { return completionMessage; }

    void setCompletionMessage(String completionMessage) { this.completionMessage = completionMessage; }
}
