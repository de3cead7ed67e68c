/*
 * Stand-in for the JavaHelp library (javax.help), which is not used here: the current topic of a
 * help set, by ID. Setting it tells the listeners.
 */
package javax.help;

import java.net.URL;

import javax.help.event.HelpModelListener;

public interface HelpModel {

    public void addHelpModelListener(HelpModelListener l);

    public URL getCurrentURL();

    public void setCurrentID(String id);
}
