package com.sun.wbem.apps.logviewer;

import java.util.EventListener;

/**
 * Hears of the log view's sorting.
 */
public interface LogViewListener extends EventListener {

    public void sortChanged(LogViewEvent event);
}
