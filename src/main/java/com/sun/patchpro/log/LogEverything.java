package com.sun.patchpro.log;

import java.io.PrintStream;
import java.util.Date;

/**
 * A Log that writes every record, whatever its level, to a stream.
 */
public class LogEverything implements Log {
    private PrintStream out;

    public LogEverything(PrintStream out) {
        this.out = out;
    }

    public void print(Object obj, int level, String text) {
        out.print(new Date() + " " + PatchProLog.createMessage(level, obj + ": " + text));
        out.flush();
    }
}
