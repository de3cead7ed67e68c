package com.sun.webui.jsf.tag;

import javax.faces.webapp.UIComponentELTag;

/**
 * Stand-in for the web UI library's JSP tags: one tag that places the component its binding
 * supplies (the stand-in components render themselves).
 */
public class ComponentTag extends UIComponentELTag {

    public String getComponentType() {
        return "javax.faces.Panel";
    }

    public String getRendererType() {
        return null;
    }
}
