package com.sun.javaws.jnl;

import java.util.Properties;

/**
 * Stand-in for the application launcher's resources element of a launch file (the launcher can't
 * be had here): its properties and the Java versions it asks for.
 */
public class ResourcesDesc {
    private final Properties properties;
    private final JREDesc[] jres;
    private JREDesc selectedJRE;

    public ResourcesDesc(Properties properties, JREDesc[] jres) {
        this.properties = properties;
        this.jres = jres;
    }

    public Properties getResourceProperties() {
        return properties;
    }

    JREDesc[] getJREs() {
        return jres;
    }

    void setSelectedJRE(JREDesc jre) {
        selectedJRE = jre;
    }

    /**
     * Set by LaunchSelection.selectJRE.
     */
    public JREDesc getSelectedJRE() {
        return selectedJRE;
    }
}
