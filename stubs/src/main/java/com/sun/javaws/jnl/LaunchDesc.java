package com.sun.javaws.jnl;

import java.net.URL;

/**
 * Stand-in for the application launcher's launch description, which it reads from an
 * application's launch file (the launcher can't be had here): the values, as given.
 */
public class LaunchDesc {
    private final URL location;
    private final URL canonicalHome;
    private final InformationDesc information;
    private final ResourcesDesc resources;

    /**
     * location: where the launch file was given from (may be null); canonicalHome: the URL it is
     * cached under.
     */
    public LaunchDesc(URL location, URL canonicalHome, InformationDesc information, ResourcesDesc resources) {
        this.location = location;
        this.canonicalHome = canonicalHome;
        this.information = information;
        this.resources = resources;
    }

    public URL getLocation() {
        return location;
    }

    public URL getCanonicalHome() {
        return canonicalHome;
    }

    public InformationDesc getInformation() {
        return information;
    }

    public ResourcesDesc getResources() {
        return resources;
    }

    public JREMatcher getJREMatcher() {
        return new JREMatcher();
    }
}
