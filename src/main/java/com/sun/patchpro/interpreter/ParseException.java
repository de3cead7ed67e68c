package com.sun.patchpro.interpreter;

/**
 * A patch-list expression does not follow the grammar of PatchListExpressionTree.
 */
public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
