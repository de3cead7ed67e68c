package com.sun.javaws.exceptions;

import com.sun.deploy.resources.ResourceManager;

/**
 * This exception is thrown if no JRE could be selected.
 */
public class JRENotAvailableException extends JNLPException {

    public JRENotAvailableException() {
        super(ResourceManager.getString("launch.error.category.arguments"));
    }

    public String getRealMessage() {
        return ResourceManager.getString("launch.error.noJre");
    }
}
