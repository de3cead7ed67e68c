package com.sun.patchpro.log;

/**
 * Where PatchProLog sends its records: the object reporting, the level (PatchProLog.EMERGENCY to
 * DEBUG) and the text.
 */
public interface Log {
    void print(Object obj, int level, String text);
}
