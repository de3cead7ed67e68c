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
 * Class to print the components of the ReadMe
 */
public class PrintReadMe extends PrintUtility{
    /**
     * Marks a page that does not resume inside a wrapped line. Always compared with equals, never
     * by identity.
     */
    private final static Integer NO_INDEX = new Integer(-1);
    private final static String BLANK = " ";
    private String[] readMeLines;
    /**
     * Page index to the index in readMeLines of the first whole line on that page. Filled one page
     * ahead as each page is laid out.
     */
    private Hashtable pagesToReadMeLines;
    private Hashtable pagesToLongLineArray;
    /**
     * Page index to the token index where the page resumes a wrapped line, or NO_INDEX.
     */
    private Hashtable pagesToLongLine;
    private boolean allPagesPrinted;
    private int rowsPerPage;
    private int rows;
    /**
     * currentY is the baseline of the next row, relative to the imageable area.
     */
    private int currentY, currentPage;
    private int pageWidth;

    /**
     * Page 0 starts at readme line 0 with no pending wrapped line. Later pages are recorded while
     * earlier pages are laid out.
     */
    public PrintReadMe() {
	pagesToReadMeLines = new Hashtable();
	pagesToReadMeLines.put(new Integer(0), new Integer(0));
	pagesToLongLine = new Hashtable();
	pagesToLongLine.put(new Integer(0), NO_INDEX);

/* extra longline*/
	pagesToLongLineArray = new Hashtable();
	pagesToLongLineArray.put(new Integer[0], new String[0]);

	allPagesPrinted = false;
    }

    /**
     * Method to print the readme
     */
    public void print(Object printObject) throws PrinterException { 

	// Newlines come back as tokens so that empty lines can be seen. For example, "a\n\nb\n" yields
	// "a", " ", "b".
	StringTokenizer st = new StringTokenizer((String)printObject, "\n", true);

	/* split into lines; an empty line becomes a single blank */
	ArrayList list = new ArrayList();
	String prevString = null;
	while (st.hasMoreTokens()) {
	    String newString = st.nextToken();
	
	    if (newString.equals("\n")) {
		// A newline with no pending text is an empty line. It is stored as BLANK so that it still
		// takes a row.
		if (prevString == null) {
		    list.add(BLANK);
		} else {
		    list.add(prevString);
		    prevString = null;
		}

	    } else {
		if (prevString != null) {
		    list.add(prevString);
		}
		prevString = newString;
	    }
	}

	readMeLines = (String[])(String[])list.toArray(new String[0]);
	super.print(printObject);
    }

    /**
     * Method to print the ReadMe lines
     * It checks whether the line can fit in the page
     * If the line can fit in, it sets the index of the readme
     * If the line doesn't fit in it calls printLongLine
     */
    private void printReadMeLines(Graphics pg, int idx) {

	// Fills the page from line idx on, until the page is full or the lines run out. idx must be
	// below readMeLines.length.
	FontMetrics fm = pg.getFontMetrics();
 	boolean pageComplete = false;
	while (! pageComplete) {

	    String printStr = readMeLines[idx];
	    // Trailing blanks are dropped and written back, so the layout pass and the drawing pass
	    // see the same text. A BLANK-only line becomes "" and still uses a row.
	    while (printStr.endsWith(BLANK)) {
		printStr = printStr.substring(0, printStr.length() - 1);
	    }
	    readMeLines[idx] = printStr;

	    // if the entire string can be printed, print it
	    if (fm.stringWidth(printStr) <= pageWidth) {
		pg.drawString(printStr, 0, currentY);
		currentY += fm.getHeight();
		rows++;
	    } else {
		ArrayList list = new ArrayList();
		// Delimiters are kept as tokens so that spaces and commas are redrawn and counted in the
		// widths.
		StringTokenizer tok = new StringTokenizer(printStr, " ,\t", true);
		while (tok.hasMoreTokens()) {
		    list.add(tok.nextToken());
		}
		String[] longLine = (String[])(String[])list.toArray(new String[0]);
		pageComplete = printLongLine(pg, longLine, 0);
	    } 
	    idx++;
	    // Past the last line, no further start entries are recorded, so later page indexes get
	    // NO_SUCH_PAGE.
	    if (idx == readMeLines.length) {
		allPagesPrinted = true;
		pageComplete = true;
	    } else {
		// Records where the next page starts. If a wrapped line filled the page, idx is already
		// past it, and its remainder is kept in the long-line tables.
		if (rows == rowsPerPage || pageComplete) {
		    pagesToReadMeLines.put(new Integer(currentPage + 1), new Integer(idx));
		}

		/* page is full; the next page starts with a whole line */
		if (rows == rowsPerPage && ! pageComplete) {
		    pageComplete = true;
		    pagesToLongLine.put(new Integer(currentPage + 1), NO_INDEX);
/* storing extra long line */
		    pagesToLongLineArray.put(new Integer(currentPage + 1), new String[0]);
		}
	    }  
	}//while
    }//printReadMeLines()

    /**
     * Method to print a long line in the ReadMe
     * This line could not be printed as it stand
     * It is broken down and printed in pieces
     */
    private boolean printLongLine(Graphics pg, String[] longLine, int idx) {

	if (longLine.length < idx) {
	    return false;
	}
	FontMetrics fm = pg.getFontMetrics();

	int currentX = 0;
 	boolean pageComplete = false;
	while (! pageComplete) {
	    String partLine = longLine[idx];
	    String text;

	    if (currentX + fm.stringWidth(partLine) > pageWidth) {
		//if the word by itself has a bigger width than the page
		//then we need to break it up char by char
		if (fm.stringWidth(partLine) > pageWidth) {
		    text = partLine;
		} else {
		    // The word fits on a fresh row. If that row would overflow the page, this word index
		    // is saved so the next page restarts with it.
		    rows++;
		    if (rows == rowsPerPage) {
			pagesToLongLine.put(new Integer(currentPage + 1), new Integer(idx));
/* storing extra long line */
			pagesToLongLineArray.put(new Integer(currentPage + 1), longLine);
			return true;
		    }
		    currentY += fm.getHeight();
		    currentX = 0;
		    text = partLine;
		    pg.drawString(text, currentX, currentY);
		    currentX += fm.stringWidth(text);
		    idx++;
	
		    if (idx == longLine.length) {
			rows++;
			currentY += fm.getHeight();
			if (rows == rowsPerPage) {
			    pagesToLongLine.put(new Integer(currentPage + 1), NO_INDEX);
/* storing extra long line */
			    pagesToLongLineArray.put(new Integer(currentPage + 1), new String[0]);
			    return true;
			}
			return false;
		    }
		    continue;
		}

		int i;
		// Splits char by char. With 6 px chars, currentX 0 and pageWidth 20, "abc" (18 px) is
		// drawn and the rest moves to the next row.
		while (currentX + fm.stringWidth(text) > pageWidth) {
		    StringBuffer buf1 = new StringBuffer(text);
		    StringBuffer buf2 = new StringBuffer();
		    buf2 = buf2.append(buf1.charAt(0));
		    i = 0;
		    while (currentX + fm.stringWidth(buf2.toString()) < pageWidth) {
			i++;
			buf2 = buf2.append(buf1.charAt(i));
		    }
		    char[] tmpChr = new char[i];
		    buf2.getChars(0, i, tmpChr, 0);
		    StringBuffer buf3 = new StringBuffer();
		    buf3 = buf3.append(tmpChr, 0, i);
		    pg.drawString(buf3.toString(), currentX, currentY);
		    tmpChr = new char[text.length() - i];
		    buf1.getChars(i, text.length(), tmpChr, 0);
		    buf2 = new StringBuffer();
		    buf2.append(tmpChr, 0, text.length() - i);
		    text = new String(buf2);
		    rows++;

	/* check whether the page is complete on breaking this long line
	   or not
	*/
		    if (rows == rowsPerPage) {
			// The token array is rebuilt with the drawn head and the remaining tail as separate
			// tokens. For example, [x, word, y] split at "wo" becomes [x, wo, rd, y], and the next
			// page resumes at index 2.
			String[] tmpLines = new String[longLine.length + 1];
			for (int j = 0; j < idx; j++) {
			    tmpLines[j] = longLine[j];
			}
			tmpLines[idx] = buf3.toString();
			tmpLines[idx + 1] = text;
			for (int j = idx + 1; j < longLine.length; j++) {
			    tmpLines[j + 1] = longLine[j];
			}
			longLine = tmpLines;

			pagesToLongLine.put(new Integer(currentPage + 1), new Integer(idx + 1));
/* storing extra long line */
			pagesToLongLineArray.put(new Integer(currentPage + 1), longLine);

			return true;
		    }
		    currentY += fm.getHeight();
		    currentX = 0;
		}
		pg.drawString(text, currentX, currentY);

	    } else {
		pg.drawString(partLine, currentX, currentY);
		currentX += fm.stringWidth(partLine);
	    }

	    idx++;
	    if (idx == longLine.length) {
		// The last token ends the line, which uses one more row.
		rows++;
		currentY += fm.getHeight();
		if (rows == rowsPerPage) {
		    pagesToLongLine.put(new Integer(currentPage + 1), NO_INDEX);
/* storing extra long line */
		    pagesToLongLineArray.put(new Integer(currentPage + 1), new String[0]);
		    return true;
		}
		return false;
	    }
	}//while

	return pageComplete;
    }//printLongLine()

    /**
     * Method that handles any PageFormat for every page
     * Also checks for the PageIndex and makes sure it should print
     * from which position, if the already printed pages are less than
     * the PageIndex.
     */
    public int print(Graphics pg, PageFormat pageFormat, int pageIndex) { 

	// If page N's start is unknown, page N-1 is laid out first to record it. This recurses back to
	// the last known page.
	Integer i = (Integer)pagesToReadMeLines.get(new Integer(pageIndex));
	if (allPagesPrinted) {
	    if (i == null) {
		return Printable.NO_SUCH_PAGE;
	    }
	}

	if (i == null) {
	    // A separate Graphics keeps the earlier page's translate and clip off pg.
	    Graphics g = pg.create();
	    int ret = print(g, pageFormat, pageIndex - 1);
	    i = (Integer)pagesToReadMeLines.get(new Integer(pageIndex));

	    if (ret == Printable.NO_SUCH_PAGE || i == null) {
		return Printable.NO_SUCH_PAGE;
	    }
	}
	int readMeLinesIdx = i.intValue();

	Integer longLineIdx = (Integer)pagesToLongLine.get(new Integer(pageIndex));

	// All drawing positions are relative to the imageable origin.
	pg.translate((int)pageFormat.getImageableX(), (int)pageFormat.getImageableY());
	pageWidth = (int)pageFormat.getImageableWidth();
	int pageHeight = (int)pageFormat.getImageableHeight();
	pg.setClip(0, 0, pageWidth, pageHeight);
	Font baseFont = new Font(pg.getFont().getName(), pg.getFont().getStyle(), 10);
	pg.setFont(baseFont);
	pg.setColor(Color.black);

	// A fixed 10 pt font is used, with rows at least 10 px tall. For example, 648 px of height
	// with 13 px rows gives 49 rows.
	int rowH = Math.max(pg.getFontMetrics().getHeight(), 10);
	rowsPerPage = pageHeight/rowH;
	rows = 0;
	// The first baseline is at the ascent so that the top row is not clipped.
	currentY = pg.getFontMetrics().getAscent();
	currentPage = pageIndex;

	boolean pageComplete = false;
	// A wrapped line left over from the previous page is finished before any whole lines.
	if (! longLineIdx.equals(NO_INDEX)) {
/* extra longline */
	    String[] longLine = (String[])pagesToLongLineArray.get(new Integer(pageIndex));

	    pageComplete = printLongLine(pg, longLine, longLineIdx.intValue());
	}

	// If the wrapped line fills this page too, the next page starts at the same readme line.
	if (pageComplete) {
	    pagesToReadMeLines.put(new Integer(currentPage + 1), new Integer(readMeLinesIdx));
	} else {
	    printReadMeLines(pg, readMeLinesIdx);
	}
	return Printable.PAGE_EXISTS;
    }//print
}//class
