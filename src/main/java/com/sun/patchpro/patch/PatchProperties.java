package com.sun.patchpro.patch;

import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * The property words of a patch (separated by spaces, colons or commas), such as standard,
 * rebootafter, reconfigimmediate, obsolete or noncontract.
 */
public class PatchProperties {
    private Set words = new HashSet();

    public PatchProperties(String list) {
        for (StringTokenizer st = new StringTokenizer(list == null ? "" : list, " :,"); st.hasMoreTokens();)
            words.add(st.nextToken());
    }

    public boolean isObsolete() { return words.contains("obsolete"); }
    public boolean isNoncontract() { return words.contains("noncontract"); }
    public boolean isRebootafter() { return words.contains("rebootafter"); }
    public boolean isRebootimmediate() { return words.contains("rebootimmediate"); }
    public boolean isReconfigafter() { return words.contains("reconfigafter"); }
    public boolean isReconfigimmediate() { return words.contains("reconfigimmediate"); }
}
