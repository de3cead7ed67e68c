package com.sun.management.viperimpl.services.launch;

/**
 * What an adapter's launch gave: success or not, and the entries to show (adaptertype, status
 * or errormsg: resource keys).
 */
public interface AdapterOutput {

    public void setResult(boolean result);

    public void setHashTable(java.util.Hashtable table);
}
