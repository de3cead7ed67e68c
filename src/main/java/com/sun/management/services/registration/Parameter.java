package com.sun.management.services.registration;

/**
 * A parameter element of the urlDesc element: a name and a value added to the application's
 * URL.
 */
public class Parameter implements AppDescriptorElement {

    private String name = null;
    private String value = null;

    public Parameter() {
    }

    public Parameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void validate() throws RegistrationException {
        if (name == null || name.equals("")) {
            throw new RegistrationException("Parameter: \"name\" attribute is not set.");
        }
        if (value == null) {
            throw new RegistrationException("Parameter: \"value\" attribute is not set.");
        }
    }

    public String toString() {
        return "\tparameter:\t\t" + name + "=" + value + "\n";
    }
}
