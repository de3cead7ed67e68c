/*
 * Runs an external program and records its exit code and, when asked, its standard output and
 * error. Callers configure an instance through the constructors and setters (command, environment,
 * working directory, stdin stream, log files, output mask, character encoding), then call
 * execute(), then read getResult(), getOutput(), getErrors() and getAllOutput(). execute() starts
 * the process with Runtime.exec after mapping the program through hostPath, and gives each child
 * output stream to a LogThread so that neither pipe fills and stalls the child; readOutput routes
 * those streams into memory buffers or appended log files according to outputType. All of this
 * state lives in instance fields, so an instance holds only the outcome of its latest run.
 */
package com.sun.swup.client.common;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class ExecuteCommand {
    
    /**
     * Just read in the normal output
     */
    public static final int NORMAL = 1;
    
    /**
     * Just read in the error output
     */
    public static final int ERRORS = 2;
    
    private boolean collectOutput = false;
    private String[] errorLogFiles = null;
    private String[] outputLogFiles = null;
    /**
     * Bit mask of NORMAL and ERRORS that selects which child streams readOutput collects; a
     * stream not selected is drained and discarded.
     */
    private int outputType = 0;
    /**
     * Stays -1 until waitFor returns, so it also marks a run whose process never started.
     */
    private int result = -1;
    /**
     * Decoded text of buffered stdout, stderr and the two combined; execute leaves them unchanged
     * when output collection is off.
     */
    private String output = "";
    private String errors = "";
    private String both = "";
    /**
     * Set true only when execute reaches the end of a started run.
     */
    private boolean state = false;
    private String errorMessage = null;
    /**
     * Charset name used to decode captured bytes; null means the platform default.
     */
    private String stringEncoder = null;
    private InputStream stdin = null;
    /**
     * When non-null, the child gets only these variables, because Runtime.exec with a non-null
     * envp does not inherit this JVM's environment.
     */
    private Hashtable env = null;
    private File workingDir = null;
    private String [] command = null;
    
    public void setStdin(InputStream stdin) { this.stdin = stdin; }
    public void setEncoder(String stringEncoder) {
        this.stringEncoder= stringEncoder;
    }
    public InputStream getStdin() { return stdin; }
    public boolean getCollectOutput() { return collectOutput; }
    public void setResult(int result) { this.result = result; }
    public void setCollectOutput(boolean output) {
        this.collectOutput = output;
    }
    public void setOutputType(int type) { this.outputType = type; }
    public void setCommand(String [] cmd) { command = cmd; }
    public void setWorkingDir(String wdir) { workingDir = new File(wdir); }
    public void setCommand(String command) {
        this.command = parseCommand(command);
    }
    /**
     * Splits on StringTokenizer's default whitespace with no quoting, e.g. "ccr -g cns.assetid"
     * gives three tokens and "" gives an empty array.
     */
    public static String [] parseCommand(String cmd) {
        StringTokenizer st = new StringTokenizer(cmd);
        int toks = st.countTokens();
        String [] pcmd = new String[toks];
        for (int i=0;i<toks;i++) pcmd[i] = st.nextToken();
        return pcmd;
    }
    /**
     * Joins tokens with single spaces and trims the trailing one for messages, e.g. {"ls","-l"}
     * gives "ls -l".
     */
    public static String expandCommand(String [] cmd) {
        String scmd = "";
        for (int i=0;i<cmd.length;i++) scmd = scmd+cmd[i]+" ";
        scmd = scmd.trim();
        return scmd;
    }
    public String [] getCommand() { return command; }
    /**
     * Host programs and files are taken from under the directory named by the system property
     * swup.root when it holds them (the stand-ins in stubs/root); otherwise the path is used as it
     * is. E.g. with swup.root=stubs/root, /usr/sbin/smpatch becomes stubs/root/usr/sbin/smpatch.
     */
    public static String hostPath(String path) {
        String root = System.getProperty("swup.root");
        if (root != null && path.startsWith("/") && new File(root, path).exists())
            return new File(root, path).getAbsolutePath();
        return path;
    }
    /**
     * A copy of the command with its program looked up through hostPath.
     */
    public static String [] hostCommand(String [] cmd) {
        // Cloned so the caller's array, and the command field, keep the unmapped program path; an
        // empty array is copied unchanged.
        String [] hcmd = cmd.clone();
        if (hcmd.length > 0) hcmd[0] = hostPath(hcmd[0]);
        return hcmd;
    }
    /**
     * Add another environment variable setting to the environment of the
     * process being executed.
     * @param setting name of environment variable to set
     * @param val value of environment variable to set
     */
    public void putEnvironmentSetting(String setting, String val) {
        // The table is created before the null check, so even a rejected call leaves env non-null
        // and the child then starts with an empty environment.
        if (env == null) env = new Hashtable();
        if (setting == null) {
            throw new IllegalArgumentException(
                    "ExecuteCommand: putEnvironmentSetting: setting cannot be null" );
        }
        // A null value removes the variable, undoing an earlier put.
        if (val == null) {
            env.remove(setting);
        } else {
            env.put(setting, val);
        }
    }
    /**
     * Undo of putEnvironmentSetting
     * @param setting name of environment variable to remove
     * @return previous setting for variable
     */
    public String removeEnvironmentSetting(String setting) {
        if (setting == null) {
            throw new IllegalArgumentException(
                    "ExecuteCommand: removeEnvironmentSetting: setting cannot be null" );
        }
        // Nothing was ever put, so there is no previous value.
        if (env == null) {
            return null;
        }
        return (String)env.remove(setting);
    }
    /**
     * Both lists receive the same array, so each file is opened twice in append mode during
     * readOutput, once per stream.
     */
    public void setLogFiles(String [] logFiles) { addLogFiles(NORMAL|ERRORS,
            logFiles); }
    /**
     * Appends newFiles to the stdout list, the stderr list or both, per the NORMAL and ERRORS bits
     * in type; e.g. a list {a} plus {b,c} gives {a,b,c}. While a list is null it takes the given
     * array itself, even null, but once a list exists newFiles must be non-null because its length
     * is read.
     */
    public void addLogFiles(int type, String [] newFiles) {
        if ((type & NORMAL) != 0)  {
            if (outputLogFiles == null)  {
                outputLogFiles = newFiles;
            } else {
                String [] tmp = outputLogFiles;
                outputLogFiles = new String[tmp.length+newFiles.length];
                System.arraycopy(tmp, 0, outputLogFiles, 0, tmp.length);
                System.arraycopy(newFiles, 0, outputLogFiles, tmp.length, newFiles.length);
            }
        }
        if ((type & ERRORS) != 0)  {
            if (errorLogFiles == null)  {
                errorLogFiles = newFiles;
            } else {
                String [] tmp = errorLogFiles;
                errorLogFiles = new String[tmp.length+newFiles.length];
                System.arraycopy(tmp, 0, errorLogFiles, 0, tmp.length);
                System.arraycopy(newFiles, 0, errorLogFiles, tmp.length, newFiles.length);
            }
        }
    }
    
    public ExecuteCommand(String command) { this(command, null); }
    
    public ExecuteCommand(String[] command) {
        // Parses an empty string to a zero-length command and then replaces it with the given
        // array, keeping the other defaults of the four-argument constructor.
        this("", null);
        this.setCommand(command);
    }
    
    public ExecuteCommand(String command, InputStream stdin) {
        this(command, stdin, null, NORMAL|ERRORS);
    }
    
    /**
     * Each constructor arrives here, so collection is on by default, and the String-only and
     * String[] constructors select both streams (NORMAL|ERRORS, i.e. 3).
     */
    public ExecuteCommand(String command, InputStream stdin,
                          String[] logOutputFiles, int which) {
        this.setStdin(stdin);
        setCollectOutput(true);
        setOutputType(which);
        this.setCommand(command);
        // A null array leaves both log lists null, so output stays in memory.
        setLogFiles(logOutputFiles);
    }
    
    /**
     * Translate a Hashtable full of environment settings into the array
     * required by the Runtime.exec(...) signature, e.g.
     * FOO=foo BAR=bar
     * @param env Hashtable containing environment settings
     * @return array of env settings or null if table was.
     */
    private static String[] createEnvArray(Hashtable env)  {
        // Null means no settings were added, and Runtime.exec then lets the child inherit this
        // JVM's environment.
        if (env == null) return null;
        Enumeration keys = env.keys();
        String [] result = new String[env.size()];
        String nextKey = null;
        String nextVal = null;
        int i=0;
        while (keys.hasMoreElements()) {
            nextKey = (String) keys.nextElement();
            nextVal = (String) env.get(nextKey);
            // Entries follow the Hashtable's enumeration order, which is unspecified; e.g.
            // {FOO=foo} gives "FOO=foo".
            result[i++] = nextKey + "=" + nextVal;
        }
        
        return result;
    }
    
    public void execute() throws InterruptedException {
        Process process = null;
        try {
            String [] envArray = createEnvArray(env);
            // Without a working directory the child starts in this JVM's current directory.
            if (workingDir != null)
                process = Runtime.getRuntime().exec(hostCommand(command), envArray, workingDir);
            else
                process = Runtime.getRuntime().exec(hostCommand(command), envArray);
            if (process != null)  {
                LogThread feeder = null;
                if (stdin != null)  {
                    // Input is written on its own thread so feeding the child runs alongside the
                    // reading of its output below.
                    feeder = new LogThread(stdin, process.getOutputStream());
                    feeder.setClose(true);
                    feeder.setName("Feeder");
                    feeder.start();
                }
                if (collectOutput)
                    readOutput(process);
                else  {
                    // Output is not wanted, but both streams are still drained to a null sink so a
                    // child that writes a lot cannot block on a full pipe and hang waitFor.
                    LogThread outDrain = new LogThread(process.getInputStream(),
                            OutputStream.nullOutputStream());
                    LogThread errDrain = new LogThread(process.getErrorStream(),
                            OutputStream.nullOutputStream());
                    outDrain.start();
                    errDrain.start();
                    result = process.waitFor();
                    // Joining after waitFor makes sure the drain threads have finished before the
                    // streams are closed below.
                    outDrain.join();
                    errDrain.join();
                }
                // The feeder is joined only after output has been read, since the child may stop
                // taking input until its output is drained.
                if (feeder != null)
                    feeder.join();
                // Streams are closed explicitly before destroy so their descriptors are released
                // even though the process has already exited.
                process.getInputStream().close();
                process.getOutputStream().close();
                process.getErrorStream().close();
                
                process.destroy();
                process = null;
                state = true;
            }
        }
        catch (IOException ex) {
            // A null process means exec itself failed, e.g. program not found, so result stays at
            // its previous value, -1 on a fresh instance; an IOException after the start leaves
            // errorMessage unset.
            if (process == null)
                errorMessage = "ExecuteCommand: "+expandCommand(command)+" failed";
            System.out.println("ExecuteCommand Error: " + ex);
            ex.printStackTrace();
        }
    }
    
    public String getErrorMessage() { return errorMessage; }
    public boolean getState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public int getResult() { return result; }
    public void setErrorMessage(String errMsg) { errorMessage = errMsg; }
    public String getOutput() { return output; }
    public String getErrors() { return errors; }
    public String getAllOutput() { return both; }
    public void readOutput(Process process) throws InterruptedException {
        // bboth receives the same bytes as bout and berr, so getAllOutput holds both streams
        // interleaved as the two readers write them.
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ByteArrayOutputStream berr = new ByteArrayOutputStream();
        ByteArrayOutputStream bboth= new ByteArrayOutputStream();
        DataInputStream in = new DataInputStream(process.getInputStream());
        DataInputStream err = new DataInputStream(process.getErrorStream());
        String nextLine = null;
        String newLine = System.getProperty("line.separator");
        if (newLine == null) newLine = "\r\n";
        FileOutputStream[] outputLog = null;
        DataOutputStream[] outputOutstrm = null;
        FileOutputStream[] errorLog = null;
        DataOutputStream[] errorOutstrm = null;
        if (outputLogFiles != null)  {
            outputLog = new FileOutputStream[outputLogFiles.length];
            outputOutstrm = new DataOutputStream[outputLogFiles.length];
            int currentLog = 0;
            try {
                for (currentLog = 0; currentLog < outputLogFiles.length; currentLog++)  {
                    outputLog[currentLog] =
                            new FileOutputStream(outputLogFiles[currentLog], true);
                    outputOutstrm[currentLog] = new DataOutputStream(
                            outputLog[currentLog]);
                }
            } catch (IOException e) {
                // On the first file that fails to open, the files opened so far are closed and
                // stdout falls back to the memory buffers; e.g. if the second of three fails, the
                // first is closed and the third is never tried.
                System.out.println("RunCmd: Error opening log file \"" +
                                   outputLogFiles[currentLog] + "\" for writing " +
                                   "standard output");
                // closeAll skips the null slots left at and after the failing index.
                closeAll(outputLog);
                outputLog = null;
                outputOutstrm = null;
            }
        }
        if (errorLogFiles != null)  {
            errorLog = new FileOutputStream[errorLogFiles.length];
            errorOutstrm = new DataOutputStream[errorLogFiles.length];
            int currentLog = 0;
            try {
                for (currentLog= 0; currentLog < errorLogFiles.length; currentLog++)  {
                    errorLog[currentLog] =
                            new FileOutputStream(errorLogFiles[currentLog], true);
                    errorOutstrm[currentLog] = new DataOutputStream(
                            errorLog[currentLog]);
                }
            } catch (IOException e) {
                // Same fallback as for stdout: stderr then goes to berr and bboth instead.
                System.out.println("RunCmd: Error opening log file \"" +
                                   errorLogFiles[currentLog] + "\" for writing " +
                                   "standard error");
                closeAll(errorLog);
                errorLog = null;
                errorOutstrm = null;
            }
        }
        try {
            LogThread inReader = null;
            LogThread errReader = null;
            // When a stream is logged to files, its in-memory buffer gets nothing, so getOutput()
            // or getErrors() returns only a note naming its first log file.
            if ((outputType & NORMAL) != 0)  {
                if (outputLog != null)
                    inReader = new LogThread(in, outputOutstrm);
                else  {
                    OutputStream [] outs = new ByteArrayOutputStream[2];
                    outs[0] = bout; outs[1] = bboth;
                    inReader = new LogThread(in, outs);
                }
                inReader.setName("STDIN Reader");
                inReader.start();
            } else  {
                // not collected, but still drained so the child cannot block on a full pipe
                inReader = new LogThread(in, OutputStream.nullOutputStream());
                inReader.start();
            }
            if ((outputType & ERRORS) != 0)  {
                if (errorLog != null)
                    errReader = new LogThread(err, errorOutstrm);
                else {
                    OutputStream [] outs = new ByteArrayOutputStream[2];
                    outs[0] = berr; outs[1] = bboth;
                    errReader = new LogThread(err, outs);
                }
                errReader.setName("STDERR Reader");
                errReader.start();
            } else  {
                errReader = new LogThread(err, OutputStream.nullOutputStream());
                errReader.start();
            }
            // Readers are joined after waitFor so every byte the child wrote is in the buffers or
            // log files before decoding and closing.
            result = process.waitFor();
            if (inReader != null) inReader.join();
            if (errReader != null) errReader.join();
            in.close(); err.close();
            // Data streams are flushed and closed before the file streams under them; closing a
            // DataOutputStream also closes the FileOutputStream it wraps.
            if (outputOutstrm != null)
                for (int streamCount = 0; streamCount<outputOutstrm.length;
                     streamCount++)
                {
                    outputOutstrm[streamCount].flush();
                    outputOutstrm[streamCount].close();
                }
            if (errorOutstrm != null)
                for (int streamCount = 0; streamCount<errorOutstrm.length;
                     streamCount++)
                {
                    errorOutstrm[streamCount].flush();
                    errorOutstrm[streamCount].close();
                }
            if (outputLog != null)
                for (int streamCount = 0; streamCount < outputLog.length;
                     streamCount++)
                {
                    outputLog[streamCount].flush();
                    outputLog[streamCount].close();
                }
            if (errorLog != null)
                for (int streamCount = 0; streamCount < errorLog.length;
                     streamCount++)
                {
                    errorLog[streamCount].flush();
                    errorLog[streamCount].close();
                }
            // An unknown charset name makes toString throw UnsupportedEncodingException, an
            // IOException caught below, so output, errors and both keep their earlier values.
            if (stringEncoder != null)  {
                output = bout.toString(stringEncoder);
                errors = berr.toString(stringEncoder);
                both   = bboth.toString(stringEncoder);
            } else  {
                output = bout.toString();
                errors = berr.toString();
                both   = bboth.toString();
            }
            if (outputLog != null && (outputType & NORMAL) != 0)  {
                // E.g. logging stdout to a.log turns getOutput() into "---> a.log" and appends the
                // same note to getAllOutput().
                output = output.concat("---> "+outputLogFiles[0]);
                both = both.concat("---> "+outputLogFiles[0]);
            }
            if (errorLog != null && (outputType & ERRORS) != 0)  {
                errors = errors.concat("---> "+errorLogFiles[0]);
                both = both.concat("---> "+errorLogFiles[0]);
            }
        }
        catch (IOException ex) {
            // An EOFException ends the method silently, skipping any decoding steps not yet
            // reached.
            if (ex instanceof EOFException) return;
            System.out.println("ExecuteCommand Error:" + ex);
            ex.printStackTrace();
        }
    }
    
    /**
     * Closes every non-null stream and ignores close failures, since it runs only while abandoning
     * log files that failed to open.
     */
    private static void closeAll(OutputStream[] streams) {
        for (int i = 0; i < streams.length; i++) {
            if (streams[i] != null) {
                try { streams[i].close(); } catch (IOException e) { }
            }
        }
    }
    
    /**
     * Appends the fully qualified names of this class and of LogThread, which execute and
     * readOutput depend on.
     */
    public static void addRuntimeResources(Vector v) {
        v.addElement("com.sun.swup.client.common.ExecuteCommand");
        v.addElement("com.sun.swup.client.common.LogThread");
    }
}
