package com.sun.webui.jsf.component;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Stand-in for the library's group of common tasks: a titled block.
 */
public class CommonTasksGroup extends HtmlComponent {

    void begin(ResponseWriter w, FacesContext ctx) throws IOException {
        start(w, ctx, "div");
        w.writeAttribute("class", "tasks-group", null);
        textElement(w, "h3", get("title"));
    }

    void end(ResponseWriter w, FacesContext ctx) throws IOException {
        w.endElement("div");
    }
}
