package com.sun.swup.client.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.interfaces.UpdateCollection;
import com.sun.swup.client.sample.DataControllerImpl;
import com.sun.swup.client.ui.foundation.PrintUtility;
import com.sun.swup.client.ui.foundation.swing.GenericTableColumnModel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.lang.reflect.Field;

import javax.swing.JTable;

import org.junit.Test;

/**
 * Printing the available updates and a readme onto an image, page by page.
 */
public class PrintAvailableTableTest {

    @Test
    public void rowsGoOnAsManyPagesAsTheyNeedInsideTheMargins() throws Throwable {
        Environment.initializeEnvironment();
        UpdateCollection collection = new DataControllerImpl().getAvailableUpdateCollections()[1];
        collection.populate();
        AvailableTableModel model = new AvailableTableModel();
        model.setColumnCount(8);
        model.setUpdateCollection(collection);
        GenericTableColumnModel columns = new GenericTableColumnModel();
        for (int i = 0; i < 8; i++) {
            columns.addColumn("column " + i);
        }
        JTable table = new JTable(model, columns);
        table.setSize(900, 400);
        table.doLayout();

        // a page with room for a few rows: the 50 rows take several pages
        int pages = printAll(table);
        assertTrue("pages: " + pages, pages > 2 && pages < 50);

        model.removeUpdates(java.util.Arrays.copyOfRange(model.getUpdates(), 3, 50));
        assertEquals(1, printAll(table));
    }

    @Test
    public void readmePrintsAnEmptyTextAndCarriesALongLastLineOver() throws Exception {
        assertEquals(1, printReadMe(new String[0]));
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            line.append("word").append(i).append(' ');
        }
        // the page holds a few lines: the wrapped rest of the last line goes on further pages
        assertTrue(printReadMe(new String[] { "first line", line.toString().trim() }) > 1);
    }

    /** Prints the readme lines onto images, as print(Object) hands them on, counting pages. */
    private static int printReadMe(String[] lines) throws Exception {
        PrintReadMe printer = new PrintReadMe();
        Field readMeLines = PrintReadMe.class.getDeclaredField("readMeLines");
        readMeLines.setAccessible(true);
        readMeLines.set(printer, lines);
        Paper paper = new Paper();
        paper.setSize(400, 300);
        paper.setImageableArea(50, 50, 300, 60);
        PageFormat pageFormat = new PageFormat();
        pageFormat.setPaper(paper);
        int pages = 0;
        while (pages < 50) {
            Graphics2D g = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics();
            if (printer.print(g, pageFormat, pages) != Printable.PAGE_EXISTS) {
                break;
            }
            pages++;
        }
        return pages;
    }

    /** Prints every page of the table onto images, checking the ink stays inside the margins. */
    private static int printAll(JTable table) throws Exception {
        PrintAvailableTable printer = new PrintAvailableTable();
        Field printObj = PrintUtility.class.getDeclaredField("printObj");
        printObj.setAccessible(true);
        printObj.set(printer, table);
        Paper paper = new Paper();
        paper.setSize(400, 300);
        paper.setImageableArea(50, 50, 300, 200);
        PageFormat pageFormat = new PageFormat();
        pageFormat.setPaper(paper);

        int pages = 0;
        while (pages < 100) {
            BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 400, 300);
            if (printer.print(g, pageFormat, pages) != Printable.PAGE_EXISTS) {
                break;
            }
            assertTrue(inked(image, 50, 50, 350, 250));
            assertTrue(!inked(image, 0, 0, 400, 50) && !inked(image, 0, 250, 400, 300)
                && !inked(image, 0, 0, 50, 300) && !inked(image, 350, 0, 400, 300));
            pages++;
        }
        return pages;
    }

    private static boolean inked(BufferedImage image, int x0, int y0, int x1, int y1) {
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if ((image.getRGB(x, y) & 0xffffff) != 0xffffff) {
                    return true;
                }
            }
        }
        return false;
    }
}
