package com.sun.swup.client.ui.foundation.swing;

import com.sun.swup.client.ui.foundation.Utility;

import java.awt.Color;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * A basic subclass of JPanel that allows setting its Insets during
 * construction so that subclasses can control the Insets of their panel.
 */
public class InsetPanel extends JPanel
   implements PropertyChangeListener
{
   protected Insets insets;
   /**
    * These colors are static, so every InsetPanel and every renderer shares one set of row colors.
    * A change seen by any panel recolors all rows.
    */
   protected static Color oddRowBackground = null;
   protected static Color defaultBackground = null;
   private static Color defaultForeground = null;
   /**
    * This flag is per instance. It is set only while a renderer applies per-cell colors.
    */
   private boolean renderingCell = false;
   protected static Color darkerBackground;

   /**
    * Constructor sets up the object with an empty Insets
    * and no opaque.
    */
   public InsetPanel()
   {
      this(new Insets(0, 0, 0, 0));
   }

   /**
    * Constructor sets up the object with the specified Insets
    * and no opaque.
    */
   public InsetPanel(Insets insets)
   {
      this.insets = insets;
      setOpaque(false);
   }

   /**
    * Constructor sets up the object with an empty Insets
    * and sets the layout with no opaque.
    */
   public InsetPanel(LayoutManager layoutManager)
   {
      super(layoutManager);
      this.insets = new Insets(0, 0, 0, 0);
      setOpaque(false);
   }

   /**
    * Constructor sets up the object calling super
    * with the specified Insets and LayoutManager.
    *
    * @param insets set to the specified Insets
    * @param layoutManager set to the specified LayoutManager
    */
   public InsetPanel(Insets insets, LayoutManager layoutManager)
   {
      super(layoutManager);
      this.insets = insets;
      setOpaque(false);
   }

   /**
    * Called when the component is added. Make sure the forground
    * and background colors look correct and add ourselves as a property
    * change listener so future changes can be propagated.
    */
   public void addNotify()
   {
      super.addNotify();

      // The first panel to be added initializes the shared colors; later panels do not overwrite
      // them.
      if (oddRowBackground == null)
      {
         defaultForeground = getForeground();
         oddRowBackground = Utility.getBackgroundColor(getForeground());
      }

      if (defaultBackground == null)
      {
         defaultBackground = getBackground();
         Color c = defaultBackground.darker();
         // The darker shade lies halfway between the background and darker(). For example, a
         // channel of 200 with darker() at 140 gives 170.
         darkerBackground = new Color((defaultBackground.getRed() 
            + c.getRed()) / 2, (defaultBackground.getGreen() 
            + c.getGreen()) / 2, (defaultBackground.getBlue() + c.getBlue()) / 2);
      }

      addPropertyChangeListener(this);
   }

   /**
    * Called when the component is removed. Remove our property change listener.
    */
   public void removeNotify()
   {
      super.removeNotify();
      removePropertyChangeListener(this);
   }

   /**
    * Method that responds to a property change.
    * 
    * @param evt PropertyChangeEvent object
    */
   public void propertyChange(PropertyChangeEvent evt)
   {
      // Renderers change colors for every cell. Ignoring those events keeps per-cell colors out of
      // the shared defaults.
      if (renderingCell)
      {
         return; // don't do anything for a cell
      }

      if (evt.getPropertyName().equals("foreground"))
      {
         Color newForeground = (Color)evt.getNewValue();
         // This is an identity comparison, so an equal but distinct Color still recomputes the
         // derived color.
         if (newForeground == defaultForeground)
         {
            return;
         }
         defaultForeground = newForeground;
         oddRowBackground = Utility.getBackgroundColor(newForeground);
      }
      else if (evt.getPropertyName().equals("background"))
      {
         Color newBackground = (Color)evt.getNewValue();
         if (newBackground == defaultBackground)
         {
            return;
         }

         defaultBackground = newBackground;

         Color c = defaultBackground.darker();
         darkerBackground = new Color((defaultBackground.getRed() + c.getRed()) / 2,
            (defaultBackground.getGreen() + c.getGreen()) / 2,
            (defaultBackground.getBlue() + c.getBlue()) / 2);
      }
   }

   public void setRenderingCell(boolean b)
   {
      renderingCell = b;
   }

   /**
    * Sets the Insets for the receiver.
    *
    * @param insets the Insets to apply to the receiver
    */
   public void setInsets(Insets insets)
   {
      this.insets = insets;
   }

   /**
    * Returns the Insets for the receiver.
    *
    * @return the Insets for the receiver
    */
   public Insets getInsets()
   {
      // The stored Insets object itself is returned, so changing it changes this panel's insets.
      return insets;
   }

   /**
    * Return the background color for the row with the specified index.
    */
   protected Color getBackgroundForRow(int row, boolean isSortColumn)
   {
      // Even rows (0, 2, ...) use the default background, and the sort column is one shade darker.
      // Odd rows use the color derived from the foreground, and the sort column uses the default
      // background.
      if (row % 2 == 0)
      {
         return (isSortColumn) ? darkerBackground : defaultBackground;
      }
      
      return (isSortColumn) ? defaultBackground : oddRowBackground;
   }
}
