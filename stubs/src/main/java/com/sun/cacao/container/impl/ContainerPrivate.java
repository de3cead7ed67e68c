/*
 * Stand-in for the module container's private settings: its properties are the JVM's system
 * properties (-Dname=value); its native libraries are in -Dcacao.library.dir, by default the
 * first folder of java.library.path (./run: target/native).
 */
package com.sun.cacao.container.impl;

import java.io.File;

public class ContainerPrivate {

    public static String getProperty(String name) {
        return System.getProperty(name);
    }

    public static String getProperty(String name, String defaultValue) {
        return System.getProperty(name, defaultValue);
    }

    public static String getCacaoLibraryDir() {
        String path = System.getProperty("java.library.path", ".");
        return new File(System.getProperty("cacao.library.dir", path.split(File.pathSeparator)[0]))
            .getAbsolutePath();
    }
}
