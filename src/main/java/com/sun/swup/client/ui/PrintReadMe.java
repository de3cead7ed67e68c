package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.PrintUtility;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Prints readme text page by page. Pages are laid out lazily: laying out a page records where the
 * next one starts, so page n can only be drawn once page n-1 has been laid out.
 */
public class PrintReadMe extends PrintUtility {
    
    /** 
     * A constant index value indicating no index. 
     */
    private static final Integer NO_INDEX = new Integer(-1);
    
    /**
     * Serves both as the placeholder for an empty readme line and as the trailing character
     * stripped before a line is measured.
     */
    private static final String BLANK = " ";

    /**
     * The readme lines.
     */
    private String[] readMeLines;
    
    /**
     * Maps the page to the index in the readMeLines array that corresponds to
     * the first line of the readMeLines in that page.
     */
    // create and initialize mapping with the first page
    private Hashtable pagesToReadMeLines = new Hashtable();
    
    /**
     * Maps the page to the index in the String Array that corresponds to
     * the first line of the readme line that is too long to fit in a line
     */
    private Hashtable pagesToLongLine;
    
    /**
     * Maps the page to the String[] that has the long line entry split into 
     * word that can fit in a line
     */
    private Hashtable pagesToLongLineArray;
    
    /**
     * The boolean variable indicating whether all the pages have been printed
     * out or not. It is used to determine for pages that were already printed
     * out before whether they need to be printed again or not. 
     */
    private boolean allPagesPrinted;
    
    /**
     * The number of rows the current page can hold.
     */
    private int rowsPerPage;

    /**
     * The number of rows printed in the current page.
     */
    private int rows;

    /**
     * The vertical position of the next line to be drawn on the current page.
     */
    private int currentY;

    /**
     * A instace variable that holds the current page, it is used to set the 
     * values into pagesToLongLine hashtable.
     */
    private int currentPage;

    /**
     * An instance variable used to hold the width of the page.
     */
    private int pageWidth;
    
    /**
     * Creates a new instance of PrintReadMe
     */        
    public PrintReadMe() {
        // Page 0 always starts at readme line 0 with no pending long line. print(Graphics, ...)
        // calls equals on the pagesToLongLine entry, so every page it reaches needs one.
        pagesToReadMeLines.put(new Integer(0), new Integer(0));
        pagesToLongLine = new Hashtable();
        pagesToLongLine.put(new Integer(0), NO_INDEX);
        pagesToLongLineArray = new Hashtable();
        pagesToLongLineArray.put(new Integer[0], new String[0]);
        allPagesPrinted = false;
    }    
    
    /**
     * Splits the readme string at the \n markers and places every line in
     * the readMeLines array. When two \n markers are side by side, a single
     * blank string is put into the array so the empty line is kept.
     */
    public void print(Object printObject) throws PrinterException {
        // Delimiters come back as tokens so that two "\n" in a row can be seen. For example,
        // "a\n\nb" gives the tokens a, \n, \n, b and the lines "a", BLANK, "b". A leading "\n"
        // also yields BLANK, and a trailing one adds nothing.
        StringTokenizer st = new StringTokenizer((String) printObject, "\n", 
                                                                       true);
        ArrayList list = new ArrayList();
        String prevString = null;
        while (st.hasMoreTokens()) {
            String newString = st.nextToken();
            if (newString.equals("\n")) {
                if (prevString == null) {
                    list.add(PrintReadMe.BLANK);
                    continue;
                } else {
                    list.add(prevString);
                    prevString = null;
                    continue;
                }    
            } else {
                if (prevString != null) {
                    list.add(prevString);
                }
                prevString = newString;
            }    
        } // eof while
        // the last line is not followed by a \n marker
        if (prevString != null) {
            list.add(prevString);
        }
        readMeLines = (String[]) list.toArray(new String[0]);
        // readMeLines is filled before delegating, so page rendering finds the lines already set.
        super.print(printObject);
    }
    
    /**
     * The helper method that does the actual printout of the readme lines,
     * starting at the given index. The mapping page->next index of the array
     * is added to the pagesToReadMeLines hashtable when the page is full or 
     * when the page is the last one. 
     *
     * NOTE: It is assumed that the gfx and idx are properly initialized 
     *       upon entering this routine.
     */
    private void printReadMeLines(Graphics pg, int idx) {
        
        // Lays out one page starting at readme line idx. It always moves idx past each line it
        // touches, and records the next page's start when the page fills.
        FontMetrics fm = pg.getFontMetrics();
        boolean pageComplete = false;

        if (idx == readMeLines.length) {
            allPagesPrinted = true;
            return;
        }

        // while there are more lines and we are on the same page
        while (!pageComplete) {
            
            String printStr = readMeLines[idx];
            // Trailing blanks are stripped, so a BLANK placeholder becomes "" and trailing spaces
            // do not count toward the width. The stripped line is stored back, so later passes
            // over the same line see the same text.
            while (printStr.endsWith(PrintReadMe.BLANK)) {
                printStr = printStr.substring(0, printStr.length() - 1);
            }
            readMeLines[idx] = printStr;                
            
            /*
             * If the readme lines fit in a line, the chunk of string a
             * will be printed out
             */
            if (fm.stringWidth(printStr) <= pageWidth) {                
                pg.drawString(printStr, 0, currentY);
                currentY += fm.getHeight();
                rows++;
                
            // otherwise, the some words of printStr need to be printed out        
            } else { 
                
                /* 
                 * Tokenize the chunk of string into array elements with 
                 * blank, comma and tab as the break character.
                 */
                ArrayList list = new ArrayList();                                                                         
                // Delimiters are kept as tokens so spaces and commas are redrawn in place. For
                // example, "a, b" becomes "a", ",", " ", "b".
                StringTokenizer tok = new StringTokenizer(printStr, " ,\t", 
                                                                     true);
                while (tok.hasMoreTokens()) {
                    list.add(tok.nextToken());
                }                    
                String[] longLine = (String[]) 
                                                    list.toArray(new String[0]);

                // the array is passed to the printLongLine method at index 0
                pageComplete = printLongLine(pg, longLine, 0);
            }
            
            // idx moves past the line even when its long line overflowed the page. The rest of
            // that line is carried in pagesToLongLineArray, and the next page resumes at this idx
            // once the carried part is drawn.
            idx++;
            
            /*
             * There are the following possibilities:
             * (1) Page is filled; but readme lines left unprinted (no readme
             *     lines split in previous page, rows == rowsPerPage)
             * (2) Page is filled; but readme lines left unprinted (readme 
             *     lines split in previous page, rows != rowsPerPage, 
             *     pageComplete == true)
             * (3) No more readme lines and page is not yet full 
             *     (rows < rowsPerPage, allPagesPrinted = true)
             * (4) Page not yet full; but lines for this page all printed
             *     and readme lines left unprinted (rows < rowsPerPage, 
             *      pageComplete == true)
             */
            if (idx == readMeLines.length && (!pageComplete || NO_INDEX.equals(
                    pagesToLongLine.get(new Integer(currentPage + 1))))) {
                // Case (3), mark the last page
                allPagesPrinted = true;
                pageComplete = true;
                // Can't putting idx into the next page as it is beyond range
            } else if (rows == rowsPerPage || pageComplete) {
                /*
                 * For possibility (1) and (2), the next page starts at the
                 * current readme line index.
                 */
                pagesToReadMeLines.put(new Integer(currentPage + 1), 
                                                           new Integer(idx));
            }

            /*
             * If we are at "bottom" and have to start processing a long line
             * on the next page, we only do that until we overflow the page,
             * before coming back here
             */
            if (rows == rowsPerPage && !pageComplete) {
                // A whole line filled the page exactly, so the next page carries no long-line
                // fragment.
                pageComplete = true;
                pagesToLongLine.put(new Integer(currentPage + 1), NO_INDEX);
                pagesToLongLineArray.put(new Integer(currentPage + 1),
                                                             new String[0]);
            }
            
        } // while there are more lines and we are on the same page
        
    }
    
    /*
     * This method is only used by the printReadMeLines method when 
     * there are readme lines that exceed the width of the page.
     */
    private boolean printLongLine(Graphics pg, String[] longLine, int idx) {
        
        // Draws tokens of longLine from idx onward on the current row. It returns true only after
        // the page fills (rows reaches rowsPerPage) and the next page's resume point is recorded.
        // It returns false when all tokens were drawn with room left.
        if (longLine.length < idx) {                    
            return false;
        }
        
        FontMetrics fm = pg.getFontMetrics();
        int currentX = 0;
        boolean pageComplete = false;
        // while there are more tokens and we are on the same page
        while (!pageComplete) {
            // currentX is the x position just after the last token drawn on this row.
            String partLine = longLine[idx];
            
            /* 
             * For any given line, there can be two possible cases: 
             * (1) Line length is less than or equal to page width;
             * (2) Line length greater than page width;
             */
            if ((currentX + fm.stringWidth(partLine)) <= pageWidth) {
                
                pg.drawString(partLine, currentX, currentY);
                currentX = currentX + fm.stringWidth(partLine);
            
            } else {
                /*
                 * For case (2) there can be 
                 * two sub-cases within. Either (2.1) The token data 
                 * fits within the line but not the current column
                 * Or (2.2) The token data is larger than even the
                 * length of one line and must be split into parts
                 * and put in more than one line.
                 */
                if (fm.stringWidth(partLine) <= pageWidth) {
                    /*
                     * For case 2.1, we need to print in a new line so 
                     * increase row count. If the row count 
                     * equal to the max rows per page, then it is
                     * necessary to store the next index at which the line
                     * will start.
                     */
                    rows++;
                    // rows is counted before the check. The token that does not fit is left
                    // undrawn and becomes the first thing drawn on the next page.
                    if (rows == rowsPerPage) {
                        pagesToLongLine.put(new Integer(currentPage + 1), 
                                            new Integer(idx));
                        pagesToLongLineArray.put(new Integer(currentPage + 1), 
                                                                   longLine);
                        return true;
                    }
                    
                    // set the current coordinates accordingly.
                    currentY += fm.getHeight();
                    currentX = 0;                                
                    pg.drawString(partLine, currentX, currentY);
                    currentX = currentX + fm.stringWidth(partLine);    
                } else {
                
                    /*
                     * For case 2.2, the string will be split in pieces that
                     * will fit within the line. Every piece will be printed in
                     * a new line. When the current page is full
                     * (row == rowsPerPage), the remaining string is put into
                     * a new String[] stored in pagesToLongLineArray.
                     */
                    String text = partLine;
                    // A token wider than a whole row is cut into character chunks. Each chunk is
                    // the longest prefix whose width stays below the room left on the row
                    // (pageWidth - currentX). The remainder becomes text for the next round.
                    while (((currentX + fm.stringWidth(text))) > pageWidth) {
                        StringBuffer buf1 = new StringBuffer(text);
                        StringBuffer buf2 = new StringBuffer();

                        // Extract chars to fill  wid till line is filled.
                        buf2 = buf2.append(buf1.charAt(0));
                        int i = 0;
                        while (currentX + 
                               (fm.stringWidth(buf2.toString()))  < pageWidth) {
                            ++i;
                            buf2 = buf2.append(buf1.charAt(i));
                        }        

                        // Clear the previous string and buffer
                        char[] tmpChr = new char[i]; 
                        buf2.getChars(0, i, tmpChr, 0); 
                        StringBuffer buf3 = new StringBuffer();
                        buf3 = buf3.append(tmpChr, 0, i); 

                        // Draw the single line
                        pg.drawString(buf3.toString(),  currentX, 
                                      currentY);

                        // Refill tmpChar with the remaing chars & add to wid
                        tmpChr = new char[text.length() - i];
                        buf1.getChars(i, text.length(), tmpChr, 0);
                        buf2 = new StringBuffer();
                        buf2.append(tmpChr, 0, text.length() - i);
                        text = new String(buf2); 

                        currentX = 0;
                        rows++;
                        if (rows == rowsPerPage) {
                            /*
                             * The remaining string is assembled into String[]
                             * The value of longLine is replaced with the new 
                             * String[] and pagesToLongLine is updated by 
                             * setting the key to current page and value to the
                             * index in the the String[] at which the line 
                             * to be processed next in the longLine that 
                             * overflows into the next page.
                             */        
                            String[] tmpLines = new String[longLine.length + 1];

                            // Add the unchanged part of the dataLine till 
                            // the current line to be filled.
                            for (int j = 0; j < idx; ++j) {
                                tmpLines[j] = longLine[j];
                            }

                            // Add the remaining word into an extension of 
                            // Datalines After the  current
                            tmpLines[idx] = buf3.toString();
                            tmpLines[idx + 1] = text;

                            // Add the rest of the dataLine.
                            for (int j = idx + 1; j < longLine.length; ++j) {
                                tmpLines[j + 1] = longLine[j];
                            }

                            // The updated data lines replace the dataLines
                            longLine = tmpLines;                            

                            /*
                             * The page breaks; store the index of the next
                             * word in the hashtable.
                             */
                            pagesToLongLine.put(new Integer(currentPage + 1), 
                                                new Integer(idx + 1));
                            pagesToLongLineArray.put(new Integer(currentPage + 
                                                      1), longLine);
                            // the page does not complete as there are still
                            // words to be printed out on the next page
                            return true;
                        }            
                        // currentY moves only after the full-page check, so a page break leaves it
                        // on the last drawn row.
                        currentY += fm.getHeight();    
                    }
                    // The final remaining line smaller than width will be 
                    // added here.
                    pg.drawString(text, currentX, currentY);
                    currentX = currentX + fm.stringWidth(text);
                }                    
            }
            
            /*
             * When all the tokens of the longLine array have been printed,
             * the method returns whether or not the page is complete, so
             * that printReadMeLines can deal with that.
             */
            idx++;
            // Drawing the last token ends a row, and that row is counted here. The page is
            // complete only if this row was the last one, and then nothing is carried over.
            if (idx == longLine.length) {
                rows++;
                currentY += fm.getHeight();
                if (rows == rowsPerPage) {
                    /*
                     * As the last element has been reached, there is no more
                     * element hence -1 value is assigned to the next word
                     * value.
                     */                    
                    pagesToLongLine.put(new Integer(currentPage + 1), NO_INDEX);
                    pagesToLongLineArray.put(new Integer(currentPage + 1),
                                             new String[0]);
                    return true;
                }
                return false;
            }                
        }
        
        // not step into the next while-loop
        return pageComplete;
    }
    
    /** 
     * Prints a page from the document specified by the
     * object passed when this print method was called <p>
     *
     * @param pg the graphics context to draw the page into
     * @param pageFormat the page format
     * @param pageIndex the index of the page to be printed
     * @return PAGE_EXISTS if the page specified by <code>pageIndex</code> 
     *        exists; NO_SUCH_PAGE otherwise 
     * 
     */
    public int print(Graphics pg, PageFormat pageFormat, int pageIndex) {
        
        // first check whether the page exists or all the pages have been
        // printed out
        Integer i = (Integer) pagesToReadMeLines.get(new Integer(pageIndex));
        // Once the last page has been laid out, any index without a recorded start lies past the
        // end.
        if (allPagesPrinted && i == null) {
            return Printable.NO_SUCH_PAGE;
        }
        
        // if the page doesn't exist, print the previous page into a copy of
        // the Graphics object and then try to retrieve the index of the
        // array for the page
        if (i == null) {
            // Pages must be laid out in order. To find where page n starts, page n-1 is drawn into
            // a copy of the graphics, recursing back to the nearest recorded page, so the real
            // page is left untouched.
            Graphics g = pg.create();
            int ret = print(g, pageFormat, pageIndex - 1);
            g.dispose();
            i = (Integer) pagesToReadMeLines.get(new Integer(pageIndex));
            if (ret == Printable.NO_SUCH_PAGE || i == null) {
                return Printable.NO_SUCH_PAGE;
            }    
        }
        
        // get the index of the next index in array that is to be printed out
        int readMeLinesIdx = i.intValue();

        // get an instance of the index of the next index in string array when
        // there are the long lines to be printed out
        Integer longLineIdx = (Integer) pagesToLongLine.get(new Integer(
                                                                 pageIndex));

        // user (0,0) is used to anchor the payload values.
        pg.translate((int) pageFormat.getImageableX(), (int)
                                           pageFormat.getImageableY());
        
        // init the page width and length
        pageWidth    = (int) pageFormat.getImageableWidth();
        // These fields are reset for every call, including the recursive layout calls for earlier
        // pages.
        int pageHeight = (int) pageFormat.getImageableHeight();

        // set the clip size for one page
        pg.setClip(0, 0, pageWidth, pageHeight);

        // some useful static parameters.
        Font baseFont = new Font(pg.getFont().getName(), 
                                 pg.getFont().getStyle(), 10);
        pg.setFont(baseFont);
        pg.setColor (Color.black);

        // Contents are set relative to the imageableX and imageableY
        int rowH = Math.max(pg.getFontMetrics().getHeight(), 10);
        // For example, an imageable height of 720 with rows 12 high gives 60 rows. Rows are never
        // counted as shorter than 10.
        rowsPerPage = pageHeight / rowH;
        rows = 0;
        // The first baseline sits at the font ascent so the top row is not clipped.
        currentY = pg.getFontMetrics().getAscent();
        currentPage = pageIndex;                       
        /*
         * - The printLongLine method will be called only if the long line 
         *   index is not NO_INDEX, which happens when there is a long 
         *   line enty exactly at the end of one page and spread on the next
         *   page or more than one page.
         * - when the readMeLines index or longLineIdx has been reached the end
         *   of the string, return with Printable.PAGE_EXISTS;
         */        

        /*
         * Whether the long lines in the line can completely occupy
         * a page would return a boolean variable indicating 
         * the completeness of the page.
         */
        boolean pageComplete = false;
        // The page resumes in the middle of a readme line that was split at the previous page
        // break.
        if (!longLineIdx.equals(NO_INDEX)) {
            // get the String[] to be printed from pagesToLongLineString
            String[] longLine = (String[]) pagesToLongLineArray.get(
                                            new Integer(pageIndex));
            pageComplete = printLongLine(pg, longLine, 
                                             longLineIdx.intValue());
            /*
             * If the long line can occupy the entire page, no more printing 
             * will have to be done on this page, be instead add the paths
             * to point to the next readme line 
             */
            if (pageComplete) {
                // The carried fragment filled this page, so the next page starts at the same
                // readme index. That index already points past the split line.
                pagesToReadMeLines.put(new Integer(currentPage + 1),
                                       new Integer(readMeLinesIdx));
                return Printable.PAGE_EXISTS;
            }
        }

        // print out the remaining readme lines
        printReadMeLines(pg, readMeLinesIdx); 
        
        return Printable.PAGE_EXISTS;
        
    }
}
