/*
 * Collects the element and attribute names of the management application descriptor as string
 * constants, grouped into general names, masthead names and help names, plus the category value
 * "Console". The class holds only static fields and cannot be instantiated. Several constants in
 * different groups share one value, so a given string can be matched to its meaning only together
 * with the element it appears in.
 */
package com.sun.management.services.registration;

/**
 * Many values match field names in ManagementApp, Masthead or Help, such as nativeDir or
 * versionProductName; PACKAGE is "package" while the corresponding field is packageName.
 */
public class RegistrationConstants  {
    //
    // Names used in the management application descriptor
    //
    public static final String CONSOLE_CATEGORY = "Console";
    /**
     * AUTH_TYPE and AUTH_TYPES differ only by the final letter, so a slip between them still
     * compiles and yields the other name.
     */
    public static final String AUTH_TYPE = "authType";
    public static final String AUTH_TYPES = "authTypes";
    public static final String BUNDLE = "bundle";
    public static final String BUNDLE_JAR = "bundleJar";
    public static final String NATIVE_DIR = "nativeDir";
    public static final String CATEGORY = "category";
    public static final String CLASS_TYPE = "classType";
    public static final String DESCRIPTION = "description";
    public static final String FILE_NAME = "fileName";
    public static final String ICON = "icon";
    public static final String INFLATE = "inflate";
    public static final String IS_JAR = "isJar";
    public static final String LOCALIZABLE = "localizable";
    public static final String LOCATION = "location";
    public static final String MANAGEMENT_APP = "managementApp";
    public static final String NAME = "name";
    public static final String PACKAGE = "package";
    public static final String PARAMETER = "parameter";
    public static final String PERMISSION_PARAM = "permissionParam";
    public static final String PLUGIN_NAME = "pluginName";
    public static final String PRIMARY_PRODUCT_NAME = "primaryProductName";
    public static final String REGISTRATION_INFO = "registrationInfo";
    public static final String SECONDARY_PRODUCT_NAME = "secondaryProductName";
    public static final String SHORT_DESCRIPTION = "shortDescription";
    public static final String URL = "url";
    public static final String URL_DESC = "urlDesc";
    public static final String VALUE = "value";
    public static final String VERSION = "version";
    public static final String VERSION_PRODUCT_NAME = "versionProductName";

    //
    // Masthead element
    //
    public static final String MASTHEAD = "masthead"; 
    /**
     * Same value as BUNDLE, and HELP_BUNDLE repeats it again; likewise both BUNDLEJAR constants
     * equal BUNDLE_JAR.
     */
    public static final String MASTHEAD_BUNDLE = "bundle"; 
    public static final String MASTHEAD_BUNDLEJAR = "bundleJar"; 
    public static final String MASTHEAD_LOGO = "logo"; 
    public static final String MASTHEAD_LOGO_ALTTEXT = "logoAltText"; 
    public static final String MASTHEAD_LOGO_BORDER = "logoBorder"; 
    public static final String MASTHEAD_LOGO_HEIGHT = "logoHeight"; 
    public static final String MASTHEAD_LOGO_WIDTH = "logoWidth"; 
    public static final String MASTHEAD_SHOW_USERROLE = "showUserRole"; 
    public static final String MASTHEAD_SHOW_SERVER = "showServer"; 
    public static final String MASTHEAD_SHOW_CLOSE = "showClose"; 
    public static final String MASTHEAD_SHOW_HELP = "showHelp"; 
    /**
     * The version-logo names carry no MASTHEAD_ prefix even though they belong to this group and
     * match Masthead's versionLogo fields.
     */
    public static final String VERSION_LOGO = "versionLogo"; 
    public static final String VERSION_LOGO_HEIGHT = "versionLogoHeight"; 
    public static final String VERSION_LOGO_WIDTH = "versionLogoWidth"; 

    
    //
    // Help element 
    //
    public static final String HELP = "help"; 
    public static final String HELP_BUNDLE = "bundle"; 
    public static final String HELP_BUNDLEJAR = "bundleJar"; 
    public static final String HELP_ANCHOR = "anchor"; 
    public static final String HELP_PATHPREFIX = "pathPrefix"; 
    public static final String HELP_HELPFILENAME = "helpFileName"; 
    public static final String HELP_VERSIONFILENAME = "versionFileName"; 
    public static final String HELP_STATUS = "status"; 
    public static final String HELP_HELPTOOLTIP = "helpTooltip"; 
    public static final String HELP_VERSIONTOOLTIP = "versionTooltip"; 
    public static final String HELP_MASTHEADTITLE = "mastheadTitle"; 
    public static final String HELP_MASTHEADALT = "mastheadAlt"; 
    public static final String HELP_WINDOWTITLE = "windowTitle"; 
    /**
     * The only help name that matches a boolean, Help's showCloseButton; each other help name
     * matches a string field of Help.
     */
    public static final String HELP_SHOW_CLOSEBUTTON = "showCloseButton"; 
    public static final String HELP_HEIGHT = "height"; 
    public static final String HELP_WIDTH = "width"; 
    public static final String HELP_HELPLOGOWIDTH = "helpLogoWidth"; 
    public static final String HELP_HELPLOGOHEIGHT = "helpLogoHeight"; 
    public static final String HELP_HELPTYPE = "helpType"; 

 
    private RegistrationConstants() {}    // Prevent instantiation
}
