package com.sun.management.viperimpl.server.repository;

import com.sun.management.viper.console.config.VConfigurationInfo;
import com.sun.management.viper.services.ConfigurationException;
import com.sun.management.viperimpl.ViperImplVersion;
import com.sun.management.viperimpl.console.xml.ConfigManagement;
import com.sun.management.viperimpl.util.Debug;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves files from the registry codebase directory, class entries from registered jars, zips or
 * class files, and two listing requests whose paths end in "/".
 */
public class CodebaseServlet extends HttpServlet {

    private String codebase = null;

    /**
     * Shared by all instances and loaded on first miss. It maps a request path to the jar, zip or
     * class file that holds it.
     */
    private static Hashtable classList = null;

    /**
     * This servlet maps from the codebase directory to the file system to access the 
     * the codebase directory.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException {

        String rawRequest = req.getPathInfo();
        // Null or just "/" leaves nothing to look up.
        if (rawRequest == null || (rawRequest.length() <= 1)) {
            // No usable path below the servlet mapping.
            sendNotFoundError(res, rawRequest);
            return;
        } 

        // get the raw request and trim the lead '/'
        rawRequest = rawRequest.substring(1).trim();

	Debug.trace((new StringBuffer()).append("Codebase Servlet: request: ").append(rawRequest).toString(), Debug.MAX_MODE);

        // Refuse any ".." so that nothing beyond the codebase can be reached.
        if (rawRequest.indexOf("..") >= 0) {
            sendNotFoundError(res, rawRequest);
            return;
        }
        
        // A trailing "/" marks a command rather than a file: "configurations/<locale>/" or
        // "info/".
        if (rawRequest.endsWith("/")) {
            if (rawRequest.startsWith("configurations/")) {
                // If the list of configuration is requested, handle it directly.
                if (! processConfigurationListRequest(res, rawRequest)) {
                    sendNotFoundError(res, rawRequest);
                    return;
                }
                // The list is handled.
                return;
            } else if (rawRequest.startsWith("info/")) {

                // Sent as a serialized Properties object, so the client must read it with an
                // ObjectInputStream.
                Properties props = new Properties();
                props.setProperty("viper.api.version", "1.0");
                props.setProperty("viper.impl.version", ViperImplVersion.getVersion());
		props.setProperty("viper.impl.fullversion", ViperImplVersion.getFullVersion());
                props.setProperty("os.name",System.getProperties().getProperty("os.name"));
                props.setProperty("os.arch", System.getProperties().getProperty("os.arch"));
                props.setProperty("os.version", System.getProperties().getProperty("os.version"));
                props.setProperty("rolessupported", "false");

                try {
                    ObjectOutputStream out =
                        new ObjectOutputStream(res.getOutputStream());
                    out.writeObject(props);
                    out.close();
                } catch (IOException e) {
                    sendNotFoundError(res, rawRequest);
                    return;
                }
                // The info is handled.
                return;
                
            } else {
                // Deal with any unrecognized operations
                sendNotFoundError(res, rawRequest);
                return;
            }
        }

	
        // First look for the file in the codebase directory.
        byte[] body = getBitsFromFile((new StringBuffer()).append(codebase).append(rawRequest).toString());

	// If couldn't find the file in the codebase directory, the client must be looking for classes.
        if (body == null) {
            // reload the class list hashtable if it is not initialized.
            if (classList == null) {
                reloadClassList();
            }
            // Keyed by the full request path, e.g. "com/x/Y.class".
            String got = (String)classList.get(rawRequest);
	    if (got == null) {
                // Still didn't get the item, send back an HTTP Error Code 404. 
                sendNotFoundError(res, rawRequest);
                return;
	    } else if (got.endsWith(".jar") || got.endsWith(".zip")) {
		// The jar is searched for an entry named exactly like the request.
		body = getBitsFromJar(got, rawRequest);
	    } else if (got.endsWith(".class")) {
		// Any other ending leaves body null, which gives 404.
		body = getBitsFromFile(got);
	    } 
	}
 
        if (body != null) {
            // The type comes from the requested name, not from the jar or file it was read from.
            String contentType = getContentType(rawRequest);
            ((ServletResponse)res).setContentType(contentType);
            OutputStream out = ((ServletResponse)res).getOutputStream();
            out.write(body);
            out.close();
	    Debug.trace((new StringBuffer()).append("Servlet loaded: ").append(rawRequest).toString(), Debug.MEDIUM_MODE);
        } else {
            sendNotFoundError(res, rawRequest);
        }
    }

    /**
     * Get the bytes for the given file, return null if it doesn't exist
     */
    private byte[] getBitsFromFile(String location) {
        FileInputStream fis = null;
        byte[] body = null;
        try {
            fis = new FileInputStream(location);
            body = new byte[fis.available()];
            fis.read(body);
            fis.close();
        } catch (IOException e) {
	    Debug.trace((new StringBuffer()).append("Codebase Servlet direct loading:").append(e.getMessage()).toString(), Debug.MAX_MODE);
        } finally {
            if (fis != null) {
                try { fis.close(); } catch (IOException e) { }
            }
        }
        // Null when the file cannot be opened or read.
        return body;
    }

    /**
     * Get the bytes for the given file in the give jar file, return null if there is an error
     */
    private byte[] getBitsFromJar(String locationJar, String requestClass) {
        FileInputStream fis = null;
	ZipInputStream zis = null;
	ZipEntry zie;
        byte[] body = null;
        try {
            fis = new FileInputStream(locationJar);
            zis = new ZipInputStream(fis);
            zie = zis.getNextEntry();
	    while (zie != null) {
		// Names match exactly, including '/' separators and case.
		if (zie.getName().equals(requestClass)) {
		    body = Reads.read(zis);
		    zis.closeEntry();
		    break;
		} else {
		    zis.closeEntry();
		    zie = zis.getNextEntry();
		}
	    }
	    zis.close();
            fis.close();
        } catch (IOException e) {
	    Debug.trace((new StringBuffer()).append("VCodebase Servlet: ").append(e.getMessage()).toString(), Debug.MIN_MODE);

        } finally {
            if (zis != null) {
                try { zis.close(); } catch (IOException e) { }
            }
            if (fis != null) {
                try { fis.close(); } catch (IOException e) { }
            }
        }
        // Null when no entry matches or reading fails.
        return body;
    }    

    /**
     * Return the appropriate HTTP content type for an extension
     */
    private String getContentType(String filename) {
        // Lowercased so ".GIF" matches. Unknown extensions fall back to text/plain.
        filename = filename.toLowerCase();
        String contentType = "text/plain";
        if (filename.endsWith(".class") || filename.endsWith(".ser")) {
            contentType = "application/java";
        } else if (filename.endsWith(".gif")) {
            contentType = "image/gif";
        } else if (filename.endsWith(".jpg") ||
                   filename.endsWith(".jpeg")) {
            contentType = "image/jpeg";
        } else if (filename.endsWith(".html") ||
                   filename.endsWith(".htm")) {
            contentType = "text/html";
        } else if (filename.endsWith(".jar")) {
            contentType = "application/java-archive";
        } else if (filename.endsWith(".js")) {
            contentType = "application/x-javascript";
        }
        return contentType;
    }

    /**
     * Initialize the servlet and look up the codebase directory.
     */
    public void init (ServletConfig config) throws ServletException {
        super.init(config);
        // The request is appended with no separator, so this is expected to end with one.
        codebase = VRegistry.getCodebase();
    }

    /**
     * Method log for debugging purposes.  Currently does nothing.
     */
    public void log (String msg) {
    }

    /**
     * Method log for debugging purposes.  Currently does nothing.
     */
    public void log (String msg, Throwable t) {
    }

    /**
     * Write the configurations for the locale named in the request path.
     * Returns false if the request or the lookup fails.
     */
    private boolean processConfigurationListRequest(HttpServletResponse res, String req) {

	// get the context after the first '/'
        String params = req.substring(req.indexOf('/')+1);

	if (params.length() == 0) {
            return false;
        }

        // The '/' exists because the request ends with one. For "configurations/en_US/", local is
        // "en_US".
        String local = params.substring(0, params.indexOf('/'));
        
        if (local.length() == 0) {
            return false;
        }

        String language="", country="", variant="";
        int under = local.indexOf('_');
        // "en_US" gives language en and country US. "de_DE_EURO" adds variant EURO. A leading '_'
        // makes the whole string the language.
        if (under >0) {
            language = local.substring(0, under);
            String rest = local.substring(under+1);
            
            under = rest.indexOf('_');
            if (under >0) {
                country = rest.substring(0, under);
                variant = rest.substring(under+1);
            } else {
                country = rest;
            }
        } else {
            language = local;
        }
	Locale loc = new Locale(language, country, variant);
        
        try {
            VConfigurationInfo[] conf = ConfigManagement.list(loc, true);
            ObjectOutputStream out =
                new ObjectOutputStream(((ServletResponse)res).getOutputStream());
            out.writeObject(conf);
            out.close();
        } catch (ConfigurationException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * Reload the class list from the registry.
     */
    protected static void reloadClassList() {
        // Replaces the table wholesale; entries are not merged.
        classList = VRegistry.getClassList();
    }

    /**
     * Send back an HTTP 404 error reply for the given path.
     */
    private void sendNotFoundError(HttpServletResponse res, String path) throws IOException {
        res.sendError(HttpServletResponse.SC_NOT_FOUND, 
		      (new StringBuffer()).append("File ").append(path).append(" is NOT found in Viper codebase.").toString()); 
    }
}
