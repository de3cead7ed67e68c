/*
 * Holds the major, minor and micro numbers and build label that AdminVersion combines as
 * major*10000 + minor*100 + micro.
 */
package com.sun.management.viperimpl.services.directorytable.common;

public final class BuildVersion
{
    public static final int MAJOR_VERSION = 3;
    public static final int MINOR_VERSION = 0;
    public static final int MICRO_VERSION = 0;
    public static final String BUILD_VERSION = "fcs 08/27/99 02:00";
}
