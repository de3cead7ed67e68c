package com.sun.swup.client.common;

/**
 * State shared by the update tools while they run: the debug flag, the current patch set and patch
 * source, the cached encoded name of the stored analysis file and the reason for a pending switch
 * from a local patch server (LPS) to the default source.
 */
public class UMData {

    private static boolean debug = false;
    private static String currentPatchset = null;
    private static String currentPatchSource = null;
    private static String lpsValue = null;
    private static String encodedFileName = null;
    private static int lpsToSunBR = -1;

    public static boolean getDebug() { return debug; }

    public static void setDebug(boolean debug) { UMData.debug = debug; }

    public static String getCurrentPatchset() { return currentPatchset; }

    public static void setCurrentPatchset(String patchset) { currentPatchset = patchset; }

    public static String getCurrentPatchSource() { return currentPatchSource; }

    /**
     * The source being replaced is kept as the LPS value, so a failed switch can go back to it.
     */
    public static void setCurrentPatchSource(String source) {
        lpsValue = currentPatchSource;
        currentPatchSource = source;
    }

    public static String getLPSValue() { return lpsValue; }

    public static String getEncodedFileName() { return encodedFileName; }

    public static void setEncodedFileName(String name) { encodedFileName = name; }

    /**
     * -1 none, 1 the user chose a local patch server, 2 the user went back to the default source.
     */
    public static int getLpsToSunBR() { return lpsToSunBR; }

    public static void setLpsToSunBR(int reason) { lpsToSunBR = reason; }

    /**
     * Registration is required unless CCR says exactly "false".
     */
    public static boolean getSystemRegistrationReqd() {
        return !CCRUtils.FALSE_CCR_VALUE.equals(CCRUtils.getCCRValue(CCRUtils.REGISTRATION_REQD_KEY));
    }
}
