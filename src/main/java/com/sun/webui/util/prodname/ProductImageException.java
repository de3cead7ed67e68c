package com.sun.webui.util.prodname;

import com.sun.management.services.common.ConsoleException;

/**
 * A message of the product image tool: its key in the tool's bundle and an argument.
 */
public class ProductImageException extends ConsoleException {

    public ProductImageException(String key) {
        super(key);
    }

    public ProductImageException(String key, String arg) {
        super(key);
        addArg(arg);
    }

    protected String getBundleName() {
        return "com.sun.webui.util.prodname.resources.Resources";
    }
}
