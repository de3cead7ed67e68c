package com.sun.management.services.registration;

/**
 * Helper class for handling the icon element in the
 * application registration descriptor file.
 */
public class Icon extends LocalizableElement implements AppDescriptorElement
{
    /**
     * Members
     */

    /**
     * The content of the Icon element.
     */
    private String iconContent = null;

    /**
     * Methods
     */
    public Icon() {}   

    /**
     * This sets the localizable flag inherited from LocalizableElement. The no-arg constructor
     * leaves it false.
     */
    public Icon(String iconContent, boolean localizable)
    {
        this.iconContent = iconContent;
        this.localizable = localizable;
    }
    
    
    public String getIconContent()
    {
        return iconContent;
    }

    public void setIconContent(String iconContent)
    {
        this.iconContent = iconContent;
    }

    /**
     * Validate the icon element.
     *
     * @throws RegistrationException if there is any error encountered.
     */
    public void validate() throws RegistrationException
    {
        //
        // We allow the icon content to be null
        //
    }

    /**
     * A null icon content prints as an empty string, not "null" as Name does. The output ends with
     * a newline.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer()
            .append("\ticon:\t\t\t")
            .append((iconContent != null? iconContent : ""))
            .append("\n")
            .append("\t    localizable:\t")
            .append(localizable)
            .append("\n")
            ;

        return buf.toString();
    }
}
