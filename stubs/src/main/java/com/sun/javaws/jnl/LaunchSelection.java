package com.sun.javaws.jnl;

/**
 * Stand-in for the application launcher's Java version selection (the launcher can't be had
 * here): the first version the launch file asks for is selected.
 */
public class LaunchSelection {
    public static void selectJRE(LaunchDesc ld, JREMatcher matcher) {
        ResourcesDesc rd = ld.getResources();
        JREDesc[] jres = rd.getJREs();
        rd.setSelectedJRE((jres != null && jres.length > 0) ? jres[0] : null);
    }
}
