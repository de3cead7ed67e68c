/*
 * An undecorated window that holds a GenericActionSet through its Actionable accessors. When it is
 * built, its content pane gets the look-and-feel's "windowBorder" border.
 */
package com.sun.swup.client.ui.foundation.swing;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class GenericWindow extends JWindow implements Actionable
{
   private GenericActionSet actionSet;

   public GenericWindow()
   {
      super();

      applyBorder();
   }

   public void setActionSet(GenericActionSet actionSet)
   {
      this.actionSet = actionSet;
   }

   public GenericActionSet getActionSet()
   {
      return actionSet;
   }

   /**
    *  Applies the border to this window.
    */
   private void applyBorder()
   {
      if (getContentPane() instanceof JComponent)
      {
         JComponent component = (JComponent)getContentPane();
         Border border = UIManager.getBorder("windowBorder");
         // If the look-and-feel defines no "windowBorder", the content pane keeps its current
         // border.
         if (border != null)
         {
            component.setBorder(border);
         }
      }
   }
}
