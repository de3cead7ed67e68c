package com.sun.management.viperimpl.server;

import com.sun.management.viper.CriticalStopException;
import com.sun.management.viperimpl.browser.ConsoleServlet;
import com.sun.management.viperimpl.browser.HomeServlet;
import com.sun.management.viperimpl.server.repository.CodebaseServlet;

import java.io.File;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * The server's web server (an embedded Jetty): the codebase that clients load classes and
 * toolboxes from at /vipercodebase/, the browser console at /console/ and the web directory's
 * pages at /.
 */
class ServletServer {

    private Server server;

    ServletServer(int port, URL baseDir, String tempDir) throws CriticalStopException {
	try {
	    server = new Server(port);
	    ServletContextHandler context = new ServletContextHandler();
	    context.setContextPath("/");
	    context.setResourceBase(baseDir.toString());
	    context.setAttribute("javax.servlet.context.tempdir", new File(tempDir));
	    context.addServlet(CodebaseServlet.class, "/vipercodebase/*");
	    context.addServlet(ConsoleServlet.class, "/console/*");
	    context.addServlet(HomeServlet.class, "/");
	    server.setHandler(context);
	    server.start();
	} catch (Exception e) {
	    throw new CriticalStopException("HTTP server", e);
	}
    }
}
