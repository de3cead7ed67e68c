/*
 * Routes all look-and-feel-specific settings through one static AbstractEnvironment chosen at
 * startup. initializeEnvironment, or lookAndFeelChanged, must run before any other static call,
 * since each delegate dereferences the stored environment without a null check. getImageIcon adds
 * a resource lookup that falls back through several folders when no icon was stored under the key,
 * and getImageIconSource turns that result into URL text. setMetalEnabled and setGTKEnabled switch
 * the Swing look and feel but do not replace the stored environment.
 */
package com.sun.swup.client.common.environment;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

/**
 * Environment hides the details of which Look and Feel is currently active,
 * and allows other components to be configured appropriately.
 *
 */

public abstract class Environment
{
    /**
     * Same value as AbstractEnvironment's starting image folder, so an environment that never sets
     * its own folder searches this folder twice in getImageIcon.
     */
    final static String DEFAULT_IMAGE_FOLDER    = "default";

    /**
     * Resolved through the class loader of the active environment's class, so the path is relative
     * to the classpath root, not a file system directory.
     */
    private final static String IMAGE_PATH      = "resources/images/";
    private final static String KNOWN_IMAGE     = "blank.png";

    public final static String SMALL_FONT       = "small-font";
    public final static String LARGE_FONT       = "large-font";
    public final static String HEADER_FONT      = "header-font";
    public final static String MONOSPACE_FONT   = "monospace-font";


    /**
     * The single active environment shared by every static method; null until setEnvironment runs.
     */
    private static AbstractEnvironment environment = null;

    public static void initializeEnvironment()
    {
        lookAndFeelChanged();
    }

    /**
     * A set mrj.version system property selects MacAqua, loaded by name through createEnvironment;
     * any other runtime gets Solaris. Each call builds a new instance, rerunning initialize and
     * its UIManager writes.
     */
    public static void lookAndFeelChanged()
    {
        // only two environments are selected here

        if(System.getProperty("mrj.version") != null)
            Environment.setEnvironment(Environment.createEnvironment("com.sun.swup.client.common.environment.MacAqua"));
        else
            Environment.setEnvironment(new Solaris());
    }

    /**
     * Loads the class by name and calls its no-argument constructor; if that throws
     * InstantiationException or IllegalAccessException the exception is dropped and null is
     * returned, which setEnvironment then stores.
     */
    private static AbstractEnvironment createEnvironment(String sClass)
    {
        Class theClass = null;
        AbstractEnvironment environment = null;

        try
        {
            theClass = Class.forName(sClass);
        }
        catch(ClassNotFoundException e)
        {
        }

        try
        {
            environment = (AbstractEnvironment)theClass.newInstance();
        }
        catch(InstantiationException e)
        {
        }
        catch(IllegalAccessException e)
        {
        }

        return environment;
    }


    /**
     * Only true has an effect; a failure to install Metal is printed to standard error, the
     * previous look and feel stays, and the stored environment is left as it was.
     */
    public static void setMetalEnabled(boolean bMetalEnabled)
    {
        if(bMetalEnabled)
        {
            try
            {
            UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            }
            catch(Exception e)
            {
            System.err.println(e);
            }
        }
    }

    public static void setGTKEnabled(boolean bGTKEnabled)
    {
        // Like setMetalEnabled: false leaves the current look and feel in place.
        if(bGTKEnabled)
        {
            try
            {
            // A failure, such as the GTK class being absent, is printed to standard error and the
            // current look and feel is kept.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.gtk.GTKLookAndFeel");
            }
            catch(Exception e)
            {
            System.err.println(e);
            }
        }
    }

    public static void setEnvironment(AbstractEnvironment environment)
    {
        Environment.environment = environment;
    }

    public static AbstractEnvironment getEnvironment()
    {
        return environment;
    }

    /**
     * Each platform query answers from the active environment's override, so a flag is true only
     * while the subclass overriding it is active, e.g. isSolaris only under Solaris.
     */
    public static boolean isJDS()
    {
        return Environment.getEnvironment().isJDS();
    }

    public static boolean isSolaris()
    {
        return Environment.getEnvironment().isSolaris();
    }

    public static boolean isMetal()
    {
        return Environment.getEnvironment().isMetal();
    }

    public static boolean isLinux()
    {
        return Environment.getEnvironment().isLinux();
    }

    public static boolean isWindows()
    {
        return Environment.getEnvironment().isWindows();
    }

    public static boolean isMac()
    {
        return Environment.getEnvironment().isMac();
    }

    /**
     * Instance methods, unlike their neighbours, yet they still act on the shared static
     * environment rather than on this object.
     */
    public void putValue(String sKey, Object object)
    {
        Environment.getEnvironment().putValue(sKey, object);
    }

    public Object getValue(String sKey)
    {
        return Environment.getEnvironment().getValue(sKey);
    }

    public static void putFont(String sKey, Font font)
    {
        Environment.getEnvironment().putFont(sKey, font);
    }

    public static Font getFont(String sKey)
    {
        return Environment.getEnvironment().getFont(sKey);
    }

    public void putFontSize(String sKey, float size)
    {
        Environment.getEnvironment().putFontSize(sKey, size);
    }

    public static float getFontSize(String sKey)
    {
        return Environment.getEnvironment().getFontSize(sKey);
    }

    public static void putImageIcon(String sKey, ImageIcon imageIcon)
    {
        Environment.getEnvironment().putImageIcon(sKey, imageIcon);
    }

    /**
     * A stored icon wins; otherwise four paths are tried in order. For x.png under Solaris:
     * resources/images/solaris/x.png, resources/images/x.png, resources/images/default/x.png, then
     * resources/images/default/blank.png. A found icon is not stored, so every miss loads a fresh
     * ImageIcon.
     */
    public static ImageIcon getImageIcon(String sImage)
    {
        ImageIcon imageIcon = Environment.getEnvironment().getImageIcon(sImage);
        if(imageIcon == null)
        {
            // check the environment's own image folder
            String sImagePath = Environment.IMAGE_PATH + Environment.getEnvironment().getImageFolder() + "/" + sImage;
            URL url = Environment.getEnvironment().getClass().getClassLoader().getResource(sImagePath);

            if(url == null)
            {
                // fall back to the common image path
                sImagePath = Environment.IMAGE_PATH + sImage;
                url = Environment.getEnvironment().getClass().getClassLoader().getResource(sImagePath);
            }

            if(url == null)
            {
                // fall back to the default image folder, then to a known blank image
                sImagePath = Environment.IMAGE_PATH + Environment.DEFAULT_IMAGE_FOLDER + "/" + sImage;
                url = Environment.getEnvironment().getClass().getClassLoader().getResource(sImagePath);
                if(url == null)
                {
                    sImagePath = Environment.IMAGE_PATH + Environment.DEFAULT_IMAGE_FOLDER + "/" + Environment.KNOWN_IMAGE;
                    url = Environment.getEnvironment().getClass().getClassLoader().getResource(sImagePath);
                }
            }

            imageIcon = new ImageIcon(url);
        }
        return imageIcon;
    }

    /**
     * The URL of the image that getImageIcon finds, as text for an HTML img tag.
     */
    public static String getImageIconSource(String sImage)
    {
        // An ImageIcon built from a URL takes the URL's external form as its description; an icon
        // stored with putImageIcon returns whatever description it was given instead.
        ImageIcon imageIcon = getImageIcon(sImage);
        return imageIcon.getDescription();
    }

    public static void putInsets(String sKey, Insets insets)
    {
        Environment.getEnvironment().putInsets(sKey, insets);
    }

    public static Insets getInsets(String sKey)
    {
        return Environment.getEnvironment().getInsets(sKey);
    }

    public static void putDimension(String sKey, Dimension dimension)
    {
        Environment.getEnvironment().putDimension(sKey, dimension);
    }

    public static Dimension getDimension(String sKey)
    {
        return Environment.getEnvironment().getDimension(sKey);
    }

    public static void putInteger(String sKey, int integer)
    {
        Environment.getEnvironment().putInteger(sKey, integer);
    }

    public static int getInteger(String sKey)
    {
        return Environment.getEnvironment().getInteger(sKey);
    }
}
