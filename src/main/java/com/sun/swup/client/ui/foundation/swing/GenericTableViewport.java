package com.sun.swup.client.ui.foundation.swing;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JViewport;

/**
 * GenericTableViewport is the viewable port for a generic table.
 * 
 */
public class GenericTableViewport extends JViewport implements MouseMotionListener
{
   private GenericTable genericTable;

   /**
    * Constructor
    */
   public GenericTableViewport(GenericTable genericTable)
   {
      this.genericTable = genericTable;
      // Listening to drags on the header lets the grid lines follow columns while they are resized
      // or moved.
      if (this.genericTable.getTableHeader() != null)
      {
         this.genericTable.getTableHeader().addMouseMotionListener(this);
      }
   }

   /**
    * Paints the component
    * 
    * @param g the Graphic Context
    */
   protected void paintComponent(Graphics g)
   {
      super.paintComponent(g);
      if (genericTable.getShowVerticalLines()) 
      {
         int iColumnCount = genericTable.getColumnCount();
         // Starting at -2 puts each line just inside a column's right edge. For example, widths 50
         // and 80 give lines at x=48 and x=128. Lines span the full viewport height, including the
         // area below the last row.
         int iX = -2;
         for (int i=0; i < iColumnCount; i++)
         {
            int iWidth = genericTable.getColumnModel().getColumn(i).getWidth();
            iX += iWidth;
            g.setColor(genericTable.getGridColor());
            g.drawLine(iX, 0, iX, getHeight());
         }
      }
   }

   /**
    * Invoked when the mouse is moved. Required by <code>MouseMotionListener</code>.
    * @param e MouseEvent object
    */
   public void mouseMoved(MouseEvent e)
   {
   }

   /**
    * Invoked when the mouse is dragged over the table header. Required by <code>MouseMotionListener</code>.
    * This method repaints the viewport
    *
    * @param e MouseEvent object
    */
   public void mouseDragged(MouseEvent e)
   {  
      // mouseDragged repaints so the vertical lines are redrawn at the new column edges.
      repaint();
   }
}
