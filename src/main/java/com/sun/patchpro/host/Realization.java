package com.sun.patchpro.host;

import com.sun.patchpro.util.InvalidVersionException;
import com.sun.patchpro.util.Version;

/**
 * A piece of software that patches correct, named in the patch list as basename~version, e.g.
 * "SUNWcsu~11.10.0"; text after a further comma qualifies it and stays part of the string.
 */
public class Realization implements java.io.Serializable {
    private String realizationString;
    private String basename;
    private Version version;

    public Realization(String realizationString) throws InvalidVersionException {
        this.realizationString = realizationString;
        int tilde = realizationString.indexOf('~');
        if (tilde < 0) {
            basename = realizationString;
            version = new Version("0");
        } else {
            basename = realizationString.substring(0, tilde);
            String v = realizationString.substring(tilde + 1);
            int comma = v.indexOf(',');
            version = new Version(comma < 0 ? v : v.substring(0, comma));
        }
    }

    public String getRealizationString() { return realizationString; }
    public String getBasename() { return basename; }
    public Version getVersion() { return version; }

    public String toString() {
        return realizationString;
    }
}
