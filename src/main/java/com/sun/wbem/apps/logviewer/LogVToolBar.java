/*
 * Lays out a row of three icon buttons (properties, filter and refresh) in a GridBagLayout panel.
 * Each button has one listener that compares the event source with the toolbar's button fields to
 * pick an action. Properties calls the log panel's displayDetails and Refresh calls its refresh.
 * Filter builds a filter dialog on its first click, stores it on the toolbar and in the log panel,
 * and centers it on screen for every click.
 */
package com.sun.wbem.apps.logviewer;

import com.sun.wbem.apps.common.Constraints;
import com.sun.wbem.util.I18N;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public class LogVToolBar extends JPanel {
    
    private static final Color bgColor = Color.lightGray;
    private static final Font boldFont = new Font("Dialog", Font.BOLD, 12);
    private static final Border raisedBorder = new BevelBorder(BevelBorder.RAISED);
    private static final Color FILTERON = Color.red;
        
    private LogVToolBar logVToolBar;
    ToolBarButton filterBtn;
    ToolBarButton refreshBtn;
    ToolBarButton propBtn;
    JLabel filter_string;
    JLabel nonfilter_string;

    LogVFilter logVFilter = null;

    /* Get the current screen size */
    public static final Dimension screenSize =
    	Toolkit.getDefaultToolkit().getScreenSize();

    private LogVMainPanel mainPanel;
    
    /**
     * The main panel instance is fetched first; each ToolBarButton also calls
     * LogVMainPanel.instance() to load its icon.
     */
    public LogVToolBar() {                  
	setLayout(new GridBagLayout()); 

	mainPanel = LogVMainPanel.instance();
	
        logVToolBar = this;        
        filterBtn = new ToolBarButton(this, "TBfilter", "FILTER");
        refreshBtn = new ToolBarButton(this, "TBrefresh", "REFRESH");
	propBtn = new ToolBarButton(this, "TBprop", "PROPERTIES");
	// Properties starts disabled, and getPropBtn lets other code enable it.
	propBtn.setEnabled(false);
	
	Constraints.constrain(this, propBtn, -1, 0, 1, 1,
	2, 5, 3, 0);  
	                           
        Constraints.constrain(this, filterBtn, -1, 0, 1, 1,
	2, 5, 3, 0);  

        Constraints.constrain(this, refreshBtn, -1, 0, 1, 1, 
	2, 2, 3, 0);  
    }
    
    public JButton getFilterBtn() {
        return filterBtn;
    }    
    
    public JButton getPropBtn() {
	return propBtn;
    }    
    
    public JButton getRefreshBtn() {
	return refreshBtn;
    }    
                
    /**
     * The buttons at the top of the panel are small icons. If no icon,
     * use the name.
     */
    static class ToolBarButton extends JButton {
        private final LogVToolBar toolBar ;
        private ImageIcon enabledIcon ;
        private Border defaultBorder ;
        
        class TButtonListener implements ActionListener {
            
            public void actionPerformed(ActionEvent e) {
		// The event source can equal only one button, so at most one branch of these two if
		// statements runs.
		if (e.getSource() == toolBar.propBtn)
		    LogVMainPanel.instance().getLogPanel().displayDetails();

                if (e.getSource() == toolBar.filterBtn) {
                    // This toolbar keeps its own filter dialog, separate from the menu bar's. Both
                    // write into the log panel's logVFilter, so the panel holds whichever dialog
                    // was created last.
                    if (toolBar.logVFilter == null) {
                        toolBar.logVFilter = new LogVFilter(LogVMainPanel.getFrame(),
			    LogVMainPanel.instance().getLogPanel());
			LogVMainPanel.instance().getLogPanel().logVFilter = toolBar.logVFilter;
		    }	


		    toolBar.logVFilter.setLocation(screenSize.width/2 -
			toolBar.logVFilter.getSize().width/2, screenSize.height/2 -
			toolBar.logVFilter.getSize().height/2);

		    toolBar.logVFilter.setVisible(true);				
                }
                else if (e.getSource() == toolBar.refreshBtn) {

		    LogVMainPanel.instance().getLogPanel().refresh();
                }
            }
        }
        
        
        /**
         * Buttons built this way get the action command undefined.
         */
        public ToolBarButton(LogVToolBar tb, String name) {
            this(tb, name, "undefined");
        }
        
        public ToolBarButton(LogVToolBar tb, String name, String cmd) {
            
            toolBar = tb;
            // The image path comes from the bundle key name plus EnabledGif. ImageIcon reports a
            // height of -1 when the image failed to load, and in that case the button shows the
            // localized name as text instead.
            enabledIcon = LogVMainPanel.instance().loadImageIcon(I18N.loadString(name + "EnabledGif"),
              name);
            if (enabledIcon.getIconHeight() != -1) {
                setIcon(enabledIcon);
            } else {
                setText(I18N.loadString(name));
            }
            
            setBorderPainted(true);
            defaultBorder = getBorder();
            setFocusPainted(false);
            setActionCommand(cmd);
            setToolTipText( I18N.loadString(name + "Tooltip" ));
            // Zero margins keep the button tight around its icon.
            setMargin(new Insets(0, 0, 0, 0));
            addActionListener(new TButtonListener());
        } 
    }
}
