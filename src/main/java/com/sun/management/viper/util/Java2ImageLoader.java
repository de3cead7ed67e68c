package com.sun.management.viper.util;

import java.security.AccessController;

import javax.swing.ImageIcon;

/**
 * Helper class used exclusively by the ConsoleUtility class to hide the Java2
 * specific Privileged Image Loader from JKD1.1 runtimes. For Java2 runtimes,
 * this class needs to be used inside a PrivilegedExcception block,<u>and</u> it
 * requires Java2 Swing. For JDK1.1 runtimes, this class cannot be used since it
 * requires Java2 runtimes for compiling and executing.
 */
public class Java2ImageLoader {

    /**
     * Singleton instance of the PrivilegedImageLoader
     */
    private static PrivilegedImageLoader pil = null;

    /**
     * The method loads an image from a file inside a resource bundle/jar file.
     * It contains its own logic to do Privileged actions when they are needed.
     * (Java2 only).
     * 
     * @param imageFile The name of the image file contained inside the
     *            resourceJar
     * @param imageClass The class wherein we'll find the resource
     * @return Loaded Image or null if the load fails for any reason
     */
    static synchronized ImageIcon loadImageIcon(String imageFile, Class imageClass) {
        // The loader is created on the first call and reused afterwards, so its parameters are
        // whatever the most recent call stored.
        if (pil == null) {
            pil = new PrivilegedImageLoader();
        }
        // The parameters must be stored before doPrivileged, because run() reads them from the
        // shared instance rather than taking arguments.
        pil.setParams(imageFile, imageClass);

        // KLUGE ALERT: In Java2 systems, the caller of loadImageIcon()
        // must be wrapped by a try/catch PrivilegedExceptionAction. Since
        // there may be other code that runs in this method that requires
        // priviledged access (like loadRawFile), just run in the
        // PrivilegedAction block and not worry about the checked exception.
        return ((ImageIcon) AccessController.doPrivileged(pil));
    }// end loadImageIcon()
}
