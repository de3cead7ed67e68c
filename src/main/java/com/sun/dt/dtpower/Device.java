/*
 * Holds one power-managed device: logical and physical names, a type string, an array of
 * components, an idle threshold, a basis code and a bit set of flags. The basis code says whether
 * the default, the device or its components govern the threshold. Each constructor chains to a
 * shorter one and then sets a few more fields, so every path starts from the no-argument defaults.
 * clone copies the component array element by element, and equals compares only the long name and
 * the components.
 */
package com.sun.dt.dtpower;

import java.util.Vector;

/**
 * Information about a device.
 *
 */
class Device implements Cloneable {

    // Flags held in the "state" field.
    static final int DEVICE_DISABLED = 0x1;
    static final int DEVICE_CUSTOMIZED = 0x2;

    static final String DISK_TYPE = "disk";
    static final String DISPLAY_TYPE = "display";

    /**
     * Basis codes kept in thresholdBasis; a new Device starts on DEFAULT_BASIS.
     */
    static final int DEFAULT_BASIS = 0;
    static final int DEVICE_BASIS = 1;
    static final int COMPONENT_BASIS = 2;

    String name = "";
    String longName = "";
    String deviceType;
    Cmpt[] cmpts = null;
    /**
     * Stays Integer.MAX_VALUE unless a constructor taking t sets it.
     */
    int threshold = Integer.MAX_VALUE;
    int thresholdBasis = DEFAULT_BASIS;
    /**
     * Bit set of DEVICE_DISABLED and DEVICE_CUSTOMIZED; 0 means enabled and not customized.
     */
    int state;

    Device() {
        deviceType = "";
        state = 0;
    }

    Device(String lnm) {
        this();
        longName = lnm;
    }

    /**
     * Leaves cmpts null, unlike the constructors that take components.
     */
    Device(String nm, String lnm, int t) {
        this(lnm);
        name = nm;
        threshold = t;
    }

    Device(String nm, String lnm, Vector cmp) {
        // The typed empty array makes toArray return a Cmpt[], so the cast holds only if every
        // element is a Cmpt.
        this(nm, lnm, (Cmpt[])cmp.toArray(new Cmpt[0]));
    }

    Device(String nm, String lnm, Cmpt[] c) {
        this(lnm);
        name = nm;
        cmpts = c;
    }

    Device(String nm, String lnm, Cmpt[] c, int t, int b) {
        this(nm, lnm, c);
        threshold = t;
        thresholdBasis = b;
    }

    Device(String nm, String lnm, Cmpt[] c, int t, int b, String dt) {
        this(nm, lnm, c, t, b);
        deviceType = dt;
    }

    public Object clone() {
        Device dev = null;
        try {
            dev = (Device)super.clone();
            // super.clone() copies the other fields, and each component is then replaced by its
            // own clone, so the copy does not share Cmpt objects with this device.
            int len = this.cmpts.length;
            Cmpt[] cs = new Cmpt[len];
            for (int i = 0; i < len; i++) {
                cs[i] = (Cmpt)this.cmpts[i].clone();
            }
            dev.cmpts = cs;
        } catch (CloneNotSupportedException e) {
            // can't happen
            throw new InternalError();
        }
        return dev;
    }

    /**
     * Name, threshold, basis, type and state are ignored; the components must match in count and
     * in order.
     */
    public boolean equals(Object obj) {
        Device o = (Device)obj;
        if (!longName.equals(o.longName)) {
            return false;
        }
        if (cmpts.length != o.cmpts.length) {
            return false;
        }
        for (int i = 0; i < cmpts.length; i++) {
            if (!cmpts[i].equals(o.cmpts[i])) {
                return false;
            }
        }
        return true;
    }

    String getDeviceType() {
        return deviceType;
    }

    String getLogicalName() {
        return name;
    }

    String getPhysicalName() {
        return longName;
    }

    int getThreshold() {
        return threshold;
    }

    int getThresholdBasis() {
        return thresholdBasis;
    }

    boolean isCustomized() {
        return ((state & DEVICE_CUSTOMIZED) != 0);
    }

    boolean isEnabled() {
        return ((state & DEVICE_DISABLED) == 0);
    }

    void setCustomized(boolean flag) {
        if (flag) {
            state |= DEVICE_CUSTOMIZED;
        } else {
            state &= ~(DEVICE_CUSTOMIZED);
        }
    }

    void setEnabled(boolean enable) {
        if (enable) {
            // Enabling clears the bit, because the flag records the disabled state.
            state &= ~DEVICE_DISABLED;
        } else {
            state |= DEVICE_DISABLED;
        }
    }

    public String toString() {
        String out = "";
        out = new StringBuffer("device: ")
            .append(name)
            .append(" ")
            .append(longName)
            .append(" ")
            .append(cmpts.length)
            .append(" components type: ")
            .append(deviceType)
            .append(" thr: ")
            .append(threshold)
            .append(" basis: ")
            .append(thresholdBasis)
            .append(" state ")
            .append(state)
            .append(" \n")
            .toString();
        // Each component appends its own lines, indented by two spaces.
        for (int i = 0; i < cmpts.length; i++) {
            out += cmpts[i].toString("  ");
        }
        return out;
    }
}
