package com.sun.management.services.registration;

/**
 * This class represents the <description> element. An instance of this class
 * is associated with the Application class, and represents the <description>
 * attribute within that class.
 */

public class Description extends LocalizableElement implements AppDescriptorElement {

    private String descriptionContent = null;

    /**
     * descriptionContent stays null, and localizable keeps whatever default LocalizableElement
     * gives it.
     */
    public Description() {
        // Let all the defaults stand.
    }

    public Description(String descriptionContent, boolean localizable) {
        this.descriptionContent = descriptionContent;
        // localizable is the field inherited from LocalizableElement.
        this.localizable = localizable;
    }

    /**
     * Return the description.
     *
     * @return  descriptionContent   The descriptionContent value for this
     *                               application.
     */
    public String getDescriptionContent() {
        return descriptionContent;
    }

    /**
     * Set the description.
     *
     * @param   desc   The descriptionContent value for this
     *                 application.
     */
    public void setDescriptionContent(String desc) {
        descriptionContent = desc;
    }

    /**
     * Perform all necessary validations on this element.
     *
     * No validation is needed for a description.
     */
    public void validate() throws RegistrationException {
    }

    /**
     * Output the data from this element.
     */
    public String toString() {
        // A null description prints as an empty string, so the output never shows the text "null".
        StringBuffer buf = new StringBuffer("\tdescription:\t\t")
            .append(descriptionContent != null ? descriptionContent : "")
            .append("\n")
            .append("\t    localizable:\t").append(localizable).append("\n");

        return buf.toString();
    }
}
