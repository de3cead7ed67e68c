/*
 * Stand-in for the JavaHelp library (javax.help), which is not used here: the index
 * (<indexitem text target>) as an indented list.
 */
package javax.help;

import java.util.Vector;

public class JHelpIndexNavigator extends JHelpNavigator {

    public JHelpIndexNavigator(HelpModel model) {
        super(model);
    }

    protected String getViewType() {
        return "IndexView";
    }

    protected Vector readEntries(NavigatorView view) {
        return readItems(view, "indexitem");
    }
}
