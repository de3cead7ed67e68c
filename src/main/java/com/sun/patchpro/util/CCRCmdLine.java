package com.sun.patchpro.util;

import com.sun.patchpro.log.PatchProLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * This class wraps the command ccr with, only in the java way, the get, set and
 * unset methods. 
 */
public class CCRCmdLine {

	private String declaration;
	private String privileged;
	private String nonprivileged;
    PatchProLog log = null; 
	private final String CCR_EXE;
	
	/**
	 * The first getInstance call that creates the instance fixes the manifest locations, and later
	 * calls with other arguments get that same instance.
	 */
	private static CCRCmdLine ccrCmdLine;
	
	private CCRCmdLine(String declaration, String privileged, String nonprivileged) {
		this.declaration = declaration;
		this.privileged = privileged;
		this.nonprivileged = nonprivileged;
        // The CCREXE system property overrides the executable path. It is read once, when the
        // single instance is built.
        CCR_EXE = System.getProperty("CCREXE", "/usr/lib/cc-ccr/bin/ccr");
        log = PatchProLog.getInstance();
	}
	
	private CCRCmdLine() {
		this(null, null, null);
	}
	
	/**
	 * Gets the singleton instance to this class, the first time, we have to
	 * create its own instance.
	 */
	public static synchronized CCRCmdLine getInstance() {
		// Always builds the instance with null locations, so no -x/-y/-z options are ever passed
		// unless the three-argument getInstance ran first.
		if (ccrCmdLine == null) {
			ccrCmdLine = new CCRCmdLine();
		}
		return ccrCmdLine;
	}

	/**
	 * Gets the singleton instance to this class including the ccr manifest file
	 * locations, the first time, we have to create its own instance.
	 */
	public static synchronized CCRCmdLine getInstance(
			final String declaration,
			final String privileged,
			final String nonprivileged) {

		if (ccrCmdLine == null) {
			ccrCmdLine = new CCRCmdLine(declaration, privileged, nonprivileged);
		}
		return ccrCmdLine;
	}

	/**
	 * Gets the property value specified.
	 * @param name The name of property to get.
	 */
	public String get(final String name) throws Exception {
		List result = null;
		try {
			result = exec("-g " + name);
		} 
		catch (PropertyNotDefinedException e) {
			// Each branch only logs at level 3 and rethrows, so callers see the same exception
			// that exec raised.
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (PropertyNotSpecifiedException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (LockException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (InvalidParameterException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (CCRIOException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (PrivilegedAccessDeniedException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (RuntimeException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		}
		return listToString(result);
	}

	/**
	 * Sets the property value specified.
	 * @param name property name to set.
	 * @param value property value to set.
	 */
	public void set(String name, String value) throws Exception {
		String command = null;
		// A null or empty value runs the same "-r" removal as unset.
		if (value == null || value.equals("")) {
			// An empty value removes the property
			command = "-r " + name;			
		} else {
			command = "-p " + name + " -v " + value;
		}
		try {
			exec(command);
		} catch (PropertyNotDefinedException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (PropertyNotSpecifiedException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (LockException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (InvalidParameterException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (CCRIOException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (PrivilegedAccessDeniedException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (RuntimeException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		}
	}

	/**
	 * Unsets the property specified
	 * @param name property name to unset.
	 */
	public void unset(String name) throws Exception {
		try {
			exec("-r " + name);
		} catch (PropertyNotDefinedException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (PropertyNotSpecifiedException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (LockException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (InvalidParameterException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (CCRIOException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (PrivilegedAccessDeniedException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		} catch (RuntimeException e) {
			log.printStackTrace(this, PatchProLog.ERROR, e);
			throw e;
		}
	}

	/**
	 * Executes the command pass as an argument an gives the result of executing
	 * such a command in a list of String.
	 * @param cmd command to execute.
	 */
	private List exec(String cmd) 
            throws PropertyNotDefinedException, 
			       PropertyNotSpecifiedException,
                   LockException, InvalidParameterException,
				   CCRIOException, PrivilegedAccessDeniedException,
                   RuntimeException {
		
		List result = null;
		String[] args = cmd.split(" ", 4);
		// The location options go in only when declaration is non-null. For example, declaration
		// "d", privileged "p", nonprivileged "n" and cmd "-g foo" give "<CCR_EXE> -x d -y p -z n
		// -g foo".
		cmd = CCR_EXE
			+ (declaration == null ? "" : " -x " + declaration
			+ " -y " + privileged
			+ " -z " + nonprivileged)
			+ " " + cmd;
		// When the executable is missing this returns null with no error, so set and unset do
		// nothing and get returns null.
		if (!(new File(CCR_EXE)).exists()) {
			// There is no ccr command available
			return null;
		}
		try {
			// The arguments are passed as an array, so a value containing spaces reaches ccr as
			// one argument.
			List argv = new ArrayList();
			argv.add(CCR_EXE);
			if (declaration != null) {
				argv.addAll(Arrays.asList(new String[] {"-x", declaration,
					"-y", String.valueOf(privileged), "-z", String.valueOf(nonprivileged)}));
			}
			argv.addAll(Arrays.asList(args));
			Process process = Runtime.getRuntime().exec(
				(String[]) argv.toArray(new String[argv.size()]));

			final InputStream err = process.getErrorStream();
			Thread errDrain = new Thread() {
				public void run() {
					try {
						byte[] buf = new byte[1024];
						while (err.read(buf) != -1) {
						}
					} catch (IOException e) {
					}
				}
			};
			errDrain.start();

			// Standard output is read while the process runs, before waiting for its exit.
			List lines = new ArrayList();
			BufferedReader in = new BufferedReader(
				new InputStreamReader(process.getInputStream()));
			// Lines are stored without their terminators; listToString rejoins them.
			String linea = in.readLine();
			while (linea != null) {
				lines.add(linea);
				linea = in.readLine();
			}
			process.waitFor();
			errDrain.join();

			int errcode = process.exitValue();

			// Exit codes 1 to 7 each map to their own exception. Any other nonzero code falls
			// through and returns null.
			if (errcode == 0) {
				result = lines;
			} else if (errcode == 1) {
                throw new PropertyNotDefinedException("PropertyNotDefinedException: " + 
					"Error code calling " + cmd + " : " + errcode);
			} else if (errcode == 2) {
                throw new PropertyNotSpecifiedException("PropertyNotSpecifiedException: " + 
					"Error code calling " + cmd + " : " + errcode);
			} else if (errcode == 3) {
                throw new LockException("LockException: " + 
					"Error code calling " + cmd + " : " + errcode);
			} else if (errcode == 4) {
                throw new InvalidParameterException("InvalidParameterException: " + 
					"Error code calling " + cmd + " : " + errcode);
			} else if (errcode == 5) {
                throw new CCRIOException("CCRIOException: " + 
					"Error code calling " + cmd + " : " + errcode);
			} else if (errcode == 6) {
                throw new PrivilegedAccessDeniedException(
					"PrivilegedAccessDeniedException: " + 
						"Error code calling " + cmd + " : " + errcode);
			} else if (errcode == 7) {
                throw new RuntimeException(
					"Exception: " + 
						"Error code calling " + cmd + " : " + errcode);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("Cannot exec " + cmd + ": " + e);
		} catch (InterruptedException e) {
			e.printStackTrace();
			throw new RuntimeException("Cannot exec " + cmd + ": " + e);
		}
		return result;
	}

	/**
	 * Converting a list in a String.
	 * @param list to be manipulated.
	 */
	private static String listToString(List list){
		StringBuffer sb = new StringBuffer();
		
		if (list == null) {
			return null;
		}
		
		Iterator i = list.iterator();
		while (i.hasNext()) {
			sb.append((String)i.next());
			if (i.hasNext()) {
				sb.append("\n");
			}
		}
		return sb.toString();
	}
	
}
