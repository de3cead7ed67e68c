/*
 * Shows one component at a time in the center of this white panel: either a shared VTablePane or
 * the result pane that the selected scope node supplies. Console events arriving through
 * consoleAction may swap the shown component on scope selection, then are passed down to the table
 * pane. Events coming up from the table pane are relayed to this pane's own listeners. A
 * single-child selection first toggles the "vconsole.propertiesenabled" property and sends an
 * extra event. setProperties and setModel hand their values on to the table pane, so properties
 * should be set before table events arrive.
 */
package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VDataModel;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.console.gui.VTablePane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
* VResultPane manages the VTablePane and the result pane of the selected scope node.
*
*/

public class VResultPane extends JPanel
	implements PropertyChangeListener, VConsoleActionListener {
	/**
	 * The component now in the BorderLayout center; setContentPane keeps it in step and
	 * getContentPane returns it.
	 */
	protected Component currComp = null;
	protected Vector listeners = null;
	protected VTablePane selPane = null;
	protected VConsoleProperties properties = null;
	/**
	 * The last child node chosen alone that had a properties pane; it is only ever assigned here,
	 * never cleared.
	 */
	protected VScopeNode selNode = null;
	protected VDataModel dataModel = null;
	protected Dimension size = null;

	/** Constructs a new VResultPane */
	public VResultPane () {
		setLayout(new BorderLayout());
		setBackground(Color.white);
		// Created once and shown again whenever a selected scope node has no result pane of its
		// own.
		selPane = new VTablePane();
		selPane.addConsoleActionListener(new VConsoleActionListener() {
			public void consoleAction(VConsoleEvent evt) {
				// A child selection yields a "vconsole.sechelpselection" event with the same
				// payload, sent to listeners before the original event.
				if (evt.getID().equals("vconsole.scopechildselected")) {
					VConsoleEvent dispprop = new VConsoleEvent(this,
						"vconsole.sechelpselection", evt.getPayload());
					try {
						// Properties start disabled and are re-enabled only for exactly one
						// selected node with a properties pane; selecting two rows leaves "false".
						// If properties is still null, the exception is swallowed and only the
						// original event is relayed.
						properties.setProperty("vconsole.propertiesenabled",
							"false");
						Vector vc = (Vector) evt.getPayload();
						if ((vc != null) && (vc.size() == 1)) {
							VScopeNode scn = (VScopeNode)vc.elementAt(0);
							if ((scn != null) && (scn.getPropsPane() != null)) {
								properties.setProperty("vconsole.propertiesenabled",
									"true");
								selNode = scn;
							}
						}
						notifyListeners(dispprop);
					} catch (Exception e) {}
				}
				// Every table-pane event, the child selection included, reaches this pane's
				// listeners.
				notifyListeners(evt);
			}
		});
		// With currComp still null this adds the table pane and runs its initView.
		setContentPane(selPane);

		// Column widths are recomputed on each resize of this panel.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent evt) {
					/* Resize the table columns */
				if (selPane != null) selPane.resizeTable();
			}
		});
	}

	public void addConsoleActionListener(VConsoleActionListener l) {
		if (listeners == null) listeners = new Vector();
		listeners.addElement(l);
	}

	public void consoleAction(VConsoleEvent evt) {
		String id = evt.getID();

		if (id.equals("vconsole.refresh")) {
			validate();
			repaint();
		} else if (id.equals("vconsole.repaint")) {
			validate();
			repaint();
		} else if (id.equals("vconsole.scopeselected")) {
			try {
				// A payload that is not a VScopeNode throws, is caught, and the event still falls
				// through to the table pane below.
				VScopeNode vsn = (VScopeNode) evt.getPayload();
				if ((vsn != null) && (vsn.getResultPane() != null)) {
					setContentPane(vsn.getResultPane());
				} else {
					// The return keeps the event from being sent to the table pane a second time
					// at the end of the method.
					setContentPane(selPane);
					notifySelectionPanes(evt);
					return;
				}
			} catch (Exception e) {
			}
		} else if (id.equals("vconsole.displayproperties")) {
			String curr = properties.getProperty(
				"vconsole.currentselection");
			if (curr.equals("VTablePane.ITEM")) {
				if ((selNode != null) && (selNode.getPropsPane() != null)) {
				}
			}
		}

			/** Pass action to the selection pane */
		if (selPane != null) selPane.consoleAction(evt);
	}

	/**
	 * Returns the center component, or null before any has been set.
	 */
	public Container getContentPane() {
		try {
			return ((Container)currComp);
		} catch (Exception e) {
			return this;
		}
	}

	public void initView() {
		if (currComp == selPane) selPane.initView();
	}

	private void notifyListeners(VConsoleEvent evt) {
		if (listeners == null) return;
		for (int i=0; i < listeners.size() ;i++) {
			((VConsoleActionListener)listeners.elementAt(i)).consoleAction(evt);
		}
	}

	protected void notifySelectionPanes(VConsoleEvent evt) {
		if (selPane != null) selPane.consoleAction(evt);
	}

	/**
	* Property Change Listener for repainting on changes in selection.
	*/

	public void propertyChange(PropertyChangeEvent evt) {
		String prop = evt.getPropertyName();
		if (prop.equals("vconsole.currentselection")) {
			validate();
			repaint();
		}
	}

	/**
	 * Does nothing if c is already shown; otherwise removes the old component before adding c, so
	 * the center never holds two. A null c leaves the center empty. initView runs each time the
	 * table pane becomes current.
	 */
	protected void setContentPane(Component c) {
		if (currComp == c) return;
		if (currComp != null) remove(currComp);
		if (c != null) add(c, BorderLayout.CENTER);
		currComp = c;
		validate();
		repaint();
		if (currComp == selPane) selPane.initView();
	}

	/**
	* Sets the VDataModel for this Result Pane
	*/
	public void setModel(VDataModel newModel) {
		dataModel = newModel;
		if (selPane != null) selPane.setModel(dataModel);
	}

	/**
	 * Each call registers this pane again as a property listener.
	 */
	public void setProperties(VConsoleProperties props) {
		properties = props;
		if (properties != null) {
			properties.addPropertyChangeListener(this);
			if (selPane != null) selPane.setProperties(properties);
		}
	}


}
