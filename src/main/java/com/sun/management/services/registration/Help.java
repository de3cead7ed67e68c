/*
 * Holds the settings of one help element from an application descriptor as plain values: seventeen
 * strings and one boolean, each with a getter and setter that store or return the value unchanged.
 * Nothing here parses, converts or checks the values, so sizes such as height and width stay as
 * the strings they were given, and validate() accepts any state. A ManagementApp holds at most one
 * Help and appends this object's toString() dump as the last part of its own.
 */
package com.sun.management.services.registration;

/**
 * Helper class for handling the Help element in the application
 * registration descriptor file.
 */
public class Help implements AppDescriptorElement
{
    /**
     * Members
     */

    public String bundle = null;
    /**
     * Every string starts as null and stays null until its setter runs; getters return that null
     * unchanged, so callers must handle it.
     */
    private String bundleJar = null;
    private String anchor   = null;
    private String pathPrefix     = null;
    private String helpFileName   = null;
    private String versionFileName = null;
    private String status = null;
    private String helpTooltip = null;
    private String versionTooltip = null;
    private String mastheadTitle = null;
    private String mastheadAlt = null;
    private String windowTitle = null;
    private String height = null;
    private String width = null;
    /**
     * The only non-string member and the only one with a non-null default: it stays true unless
     * setShowCloseButton(false) is called.
     */
    private boolean showCloseButton = true;
    private String helpLogoWidth = null;
    private String helpLogoHeight = null;
    private String helpType = null;

    /**
     * Methods
     */

    public String getBundle()
    {
        return bundle;
    }

    /**
     * bundle is also a public field, so it can be read or changed directly without this setter;
     * both routes reach the same value.
     */
    public void setBundle(String value)
    {
        bundle = value;
    }

    public String getBundleJar()
    {
        return bundleJar;
    }

    public void setBundleJar(String value)
    {
        bundleJar = value;
    }

    public String getAnchor()
    {
        return anchor;
    }

    public void setAnchor(String value)
    {
        anchor = value;
    }

    public String getPathPrefix()
    {
        return pathPrefix;
    }

    public void setPathPrefix(String value)
    {
        pathPrefix = value;
    }

    public String getHelpFileName()
    {
        return helpFileName;
    }

    public void setHelpFileName(String value)
    {
        helpFileName = value;
    }

    public String getVersionFileName()
    {
        return versionFileName;
    }

    public void setVersionFileName(String value)
    {
        versionFileName = value;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String value)
    {
        status = value;
    }

    public String getHelpTooltip()
    {
        return helpTooltip;
    }

    public void setHelpTooltip(String value)
    {
        helpTooltip = value;
    }

    public String getVersionTooltip()
    {
        return versionTooltip;
    }

    public void setVersionTooltip(String value)
    {
        versionTooltip = value;
    }

    public String getMastheadTitle()
    {
        return mastheadTitle;
    }

    public void setMastheadTitle(String value)
    {
        mastheadTitle = value;
    }

    public String getMastheadAlt()
    {
        return mastheadAlt;
    }

    public void setMastheadAlt(String value)
    {
        mastheadAlt = value;
    }

    public String getWindowTitle()
    {
        return windowTitle;
    }

    public void setWindowTitle(String value)
    {
        windowTitle = value;
    }

    public String getHeight()
    {
        return height;
    }

    /**
     * Stored as given with no numeric parsing, so a value such as "600" or "50%" is kept verbatim
     * and any interpretation is left to the caller.
     */
    public void setHeight(String value)
    {
        height = value;
    }

    public String getWidth()
    {
        return width;
    }

    public void setWidth(String value)
    {
        width = value;
    }

    public boolean getShowCloseButton()
    {
        return showCloseButton;
    }

    public void setShowCloseButton(boolean value)
    {
        showCloseButton = value;
    }

    public String getHelpLogoWidth()
    {
        return helpLogoWidth;
    }

    public void setHelpLogoWidth(String value)
    {
        helpLogoWidth = value;
    }

    public String getHelpLogoHeight()
    {
        return helpLogoHeight;
    }

    public void setHelpLogoHeight(String value)
    {
        helpLogoHeight = value;
    }

    public String getHelpType()
    {
        return helpType;
    }

    public void setHelpType(String value)
    {
        helpType = value;
    }

    /**
     * @throws RegistrationException if there is any error encountered.
     */
    public void validate() throws RegistrationException
    {
    }

    /**
     * Builds a multi-line debug dump: a "\thelp:" header followed by one line per member, each
     * indented by a tab and four spaces.
     */
    public String toString()
    {
        // StringBuffer.append(String) writes a null reference as the text "null", so unset members
        // appear literally as null; the boolean is turned into "true" or "false" by the ternary
        // before concatenation.
        StringBuffer buf = new StringBuffer()
            .append("\thelp:")
            .append("\n\t    bundle:\t\t").append(bundle)
            .append("\n\t    bundleJar:\t\t").append(bundleJar)
            .append("\n\t    anchor:\t\t").append(anchor)
            .append("\n\t    pathPrefix:\t\t").append(pathPrefix)
            .append("\n\t    helpFileName:\t").append(helpFileName)
            .append("\n\t    versionFileName:\t").append(versionFileName)
            .append("\n\t    status:\t\t").append(status)
            .append("\n\t    helpTooltip:\t").append(helpTooltip)
            .append("\n\t    versionTooltip:\t").append(versionTooltip)
            .append("\n\t    mastheadTitle:\t").append(mastheadTitle)
            .append("\n\t    mastheadAlt:\t").append(mastheadAlt)
            .append("\n\t    windowTitle:\t").append(windowTitle)
            .append("\n\t    height:\t\t").append(height)
            .append("\n\t    width:\t\t").append(width)
            .append("\n\t    showCloseButton:\t" +
                    (showCloseButton? "true" : "false"))
            .append("\n\t    helpLogoWidth:\t\t").append(helpLogoWidth)
            .append("\n\t    helpLogoHeight:\t\t").append(helpLogoHeight)
            .append("\n\t    helpType:\t\t").append(helpType)    
            ;

        // The result has no trailing newline, so any text appended after it continues on the same
        // line.
        return buf.toString();
    }
}
