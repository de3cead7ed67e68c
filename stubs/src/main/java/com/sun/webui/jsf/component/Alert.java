package com.sun.webui.jsf.component;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Stand-in for the library's alert: a box with a summary and a detail.
 */
public class Alert extends HtmlComponent {

    public void setType(String type) {
        set("type", type);
    }

    public void setSummary(String summary) {
        set("summary", summary);
    }

    public void setDetail(String detail) {
        set("detail", detail);
    }

    void begin(ResponseWriter w, FacesContext ctx) throws IOException {
        start(w, ctx, "div");
        w.writeAttribute("class", "alert-" + get("type"), null);
        textElement(w, "strong", get("summary"));
        textElement(w, "p", get("detail"));
    }

    void end(ResponseWriter w, FacesContext ctx) throws IOException {
        w.endElement("div");
    }
}
