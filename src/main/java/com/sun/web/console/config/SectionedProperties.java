package com.sun.web.console.config;

import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;

/**
 * Named blocks of properties, in order of their names.
 */
public class SectionedProperties {

    private final TreeMap blocks = new TreeMap();

    public void setBlock(String name, Properties block) {
        blocks.put(name, block);
    }

    public Properties getBlock(String name) {
        return (Properties) blocks.get(name);
    }

    public Iterator blockNames() {
        return blocks.keySet().iterator();
    }

    public int size() {
        return blocks.size();
    }

    /**
     * Returns the blocks whose names start with the prefix.
     */
    public SectionedProperties select(String prefix) {
        SectionedProperties sp = new SectionedProperties();
        sp.blocks.putAll(blocks.subMap(prefix, prefix + Character.MAX_VALUE));
        return sp;
    }
}
