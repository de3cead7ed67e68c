package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.swing.InsetPanel;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

// Demo layout of the configuration settings.
class DemoPanel extends InsetPanel
{
	/**
	 * Every side of the panel gets a 10-pixel inset. The panel is opaque, so it paints its own
	 * background.
	 */
	DemoPanel()
	{
		super(new Insets(10, 10, 10, 10));
	
		setOpaque(true);
	
    	createComponents();
	}
	
    /**
     * Rows are stacked top to bottom in the order of the addLine calls. The first argument of each
     * call is the indent level, not a row index.
     */
    private void createComponents()	
    {
    	//----Content for configure dialog----//
    	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    	addLine(0, new JComponent[] {new JLabel("Update Management Configuration")});
    	addLine(0, new JComponent[] {new JLabel("Configure update management settings.")});
    	//Header--General
    	addLine(1, new JComponent[] {new HeaderLabel("General")});
    	//Header--Update Source
    	addLine(2, new JComponent[] {new HeaderLabel("Update Source")});
    	addLine(3, new JComponent[] {new JLabel("Update Source:")});
    	addLine(4, new JComponent[] {new JRadioButton("SunSolve")});
    	// The field starts with four tab characters, not empty. Under FlowLayout the field takes
    	// its preferred size, which follows that text.
    	addLine(4, new JComponent[] {new JRadioButton("Other"), new JTextField("\t\t\t\t")});
    	addLine(3, new JComponent[] {new JLabel("Update Set:")});
    	addLine(4, new JComponent[] {new JRadioButton("All Available Updates")});
	    addLine(4, new JComponent[] {new JRadioButton("Recommended Update Cluster")});
    	addLine(3, new JComponent[] {new JLabel("Sun User Name:"), new JTextField("\t\t\t\t")});
    	addLine(3, new JComponent[] {new JLabel("Sun User Password:"), new JTextField("\t\t\t\t"), new JCheckBox("Clear")});
    	addLine(4, new JComponent[] {new JLabel("Type a password to set it. To unset it, click Clear.")});
    	//Header--Web Proxy
    	addLine(2, new JComponent[] {new HeaderLabel("Web Proxy")});
    	// These fields start with fixed sample values. Nothing in this panel reads them back.
    	addLine(3, new JComponent[] {new JLabel("Web Proxy Host Name:"), new JTextField("webcache.intranet.example")});
    	addLine(3, new JComponent[] {new JLabel("Web Proxy Port Number:"), new JTextField("8080")});
    	addLine(3, new JComponent[] {new JLabel("Web Proxy User Name:"), new JTextField("\t\t\t\t")});
    	addLine(3, new JComponent[] {new JLabel("Web Proxy Password:"), new JTextField("\t\t\t\t")});
    	addLine(4, new JComponent[] {new JLabel("Type a password to set it. To unset it, click Clear.")});
    	//Header--Directories
    	addLine(2, new JComponent[] {new HeaderLabel("Directories")});
    	addLine(3, new JComponent[] {new JLabel("Download Directory:"), new JTextField("/var/sadm/spool")});
    	addLine(3, new JComponent[] {new JLabel("Backout Data Directory:"), new JTextField("\t\t\t\t")});
    	//Header--Update Policy
    	addLine(2, new JComponent[] {new HeaderLabel("Update Policy")});
    	addLine(2, new JComponent[] {new JLabel("Select the types of updates to apply from this list.")});
    	addLine(3, new JComponent[] {new JCheckBox("Update is effective when applied (standard)")});
    	addLine(3, new JComponent[] {new JCheckBox("Update should be applied while the system is in single-user mode (singleuser)")});
    	addLine(3, new JComponent[] {new JCheckBox("Update is not effective until the system is rebooted (rebootafter)")});
    	addLine(3, new JComponent[] {new JCheckBox("Update is not effective until the system has a reconfiguration reboot (reconfigafter)")});
    	addLine(3, new JComponent[] {new JCheckBox("System must be rebooted immediately after applying the update (rebootimmediate)")});
    	addLine(3, new JComponent[] {new JCheckBox("System must have a reconfiguration reboot immediately after applying the update (reconfigimmediate)")});
    	//Header--Notifications
    	addLine(2, new JComponent[] {new HeaderLabel("Notifications")});
    	addLine(3, new JComponent[] {new JCheckBox("Use panel update notifications")});
    }
	/**
	 * Each call wraps the components in one FixedPanel, so the components in one array always
	 * share a row.
	 */
	private void addLine(int iPos, JComponent[] aComponent)
	{
		add(new FixedPanel(iPos, aComponent));
	}
	
    /**
     * One indented row. LEFT_ALIGNMENT on the row and on each child keeps every row flush left in
     * the parent Y_AXIS BoxLayout. If the alignments were mixed, rows would shift sideways.
     */
    class FixedPanel extends InsetPanel
   	{
   	  	FixedPanel(int iPos, JComponent[] aComponent)
   	  	{
   	  		// The indent is 20 pixels per level. For example, level 3 gives a 60-pixel and level 4
   	  		// an 80-pixel left inset.
   	  		setInsets(new Insets(0, iPos*20, 0, 0));
			setLayout(new FlowLayout(FlowLayout.LEFT));
   	  		setAlignmentX(Component.LEFT_ALIGNMENT);
   	  	
   	  		for(int i=0; i<aComponent.length; i++)
   	  		{
   	  			JComponent component = aComponent[i];
   	  			component.setAlignmentX(Component.LEFT_ALIGNMENT);
   	  			add(component);
   	  		}
   	  	}
   	}
    class HeaderLabel extends JLabel
    {
		HeaderLabel(String sString)
		{
		    super(sString);
		    // Bold variant of the label's current font, keeping its family and size.
		    setFont(getFont().deriveFont(Font.BOLD));
		}
	}
}
