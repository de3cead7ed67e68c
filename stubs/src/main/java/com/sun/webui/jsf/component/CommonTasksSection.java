package com.sun.webui.jsf.component;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Stand-in for the library's common tasks section: a title over its groups, set in columns.
 */
public class CommonTasksSection extends HtmlComponent {

    public void setColumns(int columns) {
        set("columns", Integer.valueOf(columns));
    }

    void begin(ResponseWriter w, FacesContext ctx) throws IOException {
        start(w, ctx, "div");
        w.writeAttribute("class", "tasks-section", null);
        textElement(w, "h2", get("title"));
        w.startElement("div", null);
        w.writeAttribute("style", "column-count:" + getStateHelper().eval("columns", 1), null);
    }

    void end(ResponseWriter w, FacesContext ctx) throws IOException {
        w.endElement("div");
        w.endElement("div");
    }
}
