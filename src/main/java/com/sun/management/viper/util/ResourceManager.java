package com.sun.management.viper.util;

import com.sun.management.viper.console.VConsoleProperties;

import java.awt.Color;
import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Class used by all toolkit/console objects as a central collection point for
 * all constant values that live inside a properties file. Allows centralized
 * control for the localization of those strings across an entire product set.
 * Classes that use this class should NOT extend it, they should declare an
 * instance variable of this class and use the variable instead of the static
 * methods. Using the static methods directly could cause the code to run with
 * the user's default locale and not the 'localized' locale that is supported in
 * the console. Also, this class can be used directly in two modes, one that
 * speeds up the loading of the class significantly (by turning off Swing
 * objects) and one that includes the Swing objects.
 */
public class ResourceManager implements PropertyChangeListener {

    /**
     * The properties file containing the strings used in the Agent Gui Toolkit
     * Console
     */
    protected static ResourceBundle toolkitBundle = null;

    /**
     * The properties file containing the objects used in the Agent Gui Toolkit
     * Console
     */
    protected static ResourceBundle toolkitBundleO = null;

    /**
     * The properties bundle name for strings
     */
    protected static String toolkitBundleNameS = "com.sun.management.viper.resources.ConsoleResources";

    /**
     * The properties bundle name for objects
     */
    protected static String toolkitBundleNameO = "com.sun.management.viper.resources.ConsoleObjectResources";

    /**
     * The properties property object for the "current"locale
     */
    protected static Locale currentLocale = null;

    /**
     * Used if the parent object knows what properties it's using.
     */
    protected VConsoleProperties properties = null;

    /**
     * Determines whether or not the underlying class should include its Swing
     * objects or not.
     */
    protected static boolean haveDisplay = false;

    /**
     * public flag signaling other objects that this Manager is initialized and
     * ready to use.
     */
    public static boolean isSeeded = false;

    /**
     * Default menu font. This font is loaded from the properties file. All
     * Menus in the Gui should use this font.
     */
    public static Font menuFont = null;

    /**
     * Default menu color. This color is loaded from the properties file. All
     * Menus in the Gui should use this color.
     */
    public static Color menuColor = null;

    /**
     * Default label font. This font is loaded from the properties file. All
     * Labels in the Gui should use this font.
     */
    public static Font labelFont = null;

    /**
     * Default label color. This color is loaded from the properties file. All
     * Labels in the Gui should use this color.
     */
    public static Color labelColor = null;

    /**
     * Default body font. This font is loaded from the properties file. All
     * Panels in the Gui should use this font.
     */
    public static Font bodyFont = null;

    /**
     * Default body color. This color is loaded from the properties file. All
     * Panels in the Gui should use this color.
     */
    public static Color bodyColor = null;

    /**
     * Default sunBlue color. This color is loaded from the properties file.
     */
    public static Color sunBlue = null;

    /**
     * Default reallyLightGray color. This color is loaded from the properties
     * file.
     */
    public static Color reallyLightGray = null;

    /**
     * Default Constructor
     * 
     * @see ResourceManager#ResourceManager(boolean)
     */
    public ResourceManager() {
        // The default includes the Swing objects, so the object bundle is loaded and the fonts and
        // colors are seeded.
        this(true);
    }// end Default Constructor

    /**
     * Constructor which allows the inclusion/exclusion of the Swing objects.
     * 
     * @param haveDisplay true if Swing objects should be included, false
     *            otherwise.
     */
    public ResourceManager(boolean haveDisplay) {
        // haveDisplay is static, so this sets the flag for the whole class. Every later
        // reloadBundle on any instance follows the last value given here.
        this.haveDisplay = haveDisplay;
        // The bundles are loaded before seeding because seedValues reads toolkitBundleO. They
        // start with the JVM default locale; setProperties may later swap them for the console
        // locale.
        reloadBundle(Locale.getDefault());
        // Fonts and colors are seeded only here. A later locale change reloads the bundles but
        // does not reseed these fields.
        seedValues();
    }// end overloaded Constructor(boolean) method

    /**
     * method which returns a new ResourceBundle object of the given name using
     * the current locale and the ClassLoader of the given class. This is used
     * by classes who need to read a locale other than the default when they
     * print out some message or resource.
     * 
     * @param bundleName The bundle name
     * @param loader The class from which the resources are loaded.
     */
    public static ResourceBundle getBundle(String bundleName, Class loader) {
        // currentLocale is null until some manager has loaded a bundle. ResourceBundle.getBundle
        // throws on a null locale, so that case also ends in the null return below.
        if (bundleName != null && loader != null) {
            try {
                return ResourceBundle.getBundle(bundleName, currentLocale, loader
                        .getClassLoader());
            } catch (Exception fnfe) {
            }
        }// endif
        // Null for a null argument or for any lookup failure, such as a missing bundle.
        return null;
    }// end getBundle(String, Class) method

    /**
     * This is the formatting engine for use with a specified key. It takes a
     * key, and puts the array of inputs into the string at the appropriate
     * places.
     * 
     * @param key The key string to use
     * @param inputs The things to be put into the string
     * @param rb The ResourceBundle that contains/contained the string to use.
     * @return A localized, formatted string
     */
    public static String getFormattedString(String key, Object inputs[], ResourceBundle rb) {
        // MessageFormat fills the {0}, {1}, ... placeholders in order. For example, the pattern
        // "Open {0}" with inputs {"a.txt"} gives "Open a.txt".
        if (rb != null && key != null && inputs != null) {
            try {
                return MessageFormat.format(rb.getString(key), inputs);
            } catch (Exception mre) {
            }// end try/catch
        }// endif
        // A missing key, a null argument or a bad pattern gives "m:" plus the key, for example
        // "m:Title". A null key gives "m:null".
        return new StringBuffer("m:").append(key).toString();
    }// end getFormattedString(String,Object[], ResourceBundle) method

    /**
     * This method returns all of the keys currently in the Toolkit's Resource
     * bundle.
     * 
     * @return A list of the keys used to find resources in the bundle.
     */
    public static Enumeration getKeys() {
        // Null when no manager has loaded the string bundle yet.
        if (toolkitBundle != null) {
            try {
                return toolkitBundle.getKeys();
            } catch (Exception mre) {
            }
        }
        return null;
    }// end getKeys() method

    /**
     * This method returns all of the keys currently in the provided bundle.
     * 
     * @param rb The resourceBundle used to query keys from
     * @return A list of the keys used to find resources in the bundle.
     */
    public static Enumeration getKeys(ResourceBundle rb) {
        if (rb != null) {
            try {
                return rb.getKeys();
            } catch (Exception mre) {
            }// end try/catch
        }// endif
        return null;
    }// end getKeys(ResourceBundle) method

    /**
     * This method returns the locale of the Toolkit's Resource bundle.
     * 
     * @return Returns a locale which is this bundle's locale.
     */
    public static Locale getLocale() {
        // The bundle's own locale can be less specific than the one requested. For example, asking
        // for fr_CA with only a French file present gives fr.
        if (toolkitBundle != null) {
            try {
                return toolkitBundle.getLocale();
            } catch (Exception mre) {
            }
        }
        return null;
    }// end getLocale() method

    /**
     * This method returns the locale of the provided resource bundle.
     * 
     * @return Returns a locale which is this bundle's locale.
     */
    public static Locale getLocale(ResourceBundle rb) {
        if (rb != null) {
            try {
                return rb.getLocale();
            } catch (Exception mre) {
            }// end try/catch
        }// endif
        return null;
    }// end getLocale(ResourceBundle rb) method

    /*
     * This method returns appropriate suffix value for the locale being used by
     * this manager. Called by the getLocalized* methods.
     * 
     * @param ver 0=language+country+variant 1=language+country 2=language
     * 3=default
     */
    protected static String getLocaleSuffix(int ver) {
        // Example for en_US_Ultra: ver 0 gives "en_US_Ultra", 1 gives "en_US", 2 gives "en", and
        // anything else gives "C". With an empty variant, ver 0 would give "en_US_", so callers
        // start past it.
        if (currentLocale == null) {
            return null;
        } else if (ver == 0) {
            return new StringBuffer(currentLocale.getLanguage()).append("_").append(
                    currentLocale.getCountry()).append("_").append(currentLocale.getVariant())
                    .toString();
        } else if (ver == 1) {
            return new StringBuffer(currentLocale.getLanguage()).append("_").append(
                    currentLocale.getCountry()).toString();
        } else if (ver == 2) {
            return currentLocale.getLanguage();
        } else {
            // Every ver other than 0 to 2 maps to the default directory "C".
            return "C";
        }
    }// end getLocaleSuffix(int) method

    /**
     * Method to return a localized ImageIcon from a resource JAR.
     * 
     * @param resourceFile filename of the Image to return, including the
     *            extension of the filename used to embed the ImageIcon inside
     *            the resource JAR
     * @param imageClass The resource class wherein we'll find the resource file
     * @return ImageIcon retrieved from the resource JAR
     */
    public static ImageIcon getLocalizedImageIcon(String resourceFile, Class imageClass) {
        if (resourceFile == null) {
            return null;
        }// endif
        ImageIcon buttonIcon = null;

        // order skips the levels whose locale part is empty. For en_US the variant is empty, so
        // order is 1 and the tries are en_US, en, C. For plain "en" order is 2 and the tries are
        // en, C.
        int order = 0;
        // currentLocale must already be set by a manager, or this dereference throws
        // NullPointerException.
        String var = currentLocale.getVariant();
        if (var == null || var.length() == 0) {
            order += 1;
        }// endif
        String cntry = currentLocale.getCountry();
        if (cntry == null || cntry.length() == 0) {
            order += 1;
        }// endif

        // Loop through possible versions of locales to try and find one we
        // have in the system. First check country and variant, then
        // just country, then just language and then finally we do a
        // "default".
        for (int i = order; i < 4; i++) {
            String prefix = getLocaleSuffix(i);
            // The path is relative, for example "en_US/Splash.gif", and the loop stops at the
            // first non-null result.
            buttonIcon = ConsoleUtility.loadImageIcon(new StringBuffer(prefix).append("/").append(
                    resourceFile).toString(), imageClass);
            if (buttonIcon != null) {
                break;
            }// endif
        }// end for

        // Null when all four locale levels failed.
        return buttonIcon;
    }// end getLocalizedImageIcon(String, Class) method

    /**
     * Method which returns a byte array for a localized resource maintained as
     * raw data (images, audio, ...) inside a JAR file compiled with the
     * toolkit. This method will generate a resource run search for the best
     * match of the requested resource. For instance: resource Splash.gif and a
     * locale of {en_US_Ultra}, we'd search for en_US_Ultra/Splash.gif,
     * en_US/Splash.gif, en/Splash.gif, C/Splash.gif. At each step, a failed load
     * of the resource.JAR file will generate a null being returned. After the
     * full set of resources (3 locally parts for language and 1 default for
     * static defaults) have been exhausted, null is returned.
     * 
     * 
     * @param resourceFile The resource file that needs to be loaded.
     * @param resourceClass The class used to load the resource.
     * @return byte[] containing the resource desired
     */
    public static byte[] getLocalizedRawFile(String resourceFile, Class resourceClass) {
        if (resourceFile == null) {
            return null;
        }// endif

        byte[] resourceBytes = null;

        int order = 0;
        // Same precondition and the same skipping of empty locale parts as getLocalizedImageIcon.
        String var = currentLocale.getVariant();
        if (var == null || var.length() == 0) {
            order += 1;
        }// endif
        String cntry = currentLocale.getCountry();
        if (cntry == null || cntry.length() == 0) {
            order += 1;
        }// endif

        // Loop through possible versions of locales to try and find one we
        // have in the system. First check country and variant, then
        // just country, then just language and then finally we do a
        // "default".
        for (int i = order; i < 4; i++) {
            String prefix = getLocaleSuffix(i);
            // Tries the most specific directory first, for example "en_US/Splash.gif" before
            // "en/Splash.gif" and "C/Splash.gif".
            resourceBytes = ConsoleUtility.loadRawFile(new StringBuffer(prefix).append("/").append(
                    resourceFile).toString(), resourceClass);
            if (resourceBytes != null) {
                break;
            }// endif
        }// end for

        return resourceBytes;
    }// end getLocalizedRawFile(String, Class) method

    /**
     * Method which returns a String containing a localized resource maintained
     * as raw data (text documents, html, ...) inside a JAR file compiled with
     * the toolkit. This method will generate a resource run search for the best
     * match of the requested resource. For instance: resource Splash.txt and a
     * locale of {en_US_Ultra}, we'd search for en_US_Ultra/Splash.txt,
     * en_US/Splash.txt, en/Splash.txt, C/Splash.txt. At each step, a failed load
     * of the resource.JAR file will generate a null being returned. After the
     * full set of resources (3 locally parts for language and 1 default for
     * static defaults) have been exhausted, null is returned.
     * 
     * 
     * @param resourceFile The resource file that needs to be loaded.
     * @param resourceClass The class used to load the resource.
     * @return String containing the resource desired
     */
    public static String getLocalizedTextFile(String resourceFile, Class resourceClass) {
        if (resourceFile == null) {
            return null;
        }// endif

        String returnText = null;

        int order = 0;
        // Same precondition and the same skipping of empty locale parts as getLocalizedImageIcon.
        String var = currentLocale.getVariant();
        if (var == null || var.length() == 0) {
            order += 1;
        }// endif
        String cntry = currentLocale.getCountry();
        if (cntry == null || cntry.length() == 0) {
            order += 1;
        }// endif

        // Loop through possible versions of locales to try and find one we
        // have in the system. First check country and variant, then
        // just country, then just language and then finally we do a
        // "default".
        for (int i = order; i < 4; i++) {
            String prefix = getLocaleSuffix(i);
            returnText = ConsoleUtility.loadTextFile(new StringBuffer(prefix).append("/").append(
                    resourceFile).toString(), resourceClass, null);
            if (returnText != null) {
                break;
            }// endif
        }// end for

        return returnText;
    }// end getLocalizedTextFile(String, Class) method

    /**
     * Method which returns a String containing a localized resource maintained
     * as raw data (text documents, html, ...) inside a JAR file compiled with
     * the toolkit. This method will generate a resource run search for the best
     * match of the requested resource. For instance: resource Splash.txt and a
     * locale of {en_US_Ultra}, we'd search for en_US_Ultra/Splash.txt,
     * en_US/Splash.txt, en/Splash.txt, C/Splash.txt. At each step, a failed load
     * of the resource.JAR file will generate a null being returned. After the
     * full set of resources (3 locally parts for language and 1 default for
     * static defaults) have been exhausted, null is returned.
     * 
     * 
     * @param resourceFile The resource file that needs to be loaded.
     * @param resourceClass The class used to load the resource.
     * @param encodingType The encoding type to use for the String returned: null
     *            for default.
     * @return String containing the resource desired
     */
    public static String getLocalizedTextFile(String resourceFile, Class resourceClass,
            String encodingType) {
        if (resourceFile == null) {
            return null;
        }// endif

        String returnText = null;

        int order = 0;
        // Same precondition and the same skipping of empty locale parts as getLocalizedImageIcon.
        String var = currentLocale.getVariant();
        if (var == null || var.length() == 0) {
            order += 1;
        }// endif
        String cntry = currentLocale.getCountry();
        if (cntry == null || cntry.length() == 0) {
            order += 1;
        }// endif

        // Loop through possible versions of locales to try and find one we
        // have in the system. First check country and variant, then
        // just country, then just language and then finally we do a
        // "default".
        for (int i = order; i < 4; i++) {
            String prefix = getLocaleSuffix(i);
            // The caller's encodingType is passed unchanged to every try.
            returnText = ConsoleUtility.loadTextFile(new StringBuffer(prefix).append("/").append(
                    resourceFile).toString(), resourceClass, encodingType);
            if (returnText != null) {
                break;
            }// endif
        }// end for

        return returnText;
    }// end getLocalizedTextFile(String, Class, String) method

    /**
     * This method makes a safe look at the Object resource bundle to get the
     * specified java resource based upon the specified key. Instead of use the
     * ResourceBundle.getObject call, except it won't fail if there is an
     * error.
     * 
     * @param key The name of the object in the bundle to fetch
     */
    public static Object getObject(String key) {
        // toolkitBundleO is only loaded when haveDisplay was true; otherwise every lookup falls
        // through to the placeholder.
        if (toolkitBundleO != null && key != null) {
            try {
                return toolkitBundleO.getObject(key);
            } catch (Exception mre) {
            }
        }// endif

        System.err.println(new StringBuffer("missing resource:").append(key).toString());
        // The fallback is a String, for example "m:MenuFont", not the requested type. A caller
        // casting it to Font or Color gets a ClassCastException.
        return new StringBuffer("m:").append(key).toString();
    }// end getObject(String) method

    /**
     * This method makes a safe look at the specified ResourceBundle to get the
     * specified java resource based upon the specified key. Instead of use the
     * ResourceBundle.getObject call, except it won't fail if there is an
     * error.
     * 
     * @param key The name of the object in the bundle to fetch
     * @param rb The ResourceBundle that contains/contained the object to use.
     */
    public static Object getObject(String key, ResourceBundle rb) {
        if (rb != null && key != null) {
            try {
                return rb.getObject(key);
            } catch (Exception mre) {
            }
        }// endif
        // Unlike getObject(String), this variant returns the placeholder without logging.
        return new StringBuffer("m:").append(key).toString();
    }// end getObject(String, ResourceBundle) method

    /**
     * This method makes a safe look at the Toolkit's resource bundle to get the
     * specified java String based upon the specified key. Instead of use the
     * ResourceBundle.getString call, except it won't fail if there is an
     * error.
     * 
     * @param key The key to use as a string pointer
     */
    public static String getString(String key) {
        if (toolkitBundle != null && key != null) {
            try {
                return toolkitBundle.getString(key);
            } catch (Exception mre) {
            }
        }// endif

        System.err.println(new StringBuffer("missing resource:").append(key).toString());
        // The placeholder keeps the key visible in the UI, for example "m:OkButton".
        return new StringBuffer("m:").append(key).toString();
    }// end getString(String) method

    /**
     * This method makes a safe look at the specified ResourceBundle to get the
     * specified java String based upon the specified key. Instead of use the
     * ResourceBundle.getString call, except it won't fail if there is an
     * error.
     * 
     * @param resourceString The name of the resource to fetch
     * @param rb The ResourceBundle that contains/contained the object to use.
     */
    public static String getString(String resourceString, ResourceBundle rb) {
        if (rb != null && resourceString != null) {
            try {
                return rb.getString(resourceString);
            } catch (Exception mre) {
            }
        }// endif
        return new StringBuffer("m:").append(resourceString).toString();
    }// end getString(String, ResourceBundle) method

    /**
     * This method makes a safe look at the Toolkit's resource bundle to get the
     * specified java String Array based upon the specified key. Instead of use
     * the ResourceBundle.getStringArray call, except it won't fail if there
     * is an error.
     * 
     * @param key The key to use as a string pointer
     */
    public static String[] getStringArray(String key) {
        if (toolkitBundle != null && key != null) {
            try {
                return toolkitBundle.getStringArray(key);
            } catch (Exception mre) {
            }
        }// endif

        System.err.println(new StringBuffer("missing resource:").append(key).toString());
        // String arrays have no placeholder, so callers get null after the log line.
        return null;
    }// end getStringArray(String) method

    /**
     * This method makes a safe look at the specified ResourceBundle to get the
     * specified java String Array based upon the specified key. Instead of use
     * the ResourceBundle.getStringArray call, except it won't fail if there
     * is an error.
     * 
     * @param resourceString The name of the resource to fetch
     * @param rb The ResourceBundle that contains/contained the object to use.
     */
    public static String[] getStringArray(String resourceString, ResourceBundle rb) {
        if (rb != null && resourceString != null) {
            try {
                return rb.getStringArray(resourceString);
            } catch (Exception mre) {
            }
        }// endif
        // Null on any failure, and nothing is logged.
        return null;
    }// end getStringArray(String, ResourceBundle) method

    /**
     * Method implemented for the PropertyChangeListener interface. This allows
     * the class to change the properties file while executing and have, for
     * instance, the locale change as we'd expect.
     * 
     * @param pce The Property Change Event that occurred.
     */
    public void propertyChange(PropertyChangeEvent pce) {

        // A null name, or a new value of the wrong type, throws inside the try below. It is
        // swallowed, so nothing changes.
        String name = pce.getPropertyName();

        // Handle the Locale, font and color changes
        try {
            if (name.equals("vconsole.locale")) {
                // Only the bundles are swapped; the fonts and colors seeded earlier stay as they
                // are.
                reloadBundle((Locale) pce.getNewValue());

            } else if (name.equals("vconsole.menufont")) {
                // The cast runs before the assignment, so a value of the wrong type leaves the
                // field unchanged.
                menuFont = (Font) pce.getNewValue();
            } else if (name.equals("vconsole.menucolor")) {
                menuColor = (Color) pce.getNewValue();

            } else if (name.equals("vconsole.labelfont")) {
                labelFont = (Font) pce.getNewValue();
            } else if (name.equals("vconsole.labelcolor")) {
                labelColor = (Color) pce.getNewValue();

            } else if (name.equals("vconsole.bodyfont")) {
                bodyFont = (Font) pce.getNewValue();
            } else if (name.equals("vconsole.bodycolor")) {
                bodyColor = (Color) pce.getNewValue();
            }// endif
        } catch (Exception e) {
        }
    }// end propertyChange(PropertyChangeEvent) method

    /*
     * Method to reload the properties bundle based upon the new locale
     * information.
     */
    protected void reloadBundle(Locale l) {
        try {
            // currentLocale and the bundles are updated only after loading succeeds. If getBundle
            // fails, for example on a null locale, the old bundles and currentLocale all stay.
            ResourceBundle newBundle = ResourceBundle.getBundle(toolkitBundleNameS, l);
            ResourceBundle newBundleO = toolkitBundleO;
            // Without a display the object bundle is not touched, so any one loaded earlier stays
            // at its old locale.
            if (haveDisplay) {
                newBundleO = ResourceBundle.getBundle(toolkitBundleNameO, l);
            }// endif
            toolkitBundle = newBundle;
            toolkitBundleO = newBundleO;
            currentLocale = l;

        } catch (Exception e) {
        }
    }// end reloadBundle(Locale) method

    /**
     * This method sets the necessary properties and values for use in the GUI
     * Toolkit based off the object resource bundle.
     */
    protected void seedValues() {
        // Load the Object properties
        if (haveDisplay && toolkitBundleO != null) {
            // A single try covers all eight lookups, so the first missing key or wrong type stops
            // seeding. Later fields keep their previous values, which are null at first.
            try {
                menuFont = (Font) toolkitBundleO.getObject("MenuFont");
                menuColor = (Color) toolkitBundleO.getObject("MenuColor");

                labelFont = (Font) toolkitBundleO.getObject("LabelFont");
                labelColor = (Color) toolkitBundleO.getObject("LabelColor");

                bodyFont = (Font) toolkitBundleO.getObject("BodyFont");
                bodyColor = (Color) toolkitBundleO.getObject("BodyColor");

                sunBlue = (Color) toolkitBundleO.getObject("sunBlue");
                reallyLightGray = (Color) toolkitBundleO.getObject("reallyLightGray");
            } catch (Exception e) {
            }// end try/catch
        }
    }// end seedValues() method

    /**
     * This method sets the properties for use in the GUI Toolkit property
     * object.
     * 
     * @param properties The VConsoleProperties object for use in this set of
     *            resources
     */
    public void setProperties(VConsoleProperties properties) {
        this.properties = properties;
        if (properties != null) {
            // Register ourselves
            properties.addPropertyChangeListener(this);

            // check for a locale issue, may need to swap bundles
            try {
                // The test uses identity, not equals, so an equal but separate Locale object still
                // causes a reload. A null property tries a reload with null, which changes nothing.
                Locale tempLocale = (Locale) properties.getPropertyObject("vconsole.locale");
                if (currentLocale == null || currentLocale != tempLocale) {
                    // need to change the bundles
                    reloadBundle(tempLocale);
                }// endif
            } catch (Exception e) {
            }// end try/catch
            // Set whenever properties is non-null, even if the locale step above failed.
            isSeeded = true;
        }// endif
    }// end setProperties(VConsoleProperties) method
}// end ResourceManager class
