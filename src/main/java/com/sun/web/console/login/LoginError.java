package com.sun.web.console.login;

import java.io.Serializable;

/**
 * An error or notice for the login pages: the console bundle's keys of its summary and detail,
 * the detail's arguments, and its type ("error", "info", ...).
 */
public class LoginError implements Serializable {

    private String summary = null;
    private String detail = null;
    private String type = null;
    private String[] detailArgs = null;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getDetailArgs() {
        return detailArgs;
    }

    public void setDetailArgs(String[] detailArgs) {
        this.detailArgs = detailArgs;
    }
}
