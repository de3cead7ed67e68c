/*
 * Provides a one-line status strip whose center shows either a read-only text field or one
 * swapped-in component, such as a progress bar. Console events choose what is shown. Text or a
 * component comes from "vconsole.updateselinfo" and a progress bar from "vconsole.updateprogress".
 * Scope selection records the node and shows its item count, and scope updates recount only for
 * that recorded node. The comp field tracks the displayed child so each swap can remove it first.
 */
package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

/**
*	A Panel used to house several Component types.  For example a text label,
*  a status progress bar, two concurrent progress bars for parent and child, a checkbox,
*  a colored text icon... generally anything that can be reduced to a single line.  The VInfoBar
*  is generally intended to be a small status bar located on the bottom of a larger compound
*  Component.
*/

public class VInfoBar extends JPanel implements PropertyChangeListener, VConsoleActionListener{
	protected JTextField label = new JTextField();
	/**
	 * Always the component currently in the CENTER slot; setComponent removes it before adding its
	 * replacement.
	 */
	protected Component comp = (Component)label;
	protected Vector listeners = null;
	protected VConsoleProperties properties = null;
	/**
	 * The last node seen in "vconsole.scopeselected"; a null or non-node payload leaves it
	 * unchanged.
	 */
	protected VScopeNode selNode = null;
	
	public VInfoBar(){
		super();
		this.setLayout(new BorderLayout());
		label.setEditable(false);
		this.add(label, BorderLayout.CENTER);
	}
	
	public void addConsoleActionListener(VConsoleActionListener l){
		if(listeners == null)
			listeners = new Vector();
		listeners.addElement(l);
	}
	
	public void consoleAction(VConsoleEvent event){
		String evtString = event.getID();
		if(evtString.equals("vconsole.updateselinfo")){
			Object component = event.getPayload();
			if(component instanceof String)
				this.setText((String)component);
			else if(component instanceof Component)
				setComponent((Component)component);
		}
		else if(evtString.equals("vconsole.updateprogress")){
			try{
				JProgressBar progress = (JProgressBar)event.getPayload();
				this.setComponent((Component)progress);
			} catch(Exception ex){
				// bad, ignore
			}
		}
		else if(evtString.equals("vconsole.scopeselected")){
			Object selectedScope = event.getPayload();
			if(selectedScope != null){
				if(selectedScope instanceof VScopeNode)
					selNode = (VScopeNode)selectedScope;
			}
			// Called even when the payload is null, in which case the count step fails and the bar
			// shows a blank line.
			reflectScopeChange(event.getPayload());
		}
		else if(evtString.equals("vconsole.updatescope")){
			Object selectedScope = event.getPayload();
			if(selectedScope != null && selectedScope instanceof VScopeNode){
				VScopeNode node = (VScopeNode)selectedScope;
				// Compared by identity, so only the recorded node's own update refreshes the
				// count.
				if(node == selNode)
					reflectScopeChange(event.getPayload());
			}
		}
	}
	
	private void notifyListeners(VConsoleEvent event){
		if(listeners == null) return;

		for(int i = 0; i < listeners.size(); i++){
			VConsoleActionListener l = (VConsoleActionListener)listeners.elementAt(i);
			l.consoleAction(event);
		}
	}

	public void propertyChange(PropertyChangeEvent pe){
	}
	
	/**
	 * Counts the node's children plus those of its internal root, if it has one. For example, 4
	 * children and an internal root with 2 children give "6" followed by the localized "
	 * Item(s).". A null or non-node scope throws, and the bar shows a single space.
	 */
	protected void reflectScopeChange(Object scope){
		try{
			VScopeNode pNode = (VScopeNode)scope;
			int count = 0;

			count = pNode.getChildCount();
			if(pNode.getInternalRoot() != null) count += pNode.getInternalRoot().getChildCount();
			this.setText(new StringBuffer(String.valueOf(count)).append(ResourceManager.getString(" Item(s).")).toString());
		} catch(Exception ex){
		    this.setText(" ");
		}
	}
	
	/**
	 * Removing the current child first keeps exactly one component in the bar.
	 */
	protected void setComponent(Component comp){
		remove(this.comp);
		this.add(comp, BorderLayout.CENTER);
		this.comp = comp;
		this.validate();
		this.repaint();
	}
	
	protected void setProgress(JProgressBar progress){
		this.setComponent((Component)progress);
	}
	
	public void setProperties(VConsoleProperties ps){
		properties = ps;
		if(properties != null)
			properties.addPropertyChangeListener(this);
	}

	/**
	 * Puts the text field back in place of any progress bar or other component.
	 */
	protected void setText(String text){
		label.setText(text);
		this.setComponent((Component)label);
	}
}
