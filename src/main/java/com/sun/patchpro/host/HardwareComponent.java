package com.sun.patchpro.host;

/**
 * A hardware component of a host, such as a disk or a CPU, by product name and revision.
 */
public class HardwareComponent implements java.io.Serializable {
    public String product;
    public String revision;

    public HardwareComponent(String product, String revision) {
        this.product = product;
        this.revision = revision;
    }

    public String getProduct() { return product; }
    public String getRevision() { return revision; }

    /** product~revision, the form Host looks components up by. */
    public String getFullName() { return product + "~" + revision; }
}
