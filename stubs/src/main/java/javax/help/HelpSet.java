/*
 * Stand-in for the JavaHelp library (javax.help), which is not used here. A help set is read from
 * its XML file: the title, the home ID, the map files (<mapID target url>) and the navigator views
 * (<view> with name, label, type and data). Help sets added to one are searched for IDs after it.
 */
package javax.help;

import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class HelpSet {

    protected URL url = null;
    protected String title = null;
    protected String homeID = null;
    protected Hashtable map = new Hashtable();
    protected Vector views = new Vector();
    protected Vector subsets = new Vector();

    public HelpSet(ClassLoader loader, URL url) throws HelpSetException {
        if (url == null)
            throw new HelpSetException("No help set URL");
        this.url = url;
        try {
            Element root = parse(url).getDocumentElement();
            title = text(root, "title");
            homeID = text(root, "homeID");
            NodeList refs = root.getElementsByTagName("mapref");
            for (int i = 0; i < refs.getLength(); i++) {
                URL mapURL = new URL(url, ((Element) refs.item(i)).getAttribute("location"));
                NodeList ids = parse(mapURL).getElementsByTagName("mapID");
                for (int j = 0; j < ids.getLength(); j++) {
                    Element id = (Element) ids.item(j);
                    map.put(id.getAttribute("target"), new URL(mapURL, id.getAttribute("url")));
                }
            }
            NodeList vs = root.getElementsByTagName("view");
            for (int i = 0; i < vs.getLength(); i++) {
                Element v = (Element) vs.item(i);
                views.addElement(new NavigatorView(this, text(v, "name"), text(v, "label"),
                                                   text(v, "type"), text(v, "data")));
            }
        } catch (Exception e) {
            throw new HelpSetException("Cannot read help set " + url + ": " + e);
        }
    }

    /**
     * Finds name beside the loader's classes, trying the locale's variants first: for "SMC.hs"
     * and en_US, "SMC_en_US.hs", then "SMC_en.hs", then "SMC.hs".
     *
     * @return the URL, or null if there is none
     */
    public static URL findHelpSet(ClassLoader loader, String name, Locale locale) {
        if (name == null)
            return null;
        if (loader == null)
            loader = HelpSet.class.getClassLoader();
        int dot = name.lastIndexOf('.');
        String base = (dot > 0) ? name.substring(0, dot) : name;
        String ext = (dot > 0) ? name.substring(dot) : ".hs";
        Vector tries = new Vector();
        if (locale != null) {
            if (locale.getCountry().length() > 0)
                tries.addElement(base + "_" + locale.getLanguage() + "_" + locale.getCountry() + ext);
            if (locale.getLanguage().length() > 0)
                tries.addElement(base + "_" + locale.getLanguage() + ext);
        }
        tries.addElement(base + ext);
        for (int i = 0; i < tries.size(); i++) {
            URL u = loader.getResource((String) tries.elementAt(i));
            if (u != null)
                return u;
        }
        return null;
    }

    public static URL findHelpSet(ClassLoader loader, String name) {
        return findHelpSet(loader, name, Locale.getDefault());
    }

    public void add(HelpSet hs) {
        if (hs != null && !subsets.contains(hs))
            subsets.addElement(hs);
    }

    public boolean remove(HelpSet hs) {
        return subsets.removeElement(hs);
    }

    public HelpBroker createHelpBroker() {
        return new DefaultHelpBroker(this);
    }

    public String getHomeID() {
        return homeID;
    }

    /**
     * @return the IDs of this set and of the sets added to it
     */
    public Vector getIDs() {
        Vector ids = new Vector(map.keySet());
        for (int i = 0; i < subsets.size(); i++)
            ids.addAll(((HelpSet) subsets.elementAt(i)).getIDs());
        return ids;
    }

    public URL getHelpSetURL() {
        return url;
    }

    public NavigatorView getNavigatorView(String name) {
        for (int i = 0; i < views.size(); i++) {
            NavigatorView v = (NavigatorView) views.elementAt(i);
            if (v.getName() != null && v.getName().equals(name))
                return v;
        }
        return null;
    }

    public NavigatorView[] getNavigatorViews() {
        NavigatorView[] a = new NavigatorView[views.size()];
        views.copyInto(a);
        return a;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return the topic of the ID, looked up here and then in the added sets; null if unknown
     */
    public URL getURL(String id) {
        if (id == null)
            return null;
        URL u = (URL) map.get(id);
        for (int i = 0; u == null && i < subsets.size(); i++)
            u = ((HelpSet) subsets.elementAt(i)).getURL(id);
        return u;
    }

    static Document parse(URL u) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setValidating(false);
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        DocumentBuilder b = f.newDocumentBuilder();
        return b.parse(u.openStream(), u.toString());
    }

    static String text(Element e, String tag) {
        NodeList l = e.getElementsByTagName(tag);
        return (l.getLength() == 0) ? null : l.item(0).getTextContent().trim();
    }
}
