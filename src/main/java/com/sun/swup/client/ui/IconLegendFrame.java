package com.sun.swup.client.ui;

import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.ui.foundation.swing.GenericFrame;

import java.awt.BorderLayout;

/**
 * The IconLegendFrame presents the icons used by
 * Update Manager.
 */
class IconLegendFrame extends GenericFrame {

  static I18NHelper I18N = new I18NHelper(IconLegendFrame.class, "resources/strings/iconlegend");

  private IconLegendPanel iconLegendPanel;

  /**
   * Constructs an <code>IconLegendFrame</code>.
   */
  IconLegendFrame() {
    //
    // Define the frame.
    //
    setTitle(I18N.getString("title"));
    // Placed at fixed screen coordinates rather than relative to any owner window.
    setLocation(30, 30);
    setResizable(false);
    //
    // Delegate the creation of the user interface components
    // and the layout of those components to some other methods.
    //
    createComponents();
    createLayout();
    //
    // Pack this frame.
    //
    pack();
  }

  /**
   * Closes this frame.
   */
  public void requestToClose() {
    //
    // Hide and dispose of this frame.
    //
    setVisible(false);
    // The frame is disposed first, then the application's reference to it is cleared, so the
    // application holds no disposed frame.
    dispose();
    //
    // Clear the reference to this frame from the application.
    //
    Application.getInstance().clearIconLegendFrame();
  }

  private void createComponents() {
    //
    // Instantiate the icon panel.
    //
    iconLegendPanel = new IconLegendPanel(this);
  }

  private void createLayout() {
    //
    // Lay out this frame.
    //
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(iconLegendPanel, BorderLayout.CENTER);
  }

}
