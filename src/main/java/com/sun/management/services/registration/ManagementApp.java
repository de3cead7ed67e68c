/*
 * Represents the managementApp element of an application descriptor: the application's name,
 * plugin name, icon, descriptions, product names, masthead and help children, plus attribute
 * strings such as version, category, package, bundle and bundleJar. Objects are filled either
 * through one of the two full constructors or through setters, and nativeDir can only be set by
 * its setter. validate() checks required values in a fixed order and throws RegistrationException
 * at the first missing one, delegating to the children's own validate() methods. toString()
 * dereferences name and pluginName directly, so it expects an object that has passed that check.
 */
package com.sun.management.services.registration;

/**
 * Helper class for handling the managementApp element in the
 * application registration descriptor file.
 */
public class ManagementApp implements AppDescriptorElement
{
    /**
     * Members
     */
    private Name name = null;
    /**
     * pluginName is required: validate() rejects both null and the empty string.
     */
    private String pluginName = null;
    private Icon icon = null;
    private ShortDescription shortDescription = null;
    private Description description = null;
    /**
     * The three product names are optional: validate() ignores them and toString() prints "(null)"
     * for any that are unset.
     */
    private String primaryProductName = null;
    private String secondaryProductName = null;
    private String versionProductName = null;
    private Help help = null;
    private Masthead masthead = null;
    // From attributes
    private String version = null;
    /**
     * category, packageName, bundle and bundleJar, together with version, are all required by
     * validate(), which treats null and "" alike.
     */
    private String category = null;
    private String packageName = null;
    private String bundle = null;
    private String bundleJar = null;
    // Name of native module directory.
    private String nativeDir = null;

    /**
     * Methods
     */   
    public ManagementApp() {}

    /**
     * Shorter form that delegates to the full constructor with all three product names set to
     * null; like that constructor, it leaves nativeDir null.
     */
    public ManagementApp(Name name, String pluginName, Icon icon,
			 ShortDescription shortDescription,
			 Description description,
			 Masthead masthead,
			 Help help,
			 String version, String category,
			 String packageName, String bundle, String bundleJar)
    {
	this(name, pluginName, icon, shortDescription, description,
	     null, null, null, masthead, help, 
             version, category, packageName, bundle, bundleJar);
    }
    
    /**
     * Copies every argument into its field without checks; nothing is verified until validate() is
     * called.
     */
    public ManagementApp(Name name, String pluginName, Icon icon,
			 ShortDescription shortDescription,
			 Description description,
			 String priProdName,
			 String secProdName,
			 String verProdName,
			 Masthead masthead,
			 Help help,
			 String version,
			 String category,
			 String packageName, 
			 String bundle, 
			 String bundleJar)
    {
	this.name = name;
	this.pluginName = pluginName;
        this.icon = icon;
        this.shortDescription = shortDescription;
        this.description = description;
        this.primaryProductName = priProdName;
        this.secondaryProductName = secProdName;
        this.versionProductName = verProdName;
	this.help = help;
	this.masthead = masthead;
	this.version = version;
	this.category = category;
	this.packageName = packageName;
	this.bundle = bundle;
	this.bundleJar = bundleJar;
    }
    
    public Name getName()
    {
        return name;
    }
    
    public void setName(Name name)
    {
        this.name = name;
    }

    public String getPluginName()
    {
        return pluginName;
    }

    public void setPluginName(String pluginName)
    {
        this.pluginName = pluginName;
    }
    
    public Icon getIcon()
    {
        return icon;
    }

    public void setIcon(Icon icon)
    {
        this.icon = icon;
    }

    public ShortDescription getShortDescription()
    {
	return shortDescription;
    }

    public void setShortDescription(ShortDescription desc)
    {
	shortDescription = desc;
    }

    public Description getDescription()
    {
	return description;
    }

    public void setDescription(Description desc)
    {
	description = desc;
    }

    public String getPrimaryProductName()
    {
	return primaryProductName;
    }
    
    public void setPrimaryProductName(String prodName)
    {
	primaryProductName = prodName;
    }
    
    public String getSecondaryProductName()
    {
	return secondaryProductName;
    }
    
    public void setSecondaryProductName(String prodName)
    {
	secondaryProductName = prodName;
    }

    public String getVersionProductName()
    {
	return versionProductName;
    }
    
    public void setVersionProductName(String prodName)
    {
	versionProductName = prodName;
    }

    public Masthead getMasthead()
    {
        return masthead;
    }
    
    public void setMasthead(Masthead masthead)
    {
        this.masthead = masthead;
    }

    public Help getHelp()
    {
        return help;
    }
    
    public void setHelp(Help help)
    {
        this.help = help;
    }
    
    public String getVersion()
    {
        return version;
    }
    
    public void setVersion(String version)
    {
        this.version = version;
    }
    
    public String getCategory()
    {
        return category;
    }
    
    public void setCategory(String category)
    {
        this.category = category;
    }

    public String getPackage()
    {
        return packageName;
    }
    
    /**
     * The accessor pair uses the name package while the field is packageName, because package is a
     * Java keyword and cannot name a field.
     */
    public void setPackage(String packageName)
    {
        this.packageName = packageName;
    }
    
    public String getBundle()
    {
        return bundle;
    }
    
    public void setBundle(String bundle)
    {
        this.bundle = bundle;
    }
    
    public String getBundleJar()
    {
	return bundleJar;
    }
    
    public void setBundleJar(String bundleJar)
    {
        this.bundleJar = bundleJar;
    }

    public String getNativeDir() {
        return nativeDir;
    }

    public void setNativeDir(String nativeDir) {
        this.nativeDir = nativeDir;
    }

    /**
     * Validate the managementApp element and its children.
     */
    public void validate() throws RegistrationException
    {
        //
        // Validate the name
        //
        if (name == null) {
            // The null check must come before name.validate(), which would otherwise throw
            // NullPointerException instead of a RegistrationException.
            throw new RegistrationException("ManagementApp: \"name\" element is not set.");
        }
        // Name.validate() also rejects a name whose content is null or empty, so a present but
        // blank name still fails here.
        name.validate();
        
        // The explicit equals("") makes an empty plugin name fail the same way as a missing one;
        // whitespace-only text such as " " still passes.
        if (pluginName == null || pluginName.equals("")) {
            throw new RegistrationException("ManagementApp: \"pluginName\" element is not set.");
        }
        
	//
        // Validate the icon. We allow icon to be null here.
        //
        if (icon != null) {
            // Icon.validate() accepts every state, including null content, so a present icon never
            // fails this step.
            icon.validate();
        }

	//
        // Validate the shortDescription. 
        //
        if (shortDescription != null) {
            // A null shortDescription is accepted, like a null icon; only a present one is checked
            // by its own validate().
            shortDescription.validate();
        }
        
	//
        // Validate the description. 
        //
        if (description != null) {
            description.validate();
        }
        
        //
        // Validate the attribute values of the managementApp element
        //
        if (version == null || version.equals("")) {
            // Attribute checks run after all child checks, so an object with both a blank name and
            // no version reports only the name error.
            throw new RegistrationException("ManagementApp: \"version\" attribute is not set.");
        }
        
        if (category == null || category.equals("")) {
            throw new RegistrationException("ManagementApp: \"category\" attribute is not set.");
        }
        
        if (packageName == null || packageName.equals("")) {
            throw new RegistrationException("ManagementApp: \"packageName\" attribute is not set.");
        }
        
        if (bundle == null || bundle.equals("")) {
            throw new RegistrationException("ManagementApp: \"bundle\" attribute is not set.");
        }
        // masthead, help, the product names and nativeDir are not checked, so an object with those
        // unset can still pass.
        if (bundleJar == null || bundleJar.equals("")) {
            throw new RegistrationException("ManagementApp: \"bundleJar\" attribute is not set.");
        }
    }

    /**
     * Produces a tab-indented multi-line dump in a fixed order: name, pluginName, icon,
     * descriptions, product names, attributes, then masthead and help when present.
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("\n    managementApp:\n");
        
        //
        // Add the name, plugin name, and icon to the buffer.
        //
        buf.append(name.toString());
        // pluginName.toString() returns the same string and, like name.toString() above, throws
        // NullPointerException when the value is null, so call this only on an object whose
        // validate() has passed.
        buf.append("\tpluginName:\t\t").append(pluginName.toString()).append("\n");
        // A missing icon is printed as a fresh Icon, whose dump shows empty content and
        // localizable false, so the layout is the same whether or not an icon was set.
        buf.append((icon != null)? icon.toString() : new Icon().toString());

	//
	// Append short- and long-description
	//
	buf.append((shortDescription != null)? shortDescription.toString() : new ShortDescription().toString());
	// The same placeholder approach keeps the description lines in the dump when no description
	// was set.
	buf.append((description != null)? description.toString() : new Description().toString());

	//
	// Append product names
	//
	buf.append("\tpriProd:\t\t").append((primaryProductName != null)? primaryProductName : "(null)").append("\n");
	// Unset product names print as "(null)", unlike the attributes below, which go through
	// StringBuffer.append and print as "null".
	buf.append("\tsecProd:\t\t").append((secondaryProductName != null)? secondaryProductName : "(null)").append("\n");
	buf.append("\tverProd:\t\t").append((versionProductName != null)? versionProductName : "(null)").append("\n");

        //
        // Add the attributes of the managementApp element to the buffer.
        //
        buf.append("\n")
           .append("\tversion:\t\t").append(getVersion()).append("\n")
           .append("\tcategory:\t\t").append(getCategory()).append("\n")
           .append("\tpackage:\t\t").append(getPackage()).append("\n")
           .append("\tnativeDir:\t\t").append(getNativeDir()).append("\n")           
           .append("\tbundle:\t\t\t").append(getBundle()).append("\n")
           ;

	// bundleJar is the only attribute left out entirely when null; nativeDir, by contrast, prints
	// "null" when unset.
	if (bundleJar != null) {
	    buf.append("\tbundleJar:\t\t").append(bundleJar).append("\n");
	}
        
	//
	// Add the masthead element to the buffer
	//
        if (masthead != null) {
            // Masthead is appended before help when both are present; either is skipped entirely
            // when null.
            buf.append(masthead.toString());
        }
       
	//
        // Add the help element to the buffer.
        //
        if (help != null) {
            buf.append(help.toString());
        }
        
        return buf.toString();
    }
}
