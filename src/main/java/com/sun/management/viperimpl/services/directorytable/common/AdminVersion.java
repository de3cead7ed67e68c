package com.sun.management.viperimpl.services.directorytable.common;

/**
 * Reports the version held in BuildVersion, both as separate parts and as one packed number.
 */
public class AdminVersion
{
    // -------------------------------------------------------------------------
    // PUBLIC -- ADMIN -- returns the major version number
    // -------------------------------------------------------------------------
    public static int getMajorVersionNumber ()
    {
        return BuildVersion.MAJOR_VERSION;
    }


    // -------------------------------------------------------------------------
    // PUBLIC -- ADMIN -- returns the minor version number
    // -------------------------------------------------------------------------
    public static int getMinorVersionNumber ()
    {
        return BuildVersion.MINOR_VERSION;
    }


    // -------------------------------------------------------------------------
    // PUBLIC -- ADMIN -- returns the micro version number
    // -------------------------------------------------------------------------
    public static int getMicroVersionNumber ()
    {
        return BuildVersion.MICRO_VERSION;
    }


    // -------------------------------------------------------------------------
    // PUBLIC -- ADMIN -- return the version build number
    // -------------------------------------------------------------------------
    public static String getVersionBuild()
    {
        return BuildVersion.BUILD_VERSION;
    }


    // -------------------------------------------------------------------------
    // PUBLIC -- ADMIN -- returns the current version number (long)
    // -------------------------------------------------------------------------
    public static long getVersionNumber ()
    {
        // Packs the parts as major*10000 + minor*100 + micro, so 3.0.0 gives 30000 and 3.1.2 gives
        // 30102. A minor or micro number above 99 would spill into the next field. The sum is
        // computed in int, then widened to long.
        return getMajorVersionNumber() * 10000 +
               getMinorVersionNumber() * 100 +
               getMicroVersionNumber();
    }


    // -------------------------------------------------------------------------
    // PUBLIC -- ADMIN -- returns the current version string
    // -------------------------------------------------------------------------
    public static String getVersionString ()
    {
        String vstring =
            new StringBuffer(String.valueOf(getMajorVersionNumber())).append(".").append(getMinorVersionNumber()).toString();

        // A zero micro number is dropped, so 3.0.0 prints as "3.0".
        if ( getMicroVersionNumber() > 0 )
	        vstring = new StringBuffer(String.valueOf(vstring)).append(".").append(getMicroVersionNumber()).toString();

        return vstring;
    }


    // -------------------------------------------------------------------------
    // PUBLIC -- ADMIN -- Returns the string form of a long version number
    // -------------------------------------------------------------------------
    public static String getVersionString (long vnumber)
    {
        // Calculate each digit of the version number
        long mjnr = vnumber / 10000 ;                      // compute the major number
        // Reverses the packing: 30102 splits into 3, 1 and 2 and prints "3.1.2".
        long mnnr = (vnumber - (mjnr * 10000)) / 100;      // compute the minor number
        long mcnr = vnumber - ( mjnr * 10000 ) - ( mnnr * 100 ); // compute the micro number

        // Build the (string) version
        String vstring =
            new StringBuffer(String.valueOf(mjnr)).append(".").append(mnnr).toString();

        if ( mcnr > 0 )
	        vstring = new StringBuffer(String.valueOf(vstring)).append(".").append(mcnr).toString();

        return vstring;
    }


    // -------------------------------------------------------------------------
    // PUBLIC -- ADMIN -- returns the current version string suffix
    // -------------------------------------------------------------------------
    public static String getVersionSuffix ()
    {
        // Only major and minor appear, e.g. "_3_0".
        return new StringBuffer ("_").append(getMajorVersionNumber()).append("_").append(getMinorVersionNumber()).toString();
    }

    // -------------------------------------------------------------------------
    // PUBLIC -- ADMIN -- compare client and server version numbers
    // -------------------------------------------------------------------------
    public static boolean checkClientVersion (long cvnumber)
    {
        // Dividing by 100 drops the micro number, so 30005 and 30000 both give 300 and match; only
        // major and minor must agree.
        long cmajornr = cvnumber / 100;
        long smajornr = getVersionNumber () /100;

        return ( cmajornr == smajornr ) ? true : false;
    }

}
