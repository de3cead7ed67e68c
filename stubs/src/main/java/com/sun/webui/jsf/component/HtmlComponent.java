package com.sun.webui.jsf.component;

import java.io.IOException;
import java.util.Iterator;

import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Stand-in for the web UI component library (not available here): the base of the stand-in
 * components, which render themselves as plain HTML. A component that is not visible renders
 * nothing.
 */
abstract class HtmlComponent extends UIComponentBase {

    public String getFamily() {
        return "com.sun.webui.jsf";
    }

    public boolean getRendersChildren() {
        return true;
    }

    public boolean isVisible() {
        return ((Boolean) getStateHelper().eval("visible", Boolean.TRUE)).booleanValue();
    }

    public void setVisible(boolean visible) {
        getStateHelper().put("visible", Boolean.valueOf(visible));
    }

    public void setTitle(String title) {
        getStateHelper().put("title", title);
    }

    String get(String name) {
        return (String) getStateHelper().eval(name);
    }

    void set(String name, Object value) {
        getStateHelper().put(name, value);
    }

    public void encodeBegin(FacesContext ctx) throws IOException {
        if (isVisible()) {
            begin(ctx.getResponseWriter(), ctx);
        }
    }

    public void encodeChildren(FacesContext ctx) throws IOException {
        if (isVisible()) {
            Iterator it = getChildren().iterator();
            while (it.hasNext()) {
                ((UIComponent) it.next()).encodeAll(ctx);
            }
        }
    }

    public void encodeEnd(FacesContext ctx) throws IOException {
        if (isVisible()) {
            end(ctx.getResponseWriter(), ctx);
        }
    }

    abstract void begin(ResponseWriter w, FacesContext ctx) throws IOException;

    abstract void end(ResponseWriter w, FacesContext ctx) throws IOException;

    // Starts an element with this component's client id.
    void start(ResponseWriter w, FacesContext ctx, String tag) throws IOException {
        w.startElement(tag, this);
        w.writeAttribute("id", getClientId(ctx), "id");
    }

    // Writes an element holding only text, if there is text.
    static void textElement(ResponseWriter w, String tag, String text) throws IOException {
        if (text != null) {
            w.startElement(tag, null);
            w.writeText(text, null);
            w.endElement(tag);
        }
    }
}
