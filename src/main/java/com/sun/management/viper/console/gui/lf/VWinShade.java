/*
 * Shows a shade control on the panel's west edge and one content component in its centre. Clicking
 * the control either adds the component and highlights the panel, or removes the component and
 * clears the highlight. It then re-lays out both this panel and the parent container passed to the
 * constructor. setComponent only stores the component while the shade is down and swaps it in at
 * once while the shade is up.
 */
package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.console.gui.VHighlightBorderPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class VWinShade extends VHighlightBorderPanel {

	protected VWinShadeControl control;
	protected Component comp;
	protected Component glue;
	protected Container parent;

public VWinShade(Container parentContainer) {

	super();
	
	control = null;
	comp = null;
	glue = null;
	parent = null;
	
	parent = parentContainer;
	setLayout(new BorderLayout());
	control = new VWinShadeControl();
	
	control.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) {
			
			// A true shade state means the component is currently hidden, so this click reveals
			// it.
			if (control.getShadeState()) {
				
				// need to reveal the contained component
				control.setShadeState(false);
				setHighlight(true);
				add(comp, BorderLayout.CENTER);
				
			} else {
			
				// need to hide the contained component
				control.setShadeState(true);
				setHighlight(false);
				remove(comp);
				
			}
			
			// The parent is re-laid out as well so it gives this panel the space its new size
			// needs.
			try {
				invalidate();
				doLayout();
				parent.invalidate();
				parent.doLayout();
				parent.validate();
				parent.repaint();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	});
	
	add(control, BorderLayout.WEST);

}


public void setComponent(Component newComp) {

	if (newComp == null) {
		return;
	}
	
	// While shaded, only the reference changes; the component is added on the next click of the
	// control.
	if (control.getShadeState()) {
		
		// shade is down, store component and finish later
		comp = newComp;
		
	} else {
	
		// shade is up, add component
		if (comp != null) {
			// The old component is removed first so the centre holds exactly one component.
			remove(comp);
		}
		
		comp = newComp;
		control.setShadeState(false);
		add(comp, BorderLayout.CENTER);
		try {
			invalidate();
			doLayout();
			parent.invalidate();
			parent.doLayout();
			parent.validate();
			parent.repaint();
			validate();
			repaint();
		} catch (Exception e) {
		}

	}

}

}
