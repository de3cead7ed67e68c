package com.sun.javaws.jnl;

/**
 * Stand-in for the application launcher's Java version element of a launch file (the launcher
 * can't be had here).
 */
public class JREDesc {
    private final String version;
    private final long minHeap;
    private final long maxHeap;
    private final String vmArgs;

    public JREDesc(String version, long minHeap, long maxHeap, String vmArgs) {
        this.version = version;
        this.minHeap = minHeap;
        this.maxHeap = maxHeap;
        this.vmArgs = vmArgs;
    }

    public String getVersion() {
        return version;
    }

    public long getMinHeap() {
        return minHeap;
    }

    public long getMaxHeap() {
        return maxHeap;
    }

    public String getVmArgs() {
        return vmArgs;
    }
}
