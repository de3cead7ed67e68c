/*
 * Wraps the VTree taken from a data model in a bordered scroll pane, showing a blank white panel
 * until setModel supplies the tree. Console events coming in through consoleAction are passed down
 * to the tree, and events the tree raises are relayed to this pane's listeners through an adapter
 * that setModel installs. expLevel and upLevel move about the tree's current selection and need
 * setModel to have run first. Changes to "vconsole.currentselection" only trigger a revalidate and
 * repaint.
 */
package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VDataModel;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.console.gui.VTree;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.tree.TreePath;

/**
* VScopePane manages the scope GUI widget.
*
*/

public class VScopePane extends JScrollPane
	implements PropertyChangeListener, VConsoleActionListener {
	protected VTree scopeTree = null;
	protected VDataModel dataModel = null;
	protected VScopeNode lastSelection = null;
	protected VConsoleProperties properties = null;
	protected Vector listeners = null;
	protected boolean doNotify = true;

	/** Constructs a new VScopePane */
	public VScopePane () {
		setBorder(new LineBorder(Color.gray, 1));

		/** Put a blank panel in the lower right corner */
		setCorner(JScrollPane.LOWER_RIGHT_CORNER, new JPanel());
		setViewportBorder(new EmptyBorder(2, 2, 2, 2));

		setBackground(Color.white);
		JComponent emptyPane = new JPanel();
		emptyPane.setBackground(Color.white);
		// Placeholder view; setModel replaces it with the tree.
		getViewport().add(emptyPane);

		validate();
		repaint();
	}

	public void addConsoleActionListener(VConsoleActionListener l) {
		if (listeners == null) listeners = new Vector();
		listeners.addElement(l);
	}

	public void consoleAction(VConsoleEvent evt) {
		// Before setModel there is no tree, so events are dropped.
		if (scopeTree != null) scopeTree.consoleAction(evt);
	}

	/**
	 * Toggles the lead selection path: a collapsed path is expanded, an open one collapsed. It
	 * returns when nothing is selected and needs scopeTree set.
	 */
	protected void expLevel() {
		TreePath path = scopeTree.getLeadSelectionPath();
		if (path == null) return;
		if (scopeTree.isCollapsed(path)) {
			scopeTree.expandPath(path);
		} else {
			scopeTree.collapsePath(path);
		}
		validate();
		repaint();
	}

	private void notifyListeners(VConsoleEvent evt) {
		if (listeners == null) return;
		for (int i=0; i < listeners.size() ;i++) {
			((VConsoleActionListener)listeners.elementAt(i)).consoleAction(evt);
		}
	}

	/**
	* Property Change Listener for repainting on changes in selection.
	*/

	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		Object objVal = evt.getNewValue();
		// Events whose new value is not a String are ignored, even for the selection property.
		if (!(objVal instanceof String)) return;
		String val = (String) objVal;
		if (prop.equals("vconsole.currentselection")) {
			validate();
			repaint();
		}
	}

	/**
	* Sets the VDataModel for this Scope Pane
	*/
	public void setModel(VDataModel newModel) {
		dataModel = newModel;
		// dataModel must be non-null; the relay listener is attached only when a tree comes back,
		// once per call.
		scopeTree = dataModel.getTreeForModel();
		setViewportView(scopeTree);
		if (scopeTree != null) {
			scopeTree.addConsoleActionListener(new VConsoleActionListener() {
				public void consoleAction(VConsoleEvent evt) {
					notifyListeners(evt);
				}
			});
		}
		validate();
		repaint();
	}

	public void setProperties(VConsoleProperties props) {
		properties = props;
		if (properties != null) {
			properties.addPropertyChangeListener(this);
		}
	}

	protected void upLevel() {
		try {
			// Adds the parent's path to the selection, keeping the current selection. It stops at
			// the root, whose parent is null. Cast failures and a missing tree are swallowed.
			VScopeNode vsn = (VScopeNode) scopeTree.getLastSelectedPathComponent();
			if (vsn == null) return;
			VScopeNode parent = (VScopeNode) vsn.getParent();
			if (parent == null) return;
			scopeTree.addSelectionPath(new TreePath(parent.getPath()));
		} catch (Exception e) {}
	}

}
