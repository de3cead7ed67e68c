package com.sun.management.viper.console.config;

import java.io.Serializable;
import java.net.URL;
import java.util.Locale;

/**
 * 	Information about a console configuration known to the configuration
 * 	repository
 * 
 */
public class VConfigurationInfo
	implements Serializable {
		
	/**
	 * Every field may be null: neither constructor nor the setters check their arguments.
	 */
	protected String id;
	protected String name;
	protected String description;
	protected String type;
	protected Locale locale;
	protected URL smallIcon;
	protected URL largeIcon;
	protected URL url;
	
        /**
         * Leaves every field null. Outside a subclass, only id and url can be filled in later,
         * since they are the only fields with setters.
         */
        public VConfigurationInfo()
	{
        }

	/**
	 * 	Constructs a new VConfigurationInfo with the specified parameters
	 */
	public VConfigurationInfo(String id,URL url,Locale locale,String name,String description,String type,URL smallIcon,URL largeIcon)
	{
		// The parameter order (id, url, locale, name, description, type, smallIcon, largeIcon)
		// differs from the field order, so positional callers must follow the parameter list.
		this.id=id;
		this.url=url;
		this.locale=locale;
		this.name=name;
		this.description=description;
		this.type=type;
		this.smallIcon=smallIcon;
		this.largeIcon=largeIcon;
	}
	
	/**
	 *  Returns the description of this configuration
	 */
	public String getDescription()
	{
		return description;
	}
	
	/**
	 *  Returns the unique name which identifies this console configuration
	 */
	public String getId()
	{
		return id;
	}
	
	/**
	 *  Returns the large icon for this console configuration
	 */
	public URL getLargeIcon()
	{
		return largeIcon;
	}
	
	/**
	 * 	Returns the Locale associated with this configuration
	 */
	public Locale getLocale()
	{
		return locale;
	}
	
	/**
	 *  Returns the display name of this configuration
	 */
	public String getName()
	{
		return name;
	}
	
	/**
	 * 	Returns the small icon for this console configuration
	 */
	public URL getSmallIcon()
	{
		return smallIcon;
	}
	
	/**
	 *  Returns the type of configuration
	 */
	public String getType()
	{
		return type;
	}
	
	/**
	 *  Returns the URL of this console configuration
	 */
	public URL getURL()
	{
		return url;
	}
	
	/**
	 *	Sets the unique name which identifies this console configuration
	 */
	public void setId(String id)
	{
		this.id=id;
	}
	
	/**
	 *	Sets the URL which identifies the XML backing store
	 */
	public void setURL(URL url)
	{
		this.url=url;
	}
}
