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

/**
 * This panel presents information about icons
 * used by Update Manager and their description.
 */
class IconLegendPanel extends JPanel implements ActionListener {

	/**
	 * NUMBER_ICONS must equal the number of addIcon calls, indexes 0 to 12, and NUMBER_ICONS_S8S9
	 * the count of the unconditional ones, 0 to 7. Adding an icon without raising the count throws
	 * ArrayIndexOutOfBoundsException. Raising the count without adding an icon leaves a null
	 * label, which createLayout then adds.
	 */
	private static final int NUMBER_ICONS = 13;
	private static final int NUMBER_ICONS_S8S9 = 8;
	
  private int nIcons;
  private WeakReference iconLegendFrame;

  private JLabel infoLabel;
  private JPanel iconPanel;
  private JLabel[] icons;
  private JLabel[] iconDescriptions;
  private JButton closeButton;

  /**
   * Constructs a <code>IconLegendPanel</code>.
   */
  IconLegendPanel(IconLegendFrame iconLegendFrame) {
    //
    // Initialize instance variables.
    //
    setIconLegendFrame(iconLegendFrame);
    //
    // Delegate the creation of user interface components
    // and the laying out of those components to other methods.
    //
    createComponents();
    createLayout();
  }

  /**
   * Creates the components of the user interface.
   */
  private void createComponents() {
    //
    // Instantiate the informational label at the top.
    //
    infoLabel = new JLabel(
      IconLegendFrame.I18N.getString("info-text"),
      Environment.getImageIcon(Images.INFO_MEDIUM_ICON),
      JLabel.LEFT);
    infoLabel.setIconTextGap(6);
    Font f = Utility.getIncreasedFont(infoLabel, "small-font-increase");
    infoLabel.setFont(f.deriveFont(Font.BOLD));
    //
    // Instantiate the icon panel.
    //
    iconPanel = new JPanel() {
      // Fills the whole area with the derived background before the children paint, so the rows
      // sit on one solid color.
      public void paint (Graphics g) {
        g.setColor(Utility.getBackgroundColor(getForeground()));
        g.fillRect(0, 0, getSize().width, getSize().height);
        super.paint(g);
      }
    };
    //
    // Instantiate the icons.
    //
    // Solaris 8 and 9 don't get the update status icons.
    //
    nIcons = NUMBER_ICONS;
    // On Solaris 8 or 9, the arrays hold only the first eight entries, so indexes 8 to 12 below
    // must stay inside the matching guard.
    if ( UpdateMgrUtil.isSolaris8or9() ) {
      nIcons = NUMBER_ICONS_S8S9;
    }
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
    if ( UpdateMgrUtil.isSolaris8or9() == false ) {
      addIcon(8, Images.NEW_SECURITY_UPDATES, "new-security-updates");
      addIcon(9, Images.NEW_UPDATES, "new-updates");
      addIcon(10, Images.UPDATES_AVAILABLE, "updates-available");
      addIcon(11, Images.NO_UPDATES_AVAILABLE, "no-updates-available");
      addIcon(12, Images.NOT_REGISTERED, "not-registered");
    }
    //
    // Instantiate the <i>Close</i> button.
    //
    closeButton = new JButton(IconLegendFrame.I18N.getString("close"));
    closeButton.addActionListener(this);
  }

  public void addNotify() {
    super.addNotify();
    // Also set as the component background once the panel is in a hierarchy and getForeground()
    // reflects the inherited color.
    iconPanel.setBackground(Utility.getBackgroundColor(getForeground()));
  }

  /**
   * idx must be below nIcons, and each index should be filled exactly once.
   */
  private void addIcon(int idx, String icon, String iconDescription) {
    icons[idx] = new JLabel(Environment.getImageIcon(icon));
    iconDescriptions[idx] = new JLabel(IconLegendFrame.I18N.getString(iconDescription));
  }

  /** @see ActionEvent */
  public void actionPerformed(ActionEvent e) {
    // Climbs content pane, layered pane and root pane to reach the frame. This relies on the panel
    // being added directly to the frame's content pane, and any other nesting breaks the cast.
    IconLegendFrame parent =
      (IconLegendFrame)getParent().getParent().getParent().getParent();

    if (parent != null) {
      parent.requestToClose();
    }
  }
  /**
   * Lays out the user interface on this panel.
   */
  private void createLayout() {
    //
    // Define the layout of this panel.
    //
    setLayout(new GridBagLayout());
    //
    // Define the informational label at the top.
    //
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(12, 12, 12, 12);
    add(infoLabel, gbc);
    //
    // Define the icon panel.
    //
    iconPanel.setLayout(new GridBagLayout());
    //
    for (int i = 0; i < nIcons; i++) {
      gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = i;
      gbc.insets = new Insets(6, 12, 6, 6);
      gbc.anchor = GridBagConstraints.CENTER;
      iconPanel.add(icons[i], gbc);
      gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = i;
      gbc.insets = new Insets(6, 0, 6, 12);
      gbc.anchor = GridBagConstraints.WEST;
      iconPanel.add(iconDescriptions[i], gbc);
    }
    //
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    // The outer grid has the info label in row 0, the icon panel in row 1 and Close in row 2.
    gbc.gridy = 1;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = new Insets(0, 12, 6, 12);
    // Stretched horizontally so that the icon panel's background spans the full width.
    gbc.fill = GridBagConstraints.HORIZONTAL;
    add(iconPanel, gbc);
    //
    // Define the <i>Close</i> button.
    //
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(0, 12, 12, 12);
    add(closeButton, gbc);
  }

  /**
   * Sets the icon legend frame reference.
   */
  private void setIconLegendFrame(IconLegendFrame iconLegendFrame) {
    this.iconLegendFrame = new WeakReference(iconLegendFrame);
  }

  /**
   * Returns the icon legend frame reference.
   */
  private IconLegendFrame getIconLegendFrame() {
    return (IconLegendFrame) iconLegendFrame.get();
  }

}
