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

public class HomeServlet extends HttpServlet {

  private Hashtable cache;
  private String docRoot = null;
  private String codebase = null;


  public void doGet(HttpServletRequest req, HttpServletResponse res )
       throws ServletException, IOException {

    String servletPath; // servlet + path
    String pathInfo;

    pathInfo = req.getPathInfo();
    if (pathInfo == null) {
      servletPath = req.getServletPath();
    }
    else {
      // The servlet path is included, so files are looked up under the same path the client
      // requested.
      servletPath = req.getServletPath() + pathInfo;
    }

    /* Reject URL containing ".." */
    if (servletPath != null) {
      // Any ".." in the combined path is refused before the file system is touched.
      if ( servletPath.indexOf("..") >= 0 ) {
        res.sendError(HttpServletResponse.SC_FORBIDDEN, "Cannot serve request.");
        return;
      }
    }

    /*
     * Serves HTML, GIF and JavaScript files from the document root.  The
     * root itself serves index.html, other file types get 403 SC_FORBIDDEN
     * and missing files get 404 SC_NOT_FOUND.
     */
    try {
      if (servletPath == null) {
        // Only reached with a null servlet path; redirects to index.html under the servlet path.
        res.sendRedirect ("http://"+req.getServerName()+":"+req.getServerPort()+req.getServletPath()+"/index.html");
      }
      else {
        // The root, and a doubled slash, serve index.html.
        if (servletPath.equals("/") || servletPath.equals("//")) {
          sendFile(res, "text/html","/index.html");
        }
        else {
          if (servletPath.endsWith(".html")) {
            sendFile (res, "text/html", servletPath);
          }
          else {
            if (servletPath.endsWith(".gif")) {
              sendFile (res, "image/gif", servletPath);
            }
            else {
              if (servletPath.endsWith(".js")) {
                sendFile (res, "application/x-javascript", servletPath);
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
      // Missing files are never cached, so a file added later is found on a later request.
      System.out.println("File not found: " + servletPath);
      res.sendError(HttpServletResponse.SC_NOT_FOUND, "File " + servletPath + " not found (webconsole).");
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
    docRoot = conf.getServletContext().getRealPath("/");
    // Files come from the webconsole directory next to the context root; getCanonicalPath resolves
    // the "..", and a failure leaves the raw path.
    docRoot += "/../webconsole";
    try {
      docRoot = (new File (docRoot)).getCanonicalPath();
    } catch (IOException e) {}
    codebase = System.getProperty("java.rmi.server.codebase");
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
          // Skips the tag plus its four delimiter characters, so "<#CODEBASEURL#>" advances 15
          // characters.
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
        // An unclosed "<#" stops the scan and the remainder is copied unchanged.
        break;
      }
    }

    newBufferString += bufferString.substring(oldIndex, bufferString.length());
    return newBufferString.getBytes();
  }

  private byte[] readFile (String filename) throws FileNotFoundException {
    byte b[] = null;
    FileInputStream f;

    f = new FileInputStream(filename);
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

  private void sendFile(HttpServletResponse res, String fileType, String servletPath)
      throws FileNotFoundException {
    byte[] buffer;

    // The cache is keyed by the request path; content is read and expanded once and later changes
    // on disk are not seen.
    if (!cache.containsKey(servletPath)) {
      buffer = readFile(docRoot + servletPath);
      if (buffer != null) {
        if (fileType.equals("text/html")) {
          buffer = parseBuffer(buffer);
        }
        cache.put (servletPath,buffer);
      }
    }
    else {
      buffer = (byte[])cache.get(servletPath);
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
