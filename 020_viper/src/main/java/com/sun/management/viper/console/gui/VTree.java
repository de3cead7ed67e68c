package com.sun.management.viper.console.gui;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VDataModel;
import com.sun.management.viper.console.VScopeNode;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The scope tree of a data model. Selecting a node sends "vconsole.scopeselected" with the node;
 * a scope selected elsewhere is selected here without being sent again.
 */
public class VTree extends JTree implements VConsoleActionListener {

    protected VDataModel dataModel = null;
    protected VConsoleProperties properties = null;
    protected Vector listeners = null;
    protected VStyledTreeCellRenderer renderer = null;
    protected String selectedFlag = "VTree.ITEM";
    /**
     * The last node selected, here or outside; it is not announced again.
     */
    protected VScopeNode currentSel = null;

    public VTree(VDataModel model) {
        super(model);
        dataModel = model;
        renderer = new VStyledTreeCellRenderer();
        renderer.setSelectedFlag(selectedFlag);
        setCellRenderer(renderer);
        setShowsRootHandles(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                Object o = getLastSelectedPathComponent();
                if (o instanceof VScopeNode && o != currentSel) {
                    currentSel = (VScopeNode) o;
                    notifyListeners(new VConsoleEvent(VTree.this,
                        "vconsole.scopeselected", currentSel));
                }
            }
        });
        // The tree's selection is drawn as the active one while it has the focus.
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                if (properties != null && !selectedFlag.equals(
                        properties.getProperty("vconsole.currentselection")))
                    properties.setProperty("vconsole.currentselection", selectedFlag);
            }
        });
    }

    public void addConsoleActionListener(VConsoleActionListener l) {
        if (listeners == null)
            listeners = new Vector();
        listeners.addElement(l);
    }

    public void consoleAction(VConsoleEvent e) {
        if (e == null || e.getSource() == this)
            return;
        if ("vconsole.scopeselected".equals(e.getID()) &&
                e.getPayload() instanceof VScopeNode) {
            VScopeNode n = (VScopeNode) e.getPayload();
            currentSel = n;
            TreePath path = new TreePath(n.getPath());
            setSelectionPath(path);
            scrollPathToVisible(path);
        }
    }

    protected void notifyListeners(VConsoleEvent e) {
        if (listeners == null)
            return;
        for (int i = 0; i < listeners.size(); i++)
            ((VConsoleActionListener) listeners.elementAt(i)).consoleAction(e);
    }

    public void setProperties(VConsoleProperties p) {
        properties = p;
        renderer.setProperties(p);
    }
}
