package com.sun.management.viper.console.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * Panel that paints a one-pixel border over its children. With highlight on, the top and left
 * edges use hlColor and the right and bottom edges use plainColor.
 */
public class VHighlightBorderPanel extends JPanel {

  /**
   * Only stored and returned here; paint does not read these insets.
   */
  protected Insets insets = new Insets(0, 0, 0, 0); 
  protected Color plainColor = Color.darkGray;
  protected Color hlColor = Color.white;
  protected boolean highlight = true;

  /**
   * Constructor
   *
   */
  public VHighlightBorderPanel() {
    super();
  }

  /**
   * Constructor
   * 
   * @param	plainColor	the nonhighlighted border color
   * @param	hlColor		the highlighted border color
   */
  public VHighlightBorderPanel(Color plainColor, Color hlColor) {
    super();
    this.plainColor = plainColor;
    this.hlColor = hlColor;
  }

  /**
   * Returns the border insets
   * 
   * @see javax.swing.border.Border#getBorderInsets(Component)
   */
  public Insets getBorderInsets() {
    return insets;
  }

  /**
   * Paints the component
   */
  public void paint(Graphics g) {
    super.paint(g);

    Dimension size = getSize();

    // The light top and left edges with a darker right edge give a raised look.
    if (highlight) {
      g.setColor(hlColor);
      g.drawLine(0, 0, 0, size.height);
      g.drawLine(0, 0, size.width, 0);
      g.setColor(plainColor);
      g.drawLine(size.width - 1, 0, size.width - 1, size.height);
    } else {
      g.setColor(plainColor);
    }

    // The bottom edge is drawn whether or not highlight is set. In both cases it uses plainColor,
    // which is set just above.
    g.drawLine(0, size.height - 1, size.width, size.height - 1); 
  }

  /**
   * Sets the border insets
   * 
   * @param	insets	the new border insets
   */
  public void setBorderInsets(Insets insets) {
    this.insets = insets;
  }

  /**
   * Controls the highlight of the border
   * 
   * @param	highlight	whether the border is to be highlighted
   */
  public void setHighlight(boolean highlight) {
    this.highlight = highlight;
  }
}
