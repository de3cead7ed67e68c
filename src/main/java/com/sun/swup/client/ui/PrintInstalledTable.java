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
 * This class implements a printing facility for installedPanel.
 */
class PrintInstalledTable extends PrintUtility {

    /**
     * Print the specified page.  Fit as many rows on the page, as necessary.
     * If the number of rows exceed those that can fit on the page, keep
     * processing the next data on the next page and break the table into
     * as many pages, as required.
     *
     * @param pg The Graphics to write the data to.
     * @param pageFormat The current page format.
     * @param pageIndex The page number to print.
     * @return either PAGE_EXISTS, or NO_SUCH_PAGE
     */
    public int print(Graphics pg, PageFormat pageFormat, int pageIndex) {
        // maxNumPage is recomputed near the end of each call, so this test uses the count from an
        // earlier call.
        if (pageIndex >= maxNumPage) {
            return Printable.NO_SUCH_PAGE;
        }
        JTable table = (JTable)printObj;
        pg.translate((int)pageFormat.getImageableX(),
                     (int)pageFormat.getImageableY());
        int wPage = 0;
        int hPage = 0;
        // Clip to the imageable area
        if (pageFormat.getOrientation() == PageFormat.PORTRAIT){
            wPage = (int)pageFormat.getImageableWidth();
            hPage = (int)pageFormat.getImageableHeight();
            pg.setClip(0, 0, wPage, hPage);
        }
        else {
            wPage = (int)pageFormat.getImageableWidth();
            hPage = (int)pageFormat.getImageableHeight();
            pg.setClip(0, 0, wPage, hPage);
        }
        int y = 0; // In this page dependent y co-ordinate
        Font baseFont = table.getFont();
        // Set the font size of all the text in this page to 10 point
        baseFont =
            new Font(baseFont.getName(), baseFont.getStyle(), 10);
        pg.setFont(baseFont);
        pg.setColor(Color.black);
        FontMetrics fm = pg.getFontMetrics();
        y += fm.getAscent();
        // Draw the header
        Font headerFont = baseFont.deriveFont(Font.BOLD);
        pg.setFont(headerFont);
        fm = pg.getFontMetrics();
        TableColumnModel colModel = table.getColumnModel();
        int nColumns = colModel.getColumnCount();
        // Requires at least four view columns. x and colWidth leave out one slot for the check
        // column, so exactly one column may have model index 0.
        int defaultWidth[] = new int[nColumns];
        defaultWidth[0] = 75;
        defaultWidth[1] = 75;
        defaultWidth[2] = 150;
        defaultWidth[3] = 75;
        int x[] = new int[nColumns-1];
        int colWidth[] = new int[nColumns-1];
        x[0] = 0;
        // Pick the height of highest row to go to next row
        int h = fm.getAscent();
        y += h;
        int colIndex = 0;
        for (int nCol = 0; nCol < nColumns; nCol++){
            TableColumn tk = colModel.getColumn(nCol);
            int width = tk.getWidth();
            int modelIndex = tk.getModelIndex();
            // Don't draw check column
            if (modelIndex != InstalledTableIndex.SELECTED) {
                // Each printed column is capped at its default width, e.g. a 200-pixel column at
                // view index 2 prints 150 wide.
                if(defaultWidth[nCol] < width) {
                    width = defaultWidth[nCol];
                }
                if(nCol+1 < nColumns) {
                    // Column starts accumulate, so widths of 75 and 150 place the columns at 0, 75
                    // and 225.
                    x[colIndex+1] = x[colIndex] + width;
                }
                colWidth[colIndex] = width;
                String title = (String)tk.getIdentifier();
                pg.drawString(title, x[colIndex], y);
                colIndex++;
            }
        }
        // Draw the body text
        pg.setFont(baseFont);
        fm = pg.getFontMetrics();
        int header = y;
        h = fm.getHeight();
        int rowH = Math.max(h, 10);
        // Example: imageable height 648, header 24 and row height 12 give 52 rows per page, so 120
        // rows need ceil(120 / 52) = 3 pages. At least one page is always reported.
        int rowPerPage = (hPage - header)/rowH;
        maxNumPage = Math.max((int)Math.ceil((double)table.getRowCount()/
            (double)rowPerPage), 1);
        TableModel tblModel = table.getModel();
        int iniRow = pageIndex * rowPerPage;
        int endRow = Math.min(table.getRowCount(), iniRow+rowPerPage);
        for (int nRow = iniRow; nRow < endRow; nRow++){
            y += h;
            colIndex = 0;
            for (int nCol = 0; nCol < nColumns; nCol++){
                TableColumn tk = colModel.getColumn(nCol);
                int col = tk.getModelIndex();
                // Don't draw the check column
                if (col != InstalledTableIndex.SELECTED){
                    // Draw this table cell
                    Object obj = tblModel.getValueAt(nRow, col);
                    String str ="";
                    if (obj != null) {
                        // Model column 3 holds a Date.
                        if(col == InstalledTableIndex.DATE) {
                            str = UpdateFrame.formatDateString(
                                   (Date)obj);
                        } else {
                            str = obj.toString();
                        }
                    }
                    pg.setColor(Color.black);

                    if (col == 2) { /* NAME */
                       /* Truncate the name to 20% of the column width in characters */
                        int desiredLength = (int)(Math.floor(colWidth[colIndex] * 0.2));

                        if(str.length() > desiredLength) {
                           str = str.substring(0, Math.max(desiredLength - 5, 0)) + "..";
                        }
                    }
                    pg.drawString(str, x[colIndex], y);
                    colIndex++;
                }
            }
        }
        System.gc();
        return Printable.PAGE_EXISTS;
    }
}
