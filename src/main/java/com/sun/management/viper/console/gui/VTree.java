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
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The scope tree of a data model. Selecting a node sends "vconsole.scopeselected" with the node;
 * a scope selected elsewhere is selected here without being sent again, and a node updated
 * elsewhere ("vconsole.updatescope") is shown again.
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
    private boolean shown = false;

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

    /**
     * The model is read again when the tree is first shown: a tool loaded while the tree was
     * being built was swapped in before the scope pane could hand the tree its
     * "vconsole.updatescope".
     */
    public void addNotify() {
        super.addNotify();
        if (!shown) {
            shown = true;
            ((DefaultTreeModel) getModel()).reload();
        }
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
        } else if ("vconsole.updatescope".equals(e.getID()) &&
                e.getPayload() instanceof TreeNode) {
            // a node's children were swapped in the model (a tool loaded after display)
            final TreeNode n = (TreeNode) e.getPayload();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ((DefaultTreeModel) getModel()).nodeStructureChanged(n);
                    // the change drops the selection below n: keep the node selected last
                    if (currentSel != null && currentSel.getRoot() == getModel().getRoot())
                        setSelectionPath(new TreePath(currentSel.getPath()));
                }
            });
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
