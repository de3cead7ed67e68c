package com.sun.swup.client.ui.foundation;

import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Base of the print facilities: print(Object) keeps the object to print in printObj and runs a
 * printer job, after the print dialog, on the subclass's Printable.print(Graphics, PageFormat,
 * int). A subclass sets maxNumPage once it knows how many pages the object takes.
 */
public abstract class PrintUtility implements Printable {
    /** The object being printed. */
    protected Object printObj;

    /** The number of pages; pages from this index on are not printed. */
    protected int maxNumPage = 1;

    public void print(Object printObject) throws PrinterException {
        printObj = printObject;
        PrinterJob printerJob = PrinterJob.getPrinterJob();
        printerJob.setPrintable(this);
        if (printerJob.printDialog()) {
            printerJob.print();
        }
    }
}
