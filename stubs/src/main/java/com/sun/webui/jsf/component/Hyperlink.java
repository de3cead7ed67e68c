package com.sun.webui.jsf.component;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Stand-in for the library's hyperlink: an HTML link.
 */
public class Hyperlink extends HtmlComponent {

    public void setUrl(String url) {
        set("url", url);
    }

    public void setText(Object text) {
        set("text", String.valueOf(text));
    }

    public void setTarget(String target) {
        set("target", target);
    }

    public void setOnClick(String script) {
        set("onclick", script);
    }

    public void setOnMouseOver(String script) {
        set("onmouseover", script);
    }

    public void setOnMouseOut(String script) {
        set("onmouseout", script);
    }

    void begin(ResponseWriter w, FacesContext ctx) throws IOException {
        start(w, ctx, "a");
        w.writeURIAttribute("href", get("url"), null);
        String[] attrs = {"target", "onclick", "onmouseover", "onmouseout"};
        for (int i = 0; i < attrs.length; i++) {
            if (get(attrs[i]) != null) {
                w.writeAttribute(attrs[i], get(attrs[i]), null);
            }
        }
        w.writeText(get("text"), null);
    }

    void end(ResponseWriter w, FacesContext ctx) throws IOException {
        w.endElement("a");
    }
}
