/*
 * Stand-in for the JavaHelp library (javax.help), which is not used here. The model starts on the
 * help set's home ID.
 */
package javax.help;

import java.net.URL;
import java.util.Vector;

import javax.help.event.HelpModelEvent;
import javax.help.event.HelpModelListener;

public class DefaultHelpModel implements TextHelpModel {

    protected HelpSet helpSet = null;
    protected String currentID = null;
    protected Vector listeners = new Vector();

    public DefaultHelpModel(HelpSet helpSet) {
        this.helpSet = helpSet;
        if (helpSet != null)
            currentID = helpSet.getHomeID();
    }

    public void addHelpModelListener(HelpModelListener l) {
        if (!listeners.contains(l))
            listeners.addElement(l);
    }

    public URL getCurrentURL() {
        return (helpSet == null) ? null : helpSet.getURL(currentID);
    }

    /**
     * An ID the help set does not know is ignored.
     */
    public void setCurrentID(String id) {
        if (helpSet == null || helpSet.getURL(id) == null)
            return;
        currentID = id;
        HelpModelEvent e = new HelpModelEvent(this, id, getCurrentURL());
        Vector l = (Vector) listeners.clone();
        for (int i = 0; i < l.size(); i++)
            ((HelpModelListener) l.elementAt(i)).idChanged(e);
    }
}
