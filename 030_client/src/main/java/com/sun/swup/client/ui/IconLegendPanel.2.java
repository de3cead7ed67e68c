package com.sun.swup.client.ui;

import com.sun.swup.client.common.UpdateMgrUtil;
import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.ui.foundation.Utility;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.WeakReference;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A class that implements the icon legend panel
 */

class IconLegendPanel extends JPanel implements ActionListener {
    
    // data members
    private final static int NUMBER_ICONS = 13;
    /**
     * On Solaris 8 or 9 only the first eight rows (indices 0 to 7) are shown.
     */
    private final static int NUMBER_ICONS_S8S9 = 8;
    private int nIcons;

    private WeakReference iconLegendFrame;
    private JLabel infoLabel;
    private JPanel iconPanel;
    private JLabel[] icons;
    private JLabel[] iconDescriptions;
    private JButton closeButton;

    /**
     * Constructor that creates this panel.
     */
    IconLegendPanel(final IconLegendFrame iconLegendFrame) {
        
        setIconLegendFrame(iconLegendFrame);

        createComponents();
        createLayout();
    }

    // create the components for this panel
    private void createComponents() {

        // info label with icon
        infoLabel = new JLabel(IconLegendFrame.I18N.getString("info-text"), Environment.getImageIcon(Images.INFO_MEDIUM_ICON), SwingConstants.LEFT);
        infoLabel.setIconTextGap(6);
        Font f = Utility.getIncreasedFont(infoLabel, "small-font-increase");
        infoLabel.setFont(f.deriveFont(Font.BOLD));

        // icon panel with a background derived from the foreground color
        iconPanel = new JPanel() {
            // Fills the whole panel with a color derived from the foreground before the children
            // are painted over it.
            public void paint(Graphics g) {
                g.setColor(Utility.getBackgroundColor(getForeground()));
                g.fillRect(0, 0, getSize().width, getSize().height);
                super.paint(g);
            }
        };

        // nIcons sets both array sizes and the length of the layout loop, so every index below
        // nIcons must be filled by addIcon before createLayout runs.
        nIcons = ( UpdateMgrUtil.isSolaris8or9() ? NUMBER_ICONS_S8S9 : NUMBER_ICONS);
        icons = new JLabel[nIcons];
        iconDescriptions = new JLabel[nIcons];

        addIcon(0, Images.DOWNLOAD_ONLY, "download-only");
        addIcon(1, Images.RESTART_REQUIRED, "restart-required");
        addIcon(2, Images.SUCCESS_TASK, "success-task");
        addIcon(3, Images.FAILED_TASK, "failed-task");
        addIcon(4, Images.CANCELLED_TASK, "cancelled-task");
        addIcon(5, Images.WARNING_MEDIUM_ICON, "warning");
        addIcon(6, Images.SELECT_ALL, "select-all");
        addIcon(7, Images.DESELECT_ALL, "deselect-all");

	// Indices 8 to 12 are added only when the arrays hold 13 entries; on Solaris 8 or 9 writing
	// them would go past the end of the 8-entry arrays.
	if (!UpdateMgrUtil.isSolaris8or9()) {
	    addIcon(8, Images.NEW_SECURITY_UPDATES, "new-security-updates");
	    addIcon(9, Images.NEW_UPDATES, "new-updates");
	    addIcon(10, Images.UPDATES_AVAILABLE, "updates-available");
	    addIcon(11, Images.NO_UPDATES_AVAILABLE, "no-updates-available");
	    addIcon(12, Images.NOT_REGISTERED, "not-registered");
	}

        // close button
        closeButton = new JButton(IconLegendFrame.I18N.getString("close"));
        closeButton.addActionListener(this);        
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The foreground can be inherited from the parent, which this panel lacks during
        // construction, so the background is derived again once the panel is displayable.
        iconPanel.setBackground(Utility.getBackgroundColor(getForeground()));
    }
    
    // add a row to the icon legend panel
    private void addIcon(final int idx, final String icon, final String iconDescription) {
        icons[idx] = new JLabel(Environment.getImageIcon(icon));
        iconDescriptions[idx] = new JLabel(IconLegendFrame.I18N.getString(iconDescription));
    }
    
    /**
     * Respond to the clicking of the close button.
     */
    public void actionPerformed(final ActionEvent e) {

        // hide and dispose of the frame
        IconLegendFrame parent = (IconLegendFrame)getParent().getParent().getParent().getParent();
        // The four getParent calls climb from the content pane through the layered pane and root
        // pane to the frame, which holds only while this panel sits directly in the frame's
        // content pane.
        if (parent != null) {
            parent.requestToClose();
        }
    }

    // create the layout for this panel
    private void createLayout() {

        setLayout(new GridBagLayout());

        // info label
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(12, 12, 12, 12);
        add(infoLabel, gbc);

        // icon panel
        iconPanel.setLayout(new GridBagLayout());

        for (int i = 0; i < nIcons; i++) {

            // icon
            gbc = new GridBagConstraints();
            gbc.gridx = 0;
            gbc.gridy = i;
            gbc.insets = new Insets(6, 12, 6, 6);
            gbc.anchor = GridBagConstraints.CENTER;
            iconPanel.add(icons[i], gbc);

            // description
            gbc = new GridBagConstraints();
            gbc.gridx = 1;
            gbc.gridy = i;
            gbc.insets = new Insets(6, 0, 6, 12);
            gbc.anchor = GridBagConstraints.WEST;
            iconPanel.add(iconDescriptions[i], gbc);
        }
        
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        // The icon panel sits in row 1, between the info label in row 0 and the close button in
        // row 2.
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 12, 6, 12);
        // Horizontal fill stretches the icon panel, and its painted background, across the full
        // width.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        add(iconPanel, gbc);

        // button
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(0, 12, 12, 12);
        add(closeButton, gbc);
    }

    // set the icon legend frame
    private void setIconLegendFrame(final IconLegendFrame iconLegendFrame) {
        this.iconLegendFrame = new WeakReference(iconLegendFrame);
    }
    
    // get the icon legend frame
    private IconLegendFrame getIconLegendFrame() {
        return (IconLegendFrame)iconLegendFrame.get();
    }
}
