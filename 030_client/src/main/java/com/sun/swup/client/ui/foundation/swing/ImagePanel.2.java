package com.sun.swup.client.ui.foundation.swing;

import com.sun.swup.client.common.environment.Environment;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Special UI class for displaying the image and tabs on the
 * live update panel.
 */
public class ImagePanel extends JPanel
   implements PropertyChangeListener
{
   private static final String LOGO = "sun_logo_banner.gif";
   private static final String SPACER = "sun_logo_banner_spacer.gif";
   /**
    * Unselected tab backgrounds are drawn this many pixels lower than the selected tab's
    * background.
    */
   private static final int TAB_OFFSET = 5;
   /**
    * CORNER_ARC is the arc width and height of the rounded tab backgrounds.
    */
   private static final int CORNER_ARC = 10;

   private Image logoImage;
   private int logoWidth;
   private int logoHeight;

   private TexturePaint spacerBackground;
   private int spacerWidth;

   private JTabbedPane tabbedPane;
   private Color bgColor;

   /**
    * Creates ImagePanel
    */
   public ImagePanel()
   {
      super();
      setOpaque(false);
      setLayout(new GridBagLayout());

      // Both images are loaded once, and their sizes are fixed for the life of the panel.
      ImageIcon icon = Environment.getImageIcon(LOGO);
      logoImage = icon.getImage();
      logoWidth = icon.getIconWidth();
      logoHeight = icon.getIconHeight();

      icon = Environment.getImageIcon(SPACER);
      // copy the spacer image into a buffer used as a tiling texture
      Image image = icon.getImage();
      spacerWidth = icon.getIconWidth();
      int height = icon.getIconHeight();
      // TexturePaint requires a BufferedImage, so the spacer image is copied into one. The anchor
      // rectangle matches the image size, so it tiles at its native size.
      BufferedImage spacerImage = new BufferedImage(spacerWidth, height, BufferedImage.TYPE_INT_RGB);
      Graphics2D graphics = spacerImage.createGraphics();
      graphics.drawImage(image, 0, 0, spacerWidth, height, null);
      Rectangle r = new Rectangle(0, 0, spacerWidth, height);
      spacerBackground = new TexturePaint(spacerImage, r);
   }

   /**
    * Remember the background color and add the PropertyChangeListener
    * so later background changes are tracked.
    */
   public void addNotify()
   {
      super.addNotify();
      // The current background is captured here and then tracked by the listener. Tab backgrounds
      // are painted in this color.
      bgColor = getBackground();
      addPropertyChangeListener(this);
   }

   /**
    * Remove the PropertyChangeListener.
    */
   public void removeNotify()
   {
      super.removeNotify();
      removePropertyChangeListener(this);
   }

   public void propertyChange(PropertyChangeEvent evt)
   {
      if (evt.getPropertyName().equals("background"))
      {
         bgColor = (Color)evt.getNewValue();
      }
   }

   /**
    * Paints the component with a background and the image.
    *
    * @param g graphics context
    */
   public void paint(Graphics g)
   {
      // Paint the background to the graphics context.

      Dimension d = getSize(new Dimension());
      Point p1 = getLocation();

      // fill the area left of the logo with the tiled spacer texture
      int spacerWidth = d.width - logoWidth;
      ((Graphics2D)g).setPaint(spacerBackground);
      // The spacer fills the width left over by the logo, so the logo ends at the right edge. For
      // example, a panel 600 wide with a logo 200 wide gets 400 pixels of spacer and the logo at
      // x=400. A panel narrower than the logo gets a negative width, and no spacer is drawn.
      g.fillRect(p1.x, p1.y, spacerWidth, logoHeight);

      // paint the logo
      g.drawImage(logoImage, p1.x + spacerWidth, p1.y,
         logoWidth, logoHeight, this);


      // fill rounded rectangles in the background color behind the tabs,
      // using the tab bounds supplied by the UI class; unselected tabs
      // are drawn lower by TAB_OFFSET.
      Point p = tabbedPane.getLocation();
      // addTabbedPane must have been called before the first paint, or tabbedPane is null here.
      int selectedTab = tabbedPane.getSelectedIndex();

      Color c = g.getColor();
      g.setColor(bgColor);

      // The backgrounds are filled before super.paint, so the tabs and child components draw on
      // top of them.
      for (int i = 0; i < tabbedPane.getTabCount(); i++)
      {
         Rectangle r = tabbedPane.getUI().getTabBounds(tabbedPane, i);

         if (i == selectedTab)
         {
            g.fillRoundRect(r.x + p.x, r.y + p.y, r.width, r.height, CORNER_ARC, CORNER_ARC);
         }
         else
         {
            g.fillRoundRect(r.x + p.x, r.y + p.y + TAB_OFFSET, r.width, r.height - TAB_OFFSET, CORNER_ARC, CORNER_ARC);
         }
      }

      // The caller's color is restored before the children paint.
      g.setColor(c);
      super.paint(g);
   }

   /**
    * This allows the host to add the JTabbedPane to the panel.
    * It sets the constraints on it so that it is placed correctly
    * to work with this panel.
    *
    * @param tp the JTabbedPane associated with this image
    */
   public void addTabbedPane(JTabbedPane tp)
   {
      tabbedPane = tp;

      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.SOUTH;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.fill = GridBagConstraints.BOTH;

      // place the tabs so they overlap the image by 2 pixels
      Rectangle r = tp.getBoundsAt(0);
      // For example, a logo 40 high and a tab 24 high give an inset of 18, so the tab's bottom
      // falls 2 pixels below the logo. The pane must already have at least one tab, or
      // getBoundsAt(0) throws.
      int yOffset = (logoHeight - r.height) + 2;

      gbc.insets = new Insets(yOffset, 0, 0, 0);
      super.add(tp, gbc);

      Dimension d = tp.getPreferredSize();
      // The preferred height adds the inset to the pane's own height. For example, a pane 300 high
      // gives 318.
      setPreferredSize(new Dimension(d.width, d.height + yOffset));
   }
}
