package com.sun.management.viperimpl.services.launch;

import java.io.Serializable;
import java.util.Hashtable;

public class AdapterOutputImpl implements AdapterOutput, Serializable {

    private boolean result = false;
    private Hashtable table = null;

    public void setResult(boolean result) {
	this.result = result;
    }

    public void setHashTable(Hashtable table) {
	this.table = table;
    }
}
