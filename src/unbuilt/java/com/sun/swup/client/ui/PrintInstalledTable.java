/*
 * Prints a JTable of installed updates as text pages: bold column headers, then rows drawn from
 * the table model, leaving out the column whose model index is 0. The printing base class supplies
 * printObj and maxNumPage, and this Printable callback is called once per page index. Each call
 * recomputes rows per page from the page height and stores the total page count in maxNumPage. Any
 * page index at or past that count reports no such page.
 */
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

class PrintInstalledTable extends PrintUtility
{
    // Install Table Printing
    public int print( Graphics pg, PageFormat pageFormat, int pageIndex )
    {
        // Determine how many pages are required
        if ( pageIndex >= maxNumPage )
            return Printable.NO_SUCH_PAGE;

        // printObj is expected to be a JTable; any other object makes this cast throw.
        JTable table = ( JTable )printObj;

        pg.translate((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY());

        int wPage = 0;
        int hPage = 0;
        // Both branches take the same width, height and clip, because PageFormat already reports
        // the imageable area for its orientation.
        if ( pageFormat.getOrientation() == PageFormat.PORTRAIT )
        {
            wPage = (int)pageFormat.getImageableWidth();
            hPage = (int)pageFormat.getImageableHeight();
            pg.setClip(0, 0, wPage, hPage);
        }
        else
        {
            wPage = (int)pageFormat.getImageableWidth();
            hPage = (int)pageFormat.getImageableHeight();
            pg.setClip(0, 0, wPage, hPage);
        }

        int y=0;

        Font baseFont = table.getFont();
        baseFont = new Font(baseFont.getName(), baseFont.getStyle(), 10);
        pg.setFont(baseFont);
        pg.setColor(Color.black);

        FontMetrics fm = pg.getFontMetrics();
        // y starts one ascent down so the first baseline lies inside the clip; the header line
        // below adds a second ascent.
        y += fm.getAscent();

        // Header Title
	Font headerFont = baseFont.deriveFont( Font.BOLD );

	pg.setFont( headerFont );

	fm = pg.getFontMetrics();

        TableColumnModel colModel = table.getColumnModel();
        int nColumns = colModel.getColumnCount();
        int defaultWidth[] = new int[nColumns];

	// Caps per view column: a column wider than its cap prints at the cap, and a narrower one
	// keeps its on-screen width. These assignments need the table to have at least four columns.
	defaultWidth[0] = 75;
	defaultWidth[1] = 75;
	defaultWidth[2] = 150;
	defaultWidth[3] = 75;

        // One slot fewer than the view columns, since the model-index-0 column is not printed. x
        // holds each printed column's left edge and colWidth its width.
        int x[] = new int[nColumns-1];
        int colWidth[] = new int[nColumns-1];
        x[0]=0;
        int h = fm.getAscent();
        y+=h;

        String name;
        int colIndex=0;
        for (int nCol=0; nCol<nColumns; nCol++) {
            TableColumn tk = colModel.getColumn(nCol);
            int width  = tk.getWidth();
            int modelIndex = tk.getModelIndex();

            // This column can be skipped
            if(modelIndex==0) continue;

            if ( defaultWidth[nCol] > 0 && defaultWidth[nCol] < width )
                width = defaultWidth[nCol];
            if(nCol+1<nColumns)
                x[colIndex+1]=x[colIndex]+width;

            colWidth[colIndex]=width;

            name = (String)tk.getIdentifier();
            pg.drawString(name,x[colIndex],y);
            colIndex++;
        }

	pg.setFont( baseFont );

	fm = pg.getFontMetrics();

        int header = y;
        h = fm.getHeight();
        // Rows are spaced at one and a half times the font height and never less than 10 points;
        // for example, a 12-point line height gives 18.
        int rowH = Math.max( ( int )( (double) h * 1.5 ), 10 );

	// Counts the rows that fit below the header; for example, a 720-point page with a 24-point
	// header and 18-point rows holds 38 rows.
	int rowPerPage = ( hPage - header )/rowH;

	// Calculate Page number
	maxNumPage =
	    Math.max( (int) Math.ceil(table.getRowCount() / (double)rowPerPage), 1 );

        TableModel tblModel = table.getModel();
	// A page covers rows from pageIndex times rowPerPage up to the next page's first row, clipped
	// to the row count; with 38 rows per page, page 1 prints rows 38 to 75.
	int iniRow = pageIndex * rowPerPage;
	int endRow = Math.min( table.getRowCount(), iniRow + rowPerPage );

        for ( int nRow = iniRow; nRow < endRow; nRow++ )
        {
            y += rowH;
            colIndex=0;
            for( int nCol = 0; nCol < nColumns; nCol++ )
            {
                TableColumn tk = colModel.getColumn(nCol);
                int col  = tk.getModelIndex();
                // This column can be skipped
                if ( col == 0 ) continue;

                Object obj = tblModel.getValueAt( nRow, col );
                String str = "";
                if ( obj != null )
                {
                    // Model column 3 holds a Date formatted by UpdateFrame; other values print
                    // with toString, and a null value prints as an empty string.
                    if ( col == 3 )
                        str =UpdateFrame.formatDateString( (Date)obj );
                    else
                        str =  obj.toString();
                }

                pg.setColor(Color.black);

		// Truncate the string to 20% of the column width
		// if the string is longer than that.
		if ( col == 2 )
		{
		    // For example, a 150-point column gives 30; a longer string keeps its first 25
		    // characters and gains two dots.
		    int desiredLength = ( int )Math.floor( ( double )colWidth[colIndex] * 0.2 );
		    if ( str.length() > desiredLength )
		        str = str.substring( 0, Math.max( desiredLength - 5, 0 ) ) + "..";
		}
            	pg.drawString( str, x[colIndex], y );
                colIndex++;
            }
        }

        System.gc();
        // Each call that gets this far reports its page as existing.
        return Printable.PAGE_EXISTS;
    }
}
