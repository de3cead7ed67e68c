/*
 * Stand-in for the JavaHelp library (javax.help.event), which is not used here: the topic of a
 * help model changed.
 */
package javax.help.event;

import java.net.URL;
import java.util.EventObject;

public class HelpModelEvent extends EventObject {

    protected String id = null;
    protected URL url = null;

    public HelpModelEvent(Object source, String id, URL url) {
        super(source);
        this.id = id;
        this.url = url;
    }

    public String getID() {
        return id;
    }

    public URL getURL() {
        return url;
    }
}
