/*
 * Provides the browser hooks for Mac OS X: a document is opened by passing the URL string to
 * FileManager.openURL, an IOException there gives false, and no Netscape mailcap or Opera support
 * is offered.
 */
package com.sun.javaws;

import com.apple.eio.FileManager;
import com.sun.deploy.util.Trace;

import java.io.IOException;
import java.net.URL;

// Class for implementing native browser support

public class MacOSXBrowserSupport extends BrowserSupport {

    public boolean isWebBrowserSupportedImpl() {
        return true;
    }
    
    public boolean showDocumentImpl(URL url) {
    		try {
    			FileManager.openURL(url.toString());
    		} catch (IOException e) {
    		    Trace.ignoredException(e);
    			return false;
    		}
    		return true;
    }

    public String getNS6MailCapInfo() {
        return null;
    }
    
    public OperaSupport getOperaSupport() {
        return null;
    }
}
