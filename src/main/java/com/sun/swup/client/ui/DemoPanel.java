/*
 * Lays out a fixed mock-up of the update management settings form, with labels, headers, radio
 * buttons, text fields and check boxes stacked top to bottom and nothing wired to them. Each
 * addLine call wraps one row of components in a FixedPanel indented by its level. The rows are
 * added to a vertical BoxLayout in call order, so the order of the calls is the order on screen.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.swing.InsetPanel;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class DemoPanel extends InsetPanel
{

    DemoPanel()
    {
        // 10 pixels of inset on every side frame the whole form.
        super(new Insets(10, 10, 10, 10));
        setOpaque(true);
        createComponents();
    }

    private void createComponents()
    {
        // Rows stack vertically, and each row's own FlowLayout places the components within it.
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        // Level 0 rows have no indent, so the title and the intro line sit flush left.
        addLine(0, new JComponent[]
        {
            new JLabel("Update Management Configuration")
        });
        
        addLine(0, new JComponent[]
        {
            new JLabel("Configure update management settings.")
        });
        
       // Level 1 sits 20 pixels in.
       addLine(1, new JComponent[]
        {
            new HeaderLabel("General")
        });

        addLine(2, new JComponent[]
        {
            new HeaderLabel("Update Source")
        });

        // Level 3 rows are indented 60 pixels, under their level 2 section header.
        addLine(3, new JComponent[]
        {
            new JLabel("Update Source:")
        });

        addLine(4, new JComponent[]
        {
            new JRadioButton("SunSolve")
        });

        // Several components in one array share a row, placed left to right.
        addLine(4, new JComponent[]
        {
            new JRadioButton("Other"),
            new JTextField("\t\t\t\t")
        });
        
        addLine(3, new JComponent[]
        {
            new JLabel("Update Set:")
        });
        
        addLine(4, new JComponent[]
        {
            new JRadioButton("All Available Updates")
        });
        
        addLine(4, new JComponent[]
        {
            new JRadioButton("Recommended Update Cluster")
        });
        
        // The fields are given four tab characters as initial text, which is what a JTextField
        // with no column count bases its preferred width on.
        addLine(3, new JComponent[]
        {
            new JLabel("Sun User Name:"),
            new JTextField("\t\t\t\t")    
        });
        
        addLine(3, new JComponent[]
        {
            new JLabel("Sun User Password:"),
            new JTextField("\t\t\t\t"),
            new JCheckBox("Clear")        
        });
        
        addLine(4, new JComponent[]
        {
            new JLabel("Type a password to set it. To unset it, click Clear.")
        });
                
        addLine(2, new JComponent[]
        {
            new HeaderLabel("Web Proxy")
        });
        
        addLine(3, new JComponent[]
        {
            new JLabel("Web Proxy Host Name:"),
            new JTextField("webcache.example")
        });
        
        addLine(3, new JComponent[]
        {
            new JLabel("Web Proxy Port Number:"),
            new JTextField("8080")
        });
        
        addLine(3, new JComponent[]
        {
            new JLabel("Web Proxy User Name:"),
            new JTextField("\t\t\t\t")    
        });
        
        addLine(3, new JComponent[]
        {
            new JLabel("Web Proxy Password:"),
            new JTextField("\t\t\t\t")    
        });
        
        addLine(4, new JComponent[]
        {
            new JLabel("Type a password to set it. To unset it, click Clear.")
        });
	
        addLine(2, new JComponent[]
        {
            new HeaderLabel("Directories")
        });
        
	addLine(3, new JComponent[]
        {
            new JLabel("Download Directory:"),
            new JTextField("/var/sadm/spool")
        });
        
        addLine(3, new JComponent[]
        {
            new JLabel("Backout Data Directory:"),
            new JTextField("\t\t\t\t")     
        });
        
        addLine(2, new JComponent[]
        {
            new HeaderLabel("Update Policy")
        });
        
        // This explanatory line sits at level 2, level with the header above it rather than under
        // it.
        addLine(2, new JComponent[]
        {
            new JLabel("Select the types of updates to apply from this list.")
        });
          
        addLine(3, new JComponent[]
        {
            new JCheckBox("Update is effective when applied (standard)")
        });
        
        addLine(3, new JComponent[]
        {
            new JCheckBox("Update should be applied while the system is in single-user mode (singleuser)")
        });
        
        addLine(3, new JComponent[]
        {
            new JCheckBox("Update is not effective until the system is rebooted (rebootafter)")
        });
        
        addLine(3, new JComponent[]
        {
            new JCheckBox("Update is not effective until the system has a reconfiguration reboot (reconfigafter)")
        });
        
        addLine(3, new JComponent[]
        {
            new JCheckBox("System must be rebooted immediately after applying the update (rebootimmediate)")
        });
        
        addLine(3, new JComponent[]
        {
            new JCheckBox("System must have a reconfiguration reboot immediately after applying the update (reconfigimmediate)")
        });
        
        addLine(2, new JComponent[]
        {
            new HeaderLabel("Notifications")
        });
        
        addLine(3, new JComponent[]
        {
            new JCheckBox("Use panel update notifications")
        });
	
    }

    /**
     * The level is passed through to FixedPanel, which turns it into a left inset.
     */
    private void addLine(int iPos, JComponent aComponent[])
    {
        add(new FixedPanel(iPos, aComponent));
    }

    class FixedPanel extends InsetPanel
    {

        FixedPanel(int iPos, JComponent aComponent[])
        {
            // The indent is 20 pixels per level, so level 4 is 80 pixels; the other sides have no
            // inset.
            setInsets(
                new Insets(0, iPos * 20, 0, 0));
            setLayout(new FlowLayout(FlowLayout.LEFT));
            // Zero X alignment on the row and on each component keeps every row flush to the same
            // left edge in the vertical BoxLayout; mixed alignments would shift rows against each
            // other.
            setAlignmentX(0F);
            for (int i = 0; i < aComponent.length; ++i)
            {
                JComponent component =
                    aComponent[i];
                component.setAlignmentX(0F);
                add(component);
            }
        }
    }

    /**
     * Bold variant of JLabel used for the section headers.
     */
    class HeaderLabel extends JLabel
    {

        HeaderLabel(String sString)
        {
            super(sString);
            // The int argument selects the style overload. A float would change the size
            // instead.
            setFont(getFont().deriveFont(Font.BOLD));
        }
    }
}
