package com.sun.management.services.registration;

/**
 * Helper class for handling the name element in the
 * application registration descriptor file.
 */
public class Name extends LocalizableElement implements AppDescriptorElement
{
    /**
     * Holds the contents of the name element
     */
    private String nameContent = null;

    /**
     * Methods
     */
    
    public Name() { }   

    /**
     * Nothing is checked here. An empty name passes until validate() runs.
     */
    public Name(String nameContent, boolean localizable)
    {
	this.nameContent = nameContent;
	this.localizable = localizable;
    }

    public String getNameContent()
    {
        return nameContent;
    }

    public void setNameContent(String nameContent)
    {
        this.nameContent = nameContent;
    }

    /**
     * Validate the name element. The name is a mandatory element;
     * that is, it cannot be null and there must be a non-empty name
     * specified.
     *
     * @throws RegistrationException if there is any error encountered.
     */
    public void validate() throws RegistrationException
    {
        // Only null and the exact empty string are rejected. A whitespace-only name such as " "
        // passes.
        if (nameContent == null || nameContent.equals("")) {
	    throw new RegistrationException("Name: no name is specified.");
	}
    }

    public String toString()
    {
        // A null content prints as "null", unlike Icon, which prints an empty string.
        StringBuffer buf = new StringBuffer()
            .append("\tname:\t\t\t")
            .append(nameContent)
            .append("\n")
            .append("\t    localizable:\t")
            .append(localizable)
            .append("\n")
            ;

        return buf.toString();
    }
}
