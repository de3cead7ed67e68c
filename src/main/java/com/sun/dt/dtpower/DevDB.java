package com.sun.dt.dtpower;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The power settings being edited. It starts from the values SystemInterrogator reads, the
 * window changes them, and PowerStateChanger writes them out. The devices are shared through
 * allDevs, which DevEnumeration walks.
 */
class DevDB {

    static Device[] allDevs = null;

    boolean autopmEnabled;
    int systemThreshold;
    int systemThresholdDefault;
    int shutdownIdleMin;
    int shutdownPeriodStart;
    int shutdownPeriodEnd;
    boolean shutdownEnabled;
    boolean wakeupEnabled;

    DevDB(SystemInterrogator si) {
        allDevs = si.getDevices();
        autopmEnabled = si.isAutopmEnabled();
        systemThreshold = si.getSystemThreshold();
        systemThresholdDefault = si.getSystemThresholdDefault();
        shutdownIdleMin = si.getShutdownIdleMin();
        shutdownPeriodStart = si.getShutdownPeriodStart();
        shutdownPeriodEnd = si.getShutdownPeriodEnd();
        shutdownEnabled = si.isShutdownEnabled();
        wakeupEnabled = si.isWakeupEnabled();
    }

    /**
     * The display device, or null when the system has none.
     */
    Device getDisplayDevice() {
        for (Enumeration e = new DevEnumeration(); e.hasMoreElements(); ) {
            Device dev = (Device)e.nextElement();
            if (dev.getDeviceType() == Device.DISPLAY_TYPE) {
                return dev;
            }
        }
        return null;
    }

    Device[] getDriveDevices() {
        Vector drives = new Vector();
        for (Enumeration e = new DevEnumeration(); e.hasMoreElements(); ) {
            Device dev = (Device)e.nextElement();
            if (dev.getDeviceType() == Device.DISK_TYPE) {
                drives.addElement(dev);
            }
        }
        return (Device[])drives.toArray(new Device[0]);
    }

    int getShutdownIdleMin() {
        return shutdownIdleMin;
    }

    int getShutdownPeriodEnd() {
        return shutdownPeriodEnd;
    }

    int getShutdownPeriodStart() {
        return shutdownPeriodStart;
    }

    int getSystemThreshold() {
        return systemThreshold;
    }

    boolean isAutopmEnabled() {
        return autopmEnabled;
    }

    boolean isShutdownEnabled() {
        return shutdownEnabled;
    }

    /**
     * True when the system threshold differs from the system's default, so that power.conf
     * must name it.
     */
    boolean isSystemThresholdModified() {
        return systemThreshold != systemThresholdDefault;
    }

    boolean isWakeupEnabled() {
        return wakeupEnabled;
    }

    void setSystemThreshold(int sec) {
        systemThreshold = sec;
    }
}
