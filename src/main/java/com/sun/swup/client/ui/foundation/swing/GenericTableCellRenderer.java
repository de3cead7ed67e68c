/*
 * Renders every JTable cell with this one padded panel, which holds a transparent label and is
 * returned as the component for each cell. An ImageIcon value shows the icon, with its description
 * as tooltip; any other value shows its toString text, with null shown as empty. Selected cells
 * take the table's selection colors. Other cells take InsetPanel's background for the row, which
 * also depends on whether the column is the sort column of the table's SortedTableHeader.
 */
package com.sun.swup.client.ui.foundation.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class GenericTableCellRenderer extends InsetPanel implements TableCellRenderer
{
   protected JLabel label;
   private boolean bFirstPass = true;
   // set while the tooltip shown is an icon's description, so a text cell knows to clear it
   private boolean bIconToolTip = false;

   public GenericTableCellRenderer()
   {
      super(new Insets(0, 3, 0, 3));
      setLayout(new BorderLayout());
      setOpaque(true);
      add(getLabel(), BorderLayout.CENTER);
   }

   protected JLabel getLabel()
   {
      if (label == null)
      {
         label = new JLabel();
         // The label is not opaque, so the panel's background shows through behind the text.
         label.setOpaque(false);
      }
      return label;
   }

   public Component getTableCellRendererComponent(JTable table, Object oValue,
      boolean bSelected, boolean bHasFocus, int iRow, int iColumn)
   {
      // The table's font is copied into the label only on the first call, so later font changes on
      // the table do not reach this renderer instance.
      if (bFirstPass)
      {
         getLabel().setFont(table.getFont());
         bFirstPass = false;
      }

      if (oValue instanceof ImageIcon)
      {
         ImageIcon imageIcon = (ImageIcon)oValue;
         getLabel().setIcon(imageIcon);
         getLabel().setText("");

         if (imageIcon.getDescription() != null && imageIcon.getDescription().length() > 0)
         {
            setToolTipText(imageIcon.getDescription());
            bIconToolTip = true;
         }
         else
         {
            // An icon without a description clears any earlier tooltip, so a tooltip from a
            // previous cell does not stay on this one.
            setToolTipText(null);
         }
      }
      else
      {
         String labelStr;
         if (oValue == null)
         {
            labelStr = "";
         }
         else
         {
            labelStr = oValue.toString();
         }
         // Text and icon are both set on every call because the same label is reused for every
         // cell. Otherwise an icon from a previous cell would stay next to this cell's text.
         getLabel().setText(labelStr);
         getLabel().setIcon(null);
         // Only an icon's description is cleared here: subclasses such as AvailableTable's
         // DashCellRenderer set their own tooltip before calling this method.
         if (bIconToolTip)
         {
            setToolTipText(null);
            bIconToolTip = false;
         }
      }

      if (bSelected)
      {
         setRenderingCell(true);
         setBackground(table.getSelectionBackground());
         setForeground(table.getSelectionForeground());
         getLabel().setBackground(table.getSelectionBackground());
         getLabel().setForeground(table.getSelectionForeground());
         setRenderingCell(false);
      }
      else
      {
         setRenderingCell(true);
         // The table header must be a SortedTableHeader, or this cast fails. For example, if sort
         // column 2 is being rendered with iColumn 2, isSortColumn is true and the row gets the
         // sort-column background.
         int sortCol = ((SortedTableHeader)table.getTableHeader()).getSortColumn();
         boolean isSortColumn = (sortCol == iColumn);
         setBackground(super.getBackgroundForRow(iRow, isSortColumn));
         getLabel().setBackground(super.getBackgroundForRow(iRow, isSortColumn));
         setForeground(table.getForeground());
         getLabel().setForeground(table.getForeground());
         setRenderingCell(false);
      }
      return this;
   }
}
