/*
 * Runs as a thread that serves the SMC command socket. It binds vipersock under
 * ViperServer.ServerTempDir, then handles one connection at a time: it reads a command, writes a
 * one-line reply and closes the connection. stop or quit ends the loop, closes the socket and
 * deletes its file. Whether the loop ends normally or by an exception, run finishes by calling
 * doStopServer on the owning ViperImpl with 0 or 1.
 */
package com.sun.management.viperimpl.server;

import com.sun.management.viperimpl.SMCVersion;
import com.sun.management.viperimpl.util.UnixDomainSocket;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;

class ViperCommandServer extends Thread{ 
    private ViperImpl viper;

    public ViperCommandServer(ViperImpl parent) {
        viper = parent;
    }

    public void run() {
        UnixDomainSocket control;

        boolean doQuit = false;
        int rval = 0;

        try {

            String sockname = ViperServer.ServerTempDir + "/" +
                              "vipersock";

            File socketFile = new File(sockname);

            control = new UnixDomainSocket(socketFile);
            control.bind();

            while (!doQuit) {
                UnixDomainSocket accept = control.accept();
                InputStream is = accept.getInputStream();

                int count = 0;
                byte[] b;

                int first = is.read();
                if (first < 0) {
                    accept.close();
                    continue;
                }
                // Reads the first byte with blocking, then only what is already available. A
                // command whose bytes have not all arrived yet is therefore compared in part and
                // answered as unknown.
                count = is.available();

                b = new byte[count + 1];
                b[0] = (byte) first;
                is.read(b, 1, count);
                String s = new String(b);
                
                OutputStream os = accept.getOutputStream();

                String rs = new String(" ");
                // Matching is exact and case-sensitive, so a trailing newline or space makes a
                // command unknown. Each reply ends with a digit, 0 for stop, quit and status and 1
                // for an unknown command, which the client prints.
                if (s.equals("stop") || s.equals("quit")) {
                    rs = new String("Terminating SMC server.\n" +
                        0);
                    doQuit = true;
                } else if (s.equals("status")) {
                    rs = new String("SMC server version " +
                        SMCVersion.getFullVersion() + " running.\n" +
                        0);
                } else {
                    rs = new String("SMC server: unknown command \"" +
                        s + "\".\n" + 1);
                }
                os.write(rs.getBytes());

                accept.close();
            }
            control.close();
            socketFile.delete();
        } catch (BindException be) {
            System.out.println ("Can't bind command socket (" +
                be.getMessage() + ").\n" + 1);
            rval = 1;
        } catch (Exception e) {
            e.printStackTrace();
            rval = 1;
        }
        try {
            // Reached after stop or quit, after a bind failure, or after any other exception. If
            // stopping the server itself throws, the process exits 1.
            viper.doStopServer(rval);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit (1);
        }
    }
}
