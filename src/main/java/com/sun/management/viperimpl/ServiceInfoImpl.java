/*
 * Service record that adds jar names, native libraries, dates, package, product id and library
 * records to ServiceInfo. The copy constructor, also used by clone, copies these from another
 * ServiceInfoImpl, fills gaps with defaults and always stamps a fresh edit date; setJarNames also
 * refreshes that date. getJarPaths maps each jar name to a disk path through VRegistry.
 */
package com.sun.management.viperimpl;

import com.sun.management.viper.ServiceInfo;
import com.sun.management.viperimpl.server.repository.VRegistry;

import java.io.Serializable;
import java.util.Date;

public final class ServiceInfoImpl extends ServiceInfo implements Cloneable, Serializable
{
	private String[] jarNames = null;
	private Date regDate = null;
	private Date editDate = null;
	private String packageName = null;
	private String productId = null;
	private String[] nativeLibs = null;
	private LibInfoImpl[] libInfo = null;
	public ServiceInfoImpl(ServiceInfo info)
	{
		super(info);
		if(info instanceof ServiceInfoImpl)
		{
			// Arrays are shared with the source, not copied; the edit date is not taken from it.
			jarNames = ((ServiceInfoImpl) info).getJarNames();
			nativeLibs = ((ServiceInfoImpl) info).getNativeLibs();
			regDate = ((ServiceInfoImpl) info).getRegistrarDate();
			packageName = ((ServiceInfoImpl) info).getPackageName();
			productId = ((ServiceInfoImpl) info).getProductId();
			libInfo = ((ServiceInfoImpl) info).getLibInfoImpl();
		}

		// The default native list holds one null entry, not zero entries.
		if(nativeLibs == null)
			nativeLibs = new String[1];

		if(jarNames == null)
		{
			jarNames = new String[1]; 
			// A missing jar list becomes one name that VRegistry derives from the class name,
			// passing true where ToolInfoImpl passes false.
			jarNames[0] = VRegistry.toJarName(true, getClassName());
		}

		if(regDate == null)
			regDate = new Date();

		if(packageName == null)
			packageName = "";

		if(productId == null)
			productId = ""; 

		editDate = new Date();
	}
	/**
	 * Return a clone of this <code>ServiceInfoImpl</code>.
	 */
	public synchronized Object clone()
	{
		return new ServiceInfoImpl(this); 
	}
	public Date getEditDate()
	{
		return editDate;
	}
	/**
	 * @return The jar names.
	 */
	public String[] getJarNames()
	{
		return jarNames; 
	}
	/**
	 * Return a list of paths to the appropriate jars for this service.
	 *
	 * @return The disk paths of the service
	 */
	public String[] getJarPaths()
	{
		// Output order matches jarNames: the path at index i comes from jar name i.
		String[] names = new String[jarNames.length];
		for(int i = 0; i < names.length; i ++)
		{
			names[i] = VRegistry.toFullJarPath(jarNames[i]); 
		}
		return names;
	}
	public LibInfoImpl[] getLibInfoImpl()
	{
		return libInfo;
	}
	public String[] getNativeLibs()
	{
		return nativeLibs;
	}
	public String getPackageName()
	{
		return packageName;
	}
	public String getProductId()
	{
		return productId;
	}
	public Date getRegistrarDate()
	{
		return regDate; 
	}
	public void setJarNames(String[] value)
	{
		jarNames = value; 
		editDate = new Date();
	}
	public void setLibInfoImpl(LibInfoImpl[] value)
	{
		libInfo = value;
	}
	public void setNativeLibs(String[] value)
	{
		nativeLibs = value;
	}
	public void setPackageName(String value)
	{
		packageName = value;
	}
	public void setProductId(String value)
	{
		productId = value;
	}
}
