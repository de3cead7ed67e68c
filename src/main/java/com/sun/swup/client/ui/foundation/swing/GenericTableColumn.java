package com.sun.swup.client.ui.foundation.swing;

import javax.swing.table.TableColumn;

/**
 * A TableColumn that additionally keeps a default width.
 */
public class GenericTableColumn extends TableColumn
{
   /**
    * A value of -1 means no default width; applyColumnWidth leaves the column unchanged for it.
    */
   public static final int UNDEFINED_WIDTH = -1;

   private int iDefaultWidth = UNDEFINED_WIDTH;

   /**
    * Sets the default width
    * 
    * @param iDefaultWidth An int containing the default width (*must* be an exact value)
    */
   public void setDefaultWidth(int iDefaultWidth)
   {
      this.iDefaultWidth = iDefaultWidth;
   }

   /**
    * Gets the default width
    */
   public int getDefaultWidth()
   {
      return iDefaultWidth;
   }

}
