/*
 * Loads the native dtpower library and, on construction, takes a snapshot of the DPMS display
 * data, the suspend/shutdown data and the edit permissions. It then builds a Device array from the
 * native device list, sorted by physical name, and adds a synthetic display device at the end.
 * Each device's thresholds arrive as one flat int array, which getComponent walks to build each
 * component's levels. Shutdown and permission getters read the snapshot, while getSystemThreshold
 * and isAutopmEnabled query the native library on every call. setDisplayThresholds reverses the
 * display conversion and writes the DPMS times back.
 */
package com.sun.dt.dtpower;

import java.util.Arrays;

/**
 * Gathers current state information from the system via the
 * native dtpower library.
 *
 */
public class SystemInterrogator {

    /**
     * Names given by buildDisplayDevice to the synthetic display device and its two components.
     */
    static final String DISPLAY_PHYSICAL_NAME = "/system-display(s)"; // don't translate
    static final String DISPLAY_LOGICAL_NAME = "display(s)";
    static final String DISPLAY_FB_NAME = "fb(s)";
    static final String DISPLAY_MONITOR_NAME = "monitor(s)";

    private static final String lib = "dtpower";

    static {
        // Runs when the class is initialized, so the library is loaded before any native method
        // here is called; System.loadLibrary throws UnsatisfiedLinkError if it can't be found.
        System.loadLibrary(lib);
    }

    private Device[] devices = null;
    private DpmsInfo dpmsInfo = null;
    private CprInfo cprInfo = null;
    private Permissions permission = null;

    /**
     * dpmsInfo must be set before buildDeviceArray, which reads dpmsInfo.capable and the DPMS
     * times.
     */
    public SystemInterrogator() {
        dpmsInfo = getDpmsInfo();
        cprInfo = getCprInfo();
        permission = getPermissions();
        buildDeviceArray();
    }

    /**
     * Builds the array of Device objects describing the
     * power state of the devices in the system.
     */
    private void buildDeviceArray() {
        boolean hasDisplayDevice = dpmsInfo.capable;
        try {
            //get all device names
            DeviceName[] devnames = getAllDeviceNames();
            // Puts the devices in physical-name order through DeviceName.compareTo.
            Arrays.sort(devnames);
            // Reserves one extra slot at the end for the display device when DPMS is supported.
            devices = new Device[devnames.length + (hasDisplayDevice ? 1 : 0)];
            for (int dc = 0; dc < devnames.length; dc++) {
                devices[dc] = getDevice(devnames[dc]);
            }
        } catch (DtpowerException e) {
            // If the native device list fails, only the display slot remains, or an empty array
            // without DPMS.
            devices = new Device[(hasDisplayDevice ? 1 : 0)];
        }
        if (hasDisplayDevice) {
            Device display = buildDisplayDevice();
            devices[(devices.length - 1)] = display;
        }
    }

    private Device buildDisplayDevice() {
        Cmpt[] components = new Cmpt[2];

        // Frame buffer component: On and Off levels, both with threshold 0.
        Level[] levels = new Level[2];
        levels[0] = new Level("On", 0, 0); // level 0
        levels[1] = new Level("Off", 1, 0); // level 1
        components[0] = new Cmpt(DISPLAY_FB_NAME, levels, 0);

        boolean dpmsEnabled = dpmsInfo.enabled;

        // dpmsInfo holds cumulative times to standby, suspend and off, and each level stores the
        // gap from the previous stage. For on_stby=600, on_susp=900, on_off=1200 the thresholds
        // are 600, 300, 300 and 0. A stage time of 0 or less is kept as it is and not subtracted.
        levels = new Level[4];
        levels[0] = new Level(
            "On", // level 0
            0,
            dpmsInfo.on_stby);
        levels[1] = new Level(
            "Standby", // level 1
            1,
            (dpmsInfo.on_susp > 0) ?
            (dpmsInfo.on_susp - dpmsInfo.on_stby) : dpmsInfo.on_susp);
        levels[2] = new Level(
            "Suspend", // level 2
            2,
            (dpmsInfo.on_off > 0) ?
            (dpmsInfo.on_off - dpmsInfo.on_susp) : dpmsInfo.on_off);
        levels[3] = new Level(
            "Off", // level 3
            3,
            0);
        components[1] = new Cmpt(DISPLAY_MONITOR_NAME, levels, 0);

        Device device = new Device(DISPLAY_LOGICAL_NAME,
            DISPLAY_PHYSICAL_NAME, components);
        device.deviceType = Device.DISPLAY_TYPE;
        // When on_susp and on_off are positive, the gaps add back up to on_off: 600+300+300 =
        // 1200. With both at 0, the sum is just on_stby.
        device.threshold = levels[0].threshold + levels[1].threshold +
            levels[2].threshold;

        // DPMS on with a total of 0 gives a disabled device with no timeout. DPMS on with a
        // nonzero total is enabled, and it is on default basis only if the total equals the
        // current system threshold. DPMS off gives a disabled device on device basis, with a total
        // of 0 replaced by Integer.MAX_VALUE.
        if (dpmsEnabled) {
            if (device.threshold == 0) {
                device.setEnabled(false);
                device.threshold = Integer.MAX_VALUE;
                device.thresholdBasis = Device.DEVICE_BASIS;
            } else {
                device.setEnabled(true);
                if (device.threshold == getSystemThreshold()) {
                    device.thresholdBasis = Device.DEFAULT_BASIS;
                } else {
                    device.thresholdBasis = Device.DEVICE_BASIS;
                }
            }
        } else {
            device.setEnabled(false);
            if (device.threshold == 0) {
		device.threshold = Integer.MAX_VALUE;
	    }
            device.thresholdBasis = Device.DEVICE_BASIS;
        }

        return device;
    }

    private static native DeviceName[] getAllDeviceNames() throws DtpowerException;

    private Cmpt getComponent(String devname, int compnr, int[] threshold) {
        String cmntname = getComponentName(devname, compnr);

        // skip the entries of the preceding components: each one is the
        // number of thresholds followed by the thresholds themselves
        int index = 0;
        // For threshold = [2, 10, 20, 1, 30], component 1 starts at index 0 + (2 + 1) = 3.
        for (int i = 0; i < compnr; i++) {
            index += (threshold[index] + 1);
        }

        // A count of n thresholds gives n + 1 levels, and the last level gets threshold 0; with
        // [2, 10, 20, ...], component 0 gets thresholds 10, 20 and 0.
        Level[] level = new Level[threshold[index] + 1];
        for (int lc = 0; lc < level.length; lc++) {
            String powerName = getPowerName(devname, compnr, lc);
            // When the native library returns no name, the level number is used instead, as the
            // component index is for the component name.
            level[lc] = new Level(
                    (powerName != null) ? powerName : Integer.toString(lc),
                    lc,
                    (lc < (level.length - 1)) ? threshold[index + lc + 1] : 0 );
        }
        return new Cmpt((cmntname != null) ? cmntname : Integer.toString(compnr),
                level, 0);

    }

    private static native String getComponentName(String devname, int compnr);

    private static native int[] getComponentThresholds(String devname);

    private Cmpt[] getComponents(String devname) {
        int nrCmpt = getNrComponents(devname);
        Cmpt[] components = new Cmpt[nrCmpt];
        // The threshold array is fetched once per device and passed to every getComponent call,
        // each of which finds its own offset in it.
        int[] threshold = getComponentThresholds(devname);
        for (int cc = 0; cc < components.length; cc++) {
            components[cc] = getComponent(devname, cc, threshold);
        }
        return components;
    }

    private static native CprInfo getCprInfo();

    private static native int getCurrentPower(String devname, int compnr);

    private Device getDevice(DeviceName devname) {
        // Native basis code 6 uses the device threshold on DEVICE_BASIS, 5 uses the current system
        // threshold on DEFAULT_BASIS, and 7 switches to COMPONENT_BASIS; 6 and 7 also mark the
        // device customized. Any other code leaves the threshold at 0 on DEFAULT_BASIS.
        int deviceThresholdBasis = getDeviceThresholdBasis(devname.physName);
        String devtype = null;
        // Only "harddisk" maps to DISK_TYPE; other devices get a null deviceType through the
        // six-argument constructor.
        if ("harddisk".equals(devname.type)) {
            devtype = Device.DISK_TYPE;
        }
        Device device;
        if (deviceThresholdBasis == 6) {
            // A device without a logical name uses its physical name for both names.
            device = new Device(
                (devname.logName != null) ? devname.logName : devname.physName,
                devname.physName,
                getComponents(devname.physName),
                getDeviceThreshold(devname.physName),
                Device.DEVICE_BASIS,
                devtype);
            device.setCustomized(true);
        } else {
            device = new Device(
                (devname.logName != null) ? devname.logName : devname.physName,
                devname.physName,
                getComponents(devname.physName),
                0,
                Device.DEFAULT_BASIS,
                devtype);
            if (deviceThresholdBasis == 5) {
                device.thresholdBasis = Device.DEFAULT_BASIS;
                device.threshold = getSystemThreshold();
            } else if (deviceThresholdBasis == 7) {
                device.thresholdBasis = Device.COMPONENT_BASIS;
                device.setCustomized(true);
            }
        }
        return device;
    }

    private static native int getDeviceThreshold(String devname);

    private static native int getDeviceThresholdBasis(String devname);

    /**
     * Returns the internal array itself, so a caller's changes to it are seen here.
     */
    public Device[] getDevices() {
        return devices;
    }

    /**
     * Suspend/shutdown settings returned once by the native getCprInfo in the constructor.
     */
    private static class CprInfo {
        protected String filepath;
        protected String filename;
        protected boolean shutdownCapable;
        protected boolean shutdownDefault;
        protected boolean shutdownEnabled;
        protected boolean wakeupCapable;
        protected boolean wakeupEnabled;
        protected boolean autopmDefault;
        protected int idle;
        protected int start;
        protected int finish;


        protected CprInfo(String filepath, String filename,
            boolean shutdownCapable, boolean shutdownDefault,
            boolean shutdownEnabled,
            boolean wakeupCapable, boolean wakeupEnabled,
            boolean autopmDefault,
            int idle, int start, int finish) {
            this.filepath = filepath;
            this.filename = filename;
            this.shutdownCapable = shutdownCapable;
            this.shutdownDefault = shutdownDefault;
            this.shutdownEnabled = shutdownEnabled;
            this.wakeupCapable = wakeupCapable;
            this.wakeupEnabled = wakeupEnabled;
            this.autopmDefault = autopmDefault;
            this.idle = idle;
            this.start = start;
            this.finish = finish;
        }

        public String toString() {
            return new StringBuffer().append(filepath).append(",")
                .append(filename).append(",")
                .append(shutdownCapable).append(",")
                .append(shutdownDefault).append(",")
                .append(shutdownEnabled).append(",")
                .append(wakeupCapable).append(",")
                .append(wakeupEnabled).append(",")
                .append(autopmDefault).append(",")
                .append(idle).append(",")
                .append(start).append(",")
                .append(finish)
                .toString();
        }
    }

    /**
     * aschangeperm backs isCprEditable, and pmchangeperm backs isPmEditable.
     */
    private static class Permissions {
        boolean aschangeperm;
        boolean pmchangeperm;

        protected Permissions(boolean as, boolean pm) {
            aschangeperm = as;
            pmchangeperm = pm;
        }

        public String toString() {
            return new StringBuffer().append(aschangeperm).append(
                    " ").append(pmchangeperm)
                .toString();
        }
    }

    private static class DeviceName implements Comparable {

        public DeviceName(String physName, String logName, String type) {
            this.physName = physName;
            this.logName = logName;
            this.type = type;
        }
    String physName;
    String logName;
    String type;

        /**
         * Compares physName only, so two names with the same physName but different logName or
         * type compare equal.
         */
        public int compareTo(Object dn) {
            // case sensitive comparison
            return physName.compareTo(((DeviceName)dn).physName);
        }
    }


    private static class DpmsInfo {
        protected boolean capable;
        protected boolean enabled;
        /**
         * Cumulative DPMS times to standby, suspend and off, as buildDisplayDevice reads them.
         */
        protected int on_stby;
        protected int on_susp;
        protected int on_off;
        protected boolean fbpmCapable;
        protected boolean fbpmOn;

        protected DpmsInfo(boolean capable, boolean enabled,
                int on_stby, int on_susp, int on_off,
                boolean fbpmCapable, boolean fbpmOn) {
            this.capable = capable;
            this.enabled = enabled;
            this.on_stby = on_stby;
            this.on_susp = on_susp;
            this.on_off = on_off;
            this.fbpmCapable = fbpmCapable;
            this.fbpmOn = fbpmOn;
        }

        public String toString() {
            return new StringBuffer("capable:")
                .append(capable).append(" enabled:")
                .append(enabled).append(" on_stby:")
                .append(on_stby).append(" on_susp:")
                .append(on_susp).append(" on_off:")
                .append(on_off)
                .toString();

        }
    }

    private static native DpmsInfo getDpmsInfo();

    private static native int getNrComponents(String devname);

    private static native int getNrPowerLevels(String devname, int compnr);

    private static native int getPMState();

    private static native Permissions getPermissions();

    private static native String getPowerName(String devname, int compnr, int level);

    /**
     * These cprInfo getters return the values read in the constructor and don't reflect later
     * changes.
     */
    public int getShutdownIdleMin() {
        return cprInfo.idle;
    }

    public int getShutdownPeriodEnd() {
        return cprInfo.finish;
    }

    public int getShutdownPeriodStart() {
        return cprInfo.start;
    }

    public String getStatefileDirectory() {
        return cprInfo.filepath;
    }

    public String getStatefileName() {
        return cprInfo.filename;
    }

    /**
     * Asks the native library on each call instead of caching the value.
     */
    public int getSystemThreshold() {
        return n_getSystemThreshold();
    }

    public int getSystemThresholdDefault() {
        return n_getSystemThresholdDefault();
    }

    public boolean isAutopmDefault() {
	return cprInfo.autopmDefault;
    }

    public boolean isAutopmEnabled() {
	// Also read live; only a PM state of 1 counts as enabled.
	if (getPMState() == 1) {
	    return true;
	} else {
	    return false;
	}
    }

    public boolean isCprEditable() {
	return permission.aschangeperm;
    }

    public boolean isPmEditable() {
	return permission.pmchangeperm;
    }

    public boolean isShutdownCapable() {
	return cprInfo.shutdownCapable;
    }

    public boolean isShutdownDefault() {
	return cprInfo.shutdownDefault;
    }

    public boolean isShutdownEnabled() {
	return cprInfo.shutdownEnabled;
    }

    public boolean isWakeupCapable() {
	return cprInfo.wakeupCapable;
    }

    public boolean isWakeupEnabled() {
	return cprInfo.wakeupEnabled;
    }


    /** Prints the current system state. */
    public static void main(String[] argv) {
	SystemInterrogator dtp = new SystemInterrogator();
        System.out.println(new StringBuffer("System threshold: ")
            .append(dtp.getSystemThreshold()).toString());
        Device[] dev = dtp.getDevices();
        for (int i = 0; i < dev.length; i++) {
            System.out.println(dev[i]);
        }
        System.out.println(dtp.cprInfo);
        System.out.println(dtp.dpmsInfo);
    }

    private static native int n_getSystemThreshold();

    private static native int n_getSystemThresholdDefault();

    public void setDisplayThresholds(Device device) {
        // == matches when deviceType holds the same string object as DISPLAY_TYPE, as
        // buildDisplayDevice sets it.
        if (device.getDeviceType() == Device.DISPLAY_TYPE) {
            // Turns the stored gaps back into cumulative times: levels 600, 300 and 300 give
            // standby 600, suspend 900 and off 1200. This inverts buildDisplayDevice for positive
            // times and needs component 1 to have at least three levels.
            setDpmsLevels(
                device.isEnabled(),
                device.cmpts[1].levels[0].threshold, // dpms_standby
                device.cmpts[1].levels[0].threshold +
                device.cmpts[1].levels[1].threshold, // dpms_suspend
                device.cmpts[1].levels[0].threshold +
                device.cmpts[1].levels[1].threshold +
                device.cmpts[1].levels[2].threshold); // dpms-off

        } else {
            System.out.println(
                "Can only set display from a display device.");
        }
    }

    private static native void setDpmsLevels(boolean enabled,
        int dpms_standby, int dpms_suspend, int dpms_off);
}
