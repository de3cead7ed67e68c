package com.sun.management.viperimpl.install;

import com.sun.smc.adaptor.AppParameters;
import com.sun.smc.appbean.AppBean;
import com.sun.smc.appbean.CategoryEditor;
import com.sun.smc.appbean.LegacyAppBean;
import com.sun.smc.appbean.TypeEditor;

import java.beans.Beans;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/*
 * This utility shows the information in legacy application descriptor file.
 */
public class ApplicationView {
    private URLClassLoader loader = null;
    private URL location = null;

    /**
     * Constructor of ApplicationView.
     * @param loc (String)  path of legacy application descriptor file.
     */
    public ApplicationView(String loc) {
	// get the directory path to the application descriptor file
	int i = loc.lastIndexOf('/');
	String dirPath = "file:" + (i < 0 ? "." : loc.substring(0, i)) + "/";

	// get the application bean file
	String fName = loc.substring(i+1);
	String beanFile = fName.substring(0, fName.indexOf('.'));

	// look for it in the directory
	try {
	    location = new URL(dirPath);
	} catch (MalformedURLException e) {
	    e.printStackTrace();
	    System.exit(1);
	}

	// make a loader for the directory location
	try {
	    URL[] locs = { location };
	    loader = new URLClassLoader(locs);
	} catch (SecurityException e) {
	    e.printStackTrace();
	    System.exit(1);
	}

	// load the application descriptor bean
	LegacyAppBean bean = null;
	try {
	    bean = (LegacyAppBean) Beans.instantiate(loader, beanFile);
	    String name = ((AppBean) bean).getName();
	    String type = TypeEditor.getAsText(bean.getType());
	    String category = CategoryEditor.getAsText(bean.getCategory());
	    String permission = ((AppBean) bean).getPerm();
	    String command = bean.getCommand();
	    AppParameters ap = bean.getParams();
	    String args = ap.getArgs();
	    String exe = ap.getExe();
	    // print the app bean to standard output
	    String txt = "-p Name:\"" + name + "\" " +
			 "-p Type" + ":" + type + " " +
			 "-p Category" + ":" + category + " " +
			 "-p Permission" + ":" + permission + " " +
			 "-p Command" + ":\"" + command + "\" " +
			 "-p Executable" + ":" + exe + " ";
	    if (args.length() > 0) {
		txt += "-p Parameters" + ":\"" + args + "\" ";
	    }
	    System.out.println(txt);
	} catch (Exception e) {
	    e.printStackTrace();
	    System.exit(1);
	}
    }

    public static void main(String[] args) {
	new ApplicationView(args[0]);
	System.exit(0);
    }

    /**
     * Utility to replace the spaces in the txt with dashes.
     * @param txt (String) text to update
     * @return (String) updated text.
     */
    private String updateSpace(String txt) {
	return txt.replace(' ', '-');
    }
}
