/*
 * Library record that adds jar name, registration date, package, product id and native libraries
 * to LibInfo. The copy constructor, also used by clone, takes these fields from another
 * LibInfoImpl and fills missing strings with empty text and a missing date with the current time.
 * getJarPaths turns the stored jar name into a disk path through VRegistry.
 */
package com.sun.management.viperimpl;

import com.sun.management.viper.LibInfo;
import com.sun.management.viperimpl.server.repository.VRegistry;

import java.io.Serializable;
import java.util.Date;

public final class LibInfoImpl extends LibInfo implements Cloneable, Serializable
{
	private String jarNames = null;
	private Date regDate = null;
	private String packageName = null;
	private String productId = null;
	private String[] nativeLibs = null;
	public LibInfoImpl()
	{
		jarNames = "";
		regDate = new Date();
		packageName = "";
		productId = ""; 
		nativeLibs = new String[1];
	}
	public LibInfoImpl(LibInfo info)
	{
		super(info);
		// Only a LibInfoImpl source carries these fields; a plain LibInfo leaves them to the
		// defaults below. nativeLibs is not defaulted, so it stays null for such a source.
		if(info instanceof LibInfoImpl)
		{
			jarNames = ((LibInfoImpl) info).getJarName();
			regDate = ((LibInfoImpl) info).getRegistrarDate();
			packageName = ((LibInfoImpl) info).getPackageName();
			productId = ((LibInfoImpl) info).getProductId();
			// The array and the date are shared with the source, not copied.
			nativeLibs = ((LibInfoImpl) info).getNativeLibs();
		}

		if(jarNames == null)
			jarNames = "";

		if(regDate == null)
			regDate = new Date();

		if(packageName == null)
			packageName = "";

		if(productId == null)
			productId = "";
	}
	/**
	 * Return a clone of this <code>LibInfoImpl</code>.
	 */
	public synchronized Object clone()
	{
		return new LibInfoImpl(this); 
	}
	/**
	 * @return The jar name.
	 */
	public String getJarName()
	{
		return jarNames; 
	}
	/**
	 * Return the full disk path of the jar for this library.
	 */
	public String getJarPaths()
	{
		String name = "";
		return VRegistry.toFullJarPath(jarNames);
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
	public void setJarName(String name)
	{
		jarNames = name; 
	}
	public void setNativeLibs(String[] nativeLibs)
	{
		this.nativeLibs = nativeLibs;
	}
	public void setPackageName(String packageName)
	{
		this.packageName = packageName;
	}
	public void setProductId(String productId)
	{
		this.productId = productId;
	}
	public void setRegistrarDate(Date date)
	{
		this.regDate = date;
	}
}
