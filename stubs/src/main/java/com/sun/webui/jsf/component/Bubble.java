package com.sun.webui.jsf.component;

import java.io.IOException;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * Stand-in for the library's help bubble: a hidden box that its element's open(event) shows
 * and close() hides.
 */
public class Bubble extends HtmlComponent {

    public void setAutoClose(boolean autoClose) {
        set("autoClose", Boolean.valueOf(autoClose));
    }

    void begin(ResponseWriter w, FacesContext ctx) throws IOException {
        start(w, ctx, "div");
        w.writeAttribute("class", "bubble", null);
        w.writeAttribute("style", "display:none;position:absolute", null);
        textElement(w, "strong", get("title"));
    }

    void end(ResponseWriter w, FacesContext ctx) throws IOException {
        w.endElement("div");
        w.startElement("script", null);
        w.write("(function(b){b.open=function(e){b.style.left=(e.pageX+10)+'px';"
            + "b.style.top=(e.pageY+10)+'px';b.style.display='block';};"
            + "b.close=function(){b.style.display='none';};})(document.getElementById('"
            + getClientId(ctx) + "'));");
        w.endElement("script");
    }
}
