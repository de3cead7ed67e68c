/*
 * Holds the settings of one masthead element from an application descriptor: seven bundle and logo
 * strings, three version-logo strings and four show flags, each with a plain getter and setter.
 * The flags default to true and the strings to null; the full constructor fills all but the
 * version-logo strings, which only their setters can change. validate() accepts any state, and
 * toString() renders a tab-indented dump that ManagementApp includes in its own output.
 */
package com.sun.management.services.registration;

/**
 * Helper class for handling the Masthead element in the
 * application registration descriptor file.
 */
public class Masthead implements AppDescriptorElement
{
    /**
     * Members
     */

     public String bundle = null;
     /**
      * bundle above is a public field, so besides getBundle and setBundle it can be read or
      * changed directly; both reach the same value.
      */
     private String bundleJar = null;
     private String logo    = null;
     private String logoAltText   = null;
     private String logoBorder = null;
     private String logoHeight = null;
     private String logoWidth = null;
     /**
      * All four show flags default to true, so a Masthead made with the no-argument constructor
      * shows every item until a setter turns one off.
      */
     private boolean showUserRole = true;
     private boolean showServer = true;
     private boolean showClose = true;
     private boolean showHelp = true;
     private String versionLogo = null;
     private String versionLogoHeight = null;
     private String versionLogoWidth = null;

     /*
      * Constructors
      */
     public Masthead() {}   

     /**
      * The first seven parameters are all Strings, so swapping two of them still compiles and
      * silently stores each value in the wrong field.
      */
     public Masthead(String bundle, String bundleJar,
		     String logo, String logoAltText, String logoBorder, 
		     String logoHeight, String logoWidth, 
		     boolean showUserRole, boolean showServer, 
		     boolean showCloseLink, boolean showHelpLink)
     {
       	 this.bundle = bundle;
	 this.bundleJar = bundleJar;
	 this.logo = logo;
	 this.logoAltText = logoAltText;
	 this.logoBorder = logoBorder;
	 this.logoHeight = logoHeight;
	 this.logoWidth = logoWidth;
	 this.showUserRole = showUserRole;
	 this.showServer = showServer;
	 // The parameter named showCloseLink is stored in showClose, and showHelpLink in showHelp; the
	 // getters and setters use the shorter names.
	 this.showClose = showCloseLink;
	 this.showHelp = showHelpLink;
     }

     /**
      * Methods
      */

     public String getBundle()
     {
         return bundle;
     }
     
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

     public String getLogo()
     {
         return logo;
     }
     
     public void setLogo(String value)
     {
         logo = value;
     }

     public String getLogoAltText()
     {
         return logoAltText;
     }

     public void setLogoAltText(String value)
     {
         logoAltText = value;
     }
     
     public String getLogoBorder()
     {
         return logoBorder;
     }

     public void setLogoBorder(String value)
     {
         logoBorder = value;
     }

     /**
      * Heights and widths are kept as strings with no parsing, so "20" and "20px" are both stored
      * verbatim.
      */
     public String getLogoHeight()
     {
         return logoHeight;
     }

     public void setLogoHeight(String value)
     {
         logoHeight = value;
     }

     public String getLogoWidth()
     {
         return logoWidth;
     }

     public void setLogoWidth(String value)
     {
         logoWidth = value;
     }

     public String getVersionLogo()
     {
         return versionLogo;
     }
     
     public void setVersionLogo(String value)
     {
         versionLogo = value;
     }

     public String getVersionLogoHeight()
     {
         return versionLogoHeight;
     }
     
     public void setVersionLogoHeight(String value)
     {
         versionLogoHeight = value;
     }
     
     public String getVersionLogoWidth()
     {
         return versionLogoWidth;
     }
     
     public void setVersionLogoWidth(String value)
     {
         versionLogoWidth = value;
     }

     public boolean getShowUserRole()
     {
         return showUserRole;
     }

     public void setShowUserRole(boolean value)
     {
         showUserRole = value;
     }

     public boolean getShowServer()
     {
         return showServer;
     }

     public void setShowServer(boolean value)
     {
         showServer = value;
     }
      
     public boolean getShowClose()
     {
         return showClose;
     }

     public void setShowClose(boolean value)
     {
         showClose = value;
     }

     public boolean getShowHelp()
     {
         return showHelp;
     }

     public void setShowHelp(boolean value)
     {
         showHelp = value;
     }
     
     /**
      * @throws RegistrationException if there is any error encountered.
      */
     public void validate() throws RegistrationException
     {
     }

    /**
     * Dumps bundle through logoWidth and then the four flags, one per line after a "\tMasthead:"
     * header; the three version-logo strings are not printed.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer()
            .append("\tMasthead:")
            .append("\n\t    bundle:\t").append(bundle)
            .append("\n\t    bundleJar:\t").append(bundleJar)
            .append("\n\t    logo:\t").append(logo)
            .append("\n\t    logoAltText:\t").append(logoAltText)
            .append("\n\t    logoBorder:\t").append(logoBorder)
            .append("\n\t    logoHeight:\t").append(logoHeight)
            .append("\n\t    logoWidth:\t").append(logoWidth)
            ;

        // The booleans are converted with a ternary and concatenated, while null strings above
        // print as "null" through StringBuffer.append.
        buf.append("\n\t    showUserRole:\t" + (showUserRole? "true" : "false"));
	buf.append("\n\t    showServer:\t" + (showServer? "true" : "false"));
	buf.append("\n\t    showClose:\t" + (showClose? "true" : "false"));
	buf.append("\n\t    showHelp:\t" + (showHelp? "true" : "false"));
	// No trailing newline is added, so whatever the caller appends next continues on the last
	// line.
	return buf.toString();
    }     

}
