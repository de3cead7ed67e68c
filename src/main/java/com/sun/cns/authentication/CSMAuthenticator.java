package com.sun.cns.authentication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * This class handles the communication with the Configuration Service 
 * Module (CSM) and knows how to create the proper data structures to store
 * the results.
 *
 */
public class CSMAuthenticator {

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static CSMAuthenticator authenticator;
    /**
     * Null means there is no CSM session. runCMD refuses to run in that state, and
     * getNextPAMPrompt starts a new process.
     */
    private java.lang.Process csmProcess;
    private BufferedReader in;
    private PrintWriter out;
    private String result;
    private boolean debug;
    private boolean authenticated = false;
    private String username;
    private CSMCaller callee = null;
    private String startsWith;

    /**
     * Class constructor
     * Only called through getInstance(), which keeps a single shared instance.
     */
    private CSMAuthenticator() {
        // Default account used for the CSM process until setUsername changes it.
        username = "root";
        debug = false;
    }

    public static synchronized CSMAuthenticator getInstance() {
        if (authenticator == null) {
            authenticator = new CSMAuthenticator();
        }
        return authenticator;
    }

    /**
     * Sets the debug flag - will cause the CSM commands passed to the 
     * CSM and the results returned from the CSM to be printed to standard output.
     * Not meant for normal usage - only for testing/debugging purposes.
     * @param debug True for debugging enabled, false for debugging disabled.
     */
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isAuthenticated() {
        return(authenticated);
    }

    /** 
     * Set a callback object to be used when running a command.
     * @param callee Object whose receiveOutput is called when a matching line of output is
     *               returned by the running command.
     * @param startsWith String indicating lines of output to be passed to
     *               the callback object.
     */
    public void setCallback(CSMCaller callee, String startsWith) {
        this.callee = callee;
        this.startsWith = startsWith;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return(username);
    }

    /**
     * Runs /usr/bin/id and checks the single character after the first '='. For example,
     * "uid=0(root) ..." gives "0", which is true, and "uid=100(bob)" gives "1", which is false.
     * Any exception leaves the result false.
     */
    public boolean isUidZero() {
	String[] cmd = new String[1];
	cmd[0] = "/usr/bin/id";
	String line;
	boolean result = false;

	try {
	   Process uidProcess = Runtime.getRuntime().exec(cmd);
	   BufferedReader in = new BufferedReader(new InputStreamReader(uidProcess.getInputStream()));

	   line = in.readLine();
	   in.close();
	   uidProcess.getOutputStream().close();
	   uidProcess.getErrorStream().close();
	   uidProcess.waitFor();
	   if(line.substring(line.indexOf('=')+1, line.indexOf('=')+2).equals("0")) {
		result = true;
	   }
	} catch(Exception e) {
	    System.out.println(e.getMessage());
	    e.printStackTrace();
	}

	return(result);
    }

    /**
     * Same check for a named account. The output must start with "ui". No output, or an exception,
     * leaves the result false.
     */
    public boolean isUidZero(String username) {
	String[] cmd = new String[2];
	cmd[0] = "/usr/bin/id";
	cmd[1] = username;
	String line;
	boolean result = false;

	try {
	   Process uidProcess = Runtime.getRuntime().exec(cmd);
	   BufferedReader in = new BufferedReader(new InputStreamReader(uidProcess.getInputStream()));

	   line = in.readLine();
	   in.close();
	   uidProcess.getOutputStream().close();
	   uidProcess.getErrorStream().close();
	   uidProcess.waitFor();
           if(line != null && line.startsWith("ui")) {
	      if(line.substring(line.indexOf('=')+1, line.indexOf('=')+2).equals("0")) {
		    result = true;
	      }
           }
	} catch (NullPointerException npe) {
	} catch (Exception e) { 
	    System.out.println(e.getMessage());
	    e.printStackTrace();
	}

	return(result);
    }

    /**
     * Sets the authenticated variable to false and ends the csmProcess
     */
    public void resetPAMPrompt() {
        // Ends any running process. The next getNextPAMPrompt starts a new process.
        authenticated = false;
	if(csmProcess != null) {
	    csmProcess.destroy();
	    out.close();
	    try { in.close(); } catch(IOException ioe) { }
	}
	csmProcess = null;
    }


    /**
     * An ERROR prompt, alone, for a CSM process that could not be started or has ended; the
     * session is no longer authenticated.
     */
    private PAMPrompt failedPrompt(String message) {
        PAMPrompt prompt = new PAMPrompt();
        prompt.addMessageType("ERROR");
        prompt.addMessage(message);
        authenticated = false;
        return(prompt);
    }

    /**
     * This method starts the CSM authentication and returns a data structure
     * containing the authentication question(s) to be asked of the user.
     * @return A PAMPrompt class object
     */
    public PAMPrompt getNextPAMPrompt(Vector responses) {
        // Starts the CSM through embedded_su for the stored username on the first call after a
        // reset. Each call writes the responses, one per line, then reads one reply.
        PAMPrompt prompt = new PAMPrompt();

        // HERE IS WHERE WE PARSE THE AUTHENTICATION RESULTS
        String line = "";

	if(csmProcess == null) {

	    String[] cmd = new String[4];
	    cmd[0] = com.sun.swup.client.common.ExecuteCommand.hostPath("/usr/lib/embedded_su");
	    cmd[1] = username;
	    cmd[2] = "-c";
	    cmd[3] = "/usr/lib/patch/csm";

	    try {
		csmProcess = Runtime.getRuntime().exec(cmd);
	    } catch(Exception e) {
		System.out.println(e.getMessage());
		e.printStackTrace();
		return(failedPrompt(e.toString()));
	    }

	    in = new BufferedReader(new InputStreamReader(csmProcess.getInputStream()));
	    out = new PrintWriter(csmProcess.getOutputStream());

	    // A lone "." line is sent once, right after the process starts and before any responses.
	    out.println(".");
	    out.flush();
	}

        // Write out each response we have received, in turn
        for(int i=0; i < responses.size(); i++) {
            out.println((String) responses.elementAt(i));
            out.flush();
        }

        // Read next question from CSM
        try {
           line = in.readLine();
        } catch(IOException ioe) {
            System.out.println(ioe.getMessage());
            ioe.printStackTrace();
            line = null;
        }

        // No reply means the CSM process has ended or cannot be read.
        if(line == null) {
            return(failedPrompt(""));
        }

        // The first reply line is SUCCESS, ERROR, or a line whose text after the first space is
        // the prompt count.
        if(line.startsWith("SUCCESS") || line.startsWith("ERROR")) {
            if(line.startsWith("SUCCESS")) {
                prompt.addMessageType("SUCCESS");
                authenticated = true;
            } else if(line.startsWith("ERROR")) {
                prompt.addMessageType("ERROR");
                authenticated = false;

                try {
                String message = new String();

                // Message blocks are dot-terminated. A line starting with ".." loses its first
                // dot, and any other line starting with "." ends the block. Empty lines add
                // nothing. For example, "a", "", "b", "." gives "a\nb\n", which is trimmed below
                // to "a\nb".
                while((line = in.readLine()) != null) {
    
                    if(line.startsWith("..")) {
                        line = line.substring(1,line.length());
                    } else if(line.startsWith(".")) {
                        break;
                    }
                    if(line.equals("")) {
                        message = message + line;
                    } else {
                        message = message + line + '\n';
                    } 
                }

                // Unlike prompt messages, the error text loses its trailing newline.
                if(message.endsWith("\n")) {
                    message = message.substring(0,message.length() - 1);
                }
                prompt.addMessage(message);
                } catch(IOException ioe) {
                    System.out.println(ioe.getMessage());
                    ioe.printStackTrace();
                }
            }
        } else {

            // For example, a line ending in " 2" gives 2. Each prompt is then read as a type line
            // followed by a dot-terminated message.
            int numPrompts = Integer.parseInt(line.substring(line.indexOf(" ")+1, line.length()));

            for(int i = 0; i < numPrompts; i++) {
                try {
                    line = in.readLine();

                    // No line means the CSM process has ended. Prompts read so far are dropped.
                    if(line == null) {
                        return(failedPrompt(""));
                    }

                    if(line.startsWith("PAM_PROMPT_ECHO_OFF")) {
                        prompt.addMessageType("PAM_PROMPT_ECHO_OFF");
                    } else if(line.startsWith("PAM_PROMPT_ECHO_ON")) {
                        prompt.addMessageType("PAM_PROMPT_ECHO_ON");
                    } else if(line.startsWith("PAM_ERROR_MSG")) {
                        prompt.addMessageType("PAM_ERROR_MSG");
                    } else if(line.startsWith("PAM_TEXT_INFO")) {
                        prompt.addMessageType("PAM_TEXT_INFO");
                    } 

                    String message = new String();

                    while((line = in.readLine()) != null) {

                        if(line.startsWith("..")) {
                            line = line.substring(1,line.length());
                        } else if(line.startsWith(".")) {
                            break;
                        }
                        if(line.equals("")) {
                            message = message + line;
                        } else {
                            message = message + line + '\n';
                        } 
                    }

                    prompt.addMessage(message);
                } catch(IOException ioe) {
                    System.out.println(ioe.getMessage());
                    ioe.printStackTrace();
                }
            }
        }
        return(prompt);
    }

    /**
     * Sends one STDIN block, closed by "." and then "STDIN EOF". Each line is flushed so the CSM
     * sees it at once.
     */
    public void writeToStdin(String stdin) {

        out.println("STDIN");
        if(debug) { System.out.println("CSM in: STDIN"); }
        out.flush();
        out.println(stdin);
        if(debug) { System.out.println("CSM in: " + stdin); }
        out.flush();
        out.println(".");
        if(debug) { System.out.println("CSM in: ."); }
        out.flush();
        out.println("STDIN EOF");
        if(debug) { System.out.println("CSM in: STDIN EOF"); }
        out.flush(); 
    }

    /**
     * Same as the three-argument form with no standard input.
     */
    public String runCMD(String cmd, Vector args) 
        throws CMDExecutionException, NotAuthenticatedException {
        String stdin = null;
        return(runCMD(cmd, args, stdin));
    }

    /**
     * This method runs commands using the CSM module
     * @param cmd The Solaris command to execute
     * @param args Vector of arguments to supply to System command
     * @param stdin The text to pass to standard input of command
     * @return Text read from stdout
     */
    // One conversation at a time: the update manager's threads share this session.
    public synchronized String runCMD(String cmd, Vector args, String stdin) 
        throws CMDExecutionException, NotAuthenticatedException 
    {
        String error = new String();

        int exitCode = 0;

        // Requires a live, authenticated session from getNextPAMPrompt.
        if(csmProcess == null || !authenticated) {
            throw(new NotAuthenticatedException());
        }

        String line = "";

        try {
           line = in.readLine();
        } catch(IOException ioe) {
            System.out.println(ioe.getMessage());
            ioe.printStackTrace();
        }

        // Nothing is sent unless the CSM first reports READY. Any other line, or no line, throws
        // NotAuthenticatedException.
        if(line != null && line.startsWith("READY")) {
            // Each argument goes as "ARG", its value and ".", in order, before "RUN", the command
            // and ".".
            for(int i = 0; i < args.size(); i++) {
                out.println("ARG");
		if(debug) { System.out.println("CSM in: ARG"); }
                out.flush();
                out.println((String) args.elementAt(i));
                if(debug) { System.out.println("CSM in: " + (String) args.elementAt(i)); }
                out.flush();
                out.println(".");
                    if(debug) { System.out.println("CSM in: ."); }
                out.flush();
            }

            out.println("RUN");
            if(debug) { System.out.println("CSM in: RUN"); }
            out.flush();
            out.println(cmd);
            if(debug) { System.out.println("CSM in: " + cmd); }
            out.flush();
            out.println(".");
            if(debug) { System.out.println("CSM in: ."); }
            out.flush();

            try {
                String output = in.readLine();
                if(debug) { System.out.println("CSM out: " + output); }
                if(output == null) {
                    throw(new IOException("CSM output ended after RUN"));
                }
                // A rejected command replies "ERROR <code>" with a dot-terminated message. For
                // example, "ERROR 2" throws with code 2.
                if(output.startsWith("ERROR")) {
                    int code = Integer.parseInt(
                        output.substring(output.indexOf(" ")+1, output.length()));
 
                    String msg = new String();
                    while((output = in.readLine()) != null) {
 
                        if(output.startsWith("..")) {
                            output = output.substring(1,output.length());
                        } else if(output.startsWith(".")) {
                            break;
                        }
                        if(output.equals("")) {
                            msg = msg + output;
                        } else {
                            msg = msg + output + '\n';
                        }
                    }
                    throw(new CMDExecutionException(code, msg));
                } else {
                    // Write STDIN to command if supplied
                    if (stdin != null) {
                        out.println("STDIN");
                        if(debug) { System.out.println("CSM in: STDIN"); }
                        out.flush();
                        out.print(stdin);
                        if(debug) { System.out.println("CSM in: " + stdin); }
                        out.flush();
                        out.println();
                        if(debug) { System.out.println("CSM in: "); }
                        out.flush();
                        out.println(".");
                        if(debug) { System.out.println("CSM in: ."); }
                        out.flush();
                        out.println("STDIN EOF");
                        if(debug) { System.out.println("CSM in: STDIN EOF"); }
                        out.flush();
                    }

                    // Cleared per command, so output never carries over from an earlier run.
                    result = new String();
 
                    // Reads section markers until a line starting with EXIT. STDOUT and STDERR
                    // each open a dot-terminated block. The EOF markers need no action.
                    while((output = in.readLine()) != null && !output.startsWith("EXIT")) {
                        if (output.equals("STDOUT")) {
                            while((output = in.readLine()) != null) {
                                if(output.startsWith("..")) {
                                    output = output.substring(1,output.length());
                                } else if(output.startsWith(".")) {
                                    break;
                                }
                                // Lines starting with startsWith go only to the callback and are
                                // left out of result.
                                if (callee != null) {
                                    if (output.startsWith(startsWith)) {
                                        callee.receiveOutput(output);
                                        continue;
                                    }
                                }
                                result = result + output + '\n';
                            }

                            if(result.endsWith("\n")) {
                                result = result.substring(0,result.length() - 1);
				}

                        } else if (output.equals("STDERR")) {
                            while((output = in.readLine()) != null) {
                                if(output.startsWith("..")) {
                                    output = output.substring(1,output.length());
                                } else if(output.startsWith(".")) {
                                    break;
                                }
                                error = error + output + '\n';
                            }

                            if(error.endsWith("\n")) {
                                error = error.substring(0,error.length() - 1);
				}

                        } else if (output.equals("STDOUT EOF")) {
                        } else if (output.equals("STDERR EOF")) {
                        }
                    }

                    if(output == null) {
                        throw(new IOException("CSM output ended before EXIT"));
                    }

                    if(result.endsWith("\n")) {
                        result = result.substring(0,result.length() - 1);
			}

		    if(error.endsWith("\n")) {
                        error = error.substring(0,error.length() - 1);
			}

		    if(debug) { System.out.println("CSM out: " + output); }
                    // For example, "EXIT 3" gives exit code 3. END is then sent to close the
                    // exchange.
                    output = output.substring(output.indexOf(" ")+1, output.length());
                    output = output.trim();
                    exitCode = Integer.parseInt(output);
                    out.println("END");
                    if(debug) { System.out.println("CSM in: END"); }
                    out.flush(); 

                    if(debug) { System.out.println("STDOUT: " + result); }
                    if(debug) { System.out.println("EXTVAL: " + exitCode); }
                    if(debug) { System.out.println("STDERR: " + error); }

                    // A nonzero exit throws with the collected standard error text. Standard
                    // output is then not returned.
                    if(exitCode != 0) {
                         throw(new CMDExecutionException(exitCode, error));
                    }
                }
            } catch(IOException ioe) {
               // I/O errors are printed and reported as a lost session.
               System.out.println(ioe.getMessage());
               ioe.printStackTrace();
               throw(new NotAuthenticatedException());
            }
        } else {
            throw(new NotAuthenticatedException());
        }

        return(result);
    }
}
