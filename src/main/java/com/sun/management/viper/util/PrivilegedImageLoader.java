package com.sun.management.viper.util;

import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.PrivilegedAction;

import javax.swing.ImageIcon;

/**
 * Private helper class used by the ConsoleUtility class when it is running
 * under Java2 and must do some things in a Privileged manner.
 */
public class PrivilegedImageLoader implements PrivilegedAction {

    /**
     * The file containing the image to be loaded
     */
    private String imageFile = null;

    /**
     * The class containing the resource file
     */
    private Class imageClass = null;

    public PrivilegedImageLoader() {
    }

    /**
     * Method which does the Privileged action of loading the data inside the
     * resourceJar file. It should not be used without some checks for the
     * version of Java VM on which you are executing -- this code requires Java2
     * (JDK1.2). Also, it requires that this system have the Java2 Swing classes
     * installed.
     * 
     */
    public Object run() {

        // Attempt to load a GIF file optimized for a swing button
        ImageIcon buttonIcon = null;
        try {

            // A name without a leading "/" is resolved relative to the package of imageClass. A
            // null stream means no such resource was found.
            InputStream is = imageClass.getResourceAsStream(imageFile);
            if (is != null) {
                try {
                int c;
                ByteArrayOutputStream sos = new ByteArrayOutputStream();
                // read() returns -1 at end of stream, so this copies every byte, one at a time,
                // into memory before the image is built.
                while ((c = is.read()) >= 0)
                    sos.write(c);
                buttonIcon = new ImageIcon(Toolkit.getDefaultToolkit()
                        .createImage(sos.toByteArray()));
                } finally {
                    is.close();
                }
            } else {
                // With no resource found, the same name is handed to the Toolkit as a path in the
                // file system.
                buttonIcon = new ImageIcon(Toolkit.getDefaultToolkit().getImage(imageFile));
            }// endif

        } catch (Exception e) {
            // The failure is only printed, and the icon stays null if the exception came before it
            // was assigned.
            System.err.println(e);
        }// end try/catch

        // null if loading the image threw an exception
        return buttonIcon;
    }// end run()

    /**
     * Method used to set the various parameters needed to locate the image.
     * 
     * @param imageFile The name of the image-loadimage file
     * @param imageClass The class instance with which to load the file
     */
    public void setParams(String imageFile, Class imageClass) {
        // Must be called before every run(), since run() uses only these fields.
        this.imageFile = imageFile;
        this.imageClass = imageClass;
    }// end setParams(String, Class)
}
