/*
 * Wraps a node of an underlying Preferences store and overlays APOC configuration read through
 * ApocTree. Writes, removals, flush and export go only to the wrapped node, while get, keys,
 * childrenNames and nodeExists merge the wrapped data with the component tree. node() always
 * resolves from the shared user root through per-node caches of child wrappers. ApocTreeAccess
 * reports component changes to the user root's onTreeChange, which walks down to the affected
 * wrapper and compares the old and refreshed trees to fire key and child events. Each node's mLock
 * guards its tree reference, child cache and listener sets, and locks are taken parent before
 * child.
 */
package com.sun.apoc.prefs;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.prefs.AbstractPreferences;
import java.util.prefs.BackingStoreException;
import java.util.prefs.NodeChangeEvent;
import java.util.prefs.NodeChangeListener;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * ApocPreferences is Preferences subclass which uses the APOC
 * configuration support to load configuration using PAPI.
 * Values are stored in the wrapped preferences, values read from
 * the APOC tree override them.
 *
 * @see java.util.prefs.Preferences
 */

public class ApocPreferences extends Preferences
    implements ApocTreeChangeListener, NodeChangeListener, PreferenceChangeListener {

    /**
     * Cached system root of the underlying factory; it is returned unwrapped, so system
     * preferences get no APOC overlay.
     */
    private static Preferences kSystemRoot = null;
    /**
     * The single APOC-backed user root, created by the first getUserRoot call that finds an
     * ApocTreeAccess instance.
     */
    private static ApocPreferences kUserRoot = null;

    /**
     * The store node that receives all writes and supplies the base values the tree may override.
     */
    private Preferences mWrapped = null;
    private ApocPreferences mParent = null;
    /**
     * Child wrappers keyed by simple name, created on first use and guarded by mLock.
     */
    private Hashtable mChildren = null;

    private ApocNodePath mPath = null;
    /**
     * The component's tree is shared through ApocTreeAccess. sync() replaces it, and change checks
     * swap it temporarily, so readers take mLock.
     */
    private ApocTree mTree = null;

    /**
     * A listener set is null while nobody listens; non-null means this node is registered on the
     * wrapped node.
     */
    private Set mNodeListeners = null;
    private Set mPreferenceListeners = null;

    private Object mLock = new Object();

    private final static String STORED_TRUE = "true";
    private final static String STORED_FALSE = "false";

    /**
     * Builds a new factory on each call from the system property, falling back to the JDK
     * file-system factory; the no-argument constructor is found reflectively, and any failure
     * becomes an InternalError.
     */
    private static PreferencesFactory getUnderlyingFactory() {

        String factoryName = System.getProperty("com.sun.apoc.PreferencesFactory",
                                                "java.util.prefs.FileSystemPreferencesFactory");

        try {
            Class factory = Class.forName(factoryName);
            Class[] classArgs = new Class[0];
            Constructor construct = factory.getDeclaredConstructor(classArgs);
            construct.setAccessible(true); // the factory constructor may not be public
            Object[] args = new Object[0];
            return (PreferencesFactory)construct.newInstance(args);
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new InternalError("Can't instantiate Preferences factory: " + e);
        }
    }

    static Preferences getSystemRoot()
    {
        if (kSystemRoot == null) {
            PreferencesFactory factory = getUnderlyingFactory();
            if (factory != null) {
                kSystemRoot = factory.systemRoot();
            }
        }

        return kSystemRoot;
    }

    /**
     * Returns the wrapped user root when ApocTreeAccess could connect, otherwise the plain
     * underlying user root; only the wrapped root is cached, so the fallback builds a new factory
     * on each call.
     */
    static Preferences getUserRoot()
    {
        Preferences user;

        user = null;

        if (kUserRoot == null) {
            PreferencesFactory factory = getUnderlyingFactory();
            if (factory != null) {
                if (ApocTreeAccess.instance() != null) {
                    kUserRoot = new ApocPreferences(factory.userRoot(),
                                                    new ApocNodePath("/"),
                                                    null);
                    // The root receives every component change and routes it down to the affected
                    // node in onTreeChange.
                    ApocTreeAccess.instance().setTreeChangeListener(kUserRoot);
                    user = kUserRoot;
                } else {
                    user = factory.userRoot();
                }
            }
        } else {
            user = kUserRoot;
        }

        return user;
    }

    /**
     * Looks up the component tree for the path, loading it on first use; ApocTreeAccess.instance()
     * must be non-null here.
     */
    ApocPreferences(Preferences pref, ApocNodePath path, ApocPreferences parent)
    {
        mWrapped = pref;
        mPath = path;
        mParent = parent; // may be null for root!
        mTree = ApocTreeAccess.instance().getTree(mPath);
    }

    /**
     * Writes go only to the wrapped store; a finalised tree value for the same key still wins on
     * reads.
     */
    public void put(String key, String val) {
        mWrapped.put(key, val);
    }

    /**
     * The wrapped value is read without a default so the tree can tell whether one exists;
     * ApocTree.getValue replaces it when it is absent or the tree property is finalised. E.g.
     * wrapped "a"="1" with a non-finalised tree value "2" gives "1", a finalised one gives "2", no
     * wrapped value gives "2", and neither gives defVal.
     */
    public String get(String key, String defVal) {
        String val;

        synchronized (mLock) {
            val = mWrapped.get(key, null);   // no default from our preferences!

            val = mTree.getValue(mPath, key, val); // then override

            if (val == null) {
                val = defVal;
            }
        }

        return val;
    }

    public void remove(String key) {
        mWrapped.remove(key);
    }

    public void clear() throws BackingStoreException {
        mWrapped.clear();
    }

    public void putInt(String key, int val) {
        put(key, Integer.toString(val));
    }

    /**
     * The numeric getters read the merged string through get(); a missing or unparsable value such
     * as "12x" yields defVal.
     */
    public int getInt(String key, int defVal) {
        String val = get(key, null);
        if (val != null) {
            try {
                return Integer.parseInt(val);
            } catch (NumberFormatException e) {
                return defVal;
            }
        } else {
            return defVal;
        }
    }

    public void putLong(String key, long val) {
        put(key, Long.toString(val));
    }

    public long getLong(String key, long defVal) {
        String val = get(key, null);
        if (val != null) {
            try {
                return Long.parseLong(val);
            } catch (NumberFormatException e) {
                return defVal;
            }
        } else {
            return defVal;
        }
    }

    public void putBoolean(String key, boolean val) {
        put(key, val ? STORED_TRUE : STORED_FALSE);
    }

    /**
     * Accepts "true" or "false" in any case, so "TRUE" gives true; any other text, such as "yes",
     * gives defVal.
     */
    public boolean getBoolean(String key, boolean defVal) {
        String val = get(key, null);
        if (val != null) {
            if (val.equalsIgnoreCase(STORED_TRUE)) {
                return true;
            }
            if (val.equalsIgnoreCase(STORED_FALSE)) {
                return false;
            }
        }
        return defVal;
    }

    public void putFloat(String key, float val) {
        put(key, Float.toString(val));
    }

    public float getFloat(String key, float defVal) {
        String val = get(key, null);
        if (val != null) {
            try {
                return Float.parseFloat(val);
            } catch (NumberFormatException e) {
                return defVal;
            }
        } else {
            return defVal;
        }
    }

    public void putDouble(String key, double val) {
        put(key, Double.toString(val));
    }

    public double getDouble(String key, double defVal) {
        String val = get(key, null);
        if (val != null) {
            try {
                return Double.parseDouble(val);
            } catch (NumberFormatException e) {
                return defVal;
            }
        } else {
            return defVal;
        }
    }

    public void putByteArray(String key, byte[] val) {
        put(key, Base64.byteArrayToBase64(val));
    }

    /**
     * Any RuntimeException thrown while decoding is treated as a bad value and yields defVal.
     */
    public byte[] getByteArray(String key, byte[] defVal) {
        String val = get(key, null);
        if (val != null) {
            try {
                return Base64.base64ToByteArray(val);
            } catch (RuntimeException e) {
                return defVal;
            }
        } else {
            return defVal;
        }
    }

    /**
     * Returns the union of two name lists; a null list yields the other list itself, and both null
     * yields null. The result's order is that of the HashSet, not of the inputs.
     */
    private static String[] removeDuplicates(String[] wrapped, String[] tree) {
        String[] unique;

        if (wrapped == null) {
            return tree;
        } else if (tree == null) {
            return wrapped;
        }

        unique = null;
        String[] skim = null;

        // skim larger list, assume that both lists consist of unique entries!
        if (wrapped.length > tree.length) {
            skim = wrapped;
            unique = tree;
        } else {
            skim = tree;
            unique = wrapped;
        }

        Set set = new HashSet(skim.length + unique.length);

        int idx = 0;

        // The first loop takes one entry from each list per step up to the shorter length, and the
        // second adds the rest of the longer list. E.g. wrapped {a,b,c} and tree {b,d} add b,a
        // then d,b then c, giving {a,b,c,d}.
        for (; idx < unique.length; idx++) {
            set.add(unique[idx]);
            set.add(skim[idx]);
        }

        for (; idx < skim.length; idx++) {
            set.add(skim[idx]);
        }

        return (String[])set.toArray(new String[0]);
    }

    public String[] keys() throws BackingStoreException {
        synchronized (mLock) { // make sure we see a consistent snapshot
            return removeDuplicates(mWrapped.keys(), mTree.getKeys(mPath));
        }
    }

    /**
     * Merges wrapped children with the tree's sub-components or child containers at this path.
     */
    public String[] childrenNames() throws BackingStoreException {
        synchronized (mLock) { // make sure we see a consistent snapshot
            return removeDuplicates(mWrapped.childrenNames(), mTree.getChildren(mPath));
        }
    }

    public Preferences parent() {
        return mParent;
    }

    /**
     * Returns the cached wrapper for name and creates it, along with the wrapped child node, only
     * when create is true; with create false an unknown name gives null.
     */
    private ApocPreferences getChild(String name, boolean create) {
        ApocPreferences child;

        synchronized (mLock) {
            child = null;
            if (mChildren != null) {
                child = (ApocPreferences)mChildren.get(name);
            }

            if ((child == null) && create) {
                ApocNodePath path = new ApocNodePath(mPath, name);
                child = new ApocPreferences(mWrapped.node(path.getPreferenceName()), path, this);

                if (mChildren == null) {
                    mChildren = new Hashtable();
                }
                mChildren.put(name, child);
            }
        }
        return child;
    }

    /**
     * The path is resolved against this node's APOC path, then walked from the user root through
     * component elements followed by path elements. Each wrapper on the way is created and cached,
     * so repeated calls return the same object. An empty path returns this node, and null throws
     * NullPointerException.
     */
    public Preferences node(String path) {
        if (path == null) {
            throw new NullPointerException("Null path.");
        } else if (path.length() == 0) {
            return this;
        }

        ApocNodePath full = new ApocNodePath(mPath, path);
        String[] comps = full.getComponentElements();
        String[] elems = full.getPathElements();

        ApocPreferences root = (ApocPreferences)getUserRoot();

        for (int idx = 0; idx < comps.length; idx++) {
            root = root.getChild(comps[idx], true);
        }

        for (int idx = 0; idx < elems.length; idx++) {
            root = root.getChild(elems[idx], true);
        }

        return root;
    }

    /**
     * A node exists if the wrapped store has the relative path or the full path's component tree
     * has a container there; the lookup may create and load that component's tree.
     */
    public boolean nodeExists(String path) throws BackingStoreException {
        synchronized (mLock) {
            // try local path
            if (mWrapped.nodeExists(path)) {
                return true;
            }

            // try full path
            ApocNodePath full = new ApocNodePath(mPath, path);
            ApocTree tree = ApocTreeAccess.instance().getTree(full);

            return (tree == null) ? false : tree.nodeExists(full);
        }
    }

    /**
     * Works depth first: cached descendants clear their caches and remove their wrapped nodes
     * before this node's wrapped node goes. The caller holds the parent's lock, so locks run
     * parent before child.
     */
    private void removeChildren() throws BackingStoreException {
        synchronized (mLock) {
            if (mChildren != null) {
                Enumeration e = mChildren.elements();
                while (e.hasMoreElements()) {
                    ((ApocPreferences)e.nextElement()).removeChildren();
                }
                mChildren.clear();
            }
            mWrapped.removeNode();
        }
    }

    /**
     * The root cannot be removed. Otherwise the wrapper leaves the parent's cache and its wrapped
     * subtree is removed from the store; tree values remain, so the name may still appear in the
     * parent's childrenNames.
     */
    public void removeNode() throws BackingStoreException {
        if (mParent == null) {
            throw new UnsupportedOperationException("Cannot remove root.");
        }

        synchronized (mParent.mLock) {
            mParent.mChildren.remove(name());
            // also removes the wrapped node
            removeChildren();
        }
    }

    /**
     * Name, absolute path, user flag and text form all come from the wrapped node.
     */
    public String name() {
        return mWrapped.name();
    }

    public String absolutePath() {
        return mWrapped.absolutePath();
    }

    public boolean isUserNode() {
        return mWrapped.isUserNode();
    }

    public String toString() {
        return mWrapped.toString();
    }

    /**
     * Only the wrapped store is written; nothing here writes to the tree.
     */
    public void flush() throws BackingStoreException {
        mWrapped.flush();
    }

    /**
     * Fetches the component's tree again and reloads it fully before syncing the wrapped store;
     * the snapshot returned by refresh() is dropped, so no change events fire from here.
     */
    public void sync() throws BackingStoreException {
        synchronized (mLock) {
            // force reloading our configuration tree
            mTree = ApocTreeAccess.instance().getTree(mPath);
            mTree.refresh(true);
            mWrapped.sync();
        }
    }

    /**
     * The first listener subscribes this node to the wrapped node so its events can be filtered in
     * preferenceChange; because a set is used, adding the same listener twice keeps one entry.
     */
    public void addPreferenceChangeListener(PreferenceChangeListener pcl) {
        synchronized (mLock) {
            if (mPreferenceListeners == null) {
                mPreferenceListeners = new HashSet();
                mWrapped.addPreferenceChangeListener(this);
            }
            mPreferenceListeners.add(pcl);
        }
    }

    /**
     * Removing the last listener unsubscribes from the wrapped node and resets the set to null.
     */
    public void removePreferenceChangeListener(PreferenceChangeListener pcl) {
        synchronized (mLock) {
            if (mPreferenceListeners != null) {
                mPreferenceListeners.remove(pcl);
                if (mPreferenceListeners.isEmpty()) {
                    mWrapped.removePreferenceChangeListener(this);
                    mPreferenceListeners = null;
                }
            }
        }
    }

    /**
     * Uses the same scheme for node listeners; wrapped events are rebuilt in childAdded and
     * childRemoved.
     */
    public void addNodeChangeListener(NodeChangeListener ncl) {
        synchronized (mLock) {
            if (mNodeListeners == null) {
                mNodeListeners = new HashSet();
                mWrapped.addNodeChangeListener(this);
            }
            mNodeListeners.add(ncl);
        }
    }

    public void removeNodeChangeListener(NodeChangeListener ncl) {
        synchronized (mLock) {
            if (mNodeListeners != null) {
                mNodeListeners.remove(ncl);
                if (mNodeListeners.isEmpty()) {
                    mWrapped.removeNodeChangeListener(this);
                    mNodeListeners = null;
                }
            }
        }
    }

    /**
     * Exports contain wrapped-store data only; tree values are not included.
     */
    public void exportNode(OutputStream os) throws IOException, BackingStoreException {
        mWrapped.exportNode(os);
    }

    public void exportSubtree(OutputStream os) throws IOException, BackingStoreException {
        mWrapped.exportSubtree(os);
    }

    // notification handling

    private void notifyKeyChange(String key, String value) {

        // Sends one event with this wrapper as source; a null value reports a removed key.
        if (mPreferenceListeners != null) {
            PreferenceChangeEvent event = new PreferenceChangeEvent(this, key, value);

            Iterator it = mPreferenceListeners.iterator();
            while (it.hasNext()) {
                ((PreferenceChangeListener)it.next()).preferenceChange(event);
            }
        }
    }

    /**
     * Reads keys() twice, once with the refreshed tree and once with mTree pointed at the old
     * tree; the finally block puts the refreshed tree back even if reading fails. Callers hold
     * mLock, so get, keys and childrenNames cannot observe the swap. Values are compared through
     * each tree's getValue, with the wrapped value as the default.
     */
    private void checkKeyDifferences(ApocTree tree, ApocTree refresh) {
        if (mPreferenceListeners == null || mPreferenceListeners.isEmpty()) {
            return; // bail out, nobody cares...
        }

        String[] newKeys = null;
        String[] oldKeys = null;

        try {

            // get keys as seen with the current (refreshed) tree
            newKeys = keys();

            // fake old tree and get the keys seen with it
            mTree = tree;
            try {
                oldKeys = keys();
            } finally {
                mTree = refresh;
            }

            // Each old key is looked up in the new list. A match with a differing value fires a
            // change carrying the new value, and the match is nulled so the additions loop skips
            // it; an old key with no match fires a removal. E.g. old {a,b} and new {b,c} report a
            // as removed, check b, and report c as added.
            for (int ko = 0; ko < oldKeys.length; ko++) {
                String key = oldKeys[ko];
                boolean found = false;

                for (int kn = 0; kn < newKeys.length; kn++) {
                    if (key.equals(newKeys[kn])) {
                        found = true;

                        // compare old and new value, eventually from PAPI
                        String val = mWrapped.get(key, null);
                        String oval = tree.getValue(mPath, key, val); // old val
                        String nval = refresh.getValue(mPath, key, val); // new val

                        if ((oval == null) ||
                            ((oval != null) && (nval == null)) || !oval.equals(nval)) {

                            // notify change
                            notifyKeyChange(key, nval);

                        }
                        newKeys[kn] = null; // mark as processed

                        break;
                    }
                }
                if (!found) {
                    // key has been removed
                    notifyKeyChange(key, null);
                }
            }

            // now report all additions
            for (int kn = 0; kn < newKeys.length; kn++) {
                // Keys still non-null exist only with the refreshed tree and are reported as
                // added, carrying their new effective value.
                String key = newKeys[kn];
                if (key == null) {
                    continue;
                }

                // key not existing in oldKeys has been added
                String nval = refresh.getValue(mPath, key, mWrapped.get(key, null));
                notifyKeyChange(key, nval);
            }
        } catch (BackingStoreException e) { }
    }

    /**
     * Compares child names the same way as keys, swapping mTree to the old tree for the second
     * read. Names only in the new list are reported as added, and names only in the old list as
     * removed.
     */
    private void checkChildrenDifferences(ApocTree tree, ApocTree refresh) {
        if (mNodeListeners == null || mNodeListeners.isEmpty()) {
            return; // bail out, nobody cares...
        }

        try {
            // get children as seen with the current (refreshed) tree
            String[] children = childrenNames();

            // now fake old tree and get the children seen with it
            mTree = tree;
            String[] oldChildren;
            try {
                oldChildren = childrenNames();
            } finally {
                mTree = refresh;
            }

            notifyPolicyChildren(children, oldChildren, true);
            notifyPolicyChildren(oldChildren, children, false);
        } catch (BackingStoreException e) { }
    }

    /**
     * Reports each name of names that others lacks as added (or removed). The event's child reads
     * through the refreshed tree; its wrapped node is a detached PolicyNode, so the child is not
     * created in the wrapped store.
     */
    private void notifyPolicyChildren(String[] names, String[] others, boolean added) {
        // Each name is looked up by a linear scan of others.
        List known = Arrays.asList(others);
        for (int idx = 0; idx < names.length; idx++) {
            if (!known.contains(names[idx])) {
                ApocPreferences child = new ApocPreferences(new PolicyNode(mWrapped, names[idx]),
                                                            new ApocNodePath(mPath, names[idx]),
                                                            this);
                fireChildChange(new NodeChangeEvent(this, child), added);
            }
        }
    }

    /**
     * A node of the wrapped store's kind that is never linked into it: it holds nothing, and what
     * is written to it is dropped.
     */
    private static class PolicyNode extends AbstractPreferences {
        /**
         * The parent must be an AbstractPreferences, or the cast throws ClassCastException.
         */
        PolicyNode(Preferences parent, String name) {
            super((AbstractPreferences)parent, name);
        }

        protected void putSpi(String key, String value) { }
        protected String getSpi(String key) { return null; }
        protected void removeSpi(String key) { }
        protected void removeNodeSpi() { }
        protected String[] keysSpi() { return new String[0]; }
        protected String[] childrenNamesSpi() { return new String[0]; }
        /**
         * Children are detached nodes too, so the event child's descendants stay empty.
         */
        protected AbstractPreferences childSpi(String name) { return new PolicyNode(this, name); }
        protected void syncSpi() { }
        protected void flushSpi() { }
    }

    /**
     * Only a node whose mTree is the refreshed tree, meaning one in the changed component,
     * compares old and new. A node in another component returns at once, and its cached children
     * are not visited. Children are checked after this node's lock is released, each under its own
     * lock.
     */
    private void checkDifferences(ApocTree tree, ApocTree refresh) {
        synchronized (mLock) {
            if (mTree != refresh) {
                return;
            }
            checkKeyDifferences(tree, refresh);
            checkChildrenDifferences(tree, refresh);
        }

        if (mChildren == null) {
            return;
        }
        Enumeration e = mChildren.elements();
        while (e.hasMoreElements()) {
            ApocPreferences pref = (ApocPreferences)e.nextElement();
            pref.checkDifferences(tree, refresh);
        }
    }

    // ApocTreeChangeListener
    // notification: tree changed,
    // reports old tree and refreshed (new) tree
    public void onTreeChange(ApocTree tree, ApocTree refresh) {
        // Walks down from this node, the user root, along the changed component's elements using
        // only cached wrappers. If any wrapper is missing, no node in that component was requested
        // and nothing fires. E.g. elements {x,y} check the root's child x, then x's child y and
        // its cached descendants.
        synchronized (mLock) {
            ApocNodePath cpath = tree.getPath();
            String[] elems = cpath.getComponentElements();

            int idx = 0;

            ApocPreferences pref = this;
            while ((idx < elems.length) && (pref != null)) {
                pref = pref.getChild(elems[idx], false);
                idx++;
            }

            if (pref != null) {
                pref.checkDifferences(tree, refresh);
            }
        }
    }

    // NodeChangeListener : report node changes

    private void onChildChange(NodeChangeEvent e, boolean added) {
        // Without node listeners there is nothing to forward.
        if (mNodeListeners == null || mNodeListeners.isEmpty()) {
            return;
        }

        // The event is rebuilt with this wrapper as parent and the child's wrapper, either cached
        // or, for an added child, newly created. Only a removed child that had no wrapper is
        // passed on as the wrapped node (creating one would create the node again).
        ApocPreferences child = getChild(e.getChild().name(), added);
        fireChildChange(new NodeChangeEvent(this, (child != null) ? child : e.getChild()),
                        added); // we need to fake the parent...?
    }

    /**
     * Delivers to node listeners directly; every caller holds this node's mLock.
     */
    private void fireChildChange(NodeChangeEvent e, boolean added) {
        if (mNodeListeners == null) {
            return; // the last listener removed itself during an earlier event
        }
        Iterator it = mNodeListeners.iterator();
        while (it.hasNext()) {
            NodeChangeListener l = (NodeChangeListener)it.next();
            if (added) {
                l.childAdded(e);
            } else {
                l.childRemoved(e);
            }
        }
    }

    // NodeChangeListener
    // notification: a child has been added, triggers onChildChange()
    public void childAdded(NodeChangeEvent e) {
        synchronized (mLock) {
            onChildChange(e, true);
        }
    }

    // NodeChangeListener
    // notification: a child has been removed, triggers onChildChange()
    public void childRemoved(NodeChangeEvent e) {
        synchronized (mLock) {
            onChildChange(e, false);
        }
    }

    // PreferenceChangeListener
    // notification: preferences changed
    public void preferenceChange(PreferenceChangeEvent e) {
        // Forwards a wrapped-store change only if it matches what a reader now sees: the effective
        // value is read with the event's new value as default, and the event is dropped if the
        // tree overrides it. E.g. wrapped "a" set to "1" while the tree holds a finalised "2"
        // gives "2", so nothing is sent; a removal, with a null new value, passes only if the tree
        // yields no value for the key.
        synchronized (mLock) {
            if (mPreferenceListeners == null || mPreferenceListeners.isEmpty()) {
                return;
            }

            // does the event notify a change of our APOC tree data?
            String val = get(e.getKey(), e.getNewValue());
            if ((val == null) ? (e.getNewValue() != null) : !val.equals(e.getNewValue())) {
                return; // it's ignored! New value has been overwritten by tree value
            }

            // The forwarded event uses this wrapper as source; val equals the new value at this
            // point.
            e = new PreferenceChangeEvent(this, e.getKey(), val); // use tree value instead?

            Iterator it = mPreferenceListeners.iterator();
            while (it.hasNext()) {
                ((PreferenceChangeListener)it.next()).preferenceChange(e);
            }
        }
    }
}
