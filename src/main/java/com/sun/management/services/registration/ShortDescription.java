/*
 * Holds the short description text together with the localizable flag inherited from
 * LocalizableElement, and prints both as tab-indented lines for the registration dump.
 */
package com.sun.management.services.registration;

/**
 *
 * A short description of what the application does.
 *
 */
public class ShortDescription extends LocalizableElement implements AppDescriptorElement{

    private String shortDescriptionContent = null;

    public ShortDescription() {
    }

    public ShortDescription(String shortDescriptionContent, boolean localizable) {
        this.shortDescriptionContent = shortDescriptionContent;
        this.localizable = localizable;
    }

    public String getShortDescriptionContent() {
        return shortDescriptionContent;
    }

    public void setShortDescriptionContent(String desc) {
        this.shortDescriptionContent = desc;
    }

    /**
     * Nothing is checked here, so a null or empty description is accepted.
     */
    public void validate() throws RegistrationException{
    }

    public String toString() {
        // A null description prints as an empty string rather than the word null.
        StringBuffer buf = new StringBuffer("\tshortDescription:\t")
                                .append(shortDescriptionContent != null ? shortDescriptionContent : "").append("\n")
                                .append("\t    localizable:\t").append(localizable).append("\n");
        return buf.toString();
    }

}
