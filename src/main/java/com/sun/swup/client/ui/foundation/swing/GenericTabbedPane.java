package com.sun.swup.client.ui.foundation.swing;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tab titles are always measured in bold during layout, so a tab's width does not change when it
 * becomes selected. Outside layout, getFont reports the font chosen by the most recent getTitleAt
 * call.
 */
public class GenericTabbedPane extends JTabbedPane
{
   private Font currentFont;
   private Font originalFont;
   private Font boldFont;
   private boolean doingLayout = false;

   public GenericTabbedPane()
   {
      super();

      addChangeListener(new GenericTabbedPaneChangeListener());

      // super.getFont is used because the overridden getFont would return currentFont, which is
      // still null at this point.
      originalFont = super.getFont();
      boldFont = originalFont.deriveFont(Font.BOLD);
      // The font starts as bold until the first getTitleAt call picks a font per tab.
      currentFont = boldFont;
   }

   public void addTab(String title, Component component)
   {
      super.addTab(title, component);
      if (isOpacityCorrectionNeeded())
      {
         correctComponentOpacity(component);
      }
   }

   public void addTab(String title, Icon icon, Component component)
   {
      super.addTab(title, icon, component);
      if (isOpacityCorrectionNeeded())
      {
         correctComponentOpacity(component);
      }
   }

   public void addTab(String title, Icon icon, Component component, String tip)
   {
      super.addTab(title, icon, component, tip);
      if (isOpacityCorrectionNeeded())
      {
         correctComponentOpacity(component);
      }
   }

   /**
    *  Hook for correcting the opacity of a component added as a tab.
    *  Currently does nothing.
    *
    *  @param component component whose opacity should be corrected
    */
   private void correctComponentOpacity(Component component)
   {
   }

   /**
    *  Returns whether tab components need their opacity corrected.
    *  Always returns false.
    *
    *  @return true if we need to correct component opacity
    */
   private boolean isOpacityCorrectionNeeded()
   {
      return false;
   }

   /**
    * ChangeListener which is called when a tab gets selected.
    */
   class GenericTabbedPaneChangeListener implements ChangeListener
   {
      /**
       * ChangeListener method called when a tab gets selected.
       * Calls enableMenuItems of the selected tab panel and makes its
       * default button the default button of the enclosing frame.
       *
       * @param	event ChangeEvent object
       */
      public void stateChanged(ChangeEvent event)
      {
         int index = getSelectedIndex();
         Component component = index >= 0 ? getComponentAt(index) : null;
         if (component != null && component instanceof TabPanel)
         {
            TabPanel tabPanel = (TabPanel)component;
            tabPanel.enableMenuItems();

            // The frame's default button changes only when the selected panel has one; otherwise
            // the previous default button stays.
            if (tabPanel.getDefaultButton() != null)
            {
               Object object = tabPanel.getTopLevelAncestor();
               // The default button is applied only when the panel sits inside a JFrame; in a
               // dialog or window nothing changes.
               if (object != null && object instanceof JFrame)
               {
                  JFrame frame = (JFrame)object;
                  frame.getRootPane().setDefaultButton(tabPanel.getDefaultButton());
               }
            }
         }
      }
   }

   /**
    *  L&F objects will always use the font from getFontMetrics to do label layout.
    *  This method returns a specific font when available.
    */
   public void doLayout()
   {
      // While this flag is set, getFont and getFontMetrics report the bold font, so every title is
      // measured in bold.
      doingLayout = true;
      super.doLayout();
      doingLayout = false;
   }

   /**
    * If we're doing layout and we always want the tab title to be
    * laid out with the bold font, set it so getFont returns the
    * bold font. Otherwise, if the tab is associated with our selected
    * tab, set the font to be bold, otherwise set it to be the
    * original font.
    *
    * @param index the index of the selected tab
    * @return the tab's title
    * @see #getFont()
    */
   public String getTitleAt(int index)
   {
      // getTitleAt also chooses the font that getFont reports next, so a caller that reads a tab's
      // title and then the font gets bold for the selected tab and the original font for the
      // others.
      if (doingLayout)
      {
         currentFont = boldFont;
         return super.getTitleAt(index);
      }

      if (index == super.getSelectedIndex())
      {
         currentFont = boldFont;
      }
      else
      {
         currentFont = originalFont;
      }
      return super.getTitleAt(index);
   }

   /**
    * Returns the bold font if doing layout, otherwise the
    * currently set "font".
    *
    * @return the font to be used during layout
    */
   public Font getFont()
   {
      if (doingLayout)
      {
         return boldFont;
      }
      return currentFont;
   }

   /**
    * Returns the FontMetrics for the specified Font. If we're doing layout,
    * though, then it returns the font metrics for bold font.
    *
    * @param oFont the Font to used to get metrics
    * @return FontMetrics; may return null
    */
   public FontMetrics getFontMetrics(Font oFont)
   {
      // During layout the requested font is ignored, so all title widths are measured in bold.
      if (doingLayout)
      {
         return super.getFontMetrics(boldFont);
      }
      return super.getFontMetrics(oFont);
   }
}
