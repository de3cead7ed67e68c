package com.sun.webui.jsf.component;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Stand-in for the library's static text: escaped text.
 */
public class StaticText extends HtmlComponent {

    public void setText(Object text) {
        set("text", String.valueOf(text));
    }

    void begin(ResponseWriter w, FacesContext ctx) throws IOException {
        start(w, ctx, "span");
        w.writeText(get("text"), null);
    }

    void end(ResponseWriter w, FacesContext ctx) throws IOException {
        w.endElement("span");
    }
}
