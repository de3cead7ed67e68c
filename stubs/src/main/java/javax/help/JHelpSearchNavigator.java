/*
 * Stand-in for the JavaHelp library (javax.help), which is not used here. Full-text search: the
 * topics of the searched help sets whose text holds every word typed (ignoring case) are listed
 * under their titles.
 */
package javax.help;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextField;

public class JHelpSearchNavigator extends JHelpNavigator {

    protected JTextField field = new JTextField();

    public JHelpSearchNavigator(HelpModel model) {
        super(model);
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                search(field.getText());
            }
        });
        add(field, BorderLayout.NORTH);
    }

    protected String getViewType() {
        return "SearchView";
    }

    /**
     * A search view has no entries of its own; merging it adds its help set to the search.
     */
    protected Vector readEntries(NavigatorView view) {
        return new Vector();
    }

    public void search(String words) {
        entries.clear();
        Vector seen = new Vector();
        for (int i = 0; i < views.size(); i++) {
            NavigatorView view = (NavigatorView) views.elementAt(i);
            Vector ids = view.getHelpSet().getIDs();
            for (int j = 0; j < ids.size(); j++) {
                String id = (String) ids.elementAt(j);
                URL u = view.getHelpSet().getURL(id);
                if (u == null || seen.contains(u))
                    continue;
                seen.addElement(u);
                String page = read(u);
                if (page != null && matches(page, words))
                    entries.addElement(new Entry(title(page, id), id, 0, view));
            }
        }
        refresh();
    }

    static boolean matches(String page, String words) {
        String text = page.replaceAll("<[^>]*>", " ").toLowerCase();
        StringTokenizer st = new StringTokenizer(words.toLowerCase());
        if (!st.hasMoreTokens())
            return false;
        while (st.hasMoreTokens()) {
            if (text.indexOf(st.nextToken()) < 0)
                return false;
        }
        return true;
    }

    static String title(String page, String id) {
        String lower = page.toLowerCase();
        int a = lower.indexOf("<title>");
        int b = lower.indexOf("</title>");
        return (a >= 0 && b > a) ? page.substring(a + 7, b).trim() : id;
    }

    static String read(URL u) {
        try (InputStream in = u.openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
