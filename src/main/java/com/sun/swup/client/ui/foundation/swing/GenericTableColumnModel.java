package com.sun.swup.client.ui.foundation.swing;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

/**
 * GenericTableColumnModel extends DefaultTableColumnModel to provide extra 
 * functionality such as the addColumn(name) method.
 */
public class GenericTableColumnModel extends DefaultTableColumnModel
{
   private String sName;
   /**
    * Holds the most recently created column, so the addColumn overloads can configure it right
    * after it is added.
    */
   private GenericTableColumn column;

   /**
    * Creates a GenericTableColumnModel with no column margin.
    */
   public GenericTableColumnModel()
   {
      // With a zero margin, column widths sum exactly to the table width.
      setColumnMargin(0);
   }

   /** 
    * Creates a GenericTableColumnModel and sets the name associated
    * with this column model.
    * 
    * @param sName the name of this column model
    */
   public GenericTableColumnModel(String sName)
   {
      this();
      this.sName = sName;
   }

   /**
    * This just creates the column and then calls the addColumn method 
    * of DefaultTableColumnModel.
    * 
    * @param sName the name of the column
    * @see DefaultTableColumnModel#addColumn
    */
   public void addColumn(String sName)
   {
      column = new GenericTableColumn();
      column.setHeaderValue(sName);
      // The model index is the column count before adding, so columns map to model columns in
      // insertion order. For example, the third column added gets model index 2.
      column.setModelIndex(getColumnCount());
      addColumn(column);
   }

   /**
    * Adds a column; if iAlignment is not negative, the column gets a cell
    * renderer with that horizontal alignment.
    * 
    * @param iAlignment the horizontal alignment of the cell renderer, or -1 for the default renderer
    */
   public void addColumn(String sName, int iAlignment)
   {
      addColumn(sName);
      // Any negative alignment keeps the table's default renderer for this column.
      if (iAlignment > -1)
      {
         GenericTableCellRenderer renderer = new GenericTableCellRenderer();
         renderer.getLabel().setHorizontalAlignment(iAlignment);
         column.setCellRenderer(renderer);
      }
   }

   /**
    * Adds a column with the given alignment and default width.
    * 
    * @param iAlignment the horizontal alignment of the cell renderer, or -1 for the default renderer
    * @param iDefaultWidth the default width of the column
    */
   public void addColumn(String sName, int iAlignment, int iDefaultWidth)
   {
      addColumn(sName, iAlignment);
      // The default width is only stored here. It takes effect when it is passed to
      // applyColumnWidth.
      column.setDefaultWidth(iDefaultWidth);
   }

   /**
    * Fires a column-selection change event.
    * 
    * @param e a ListSelectionEvent
    */
   public void fireColumnSelectionChange(ListSelectionEvent e)
   {
      // This public wrapper exposes the inherited protected fire method to other callers.
      fireColumnSelectionChanged(e);
   }

   /**
    * Sets the name of this column model.
    *  
    * @param sName a string containing the name of this column model
    */
   public void setName(String sName)
   {
      this.sName = sName;
   }

   /**
    * Returns the name of this column model.
    */
   public String getName()
   {
      return sName;
   }

   ///////////////////////////////////////////////////////////////////////////////
   // METHOD : applyColumnWidth()
   //
   // If iWidth is UNDEFINED_WIDTH nothing is changed, otherwise the column
   // is sized to exactly iWidth and made resizable again afterwards
   ///////////////////////////////////////////////////////////////////////////////
   public void applyColumnWidth(TableColumn tableColumn, int iWidth)
   {
      // To size the column exactly, set the min, max and preferred
      // width to the same value

      if (iWidth != GenericTableColumn.UNDEFINED_WIDTH)
      {
         // Pinning min, max and preferred width to one value, for example 120, forces the next
         // layout to give the column exactly 120 pixels.
         tableColumn.setMinWidth(iWidth);
         tableColumn.setMaxWidth(iWidth);
         tableColumn.setPreferredWidth(iWidth);

         // relax the limits later on the event thread
         TableColumn finalColumn = tableColumn;
         // The limits are relaxed only after pending events run, so the layout has already applied
         // the exact width. After that the user can resize between 0 and 1000; a width above 1000
         // is cut to 1000 when the maximum is reset.
         SwingUtilities.invokeLater(new Runnable()
         {
            public void run()
            {
               // set it back to what it's supposed to be
               // to enable resizing of the column
               finalColumn.setMinWidth(0);
               finalColumn.setMaxWidth(1000);
            }
         });
      }
   }
}
