package com.sun.wbem.apps.logviewer;

import com.sun.wbem.apps.common.ContextHelpListener;
import com.sun.wbem.apps.common.GenInfoPanel;

/**
 * Shows the log viewer's help page of a context (help/CONTEXT.html) when a control gains the
 * focus.
 */
public class LogVContextHelpListener extends ContextHelpListener {

    public LogVContextHelpListener(GenInfoPanel infoPanel, String context) {
	super(infoPanel, "logviewer", context + ".html");
    }
}
