/*
 * Builds a small transparent panel with two icon-only buttons, select all and clear all, driven by
 * the actions the caller passes in, and sizes it to fit both icons. The no-argument constructor
 * makes an empty panel that reserves the same space.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.common.environment.Environment;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class CheckPanel extends JPanel {
    
    public CheckPanel(Action checkAllAction, Action uncheckAllAction) {

        JButton checkAllButton = new JButton(checkAllAction);
        ImageIcon checkAllIcon = Environment.getImageIcon("select-all.gif");
        String checkAllText    = UpdateFrame.I18N.getString("available-select-all");
        
        // The text is cleared so only the icon shows; the localized text becomes the tooltip
        // instead.
        checkAllButton.setText(null);
        checkAllButton.setIcon(checkAllIcon);
        checkAllButton.setToolTipText(checkAllText);
        checkAllButton.setOpaque(false);
        checkAllButton.setIconTextGap(0);
        // Sizing the button to the icon itself keeps it from growing around the icon.
        checkAllButton.setPreferredSize(new Dimension(checkAllIcon.getIconWidth(), checkAllIcon.getIconHeight()));
        checkAllButton.setMaximumSize(checkAllButton.getPreferredSize());

        JButton uncheckAllButton = new JButton(uncheckAllAction);
        ImageIcon uncheckAllIcon = Environment.getImageIcon("deselect-all.gif");
        String uncheckAllText    = UpdateFrame.I18N.getString("available-clear-all");

        uncheckAllButton.setText(null);
        uncheckAllButton.setIcon(uncheckAllIcon);
        uncheckAllButton.setToolTipText(uncheckAllText);
        uncheckAllButton.setOpaque(false);
        uncheckAllButton.setIconTextGap(0);
        uncheckAllButton.setPreferredSize(new Dimension(uncheckAllIcon.getIconWidth(), uncheckAllIcon.getIconHeight()));
        uncheckAllButton.setMaximumSize(uncheckAllButton.getPreferredSize());

        
        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        btnPanel.add(checkAllButton);
        btnPanel.add(uncheckAllButton);

        setLayout(new BorderLayout());
        add(btnPanel, BorderLayout.CENTER);

        setOpaque(false);

        setDefaultPreferredSize(checkAllIcon, uncheckAllIcon);
    }
    
    public CheckPanel() {
        ImageIcon checkAllIcon   = Environment.getImageIcon("select-all.gif");
        ImageIcon uncheckAllIcon = Environment.getImageIcon("deselect-all.gif");

        setDefaultPreferredSize(checkAllIcon, uncheckAllIcon);
    }
    
    /**
     * Computes the combined icon width plus 6 by the taller icon's height plus 14, and keeps any
     * current preferred dimension that is larger. With two 16 by 16 icons the result is 38 by 30.
     */
    private void setDefaultPreferredSize(ImageIcon checkAll, ImageIcon uncheckAll) 
    {
        Dimension defSize = getPreferredSize() ;
        Dimension d = new Dimension(checkAll.getIconWidth() + uncheckAll.getIconWidth() + 6,
                        Math.max(checkAll.getIconHeight(), uncheckAll.getIconHeight()) + 14);
            
        //if size explicitly set to something bigger than default then use that size.
        if (defSize.width > d.width)
            d.width = defSize.width;
        // Each dimension is compared separately, so the width and the height may come from
        // different sources.
        if (defSize.height > d.height)
            d.height = defSize.height;
            
        setPreferredSize(d);
    }
}
