/*
 * Prints a readme text as plain lines in a 10-point font, paging by line count. The one-argument
 * print normalises line endings, counts the lines and then delegates to the base class print. The
 * Graphics overload is the Printable callback: it recomputes rows per page, stores the page count
 * in maxNumPage and draws only the lines belonging to the requested page.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.PrintUtility;
import com.sun.swup.client.ui.foundation.Utility;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class PrintReadMe extends PrintUtility
{
    private String readme;
    private int totalLines;

    public void print( Object printObject )
        throws PrinterException
    {
        // Converts CR LF and lone CR to LF, then puts a space on every empty line so the tokenizer
        // below, which skips empty tokens, still counts blank lines. For example, a, blank, b
        // becomes "a\n \nb" and gives three tokens.
        readme = printObject.toString( ).replaceAll( "\r\n?", "\n" ).replaceAll( "\n(?=\n)", "\n " );
        StringTokenizer st = new StringTokenizer( readme, "\n" );
        totalLines = st.countTokens( ) + 1;
        // readme and totalLines are set before delegating, since the per-page method below reads
        // both.
        super.print( printObject );
    }

    public int print( Graphics pg, PageFormat pageFormat, int pageIndex )
    {
        // Determine how many pages are required
        if ( pageIndex >= maxNumPage )
            return Printable.NO_SUCH_PAGE;

        pg.translate((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY());

        int wPage = (int)pageFormat.getImageableWidth();
        int hPage = (int)pageFormat.getImageableHeight();

        pg.setClip(0, 0, wPage, hPage);
        int y = 0;

        Font baseFont = new Font(pg.getFont().getName(), pg.getFont().getStyle(), 10);
        pg.setFont(baseFont);
        pg.setColor(Color.black);

        FontMetrics fm = pg.getFontMetrics();
        y += fm.getAscent();

        int header = y;
        int h = fm.getHeight();
        // Each line takes the font height, at least 10 points, and the full imageable height is
        // used with no header; for example, 720 points at 12 per line gives 60 lines per page.
        int rowH = Math.max(h, 10);
        int rowPerPage = hPage/rowH;

        // Calculate Page number
        maxNumPage = Math.max((int) Math.ceil((double)totalLines / rowPerPage), 1);

        int iniRow = pageIndex * rowPerPage;
        int endRow = Math.min(totalLines, iniRow + rowPerPage);

        String printStr;
        int rows = 0;
        // The whole text is reread from its start for every page, and lines before iniRow are
        // skipped.
        BufferedReader bai =
            new BufferedReader(
                new InputStreamReader( new ByteArrayInputStream( readme.getBytes( ) ) ) );
        try
        {
            printStr = null;
            char byteArr[] = new char[80];
            while ( ( printStr = bai.readLine( ) ) != null )
            {
                if ( ( rows >= iniRow ) && ( rows < endRow ) )
                {
                    pg.drawString( printStr, 0, y);
                    y += h;
                }
                else if ( rows > endRow ) break;
                rows++;
            }
            bai.close( );
        }
        catch ( IOException io )
        {
            // A read failure shows a localised alert, but the page is still reported as existing.
            Utility.alert(
                Application.I18N.getString( "print-failed-error-title" ),
                Application.I18N.getString( "print-readme-failed-error" ) );
        }

        System.gc();
        return Printable.PAGE_EXISTS;
    }

}
