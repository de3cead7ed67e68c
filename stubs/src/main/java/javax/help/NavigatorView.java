/*
 * Stand-in for the JavaHelp library (javax.help), which is not used here. A navigator view of a
 * help set: its type (TOCView, IndexView or SearchView) decides the navigator it creates, and its
 * data names the file of entries, relative to the help set.
 */
package javax.help;

import java.awt.Component;

public class NavigatorView {

    protected HelpSet helpSet = null;
    protected String name = null;
    protected String label = null;
    protected String type = null;
    protected String data = null;

    public NavigatorView(HelpSet helpSet, String name, String label, String type, String data) {
        this.helpSet = helpSet;
        this.name = name;
        this.label = label;
        this.type = type;
        this.data = data;
    }

    /**
     * @return a JHelpTOCNavigator, JHelpIndexNavigator or JHelpSearchNavigator showing this view
     */
    public Component createNavigator(HelpModel model) {
        JHelpNavigator n;
        if (type != null && type.endsWith("IndexView"))
            n = new JHelpIndexNavigator(model);
        else if (type != null && type.endsWith("SearchView"))
            n = new JHelpSearchNavigator(model);
        else
            n = new JHelpTOCNavigator(model);
        n.merge(this);
        return n;
    }

    public String getData() {
        return data;
    }

    public HelpSet getHelpSet() {
        return helpSet;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
