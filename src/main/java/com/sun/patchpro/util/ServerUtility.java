/*
 * Decides whether patch downloads use HTTP GET requests, based on the configured patch source URL.
 * When the patchpro.ispatchserver property is "true", the URL is the first comma-separated entry
 * of patchsvr.source.url, or of patchsvr.source.0.url if that is unset. Otherwise it is
 * patchpro.patch.source.
 */
package com.sun.patchpro.util;

import com.sun.patchpro.model.PatchProProperties;

import java.util.StringTokenizer;

public class ServerUtility {
    private PatchProProperties properties;
    private String serverprop = null;
    private String patchServerURLStr = null;

    private StringTokenizer tokenizer = null;
    private String errorMessage = "";
    private boolean ServerIsGuus = false;

    public ServerUtility(PatchProProperties properties) {
	this.properties = properties;
    }
    
    public boolean useHttpGetRequests() {
	    
	if (properties.getProperty("patchpro.ispatchserver").equals("true")) {
	    serverprop =                            // PatchServer Properties
		properties.getProperty("patchsvr.source.url");
	    if (serverprop == null) {
		serverprop =                        // PatchServer Properties
		    properties.getProperty("patchsvr.source.0.url");
	    }
	    if (serverprop == null) {
		return false;
	    }
	    // Only the first token is used. If the value has no token, patchServerURLStr keeps the
	    // value it held before, which is null on the first call.
	    tokenizer =
		new StringTokenizer(serverprop, ",");
	    if ((tokenizer != null)  && (tokenizer.hasMoreElements())) {
		// Use the first URL in the list.
		patchServerURLStr =
		    tokenizer.nextToken();
	    }
	} else {
	    patchServerURLStr =
		properties.getProperty("patchpro.patch.source");
	}

	// With no usable URL, the answer is false.
	if ((patchServerURLStr == null) || (patchServerURLStr.length() == 0)) {
	    return false;
	}
	// Sources whose URL contains "/solaris" do not use GET requests.
	if (patchServerURLStr.indexOf("/solaris") != -1) {
	    return false;
	}
	// All other sources use GET requests.
	return true;
    }
}
