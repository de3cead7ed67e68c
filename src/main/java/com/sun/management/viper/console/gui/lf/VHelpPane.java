/*
 * Shows context help for whatever is selected in the console. A scopeSelPanel on the left names
 * the selection, and a white content area in the center shows that selection's help. Console
 * events drive the pane. A scope selection fills the top label and the content from one node. A
 * secondary selection fills the bottom label and shows either one node's help or a list of several
 * nodes. A context-help event replaces the content directly. The last scope node is kept so that
 * an emptied secondary selection can fall back to that node's help. Status events from HTML links
 * are passed on to listeners registered with addConsoleActionListener.
 */
package com.sun.management.viper.console.gui.lf;

import com.sun.management.viper.console.VConsoleActionListener;
import com.sun.management.viper.console.VConsoleEvent;
import com.sun.management.viper.console.VConsoleProperties;
import com.sun.management.viper.console.VScopeNode;
import com.sun.management.viper.console.gui.VDisplayModel;
import com.sun.management.viper.console.gui.VHTMLEditorKit;
import com.sun.management.viper.console.gui.VLinkListener;
import com.sun.management.viper.util.ConsoleUtility;
import com.sun.management.viper.util.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/*
 *	A Help Pane, capable of displaying HTML as well as user selection information for
 *  on main and secondary displays.
 */

public class VHelpPane extends JPanel implements PropertyChangeListener, VConsoleActionListener, VAuxiliaryComponent{
	protected VConsoleProperties properties = null;
	/**
	 * Left-hand summary: the top label shows the main scope node and the bottom label shows the
	 * secondary selection.
	 */
	protected scopeSelPanel selectionPanel = null;
	/**
	 * Holds at most one help component in its CENTER slot; setContentPane clears it before each
	 * add.
	 */
	protected JPanel contentPanel = null;
	protected Vector listeners = null;
	protected Font bodyFont = null;
	/**
	 * The last node shown by reflectScopeSelection; an empty secondary selection and
	 * "vconsole.updatescope" events both rely on it.
	 */
	protected VScopeNode scopeNode = null;
	/**
	 * One link listener is shared by every editor pane this class builds; it is rebound to each
	 * new pane in buildInfoPane().
	 */
	protected VLinkListener hLinkListener = null;
	protected String title = null;
	protected ImageIcon icon = null;
	/**
	 * Fallback icons used when a node's own icon has no image or zero width: folder icons for
	 * nodes with children, leaf icons otherwise.
	 */
	protected ImageIcon smallLeaf = null;
	protected ImageIcon largeLeaf = null;
	protected ImageIcon smallFolder = null;
	protected ImageIcon largeFolder = null;

	
	/**
	 * Loads the icons, lays out the two panels and hooks the link listener so that its status
	 * updates reach this pane's own listeners.
	 */
	public VHelpPane(){
		super();
		bodyFont = ResourceManager.bodyFont;
		title = ResourceManager.getString("Context Help");
		// The class object anchors the relative image paths; if any load throws, the exception is
		// swallowed and the icons not yet loaded stay null.
		try{
			Class c = Class.forName("com.sun.management.viper.console.gui.lf.VHelpPane");
			icon = ConsoleUtility.loadImageIcon("images/info_sm16.gif", c);
			smallLeaf = ConsoleUtility.loadImageIcon("../images/file16.gif", c);
			largeLeaf = ConsoleUtility.loadImageIcon("../images/file32.gif", c);
			smallFolder = ConsoleUtility.loadImageIcon("../images/folder16.gif", c);
			largeFolder = ConsoleUtility.loadImageIcon("../images/folder32.gif", c);
		} catch(Exception e){}
		this.setLayout(new BorderLayout());
		selectionPanel = new scopeSelPanel(this);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(2, 5, 2, 2));
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setBackground(Color.white);
		
		this.add(selectionPanel, BorderLayout.WEST);
		this.add(contentPanel, BorderLayout.CENTER);
		this.setBackground(Color.white);
		this.validate();
		this.repaint();
		hLinkListener = new VLinkListener();
		// Hyperlink events are ignored here, and only "vconsole.updatestatus" is forwarded through
		// notifyListeners.
		hLinkListener.addConsoleActionListener(new VConsoleActionListener(){
			public void consoleAction(VConsoleEvent event){
				String evtString = event.getID();
				if(evtString.equals("vconsole.hyperlinkevent")){
					// do nothing.
				}
				else if(evtString.equals("vconsole.updatestatus")){
					notifyListeners(event);
				}
			}
		});
	}
	
	/**
	 * The listener vector is created lazily, so it stays null until the first registration;
	 * duplicate registrations are kept and notified twice.
	 */
	public void addConsoleActionListener(VConsoleActionListener l){
		if(listeners == null)
			listeners = new Vector();
		listeners.addElement(l);
	}
	
	/**
	 * Builds a fresh read-only HTML pane each time and points the shared link listener at it, so
	 * link handling follows the most recently built pane.
	 */
	protected JEditorPane buildInfoPane(){
		JEditorPane retVal = new JEditorPane(){
			// Override getScrollableTracksViewportWidth() to cause the htmlDisplay to force
			// a scroll bar to appear instead of fanning out.
			public boolean getScrollableTracksViewportWidth(){
				return false;
			}
		};
		retVal.setEditable(false);
		// The custom editor kit must be registered for "text/html" before the content type is set,
		// or the pane would use the default HTML kit.
		VHTMLEditorKit kit = new VHTMLEditorKit();
		retVal.setEditorKitForContentType("text/html", kit);
		retVal.setContentType("text/html");
		hLinkListener.setEditorPane(retVal);
		retVal.addHyperlinkListener(hLinkListener);
		return retVal;
	}
	
	/**
	 * Chooses the help for a node in this priority order: its own component, then its HTML URL,
	 * then its HTML text, then its description wrapped in an HTML body. A node with none of these
	 * gets an empty HTML page.
	 */
	protected Component buildInfoPane(VScopeNode node){
		String htmlText = null;
	
		if(node.getInfoPane() != null) 
			return node.getInfoPane();
		
		if(node.getHTMLUrl() != null)
			return buildInfoPane(node.getHTMLUrl());
		
		if(node.getHTMLText() != null)
			return buildInfoPane(node.getHTMLText());

		// A null node throws here or above, and callers catch the exception.
		String nodeDescr = node.getDescription();

		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		
		if(nodeDescr != null){
			htmlText = new StringBuffer("<HTML><head><title></title></head><body>").append(nodeDescr).append("</body></html>").toString();
		}
		else {
			htmlText = "<HTML><head><title></title></head><body></body></html>";
		}

		return buildInfoPane(htmlText);
	}

	protected Component buildInfoPane(String html){
		JEditorPane editPane = buildInfoPane();
		editPane.setText(html);
		return editPane;
	}

	/**
	 * If loading the page fails, an error message from ResourceManager is shown in place of the
	 * page, so the caller always gets a pane.
	 */
	protected Component buildInfoPane(URL url){
		JEditorPane editPane = buildInfoPane();
		try{
			editPane.setPage(url);
		} catch(Exception e){
			editPane.setText(new StringBuffer("<HTML><HEAD><TITLE></TITLE></HEAD><BODY>").append(ResourceManager.getString("Error retrieving HTML URL.")).append("</BODY></HTML>").toString());
		}
		return editPane;
	}

	/**
	 * Lists each selected node as an icon and text label stacked vertically, using the same
	 * folder/leaf fallback as the single-selection path.
	 */
	protected Component buildMultiSelectPane(Vector nodes){

		JLabel selected = null;
		JPanel retVal = new JPanel();
		retVal.setBackground(Color.white);
		retVal.setLayout(new BoxLayout(retVal, BoxLayout.Y_AXIS));
		
		// An exception, such as a non-node element or a null icon, ends the loop; the panel is
		// returned with the labels built so far.
		try{
		for(int i = 0; i < nodes.size(); i++){
			VScopeNode node = (VScopeNode)nodes.elementAt(i);
			ImageIcon icon = node.getSmallIcon();
			selected = new JLabel(node.getText(), icon, SwingConstants.LEFT);
			if(icon.getImage() == null || icon.getIconWidth() == 0){
				if(node.getChildCount() > 0)
					selected.setIcon(smallFolder);
				else
					selected.setIcon(smallLeaf);
			}
			selected.setForeground(Color.black);
			selected.setFont(bodyFont);
			retVal.add(selected);
		}
		} catch(Exception e){}
		
		return retVal;
	}

	/**
	 * Handles console events by ID; IDs not listed here are ignored.
	 */
	public void consoleAction(VConsoleEvent event){
		String evtString = event.getID();
		if(evtString.equals("vconsole.prihelpselection")){
			System.err.println("PRIHELPSELECTION not implemented in VHelpPane!");
		}
		else if(evtString.equals("vconsole.sechelpselection")){
			// The payload is expected to be a Vector of selected nodes; a payload of another type
			// is dropped inside reflectSecHelpSelection.
			Object obj = event.getPayload();
			reflectSecHelpSelection(obj);
		}
		else if(evtString.equals("vconsole.scopeselected")){
			Object selectedScope = event.getPayload();
			reflectScopeSelection(selectedScope);
		}
		else if(evtString.equals("vconsole.setcontexthelp")){
			// The payload may be a ready component, an HTML string or a URL; any other type leaves
			// the content as it was.
			try{
				Object obj = event.getPayload();
				if(obj instanceof Component)
					setContentPane((Component)obj);
				if(obj instanceof String)
					setContentPane(buildInfoPane((String)obj));
				if(obj instanceof URL)
					setContentPane(buildInfoPane((URL)obj));
			} catch(Exception e){}
		}
		else if(evtString.equals("vconsole.updatescope")){
			// Rebuilds the secondary view only when the updated node is the current scope node.
			// The current selection is read from the display model stored in properties, so
			// setProperties must have been called first, or the exception is swallowed and nothing
			// changes.
			try{
				VScopeNode node = (VScopeNode)event.getPayload();
				if(scopeNode != null && node != null){
					if(node == scopeNode){
						Object selObj = ((VDisplayModel)properties.getPropertyObject("vconsole.displaymodel")).getSelectedNodes();
						reflectSecHelpSelection(selObj);
					}
				}
			} catch(Exception e){
			}
		}
	}
	
	public Component getComponent(){
		return (Component)this;
	}
	
	public ImageIcon getIcon(){
		return icon;
	}
	
	public String getTitle(){
		return title;
	}
	
	/**
	 * Listeners are called in registration order on the calling thread.
	 */
	protected void notifyListeners(VConsoleEvent event){
		if(listeners == null) return;
		for(int i = 0; i < listeners.size(); i++){
			VConsoleActionListener l = (VConsoleActionListener)listeners.elementAt(i);
			l.consoleAction(event);
		}
	}
	
	public void propertyChange(PropertyChangeEvent pe){
	}
	
	/**
	 * Shows a scope node in the top label, which also resets the bottom label to its default text,
	 * and then shows the node's help. A null payload clears both labels and the content.
	 */
	protected void reflectScopeSelection(Object payload){
		try{
			VScopeNode node = (VScopeNode)payload;
			if(node != null){
				ImageIcon icon = node.getLargeIcon();
				// A node without a usable large icon gets largeFolder if it has children,
				// otherwise largeLeaf. A null icon throws, and the whole update is dropped.
				if(icon.getImage() != null && icon.getIconWidth() != 0)
					setMainSelection(icon, node.getText());
				else if(node.getChildCount() > 0)
					setMainSelection(largeFolder, node.getText());
				else
					setMainSelection(largeLeaf, node.getText());
				// scopeNode is recorded only after the content is built, so a node whose help
				// fails to build is not remembered.
				setContentPane(buildInfoPane(node));
				scopeNode = node;
			}
			else{
				setMainSelection(null, null);
				setContentPane(null);
			}
		} catch (Exception e){}
	}
	
	/**
	 * With one node, the result is its small icon, its text and its help. With several nodes, for
	 * example 3, the result is "3" followed by the localized " Items selected." and a list pane. A
	 * null or empty payload restores the default text and the current scope node's help.
	 */
	protected void reflectSecHelpSelection(Object payload){
		try{
			Vector selectVector = (Vector)payload;
			if(selectVector != null && selectVector.size() > 0){
				if(selectVector.size() == 1){
					VScopeNode leaf = (VScopeNode)selectVector.elementAt(0);
					ImageIcon icon = leaf.getSmallIcon();
					if(icon.getImage() != null && icon.getIconWidth() != 0)
						setSecSelection(icon, leaf.getText());
					else{
						if(leaf.getChildCount() > 0)
							setSecSelection(smallFolder, leaf.getText());
						else
							setSecSelection(smallLeaf, leaf.getText());
					}
					setContentPane(buildInfoPane(leaf));
				}
				else{
					setSecSelection(null, new StringBuffer(String.valueOf(selectVector.size())).append(ResourceManager.getString(" Items selected.")).toString());
					setContentPane(buildMultiSelectPane(selectVector));
				}
			}
			else{
				// If no scope node has been recorded, building its help throws and the old content
				// remains, though the label has already been reset.
				setSecSelection(null, null);
				setContentPane(buildInfoPane(scopeNode));
			}
		}catch(Exception e){}
	}

	/**
	 * A null component empties the content and also resets both labels. Every call re-validates
	 * and repaints the whole pane.
	 */
	protected void setContentPane(Component comp){
		if(comp != null){
			contentPanel.removeAll();
			contentPanel.add(comp, BorderLayout.CENTER);
	
		} else{
			contentPanel.removeAll(); // empty out the contentPanel.
			selectionPanel.setTopSelection(null, null);
			selectionPanel.setBottomSelection(null, null);
		}
		
		this.validate();
		this.repaint();
	}
	
	protected void setMainSelection(ImageIcon icon, String label){
		selectionPanel.setTopSelection(icon, label);
	}

	/**
	 * Registers this pane for property changes on the new properties; registration on an earlier
	 * properties object is left in place.
	 */
	public void setProperties(VConsoleProperties ps){
		properties = ps;
		if(properties != null)
			properties.addPropertyChangeListener(this);
	}

	protected void setSecSelection(ImageIcon icon, String label){
		selectionPanel.setBottomSelection(icon, label);
	}

	/**
	 * Left summary panel: a centered top label with its text under its icon, a 4-pixel divider,
	 * and a left-aligned bottom label.
	 */
	static class scopeSelPanel extends JPanel{
		
		private final VHelpPane helpPane;
		
		protected JLabel topSel = null;
		protected JLabel botSel = null;
		protected JLabel selLabel = null;
		/**
		 * Shown in the bottom label whenever both its icon and its text are cleared.
		 */
		protected String defaultText = ResourceManager.getString("Select an item.");
		
		public scopeSelPanel(VHelpPane helpPane){
			super();
			this.helpPane = helpPane;
			setLayout(new BorderLayout());
			setBackground(Color.white);
			setBorder(new EmptyBorder(5, 5, 5, 5));
			JPanel top = new JPanel();
			top.setBackground(Color.white);
			top.setLayout(new BorderLayout());
			topSel = new JLabel();
			// Both labels borrow a text field's default font rather than the body font.
			Font topSelFont = new JTextField().getFont();
			topSel.setFont(topSelFont);
			topSel.setForeground(Color.black);
			topSel.setHorizontalTextPosition(SwingConstants.CENTER);
			topSel.setVerticalTextPosition(SwingConstants.BOTTOM);
			botSel = new JLabel(defaultText);
			botSel.setFont(topSelFont);
			botSel.setForeground(Color.black);
			topSel.setBorder(new EmptyBorder(5, 5, 2, 2));
			JPanel topFlow = new JPanel();
			topFlow.setLayout(new FlowLayout(FlowLayout.CENTER));
			topFlow.setBackground(Color.white);
			topFlow.add(topSel);
			top.add(topFlow, BorderLayout.NORTH);
			
			// The divider keeps a fixed 4-pixel height at minimum, preferred and maximum sizes, so
			// layouts cannot stretch it vertically.
			JPanel divider = new JPanel(){
				public Dimension getMaximumSize(){
					return new Dimension(super.getMaximumSize().width, 4);
				}
				
				public Dimension getMinimumSize(){
					return new Dimension(super.getMinimumSize().width, 4);
				}
				
				public Dimension getPreferredSize(){
					return new Dimension(super.getPreferredSize().width, 4);
				}
				
				// Paints a 2-pixel band at the top and a light gray band at the bottom.
				public void paint(Graphics g){
					Dimension d = this.getSize();
					g.setColor(ResourceManager.sunBlue);
					g.fillRect(0,0, d.width, 2);
					g.setColor(Color.lightGray);
					g.fillRect(0, d.height - 2, d.width - 8, d.height - 1);
				}
			};
			
			top.add(divider, BorderLayout.CENTER);
			
			botSel.setBorder(new EmptyBorder(2, 5, 2, 2));
			JPanel botFlow = new JPanel();
			botFlow.setLayout(new FlowLayout(FlowLayout.LEFT));
			botFlow.setBackground(Color.white);
			botFlow.add(botSel);
			top.add(botFlow, BorderLayout.SOUTH);
			
			this.add(top, BorderLayout.NORTH);
			
		}
		
		/**
		 * The default text is shown only when both arguments are null; a null icon with a label,
		 * as in the multi-select case, shows the label alone.
		 */
		public void setBottomSelection(ImageIcon icon, String label){
			if(icon == null && label == null){
				botSel.setIcon(null);
				botSel.setText(defaultText);
			} else{
				botSel.setIcon(icon);
				botSel.setText(label);
			}
			botSel.invalidate();
			botSel.repaint();
		}
		
		/**
		 * Changing the top selection always clears the bottom selection back to its default text.
		 */
		public void setTopSelection(ImageIcon icon, String label){
			topSel.setIcon(icon);
			topSel.setText(label);
			setBottomSelection(null, null);
			topSel.invalidate();
			topSel.repaint();
		}

	}
		
}
