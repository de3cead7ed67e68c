package com.sun.management.viperimpl.browser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ConsoleServlet extends HttpServlet {

  private Hashtable cache;
  private String docRoot = null;
  private String codebase = null;


  public void doGet(HttpServletRequest req, HttpServletResponse res )
       throws ServletException, IOException {

    String pathInfo; // path used as a file name

    pathInfo = req.getPathInfo();

    /* Reject URL containing ".." */
    if (pathInfo != null) {
      // Any ".." is refused before the path touches the file system, so requests cannot climb out
      // of the document root.
      if ( pathInfo.indexOf("..") >= 0 ) {
        res.sendError(HttpServletResponse.SC_FORBIDDEN, "Cannot serve request.");
        return;
      }
    }

    /*
     * Serves HTML, GIF and JavaScript files from the document root.  A
     * missing path redirects to the servlet root, the root itself serves
     * console.html, other file types get 403 SC_FORBIDDEN and missing files
     * get 404 SC_NOT_FOUND.
     */
    try {
      if (pathInfo == null) {
        // Redirects to the servlet path with a trailing slash, which then serves console.html.
        res.sendRedirect ("http://"+req.getServerName()+":"+req.getServerPort()+req.getServletPath()+"/");
      }
      else {
        // Treats a doubled slash the same as the root.
        if (pathInfo.equals("/") || pathInfo.equals("//")) {
          sendFile(res, "text/html","/console.html");
        }
        else {
          if (pathInfo.endsWith(".html")) {
            sendFile (res, "text/html", pathInfo);
          }
          else {
            if (pathInfo.endsWith(".gif")) {
              sendFile (res, "image/gif", pathInfo);
            }
            else {
              if (pathInfo.endsWith(".js")) {
                sendFile (res, "application/x-javascript", pathInfo);
              }
              else {
                res.sendError(HttpServletResponse.SC_FORBIDDEN, "Cannot serve request.");
              }
            }
          }
        }
      }
    }
    catch (FileNotFoundException e) {
      // Missing files are never put in the cache, so a file added later is found on the next
      // request.
      System.out.println("File not found: " + pathInfo);
      res.sendError(HttpServletResponse.SC_NOT_FOUND, "File " + pathInfo + " not found (webconsole).");
    }
  }

  public String getServletInfo() {
    return "Viper Web Console Servlet, v1.0";
  }

  /*
   * init() initializes the cache variable for caching files as they are sent
   * to the client, the document root and the RMI codebase.
   */
  public void init(ServletConfig conf) throws ServletException {
    super.init (conf);
    cache = new Hashtable();
    // Files are looked up under the canonical real path of the context root; if canonicalizing
    // fails, the uncanonicalized path is kept.
    docRoot = conf.getServletContext().getRealPath("/");
    try {
      docRoot = (new File (docRoot)).getCanonicalPath();
    } catch (IOException e) {}
    codebase = System.getProperty("java.rmi.server.codebase");
  }

  public void log (String s) {         // logging is suppressed
  }

  public void log (String s, Throwable e) {         // logging is suppressed
  }

  /*
   * parseBuffer checks a buffer for special strings in the readFile.  If a
   * string "<#ABCD#>" is present, the function replaces the whole tag with
   * a dynamic value.  Currently, only the string "CODEBASEURL" is supported,
   * which as you can tell, sets the codebase (so that the get server can serve
   * a proper stub).
   */
  private byte[] parseBuffer (byte[] buffer) {
    String bufferString = new String(buffer);
    String newBufferString = new String();
    int bufferIndex = 0;
    int topIndex;
    int oldIndex = 0;

    while ((bufferIndex = bufferString.indexOf("<#", bufferIndex)) != -1) {
      topIndex = bufferString.indexOf("#>", bufferIndex);
      if (topIndex != -1) {
        newBufferString += bufferString.substring(oldIndex, bufferIndex);
        String tag = bufferString.substring(bufferIndex + 2, topIndex);
        if (tag.equals ("CODEBASEURL")) {
          newBufferString += codebase;
          // Skips the four delimiter characters plus the tag, so for "<#CODEBASEURL#>" the scan
          // resumes 15 characters on.
          bufferIndex += tag.length() + 4;
          oldIndex = bufferIndex;
        }
        else {
          // unknown tags are kept as they are
          oldIndex = bufferIndex;
          bufferIndex += 2;
        }
      }
      else {
        // An unclosed "<#" ends the scan and the rest is copied as it is.
        break;
      }
    }
    newBufferString += bufferString.substring(oldIndex, bufferString.length());
    return newBufferString.getBytes();
  }

  private byte[] readFile (String filename) throws FileNotFoundException {
    byte b[] = null;
    FileInputStream f = new FileInputStream(filename);

    try {
      b = new byte[f.available()];
      f.read(b);
    } catch (IOException e) {
      System.out.println(e);
      b = null;
    } finally {
      try {
        f.close();
      } catch (IOException e) {}
    }
    return b;
  }

  private void sendFile(HttpServletResponse res, String fileType, String pathInfo)
      throws FileNotFoundException {
    byte[] buffer;

    // Each path is read and, for HTML, expanded once; later changes on disk are not seen until the
    // servlet is reloaded.
    if (!cache.containsKey(pathInfo)) {
      buffer = readFile(docRoot + pathInfo);
      if (buffer != null && fileType.equals("text/html")) {
        buffer = parseBuffer(buffer);
      }
      if (buffer != null) {
        cache.put (pathInfo,buffer);
      }
    }
    else {
      buffer = (byte[])cache.get(pathInfo);
    }

    try {
      if (buffer != null) {
        res.setContentType(fileType);
        OutputStream out = res.getOutputStream();
        out.write(buffer);
        out.close();
      }
    }
    catch(IOException e) {
      System.out.println(e);
    }
  }
}
