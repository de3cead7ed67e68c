/*
 * Stand-in for the SNMP toolkit's per-thread context (values the adaptor hands to the code that
 * serves a request). The stand-in adaptor serves no requests, so the context stays empty.
 */
package com.sun.jdmk;

import java.util.HashMap;
import java.util.Map;

public class ThreadContext {

    private static ThreadLocal context = new ThreadLocal() {
        protected Object initialValue() {
            return new HashMap();
        }
    };

    public static Object get(String key) {
        return ((Map) context.get()).get(key);
    }
}
