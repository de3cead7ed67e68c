package com.sun.webui.util.prodname;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Target;
import org.apache.tools.ant.Task;

/**
 * Ant task to interface to the image generation code.
 */
public class AntProductImage extends Task {

    //////////////////////////////////////////////////////////////////
    ////                      STATIC VARIABLES			    ////
    /////////////////////////////////////////////////////////////////

    /** The task name */
    private static final String TASK_NAME = "webui_prodname";

    /** The task type */
    private static final String TASK_TYPE = "utility";


    //////////////////////////////////////////////////////////////////
    ////                      VARIABLES                            ////
    /////////////////////////////////////////////////////////////////

    /** Base directory */
    private String basedir = "";

    /** Parameter: Image type */
    private String type = null;

    /** Parameter: Link name */
    private String name = null;

    /** Parameter: Output directory */
    private String outdir = null;

    /** Parameter: Resource file */
    private String resfile = null;

    /** Ant target */
    private Target target = null;

    /** Ant project */
    private Project project = null;



    //////////////////////////////////////////////////////////////////
    ////                           METHODS                         ////
    /////////////////////////////////////////////////////////////////

    /**
     * Initialize the task.
     * @exception  BuildException  If task initialization fails.
     */
    public void init() throws BuildException {

	// If the project or its base directory is absent, basedir stays empty, so a relative path
	// "out" resolves to File.separator + "out", at the filesystem root.
	project = super.getProject();
	if (project != null) {
	    File projectBaseDir = project.getBaseDir();
	    if (projectBaseDir != null) {
		basedir = projectBaseDir.getAbsolutePath();
	    }
	}
    }

    /** Set parameter: type
     */
    public void setType(String type) {
	this.type = type;
    }

    /** Set parameter: output
     */
    public void setOutput(String path) {
	// Relative paths are resolved against basedir, so this relies on init() having run first; Ant
	// calls init before setting attributes.
	File fDir = new File(path);
	if (!fDir.isAbsolute()) {
	    fDir = new File(basedir + File.separator  + path);
	}
	try {
	    outdir = fDir.getCanonicalPath();
	}
	catch (Exception ex) {
	    // The build error carries the generic invalid-argument text, and the specific reason
	    // travels as its cause.
	    ProductImageException pie = new ProductImageException("ant_err_01");
	    String msg = pie.getLocalizedMessage();
	    pie = new ProductImageException("ant_err_07");
	    throw new BuildException(msg, pie);
	}
    }

    /** Set parameter: name
     */
    public void setName(String name) {
	this.name = name;
    }

    /** Set parameter: resource
     */
    public void setResource(String path) {
	// Same resolution and error wrapping as setOutput, with its own reason key.
	File fDir = new File(path);
	if (!fDir.isAbsolute()) {
	    fDir = new File(basedir + File.separator  + path);
	}
	try {
	    resfile = fDir.getCanonicalPath();
	}
	catch (Exception ex) {
	    ProductImageException pie = new ProductImageException("ant_err_01");
	    String msg = pie.getLocalizedMessage();
	    pie = new ProductImageException("ant_err_08");
	    throw new BuildException(msg, pie);
	}
    }

     /**
     * Run the task.
     * @exception  BuildException  If task fails.
     */
    public void execute() throws BuildException {

	// Generic invalid argument message
	ProductImageException pie = new ProductImageException("ant_err_01");
	String valmsg = pie.getLocalizedMessage();

	// Type and name are rejected when blank after trimming. outdir was canonicalized in setOutput,
	// so only null (never set) or empty is checked.
	if (type == null || type.trim().length() == 0) {
	    pie = new ProductImageException("ant_err_02");
	    log(pie.getLocalizedMessage(), Project.MSG_ERR);
	    throw new BuildException(valmsg, pie);
	}
	if (name == null || name.trim().length() == 0) {
	    pie = new ProductImageException("ant_err_03");
	    log(pie.getLocalizedMessage(), Project.MSG_ERR);
	    throw new BuildException(valmsg, pie);
	}
	if (outdir == null || outdir.length() == 0) {
	    pie = new ProductImageException("ant_err_04");
	    log(pie.getLocalizedMessage(), Project.MSG_ERR);
	    throw new BuildException(valmsg, pie);
	}

	pie = new ProductImageException("ant_err_05");
	log(pie.getLocalizedMessage(), Project.MSG_INFO);
	try {
	    // resfile is null when no resource attribute was given and is passed on unchanged. Debug
	    // output is always off under Ant.
	    ProductImageDriver pid = new ProductImageDriver(resfile, false);
	    pid.generateImages(type, name, outdir);
	}
	catch (Exception ex) {
	    // Any driver failure is logged with its message and rethrown under the generic
	    // invalid-argument text.
	    pie = new ProductImageException("ant_err_06",
					    ex.getLocalizedMessage());
	    log(pie.getLocalizedMessage(), Project.MSG_ERR);
	    throw new BuildException(valmsg, pie);
	}
    }

    /**
     * Return the task name
     *
     * @return The task name
     */
    public String getTaskname() {
	return TASK_NAME;
    }

    /**
     * Return the task type.
     *  
     * @return The task type
     */
    public String getTaskType() {
	return TASK_TYPE;
    }

    /**
     * Return the task description.
     *
     * @return The task description
     */
    public String getDescription() {
	ProductImageException pie = new ProductImageException("usage_ant");
	return pie.getLocalizedMessage();
    }

}	// End-of-class
