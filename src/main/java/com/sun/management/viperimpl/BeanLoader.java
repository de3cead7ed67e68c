/*
 * Class loader for beans that also reads the java.rmi.server.codebase property when built. getURLs
 * reports those parsed codebase URLs if parsing succeeded, otherwise the URLs it searches; the
 * codebase URLs are never added to the search path. addURL skips URLs already present, and
 * instantiate creates a bean through Beans.instantiate with this loader.
 */
package com.sun.management.viperimpl;

import java.beans.Beans;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.StringTokenizer;

public class BeanLoader extends URLClassLoader
{
	private URL[] codebases = null;
	public BeanLoader()
	{
		super(new URL[0]);
		getCodeBases();
	}
	public BeanLoader(URL[] list)
	{
		super(list);
		getCodeBases();
	}
	/**
	 * We won't check if there's a SecurityManager
	 */
	public void addURL(URL url)
	{
		URL[] urls = super.getURLs();
		int i;
		// The duplicate check runs against the URLs actually searched by this loader.
		for(i = 0; i < urls.length; i++)
		{
			if(urls[i].equals(url))
				break;
		}
		if(i == urls.length)
			super.addURL(url);
	}
	private void getCodeBases()
	{
		String codebase;
		String server = "java.rmi.server.codebase";
		codebase = System.getProperty(server);
		if(codebase != null)
		{
			try
			{
				// Tokens are split on whitespace, so two space-separated URLs in the property give
				// an array of two.
				StringTokenizer st = new StringTokenizer(codebase);
				codebases = new URL[st.countTokens()];
				int i = 0;
				while(st.hasMoreTokens())
				{
					codebases[i] = new URL(st.nextToken());
					i ++;
				}
			}
			catch(MalformedURLException ex)
			{
				System.err.println("Malformed rmi codebase. Codebase ignored.");
				ex.printStackTrace();
				// One bad token discards the whole list, so getURLs falls back to the search path.
				codebases = null;
			}
		}
	}
	public URL[] getURLs()
	{
		if(codebases == null)
			return super.getURLs();
		else
			return codebases;
	}
	public Object instantiate(String classname) throws IOException, ClassNotFoundException
	{
		return Beans.instantiate(this, classname);
	}
}
