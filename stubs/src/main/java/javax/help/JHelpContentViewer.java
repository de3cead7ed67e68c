/*
 * Stand-in for the JavaHelp library (javax.help), which is not used here: shows the model's
 * current topic in an HTML pane and follows the links in it.
 */
package javax.help;

import java.awt.BorderLayout;
import java.net.URL;

import javax.help.event.HelpModelEvent;
import javax.help.event.HelpModelListener;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class JHelpContentViewer extends JPanel implements HelpModelListener {

    protected TextHelpModel model = null;
    protected JEditorPane pane = new JEditorPane();

    public JHelpContentViewer(TextHelpModel model) {
        this.model = model;
        pane.setEditable(false);
        pane.setContentType("text/html");
        pane.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                    show(e.getURL());
            }
        });
        setLayout(new BorderLayout());
        add(new JScrollPane(pane), BorderLayout.CENTER);
        model.addHelpModelListener(this);
        show(model.getCurrentURL());
    }

    public void idChanged(HelpModelEvent e) {
        show(e.getURL());
    }

    protected void show(URL u) {
        if (u == null)
            return;
        try {
            pane.setPage(u);
        } catch (Exception ex) {
            pane.setText("<html><body>" + u + ": " + ex + "</body></html>");
        }
    }
}
