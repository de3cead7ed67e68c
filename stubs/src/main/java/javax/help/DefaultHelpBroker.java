/*
 * Stand-in for the JavaHelp library (javax.help), which is not used here: a window with the help
 * set's navigators on the left and its content on the right.
 */
package javax.help;

import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class DefaultHelpBroker implements HelpBroker {

    protected HelpSet helpSet = null;
    protected JFrame frame = null;

    public DefaultHelpBroker(HelpSet helpSet) {
        this.helpSet = helpSet;
    }

    public void setDisplayed(boolean displayed) {
        if (frame == null && displayed) {
            DefaultHelpModel model = new DefaultHelpModel(helpSet);
            JTabbedPane tabs = new JTabbedPane();
            NavigatorView[] views = helpSet.getNavigatorViews();
            for (int i = 0; i < views.length; i++) {
                Component nav = views[i].createNavigator(model);
                tabs.addTab(views[i].getLabel(), nav);
            }
            JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs,
                                              new JHelpContentViewer(model));
            split.setDividerLocation(220);
            frame = new JFrame(helpSet.getTitle());
            frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
            frame.getContentPane().add(split);
            frame.setSize(700, 500);
        }
        if (frame != null)
            frame.setVisible(displayed);
    }
}
