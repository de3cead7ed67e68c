/*
 * Tool record that adds jar names, native libraries, registration date, package, product id and
 * library records to ToolInfo. The copy constructor, also used by clone, copies these from another
 * ToolInfoImpl and fills gaps with defaults; unlike ServiceInfoImpl there is no edit date.
 * getJarPaths maps each jar name to a disk path through VRegistry.
 */
package com.sun.management.viperimpl;

import com.sun.management.viper.ToolInfo;
import com.sun.management.viperimpl.server.repository.VRegistry;

import java.io.Serializable;
import java.util.Date;

public final class ToolInfoImpl extends ToolInfo implements Cloneable, Serializable
{
	private String[] jarNames = null;
	private Date regDate = null;
	private String packageName = null;
	private String productId = null;
	private String[] nativeLibs = null;
	private LibInfoImpl[] libInfo = null;
	public ToolInfoImpl(ToolInfo info)
	{
		super(info);
		if(info instanceof ToolInfoImpl)
		{
			// Arrays are shared with the source, not copied, so changing an element of one affects
			// the other.
			jarNames = ((ToolInfoImpl) info).getJarNames();
			nativeLibs = ((ToolInfoImpl) info).getNativeLibs();
			regDate = ((ToolInfoImpl) info).getRegistrarDate();
			packageName = ((ToolInfoImpl) info).getPackageName();
			productId = ((ToolInfoImpl) info).getProductId();
			libInfo = ((ToolInfoImpl) info).getLibInfoImpl();
		}

		// The default native list holds one null entry rather than being empty.
		if(nativeLibs == null)
			nativeLibs = new String[1];

		if(jarNames == null)
		{
			jarNames = new String[1]; 
			// A missing jar list becomes one name that VRegistry derives from the class name with
			// the flag false.
			jarNames[0] = VRegistry.toJarName(false, getClassName());
		}

		if(regDate == null)
			regDate = new Date();

		if(packageName == null)
			packageName = "";

		if(productId == null)
			productId = ""; 
	}
	/**
	 * Return a clone of this <code>ToolInfoImpl</code>.
	 */
	public synchronized Object clone()
	{
		return new ToolInfoImpl(this); 
	}
	/**
	 * @return The jar names.
	 */
	public String[] getJarNames()
	{
		return jarNames; 
	}
	/**
	 * Return a list of paths to the appropriate jars for this tool.
	 *
	 * @return The disk paths of the tool
	 */
	public String[] getJarPaths()
	{
		// One path per jar name, in the same order; an empty jarNames gives an empty result.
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
	public void setJarNames(String[] jarNames)
	{
		this.jarNames = jarNames; 
	}
	public void setLibInfoImpl(LibInfoImpl[] libInfo)
	{
		this.libInfo = libInfo;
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
