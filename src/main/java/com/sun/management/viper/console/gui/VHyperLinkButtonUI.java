/*
 * Paints the text of hyperlink-style buttons. createUI hands the same shared instance to every
 * button, and paintText reads the colors and link state from the button each time it paints. When
 * enabled, the text uses the active color while pressed and the link color otherwise, and is
 * underlined while the link is on.
 */
package com.sun.management.viper.console.gui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;
import javax.swing.plaf.basic.BasicGraphicsUtils;

public class VHyperLinkButtonUI extends BasicButtonUI {

  /**
   * The one shared instance keeps no per-button state, so one UI object can serve all buttons.
   */
  protected static VHyperLinkButtonUI buttonUI = 
    new VHyperLinkButtonUI();

  /**
   * Creates button UI
   */
  public static ComponentUI createUI(JComponent c) {
    return buttonUI;
  }

  /**
   * Paints button text
   */
  protected void paintText(
    Graphics g, 
    JComponent c, 
    Rectangle textRect, 
    String text) {
    // The cast fails with ClassCastException if this UI is installed on any other kind of button.
    VHyperLinkButton button = (VHyperLinkButton)c;
    ButtonModel model = button.getModel();
    FontMetrics fm = g.getFontMetrics();
    boolean linkOn = button.getHyperLinkOn();

    if (model.isEnabled()) {
      if (linkOn) {
        if (model.isPressed()) {
          g.setColor(button.getActiveLinkColor());
        } else {
          g.setColor(button.getLinkColor());
        }
      } else {
        g.setColor(button.getForeground());
      }

      BasicGraphicsUtils.drawString(
        g, 
        text, 
        model.getMnemonic(),
	textRect.x + getTextShiftOffset(), 
	textRect.y + fm.getAscent() + getTextShiftOffset());

      if (linkOn) { 
        // The underline spans the text rectangle's width, two pixels below the baseline.
        g.drawLine(
          textRect.x + getTextShiftOffset(), 
          textRect.y + fm.getAscent() + getTextShiftOffset() + 2, 
          textRect.x + getTextShiftOffset() + textRect.width, 
	  textRect.y + fm.getAscent() + getTextShiftOffset() + 2);
      }
    } else {
      // Disabled text is drawn twice, first in a lighter color and then in a darker one shifted
      // one pixel up and left. This gives an etched look and ignores the text shift offset.
      g.setColor(c.getBackground().brighter());

      BasicGraphicsUtils.drawString(
	g, 
	text, 
	model.getMnemonic(),
	textRect.x, 
	textRect.y + fm.getAscent());

      g.setColor(c.getBackground().darker());

      BasicGraphicsUtils.drawString(
	g, 
	text, 
	model.getMnemonic(),
	textRect.x - 1, 
	textRect.y + fm.getAscent() - 1);

      if (linkOn) {
        g.drawLine(
          textRect.x + getTextShiftOffset(), 
          textRect.y + fm.getAscent() + getTextShiftOffset() + 2, 
          textRect.x + getTextShiftOffset() + textRect.width, 
          textRect.y + fm.getAscent() + getTextShiftOffset() + 2);
      }
    }
  }
}
