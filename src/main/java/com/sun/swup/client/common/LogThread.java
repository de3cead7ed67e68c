package com.sun.swup.client.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies an input stream to one or more output streams until end of file. With setClose(true) the
 * outputs are closed at the end, which is how a feeder ends a child's standard input.
 */
public class LogThread extends Thread {

    private InputStream in;
    private OutputStream[] outs;
    private boolean close = false;

    public LogThread(InputStream in, OutputStream out) {
        this(in, new OutputStream[] { out });
    }

    public LogThread(InputStream in, OutputStream[] outs) {
        this.in = in;
        this.outs = outs;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public void run() {
        byte[] buffer = new byte[4096];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                for (int i = 0; i < outs.length; i++) {
                    outs[i].write(buffer, 0, n);
                    outs[i].flush();
                }
            }
        } catch (IOException e) {
            System.out.println("LogThread " + getName() + ": " + e);
        } finally {
            if (close) {
                for (int i = 0; i < outs.length; i++) {
                    try {
                        outs[i].close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }
}
