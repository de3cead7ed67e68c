package com.sun.management.viper.console.gui;

import com.sun.management.viper.util.ResourceManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.plaf.ComponentUI;

public class VHyperLinkButton extends JButton {

  protected Color linkColor = null;
  protected Color actvColor = null;
  protected boolean linkOn = true;

  /**
   * Constructs a new hyplerlink button
   *
   * @param	name	text to be used as the link name.
   */
  public VHyperLinkButton(String name) {
    this(name, null);
  }

  /**
   * Constructs a new hyperlink button
   * 
   * @param	name 	text to be used as the link name.
   * @param	icon	the button's default icon
   */
  public VHyperLinkButton(String name, Icon icon) {
    super(name, icon);
    // Passing null makes the setUI override below install the shared VHyperLinkButtonUI.
    setUI((ComponentUI) null);
    setBackground(Color.white);
    setBorderPainted(false);
    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    setFont(ResourceManager.bodyFont);
    setMargin(new Insets(0, 0, 0, 0));
    setFocusPainted(false);
    setContentAreaFilled(false);
    // Runs last so both link colours are non-null before the first paint.
    setDefaultColors();
  }

  /**
   * Returns active link color
   */
  public Color getActiveLinkColor() {
    return actvColor;
  }

  /**
   * Returns true if hyperlink is on.
   */
  public boolean getHyperLinkOn() {
    return linkOn;
  }

  /**
   * Returns link color
   */
  public Color getLinkColor() {
    return linkColor;
  }

  /**
   * Sets the active link color
   * 
   * @param	color	the new active link color
   */
  public void setActiveLinkColor(Color color) {
    // A null colour is ignored, so paintText never sets a null colour on the Graphics.
    if (color == null) {
      return;
    }

    actvColor = color;
  }

  /**
   * Sets the default link colors
   */
  protected void setDefaultColors() {
    linkColor = Color.blue;
    // Each darker() keeps 70% of each RGB channel: blue (0,0,255) becomes (0,0,178), then
    // (0,0,124).
    actvColor = linkColor.darker().darker();
  }

  /**
   * Controls the appearance of the hyperlink
   * 
   * @param	on	whether the hyperlink is to have the stylistic features 
   *		of a hyperlink component
   */
  public void setHyperLinkOn(boolean on) {
    linkOn = on;
  }

  /**
   * Sets the link color
   * 
   * @param	color	the new link color.
   */
  public void setLinkColor(Color color) {
    if (color == null) {
      return;
    }

    linkColor = color;
  }

  /**
   * Sets the button's user interface
   */
  protected void setUI(ComponentUI ui) {
    // Any other UI, including null or a look-and-feel UI passed in by updateUI, is replaced. This
    // keeps the link colours and underline in place after look-and-feel changes.
    if (!(ui instanceof VHyperLinkButtonUI)) {
      ui = VHyperLinkButtonUI.createUI(this);
    }

    super.setUI(ui);
  }
}
