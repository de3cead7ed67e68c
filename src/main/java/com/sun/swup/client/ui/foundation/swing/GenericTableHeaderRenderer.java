/*
 * Renders table header cells as one bevelled label that is reused for every header cell. Colors
 * and a bold version of the font come from the table's header on each call. A String value shows
 * text only, a TextAndIcon shows both, and an Icon shows only the icon.
 */
package com.sun.swup.client.ui.foundation.swing;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renderer for table header cells: a bold, bevelled label that can show
 * text, an icon, or both.
 */
public class GenericTableHeaderRenderer extends DefaultTableCellRenderer
{
   /**
    * Constructor sets the horizontal alignment to left
    */
   public GenericTableHeaderRenderer()
   {
      this(SwingConstants.LEFT);
   }

   public GenericTableHeaderRenderer(int alignment)
   {
      setHorizontalAlignment(alignment);
      // Text is placed to the left of any icon.
      setHorizontalTextPosition(SwingConstants.LEFT);
      setBorder(BorderFactory.createCompoundBorder(
         BorderFactory.createBevelBorder(BevelBorder.RAISED),
         BorderFactory.createEmptyBorder(0, 5, 0, 5)));
   }

   public Component getTableCellRendererComponent(JTable table, 
      Object oValue, boolean bSelected, boolean bHasFocus, int iRow, int iColumn)
   {
      // When the table or its header is null, the colors and font from the previous call stay in
      // place.
      if (table != null)
      {
         JTableHeader header = table.getTableHeader();
         if (header != null)
         {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont().deriveFont(Font.BOLD));
         }
      }

      // A value of any other type, including null, leaves the text and icon from the previously
      // rendered header cell unchanged.
      if (oValue instanceof String)
      {
         setText((oValue == null) ? "" : oValue.toString());
         setIcon(null);
      }
      else if (oValue instanceof TextAndIcon)
      {
         setIcon(((TextAndIcon)oValue).getIcon());
         setText(((TextAndIcon)oValue).getText());
      }
      else if (oValue instanceof Icon)
      {
         setText("");
         setIcon((Icon)oValue);
      }

      return this;
   }
}
