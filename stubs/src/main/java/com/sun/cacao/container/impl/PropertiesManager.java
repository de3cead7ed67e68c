/*
 * Stand-in for the module container's property placeholders, which module parameters (file
 * names) may hold: the configuration folder and the container instance's name.
 */
package com.sun.cacao.container.impl;

public class PropertiesManager {

    public static final String relocationEtcPropFlag = "${cacao.install.etc.base.dir}";

    public static final String instanceNamePropFlag = "${cacao.instance.name}";
}
