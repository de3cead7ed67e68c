package com.sun.management.services.registration;

/**
 * Helper class for handling the permissionParam element in the
 * application registration descriptor file.
 */
public class PermissionParam implements AppDescriptorElement
{
    /**
     * Members
     */

    /**
     * The content of the PermissionParam element.
     */
    private String permissionParamContent = null;
    
    /**
     * The "name" attribute of the PermissionParam element.
     */
    private String name      = null;

    /**
     * Methods
     */
    
    public PermissionParam() { }   

    /**
     * The argument order is content first, then the name attribute. Both are Strings, so swapping
     * them compiles.
     */
    public PermissionParam(String permissionParamContent, String name)
    {
	this.permissionParamContent = permissionParamContent;
	this.name = name;    
    }

    public String getPermissionParamContent()
    {
        return permissionParamContent;
    }

    public void setPermissionParamContent(String permissionParamContent)
    {
        this.permissionParamContent = permissionParamContent;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Validate the permissionParam content.
     *
     * @throws RegistrationException if there is any error encountered.
     */
    public void validate() throws RegistrationException
    {
        // Only null is rejected, so an empty content or name passes, unlike Name. The content is
        // checked before the name.
        if (permissionParamContent == null) {
            throw new RegistrationException("PermissionParam: no permission parameter is specified.");
        }
	if (name == null) {
	    throw new RegistrationException("PermissionParam: \"name\" attribute is not set.");
	}
    }

    public String toString()
    {
        // This is indented one level deeper than the other elements and ends with a newline.
        StringBuffer buf = new StringBuffer()
            .append("\t    permissionParam:\t")
            .append(permissionParamContent)
            .append("\n")
            .append("\t\tname:\t\t")
            .append(name)
            .append("\n")
            ;

        return buf.toString();
    }
}
