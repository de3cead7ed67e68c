package com.sun.webui.jsf.component;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Stand-in for the library's common task: its "taskAction" facet and an info text.
 */
public class CommonTask extends HtmlComponent {

    public void setInfoText(String text) {
        set("infoText", text);
    }

    void begin(ResponseWriter w, FacesContext ctx) throws IOException {
        start(w, ctx, "div");
        UIComponent action = getFacet("taskAction");
        if (action != null) {
            action.encodeAll(ctx);
        }
        textElement(w, "p", get("infoText"));
    }

    void end(ResponseWriter w, FacesContext ctx) throws IOException {
        w.endElement("div");
    }
}
