/*
 * Stand-in for the JavaHelp library (javax.help), which is not used here: the table of contents
 * (<tocitem text target>) as an indented list.
 */
package javax.help;

import java.util.Vector;

public class JHelpTOCNavigator extends JHelpNavigator {

    public JHelpTOCNavigator(HelpModel model) {
        super(model);
    }

    protected String getViewType() {
        return "TOCView";
    }

    protected Vector readEntries(NavigatorView view) {
        return readItems(view, "tocitem");
    }
}
