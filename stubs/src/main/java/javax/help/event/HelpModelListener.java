/*
 * Stand-in for the JavaHelp library (javax.help.event), which is not used here.
 */
package javax.help.event;

import java.util.EventListener;

public interface HelpModelListener extends EventListener {

    public void idChanged(HelpModelEvent e);
}
