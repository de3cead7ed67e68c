/*
 * A combo box that flattens a DefaultTreeModel of VScopeNodes into an indented list, one entry per
 * node in depth-first preorder, and keeps its selection in step with scope selection elsewhere in
 * the console. TreeToListModel listens to the tree and rebuilds its cache on every tree event.
 * ListEntryRenderer indents entries by depth, and ListEntryEditor shows the chosen node as a
 * slash-separated path. Incoming "vconsole.scopeselected" events move the selection through
 * treeNodeSelected, while user picks leave through selectedItemChanged as the same event ID. The
 * doNotify flag and the outsideSel check keep programmatic selection from being echoed back to
 * listeners. setModel must run before a selection event arrives, because treeNodeSelected uses
 * listModel.
 */
package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.util.ConsoleUtility;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class VNavTreeCombo extends JComboBox implements VConsoleActionListener {
    
    /**
     * Left indent in pixels per tree level in the drop-down list; for example, a level-2 entry
     * gets a 32-pixel inset.
     */
    static final int OFFSET = 16;
    protected DefaultTreeModel treeModel = null;
    /**
     * When true, the editor path starts with the root node's text; otherwise the root is omitted.
     */
    protected boolean showsRoot = false;
    protected TreeToListModel listModel = null;
    protected Vector listeners = null;
    /**
     * Most recent selection, set both by incoming events and by user picks; previousSel holds the
     * value it had before an incoming event replaced it.
     */
    protected VScopeNode outsideSel = null;
    protected VScopeNode previousSel = null;
    /**
     * Cleared while the list model rebuilds so the selection reset done during the rebuild is not
     * broadcast.
     */
    protected boolean doNotify = true;
    protected ImageIcon defaultLeaf = null;
    protected ImageIcon defaultFolder = null;
    protected Class imageClass = null;
    /**
     * Shared border for the entry drawn in the combo field itself, where no indent is wanted.
     */
    static Border emptyBorder = new EmptyBorder(0,0,0,0);
    
    /**
     * Constructor
     */
    public VNavTreeCombo() {
        super();
        setRenderer(new ListEntryRenderer(this));
        setEditor(new ListEntryEditor(this));
        
        try {
            imageClass  = Class.forName("com.sun.management.viper.console.gui.lf.VNavTreeCombo");
            // Fallback icons, resolved relative to this class, for nodes whose own small icon is
            // empty.
            defaultLeaf = ConsoleUtility.loadImageIcon("../images/file16.gif", imageClass);
            defaultFolder = ConsoleUtility.loadImageIcon("../images/folder16.gif", imageClass);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
    } //-- VNavTreeCombo
    
    public void addConsoleActionListener(VConsoleActionListener vcal) {
        if (listeners == null) listeners = new Vector();
        if (vcal != null) listeners.addElement(vcal);
    }
    
    public void consoleAction(VConsoleEvent vce) {
        
        if (vce == null) return;
        
        if (vce.getID().equals("vconsole.scopeselected")) {
            try {
                // previousSel only advances when there was a prior selection, so it never goes
                // back to null once set.
                if (outsideSel != null) previousSel = outsideSel;
                // A payload that is not a VScopeNode throws ClassCastException, which the catch
                // below swallows, leaving the selection unchanged.
                outsideSel = (VScopeNode)vce.getPayload();
                treeNodeSelected(outsideSel);
            }
            catch (Exception e) {}
        }
        
    } //-- consoleAction
    
    /**
     * Falls back in order: latest selection, the selection before it, the tree root, then null
     * when no model is set.
     */
    public VScopeNode getSelectedNode() {
        if (outsideSel != null) return outsideSel;
        if (previousSel != null) return previousSel;
        if (treeModel != null) return (VScopeNode)treeModel.getRoot();
        return null;
    }
    
    protected void notifyListeners(VConsoleEvent vce) {
        if (listeners == null) return;
        for (int i = 0; i < listeners.size(); i++) {
            VConsoleActionListener vcal = (VConsoleActionListener)listeners.elementAt(i);
            vcal.consoleAction(vce);
        }
    }
    
    protected void selectedItemChanged () {
        ListEntry currListItem = (ListEntry)getSelectedItem();
        // JComboBox calls this when its selected item changes. Comparing with outsideSel prevents
        // an echo: an incoming event for node N sets outsideSel to N before treeNodeSelected
        // selects N's entry, so the change that follows sees node() == outsideSel and sends
        // nothing.
        if (currListItem != null && !(currListItem.node() == outsideSel) && doNotify) {
            notifyListeners(new VConsoleEvent(this, "vconsole.scopeselected", currListItem.node()));
            outsideSel = currListItem.node();
        }
    }
    
    /**
     * Creates the treemodel
     */
    public void setModel(DefaultTreeModel dtmTree) {
        if (dtmTree != null) {
            treeModel = dtmTree;
            // Detaches the previous list model from its old tree so tree events there no longer
            // trigger rebuilds.
            if (listModel != null) listModel.source.removeTreeModelListener(listModel);
            listModel = new TreeToListModel(this, dtmTree);
            // Resolves to JComboBox.setModel(ComboBoxModel), not a recursive call to this
            // overload.
            setModel(listModel);
            ((ListEntryEditor)getEditor()).setItem(null);
        }
    }
    
    public void setShowsRoot(boolean show) {
        showsRoot = show;
    }
    
    protected void treeNodeSelected(VScopeNode node) {
        // Rebuilds the cache first if the tree changed, so the index found below matches the
        // current list.
        listModel.validate();
        if (node == null) {
            // A null node clears the selection only on an editable combo; otherwise the display is
            // just refreshed.
            if (isEditable()) setSelectedIndex(-1);
            validate();
            repaint();
            return;
        }
        
        // Entries are matched by node identity; if the node is not in the tree the current
        // selection is left as is.
        for (int i = 0; i < listModel.cache.size(); i++) {
            if (((ListEntry)listModel.cache.elementAt(i)).node() == node) {
                setSelectedIndex(i);
                validate();
                repaint();
                return;
            }
        }
        
    } //-- treeNodeSelected
    
    /**
     * One flattened tree node with its depth; isNode is true for non-leaf nodes. It is an inner
     * class, so instances are built with combo.new.
     */
    class ListEntry {
        
        VScopeNode node;
        int level;
        boolean isNode;
        
       /**
        * Constructor
        */
        public ListEntry(VScopeNode node, int level, boolean isNode) {
            this.node = node;
            this.level = level;
            this.isNode = isNode;
        }
        
        public boolean isNode() {
            return isNode;
        }
        
        public int level() {
            return level;
        }
        
        public VScopeNode node() {
            return node;
        }
    }
    
    /**
     * Read-only text field used as the combo's editor. getItem returns the editor itself instead
     * of typed text, and the action-listener methods do nothing, so the combo receives no action
     * events from it.
     */
    static class ListEntryEditor extends JTextField implements ComboBoxEditor {
        
        protected VScopeNode selNode;
        
        private final VNavTreeCombo combo;
        
        /**
         * Constructor
         */
        public ListEntryEditor(VNavTreeCombo vntc) {
            super();
            combo = vntc;
            selNode = null;
            setOpaque(true);
            setEditable(false);
            setForeground(Color.black);
            setBackground(Color.white);
        }
        
        /**
         * Does nothing
         */
        public void addActionListener(ActionListener al) {}
        
        /**
         * Returns a this reference
         */
        public Component getEditorComponent() {
            return this;
        }
        
        /**
         * Returns a this reference
         */
        public Object getItem() {
            return this;
        }
        
        /**
         * Does nothing
         */
        public void removeActionListener(ActionListener al) {}
        
        /**
         * Does nothing
         */
        public void selectAll() {}
        
        /**
         * Sets the current selection value
         */
        public void setItem(Object item) {
            try {
                if (item != null) {
                    selNode = ((ListEntry)item).node();
                    // Builds the path from the node's ancestors. For root R, child A and selected
                    // grandchild B with showsRoot false, tNodes is [R, A, B], start is 1, and the
                    // text becomes " //A/B"; with showsRoot true it becomes " //R/A/B".
                    TreeNode tNodes[] = combo.treeModel.getPathToRoot(selNode);
                    String path = " /";
                    int start = 1;
                    if (combo.showsRoot) start = 0;
                    for (int i = start; i < tNodes.length; i++) {
                        VScopeNode vNode = (VScopeNode)tNodes[i];
                        path = path + "/" + vNode.getText();
                    }
                    super.setText(path);
                }
                else super.setText("");
            }
            catch (Exception e) { e.printStackTrace(); }
        } //-- setItem
    }
    
    /**
     * A renderer for the combo list entries
     */
    static class ListEntryRenderer extends JLabel implements ListCellRenderer {
        
        private final VNavTreeCombo combo;
        
        /**
         * Constructor
         */
        public ListEntryRenderer(VNavTreeCombo vntc) {
            super();
            combo = vntc;
            setOpaque(true);
        }
        
        /**
         * Returns a render component for a particular list cell
         */
        public Component getListCellRendererComponent( JList list, Object value, int index,
                                                       boolean isSelected, boolean cellHasFocus) {
                        
            // A null value, seen when nothing is selected, renders as empty text.
            ListEntry listEntry = (ListEntry)value;
            
            if (listEntry != null)
            {
                setText(listEntry.node().getText());
    
                ImageIcon icon = listEntry.node().getSmallIcon();
                // When the node's own small icon has no image or zero width, a folder icon is used
                // for nodes with children and a leaf icon otherwise.
                if ((icon.getImage() == null) || (icon.getIconWidth() == 0))
                {
                    if (listEntry.node().getChildCount() > 0)
                        setIcon(combo.defaultFolder);
                    else
                        setIcon(combo.defaultLeaf);
                }
                else
                    setIcon(icon);
    
                // Under Motif the entry shown in the combo field itself is transparent
                Border border = null;
    
                // Index -1 is the entry painted in the combo field; only the drop-down entries get
                // the depth indent, for example 48 pixels at level 3.
                if (index != -1)
                    border = new EmptyBorder(0, combo.OFFSET*listEntry.level(), 0, 0);
                else
                    border = combo.emptyBorder;
    
                String lafName = UIManager.getLookAndFeel().getName();
                // Only under the look and feel named "CDE/Motif" is the field entry left
                // transparent; every other case paints opaque.
                if (lafName.equals("CDE/Motif"))
                {
                    if (index == -1)
                        setOpaque(false);
                    else
                        setOpaque(true);
                }
                else
                {
                    setOpaque(true);
                }
    
                setBorder(border);
    
                if (isSelected)
                {
                    // Colours come from the current look and feel's ComboBox keys, so they follow
                    // look-and-feel changes.
                    setBackground(UIManager.getColor("ComboBox.selectionBackground"));
                    setForeground(UIManager.getColor("ComboBox.selectionForeground"));
                }
                else
                {
                    setBackground(UIManager.getColor("ComboBox.background"));
                    setForeground(UIManager.getColor("ComboBox.foreground"));
                }
            }
            else setText("");
    
            return this;
        } //-- getListCellRenderer
    }
    
    /**
     * The List Model for populating the combo box entries
     */
    static class TreeToListModel extends AbstractListModel implements ComboBoxModel, TreeModelListener {
        
        /**
         * source is the tree being mirrored, invalid marks the cache as stale, currentValue is the
         * combo's selected entry, and cache holds the flattened entries in display order.
         */
        DefaultTreeModel source;
        boolean invalid;
        Object currentValue;
        public Vector cache;
        private final VNavTreeCombo combo;

        
        public TreeToListModel(VNavTreeCombo vntc, DefaultTreeModel dtm) {
            super();
            combo       = vntc;
            invalid     = true;
            cache       = new Vector();
            source      = dtm;
            dtm.addTreeModelListener(this);
            // Building a model also installs a fresh renderer on the combo.
            combo.setRenderer(new ListEntryRenderer(combo));
        }
    
        /**
         * Adds a scopenode to the cache of list elements
         */
        void addListEntry (VScopeNode node, int level, boolean isNode)
        {
            cache.addElement(combo.new ListEntry(node, level, isNode));
        }
    
        /**
         * Recurses the tree and populates the cache
         */
        void cacheTree(VScopeNode node, int level) {
        
            // Preorder walk: a parent is added before its children, which get level + 1. Tree
            // R{A{B}, C} yields R(0, node), A(1, node), B(2, leaf), C(1, leaf).
            if (!source.isLeaf(node)) {
                int count = source.getChildCount(node);
                addListEntry(node, level, true);
                level ++;
                for (int i = 0; i < count; i++) {
                    VScopeNode child = (VScopeNode)source.getChild(node, i);
                    cacheTree(child, level);
                }
                level--;
            }
            else addListEntry(node, level, false);
            
        } //-- cacheTree
    
        /**
         * Returns element at index
         */
        public Object getElementAt(int index) {
            return cache.elementAt(index);
        }
    
        /**
         * Returns current entry at list
         */
        public Object getSelectedItem() {
            return currentValue;
        }
    
        /**
         * Returns the size of the cache
         */
        public int getSize() {
            // Rebuilds a stale cache before reporting size, so the list length always matches the
            // tree.
            validate();
            return cache.size();
        }
    
        /**
         * Sets the listModel selection
         */
        public void setSelectedItem (Object anItem) {
            
            currentValue = anItem;
            // The index pair -1, -1 tells JComboBox that the selection, not the list contents,
            // changed.
            fireContentsChanged(this, -1, -1);
            
        }
    
        /**
         * Invalidates the list model upon tree modification
         */
        public void treeNodesChanged(TreeModelEvent tme) {
            // Each tree event marks the cache stale and rebuilds it at once.
            invalid = true;
            validate();
        }
    
        /**
         * Invalidates the list model upon tree modification
         */
        public void treeNodesInserted(TreeModelEvent tme) {
            invalid = true;
            validate();
        }
    
        /**
         * Invalidates the list model upon tree modification
         */
        public void treeNodesRemoved(TreeModelEvent tme) {
            invalid = true;
            validate();
        }
    
        /**
         * Invalidates the list model upon tree modification
         */
        public void treeStructureChanged(TreeModelEvent tme) {
            invalid = true;
            validate();
        }
    
        /**
         * Validates the list model
         */
        void validate() {
            if (invalid) {
                // The current selection is saved before the rebuild resets currentValue to the
                // first entry.
                VScopeNode start = combo.outsideSel;
                cache = new Vector();
                cacheTree((VScopeNode)source.getRoot(), 0);
                if (cache.size() > 0) {
                    currentValue = cache.elementAt(0);
                }
                // Cleared before the callbacks below, because treeNodeSelected calls validate
                // again and must not trigger a second rebuild.
                invalid = false;
                
                // With notifications off, the change to the first entry and the reselection of the
                // saved node reach selectedItemChanged without being sent to listeners.
                combo.doNotify = false;
                fireContentsChanged(this, 0, 0);
                combo.treeNodeSelected(start);
                combo.doNotify = true;
            }
        } //-- validate
    }
}
