/*
 * Stand-in for the JavaHelp library (javax.help), which is not used here. A navigator is a plain
 * list of entries read from its views; choosing an entry makes its topic current in the model.
 * Views of help sets merged later add their entries, and removing a view drops them again.
 */
package javax.help;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class JHelpNavigator extends JPanel {

    /** A line of the list: the text, indented by its depth, and the topic ID (or null). */
    public static class Entry {
        String text;
        String id;
        int depth;
        NavigatorView view;

        Entry(String text, String id, int depth, NavigatorView view) {
            this.text = text;
            this.id = id;
            this.depth = depth;
            this.view = view;
        }

        public String toString() {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < depth; i++)
                sb.append("    ");
            return sb.append(text).toString();
        }
    }

    protected HelpModel model = null;
    protected Vector views = new Vector();
    protected Vector entries = new Vector();
    protected DefaultListModel listModel = new DefaultListModel();
    protected JList list = new JList(listModel);

    protected JHelpNavigator(HelpModel model) {
        this.model = model;
        setLayout(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                Entry en = (Entry) list.getSelectedValue();
                if (!e.getValueIsAdjusting() && en != null && en.id != null)
                    JHelpNavigator.this.model.setCurrentID(en.id);
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    /**
     * @return the type of view (its class name's end) this navigator shows
     */
    protected abstract String getViewType();

    /**
     * Reads the entries of a view.
     */
    protected abstract Vector readEntries(NavigatorView view);

    public boolean canMerge(NavigatorView view) {
        return view != null && view.getType() != null && view.getType().endsWith(getViewType());
    }

    public void merge(NavigatorView view) {
        if (view == null || views.contains(view))
            return;
        views.addElement(view);
        entries.addAll(readEntries(view));
        refresh();
    }

    public void remove(NavigatorView view) {
        views.removeElement(view);
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (((Entry) entries.elementAt(i)).view == view)
                entries.removeElementAt(i);
        }
        refresh();
    }

    protected void refresh() {
        listModel.clear();
        for (int i = 0; i < entries.size(); i++)
            listModel.addElement(entries.elementAt(i));
    }

    /**
     * Reads the items (elements named tag, with text and target attributes, nested to any depth)
     * of the view's data file.
     */
    protected Vector readItems(NavigatorView view, String tag) {
        Vector v = new Vector();
        try {
            java.net.URL u = new java.net.URL(view.getHelpSet().getHelpSetURL(), view.getData());
            addItems(HelpSet.parse(u).getDocumentElement(), tag, 0, view, v);
        } catch (Exception e) {
            System.err.println("Cannot read help view " + view.getName() + ": " + e);
        }
        return v;
    }

    private void addItems(Element parent, String tag, int depth, NavigatorView view, Vector v) {
        NodeList kids = parent.getChildNodes();
        for (int i = 0; i < kids.getLength(); i++) {
            Node n = kids.item(i);
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) {
                Element e = (Element) n;
                String target = e.getAttribute("target");
                v.addElement(new Entry(e.getAttribute("text"),
                                       target.length() == 0 ? null : target, depth, view));
                addItems(e, tag, depth + 1, view, v);
            }
        }
    }
}
