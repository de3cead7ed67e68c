package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.PrintUtility;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * This class implements a printing facility for availablePanel: the rows of the available
 * table in their displayed order, in the columns of AvailableTableIndex's printable set.
 */
class PrintAvailableTable extends PrintUtility {

    /**
     * Print the specified page, as many rows as fit on it; the rows that do not fit go on the
     * next pages.
     *
     * @param pg The Graphics to write the data to.
     * @param pageFormat The current page format.
     * @param pageIndex The page number to print.
     * @return either PAGE_EXISTS, or NO_SUCH_PAGE
     */
    public int print(Graphics pg, PageFormat pageFormat, int pageIndex) {
        if (pageIndex >= maxNumPage) {
            return Printable.NO_SUCH_PAGE;
        }
        JTable table = (JTable)printObj;
        pg.translate((int)pageFormat.getImageableX(),
                     (int)pageFormat.getImageableY());
        int wPage = (int)pageFormat.getImageableWidth();
        int hPage = (int)pageFormat.getImageableHeight();
        pg.setClip(0, 0, wPage, hPage);

        Font baseFont = table.getFont();
        // all the text in this page is 10 point
        baseFont = new Font(baseFont.getName(), baseFont.getStyle(), 10);
        pg.setColor(Color.black);

        // Draw the header
        pg.setFont(baseFont.deriveFont(Font.BOLD));
        FontMetrics fm = pg.getFontMetrics();
        int y = 2 * fm.getAscent();
        TableColumnModel colModel = table.getColumnModel();
        int nColumns = colModel.getColumnCount();
        // the printable columns share the page width in the proportions the table shows them
        int totalWidth = 0;
        for (int nCol = 0; nCol < nColumns; nCol++) {
            TableColumn tk = colModel.getColumn(nCol);
            if (AvailableTableIndex.inPrintableSet(tk.getModelIndex())) {
                totalWidth += tk.getWidth();
            }
        }
        int[] x = new int[nColumns];
        int[] colWidth = new int[nColumns];
        int xNext = 0;
        for (int nCol = 0; nCol < nColumns; nCol++) {
            TableColumn tk = colModel.getColumn(nCol);
            if (AvailableTableIndex.inPrintableSet(tk.getModelIndex())) {
                x[nCol] = xNext;
                colWidth[nCol] = tk.getWidth() * wPage / Math.max(totalWidth, 1);
                xNext += colWidth[nCol];
                pg.drawString(String.valueOf(tk.getHeaderValue()), x[nCol], y);
            }
        }

        // Draw the body text
        pg.setFont(baseFont);
        fm = pg.getFontMetrics();
        int h = fm.getHeight();
        int rowPerPage = (hPage - y) / Math.max(h, 10);
        maxNumPage = Math.max((int)Math.ceil((double)table.getRowCount() /
            (double)rowPerPage), 1);
        TableModel tblModel = table.getModel();
        int iniRow = pageIndex * rowPerPage;
        int endRow = Math.min(table.getRowCount(), iniRow + rowPerPage);
        for (int nRow = iniRow; nRow < endRow; nRow++) {
            y += h;
            for (int nCol = 0; nCol < nColumns; nCol++) {
                int col = colModel.getColumn(nCol).getModelIndex();
                if (!AvailableTableIndex.inPrintableSet(col)) {
                    continue;
                }
                Object obj = tblModel.getValueAt(nRow, col);
                String str = "";
                if (obj instanceof Date) {
                    str = UpdateFrame.formatDateString((Date)obj);
                } else if (col == AvailableTableIndex.SIZE) {
                    str = UpdateUtility.getUpdateSizeDisplayString((Integer)obj);
                } else if (obj != null) {
                    str = obj.toString();
                }
                // cut what does not fit the column
                while (str.length() > 2 && fm.stringWidth(str) > colWidth[nCol] - 4) {
                    str = str.substring(0, str.length() - 3) + "..";
                }
                pg.drawString(str, x[nCol], y);
            }
        }
        return Printable.PAGE_EXISTS;
    }
}
