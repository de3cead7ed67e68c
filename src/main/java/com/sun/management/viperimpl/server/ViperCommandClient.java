/*
 * Sends its first argument as a command to the SMC server over a Unix domain socket and prints the
 * reply. The socket is vipersock inside /tmp/viper<port>. The port comes from the
 * viper.servlet.port system property, or from ViperServer.DEFAULT_SERVLET_PORT if the property is
 * not set. For a port of 9000 the socket is /tmp/viper9000/vipersock. Printed messages end with a
 * newline and a digit that matches the exit status.
 */
package com.sun.management.viperimpl.server;

import com.sun.management.viperimpl.util.UnixDomainSocket;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

class ViperCommandClient {

    public static void main(String args[]) {
        UnixDomainSocket control;
        OutputStream os;
        InputStream is;
        File tempDir;

        Integer port = Integer.getInteger("viper.servlet.port");
        if (port == null) port = new Integer(ViperServer.DEFAULT_SERVLET_PORT);	// The default port

        String sockdir = "/tmp/viper" + port;

        // A missing directory, like a missing socket file below, means no server is running on
        // that port; this is reported but exits 0.
        if (!(tempDir = new File (sockdir)).exists()) {
            System.out.println ("SMC server not running on port " + port +
                ".\n" + 0);
            System.exit (0);
        }

        if (!tempDir.canRead()) {
            System.out.println ("Cannot access server control " +
                "socket in " + tempDir + ".\n" + 1);
            System.exit (1);
        }

        String sockname = sockdir + "/" + "vipersock";
        File socketFile = new File (sockname);

        if (!socketFile.exists()) {
            System.out.println ("SMC server not running on port " + port +
                                ".\n" + 0);
            System.exit (0);
        }

        try {
            control = new UnixDomainSocket(socketFile);
            control.connect();

            os = control.getOutputStream();
            // The command is sent as raw bytes with no terminator or newline, and the server
            // compares what it reads against exact words such as status.
            os.write(args[0].getBytes());

            is = control.getInputStream();

            int count = 0;
            byte[] b;

            // Blocks for the first byte, then reads only what else is available, so a reply
            // arriving in pieces is cut after the first piece. A close with no reply exits 1.
            int first = is.read();
            if (first < 0) {
                control.close();
                System.exit (1);
            }
            count = is.available() + 1;

            b = new byte[count];
            b[0] = (byte) first;
            is.read(b, 1, count - 1);
            // A reply consisting of a single space is not printed.
            if (count != 1 || b[0] != ' ')
                System.out.println (new String (b));

            control.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit (1);
        }
        System.exit(0);
    }
}
