package com.sun.wbem.apps.logviewer;

import com.sun.wbem.apps.common.CIMClientObject;
import com.sun.wbem.client.CIMClient;
import com.sun.wbem.util.I18N;

/**
 * The log viewer: after a login to a CIM object manager, its window shows the records of the
 * object manager's log.
 */
public class LogViewer {

    private static LogViewer instance;

    public static LogViewer main_instance() {
	return instance;
    }

    /**
     * The client the login opened.
     */
    public CIMClient getCIMClient() {
	return CIMClientObject.getCIMClient();
    }

    public static void main(String[] args) {
	I18N.setResourceName("com.sun.wbem.apps.logviewer.logviewer");
	instance = new LogViewer();
	LogVMainPanel mainPanel = new LogVMainPanel();
	mainPanel.setTitle(I18N.loadString("LogVTitle"));
	if (!mainPanel.login())
	    System.exit(0);
	mainPanel.fetchData();
	mainPanel.setContentName();
	mainPanel.showMainPanel();
    }
}
