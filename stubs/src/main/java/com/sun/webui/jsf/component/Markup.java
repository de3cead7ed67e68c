package com.sun.webui.jsf.component;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Stand-in for the library's markup: an HTML element of the given tag around its children.
 */
public class Markup extends HtmlComponent {

    public void setTag(String tag) {
        set("tag", tag);
    }

    void begin(ResponseWriter w, FacesContext ctx) throws IOException {
        start(w, ctx, get("tag"));
    }

    void end(ResponseWriter w, FacesContext ctx) throws IOException {
        w.endElement(get("tag"));
    }
}
