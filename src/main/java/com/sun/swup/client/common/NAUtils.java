/*
 * Keeps the on/off state and the process ids of the swupnot notification application in per-user
 * files under the home directory's .softwareupdate folder. The subfolder is named by the current
 * asset id or, when that id is empty, by the output of hostid. readAssetId refreshes the shared
 * static assetId from the CCR value "cns.assetid" and, when the effective folder changes, copies
 * the pid file into the new folder. The enable, disable and status methods call it before building
 * paths, so the path they use matches the current id. A "disableNotification" flag file records
 * whether notification is wanted, and a "pid" file lists process ids that are probed with ps or
 * ended with kill.
 */
package com.sun.swup.client.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Vector;

public class NAUtils {
    
    /**
     * Callers append a space and one argument to these command strings, so options such as -p, -f
     * and -9 are part of the constants themselves.
     */
    static final String PS_CMD = "/usr/bin/ps -p";
    static final String TOUCH_CMD = "/usr/bin/touch";
    static final String REMOVE_CMD ="/usr/bin/rm -f";
    static final String KILL_CMD = "/usr/bin/kill -9";
    static final String SWUPNOT = "/usr/bin/swupnot";
    static final String CP_CMD = "/usr/bin/cp";
    /**
     * Relative to the user's home directory; the layout is home/.softwareupdate/<assetId or
     * hostid>/ with the pid and flag files inside.
     */
    static final String LOCALANALYSIS_DIR = ".softwareupdate";
    static final String PID_FILE = "pid";
    static final String DISABLENOTIFICATION_FLAG = "disableNotification";
    
    /**
     * Null until the first readAssetId call, then the CCR value with a leading '-' rewritten to
     * 'N'; readAssetId keeps the previous value to detect changes.
     */
    static String assetId = null;
    /**
     * Holds the last path built by getFullyQualifiedLocalCachePath; each call overwrites it.
     */
    static String localCacheDir = null;
    
    /**
     * Returns the cached value without consulting CCR, so it is null before any readAssetId call.
     */
    public static String getAssetId( boolean debug )
    {
        return assetId;
    }
    
    /**
     * assetId must already be set by readAssetId; the result ends with a separator so callers
     * append PID_FILE or DISABLENOTIFICATION_FLAG directly.
     */
    public static String getFullyQualifiedLocalCachePath( boolean debug )
    {
        if( UMData.getDebug() == true )
            System.out.println("assetId="+assetId+"|");
        // With home /home/u, an empty assetId and hostid output "abc123", the path is
        // /home/u/.softwareupdate/abc123/; with assetId "N42" it is /home/u/.softwareupdate/N42/.
        // An empty id runs hostid again on every call.
        if( assetId.length() == 0 )
            localCacheDir = new String(getHomeDirectory(debug)+
            File.separator+LOCALANALYSIS_DIR+File.separator+getHostID(debug)+
                File.separator);
        else
            localCacheDir = new String(getHomeDirectory(debug)+
            File.separator+LOCALANALYSIS_DIR+File.separator+assetId+
                File.separator);
        if( UMData.getDebug() == true )
            System.out.println("localCacheDir="+localCacheDir+"|");
        return localCacheDir;
    }
    
    public static void disableNotApp(boolean debug) {
        // Delegates with killNotApp set to true, so the listed processes are ended as well.
        disableNotApp(true, debug);
    }

    /**
     * Writes the disable flag; with killNotApp the processes listed in the pid file are ended too.
     */
    public static void disableNotApp(boolean killNotApp, boolean debug) {
        Vector v = new Vector();
        String line;
        BufferedReader file = null;
        if( UMData.getDebug() == true )
            System.out.println("---->disableNotApp()");

        //when disable notApp, the assetId has not been changed yet.
        readAssetId( debug );
        LocalCache.testAndCreateSaveDir( debug );
        // Removing and then touching leaves an empty flag file, and isNotAppEnabled reads a flag
        // file with no "false" first line as disabled.
        execCmdAndWait( REMOVE_CMD+" "+getFullyQualifiedLocalCachePath( debug )+DISABLENOTIFICATION_FLAG, debug );
        execCmdAndWait( TOUCH_CMD+" "+getFullyQualifiedLocalCachePath( debug )+DISABLENOTIFICATION_FLAG, debug );

        try {
            // A missing pid file raises FileNotFoundException, caught here as an IOException, so v
            // stays empty and nothing is killed.
            file = new BufferedReader(new FileReader(getFullyQualifiedLocalCachePath( debug )+PID_FILE));

            while ((line = file.readLine()) != null) {
                v.addElement(line);
            }

        } catch(IOException err) {
            System.out.println("IO Exception occurs while readline.");
        }

        try {
            if (file != null) file.close();
        } catch( IOException err)  {
            System.out.println("IO Exception occurs while closing file.");
            err.printStackTrace();
        }

        // killNotApp is part of the loop condition, so with false no kill runs; each line of the
        // pid file is passed to kill -9 unchanged.
        for (int i=0; killNotApp && i<v.size(); i++) {
            execCmdAndWait( KILL_CMD+" "+(String)v.elementAt(i), debug );
        }
    } 

    /**
     * Does nothing unless the app is both enabled and running. Disabling kills the listed pids,
     * then enabling writes "false" and launches swupnot again, which must start.
     */
    public static void restartNotApp( boolean debug ) throws NotificationException
    {
        if( isNotAppEnabled( debug ) == true && isNotAppRunning( debug ) == true )
        {
            disableNotApp( debug );
            // enableNotApp returns whether swupnot could be launched, not whether it keeps
            // running.
            if( enableNotApp( debug ) == false )
                throw new NotificationException( "cannot start " + SWUPNOT );
        }
    }
    /**
     * A missing flag file means enabled; an existing file is enabled only when its first line is
     * exactly "false". An empty file, as written by disableNotApp, gives readLine null and so
     * false; any open or read error also gives false.
     */
    public static boolean isNotAppEnabled( boolean debug ) {
        if( UMData.getDebug() == true )
            System.out.println("---->isNotAppEnabled()");

// get the current assetId for use.
        readAssetId( debug );
    	
        boolean enabled = true;
        String disNotAppFlag = new String( getFullyQualifiedLocalCachePath( debug )+DISABLENOTIFICATION_FLAG );
        if( UMData.getDebug() == true )
            System.out.println("isNotAppEnabled(): disNotAppFlag="+disNotAppFlag);

        try  {
            File disNotAppFile = new File( disNotAppFlag );
            if( disNotAppFile.exists() == false ) {
            	return enabled;
            }

            // the flag file exists: enabled only if it contains "false"
            enabled = false;
            
            BufferedReader  d = new BufferedReader( new InputStreamReader( new FileInputStream( disNotAppFlag ) ) );
            
            String line;
            if ((line = d.readLine()) != null ) {
                if (line.equals("false"))
                    enabled = true;
            }

            d.close();
            
        } catch (FileNotFoundException fnfe) {
            System.out.println("Exception occured while opening: "+getFullyQualifiedLocalCachePath( debug )+DISABLENOTIFICATION_FLAG);
            fnfe.printStackTrace();
            // A flag file that vanishes between exists() and opening is counted as disabled.
            enabled=false;
        } catch (IOException ioe) {
            System.out.println("Exception occured while reading: "+getFullyQualifiedLocalCachePath( debug )+DISABLENOTIFICATION_FLAG);
            ioe.printStackTrace();
            enabled=false;
        }
        return enabled;
    }    
    /**
     * Runs "ps -p <line>" for each pid file line and reports true if any of them exits with status
     * 0. A missing pid file returns false at once; other read errors keep the lines read so far.
     */
    public static boolean isNotAppRunning( boolean debug ) {
        boolean naRunning = false;
        Vector v = new Vector();
        String line;
        BufferedReader file = null;
        if( UMData.getDebug() == true )
            System.out.println("---->isNotAppRunning()");
        
//get assetId from ccr db.
        readAssetId( debug );

// create the save directory if it does not exist.
        LocalCache.testAndCreateSaveDir( debug );
        
        try  {
            file = new BufferedReader(new FileReader(getFullyQualifiedLocalCachePath( debug )+PID_FILE));

            while ((line = file.readLine()) != null) {
                v.addElement(line);
            }

        } catch(FileNotFoundException fnfe) {

            if( UMData.getDebug() == true )
                System.out.println("File Not Found Exception while reading pid file." );
            return naRunning;
        } catch(IOException err) {
            System.out.println("IO Exception while reading pid file." );
            err.printStackTrace();
        }

        try {
            if (file != null) file.close();
        } catch( IOException err )  {
            System.out.println("IO Exception while closing pid file." );
            err.printStackTrace();
        }

        int cmdRes;
        String cmdOut;
        int i;
        for( i=0; i<v.size(); i++ )
        {
            String string = PS_CMD+" "+(String)v.elementAt(i);
            
            if( UMData.getDebug() == true )
                System.out.println("string="+string+"|");
        
            ExecuteCommand exCmd = new ExecuteCommand ( string );
            exCmd.setCollectOutput( true );
            exCmd.setOutputType( ExecuteCommand.NORMAL );
            // The reset runs per pid, so an interrupted execute leaves cmdRes at 0 and that pid is
            // counted as running.
            cmdRes = 0;
            cmdOut = null;

            try  {
                exCmd.execute();
                cmdOut = exCmd.getOutput();
                cmdRes = exCmd.getResult();
                if( UMData.getDebug() == true )
                {
                    System.out.println("cmdOut="+cmdOut+"|");
                    System.out.println("cmdRes="+cmdRes+"|");
                }
            } catch(InterruptedException ie) {

            } 

            if( cmdRes == 0 )
            {
                naRunning = true;
                if( UMData.getDebug() == true )
                    System.out.println("found the NotApps process.");
            }
            else
               if( UMData.getDebug() == true )
                   System.out.println("find no NotApps process.");
        }
        return naRunning;
    }

    // execute a command, wait for it to finish and release its streams
    private static boolean execCmdAndWait( String cmd, boolean debug ) {
        if( UMData.getDebug() == true )
            System.out.println("execCmdAndWait: cmd = " + cmd);
        ExecuteCommand exCmd = new ExecuteCommand( cmd );
        exCmd.setCollectOutput( false );
        try {
            exCmd.execute();
        } catch( InterruptedException ie ) {
            return false;
        }
        // Returns getState from ExecuteCommand, or false when interrupted; the calls in this class
        // do not check it, so failures of rm, touch, cp or kill go unnoticed.
        return exCmd.getState();
    }

    // execute a command without waiting for it
    public static boolean execCmd( String cmd, boolean debug ) {
        if( UMData.getDebug() == true )
            System.out.println("execCmd: cmd = " + cmd);
        try {
            // The command string is split by ExecuteCommand.parseCommand and mapped by
            // hostCommand; the process is launched without waiting, and any exception yields
            // false.
            Runtime.getRuntime().exec( ExecuteCommand.hostCommand( ExecuteCommand.parseCommand( cmd ) ) );
            return true;
        } catch (Exception err) {
            System.out.println("error executing " + cmd);
            err.printStackTrace();
            return false;
        }
    }
    
    /**
     * Writes "false" into the flag file and then launches swupnot, returning the launch result.
     */
    public static boolean enableNotApp( boolean debug ) {
        if( UMData.getDebug() == true )
            System.out.println("---->enableNotApp()");
        readAssetId( debug );
        LocalCache.testAndCreateSaveDir( debug );
        
// the disableNotification flag file must not exist or contain "false"
        execCmdAndWait( REMOVE_CMD+" "+getFullyQualifiedLocalCachePath( debug )+DISABLENOTIFICATION_FLAG, debug );
        // FileOutputStream truncates on open anyway; if opening it fails, only a message is
        // printed, the flag stays empty and reads as disabled, yet swupnot is still started.
        execCmdAndWait( TOUCH_CMD+" "+getFullyQualifiedLocalCachePath( debug )+DISABLENOTIFICATION_FLAG, debug );
        try  {
            PrintStream p = new PrintStream( new FileOutputStream( getFullyQualifiedLocalCachePath( debug )+DISABLENOTIFICATION_FLAG ) );
            p.println("false");
            p.close();
        } catch(FileNotFoundException fnfe) {
            System.out.println("File not found: "+getFullyQualifiedLocalCachePath( debug )+DISABLENOTIFICATION_FLAG );
        }
        
        return startNotApp( debug );
    }

    public static boolean startNotApp( boolean debug )
    {
        if( UMData.getDebug() == true )
            System.out.println("---->startNotApp()");
        // True as soon as the process has been launched.
        return execCmd( SWUPNOT, debug );
    } 

    public static String getHomeDirectory( boolean debug )
    {
        String hDir = System.getProperty("user.home");
        if( UMData.getDebug() == true )
            System.out.println("$HOME Directory="+hDir);
        return hDir;
    }
    
    /**
     * Trimming drops the line end of hostid's output so it can serve as a folder name; null is
     * returned if the wait is interrupted.
     */
    public static String getHostID( boolean debug )
    {
        ExecuteCommand ec = new ExecuteCommand("/usr/bin/hostid");
        ec.setCollectOutput(true);
        try
        {
            ec.execute();
        }
        catch (InterruptedException ie)
        {
            ie.printStackTrace();
            return null;
        }
        String cmdOutput = ec.getOutput();
        ec.getResult();
        if( UMData.getDebug() == true )
            System.out.println("cmdOutput="+cmdOutput);
        return cmdOutput.trim();
    }

    public static void copyPidFromHost2AssetidDir( boolean debug )
    {
// get the new assetId first
        readAssetId( debug );
        // Copies only when an asset id exists; the target folder is created first and the copy
        // runs only if testAndCreateDir returns true.
        if( assetId.length() != 0 )
        {
            String fromDir = new String(getHomeDirectory(debug)+
            File.separator+LOCALANALYSIS_DIR+File.separator+getHostID(debug)+
                File.separator);
            String toDir = new String(getHomeDirectory(debug)+
            File.separator+LOCALANALYSIS_DIR+File.separator+assetId+
                File.separator);
// create to directory, if not exist
        if( LocalCache.testAndCreateDir( toDir, debug ) == true )
            execCmdAndWait( CP_CMD+" "+fromDir+PID_FILE+" "+toDir+PID_FILE,
            debug );
        }
        else
            System.out.println("copyPidFromHost2AssetidDir: something wrong here, no assetId");
    }

    /**
     * Like copyPidFromHost2AssetidDir, then the hostid directory's pid file is removed.
     */
    public static void movePidFromHost2AssetidDir( boolean debug )
    {
        // Relies on the assetId just refreshed by the copy; the hostid folder's pid file is
        // removed even if the copy did not run.
        copyPidFromHost2AssetidDir( debug );
        if( assetId.length() != 0 )
            execCmdAndWait( REMOVE_CMD+" "+getHomeDirectory(debug)+File.separator+LOCALANALYSIS_DIR+
                File.separator+getHostID(debug)+File.separator+PID_FILE, debug );
    }

    /**
     * Uses the argument, which shadows the static field, as the folder name as is: no readAssetId
     * call and no '-' to 'N' rewrite.
     */
    public static void copyPidFromAssetid2HostDir( String assetId, boolean debug )
    {
        if( assetId.length() != 0 )
        {
            String fromDir = new String(getHomeDirectory(debug)+
            File.separator+LOCALANALYSIS_DIR+File.separator+assetId+
                File.separator);
            String toDir = new String(getHomeDirectory(debug)+
            File.separator+LOCALANALYSIS_DIR+File.separator+getHostID(debug)+
                File.separator);
// create to directory, if not exist
            if( LocalCache.testAndCreateDir( toDir, debug ) == true )
               execCmdAndWait( CP_CMD+" "+fromDir+PID_FILE+" "+toDir+PID_FILE, 
                   debug );
        }
        else
            System.out.println("copyPidFromAssetid2HostDir: something wrong here, no assetId");
    }

    /**
     * Same copy as the overload above but with the asset id freshly read from CCR.
     */
    public static void copyPidFromAssetid2HostDir( boolean debug )
    {
// get the new assetId first
        readAssetId( debug );
        if( assetId.length() != 0 )
        {
            String fromDir = new String(getHomeDirectory(debug)+
            File.separator+LOCALANALYSIS_DIR+File.separator+assetId+
                File.separator);
            String toDir = new String(getHomeDirectory(debug)+
            File.separator+LOCALANALYSIS_DIR+File.separator+getHostID(debug)+
                File.separator);
// create to directory, if not exist
        if( LocalCache.testAndCreateDir( toDir, debug ) == true )
            execCmdAndWait( CP_CMD+" "+fromDir+PID_FILE+" "+toDir+PID_FILE, 
            debug );
        }
        else
            System.out.println("copyPidFromAssetid2HostDir: something wrong here, no assetId");
    }

    /**
     * Loads the id, rewrites it, then copies the pid file from the old folder to the new one when
     * the folder name changes.
     */
    public static void readAssetId( boolean debug )
    {
        String pAssetId = null;
        
// save the current assetId which is now determined by CCR   
        if( assetId != null )
        {
            pAssetId = assetId;
            if( UMData.getDebug() == true )
                System.out.println("readAssetId: pAssetId="+pAssetId);
        }
        
        assetId = CCRUtils.getCCRValue("cns.assetid");
        if( UMData.getDebug() == true )
            System.out.println("readAssetId: new assetId="+assetId);
        
        // a leading '-' in the assetId is replaced by 'N'
        if( assetId.length() > 0 )
            { 
                if (assetId.charAt(0) == '-')
                {  
                    assetId = new String( "N"+assetId.substring(1,assetId.length()) );
                    if( UMData.getDebug() == true )  
                    System.out.println("NEGATIVE ASSETID, new assetId="+assetId); 
                }
            }

// detect if any change regarding the assetId from CCR db, if so copy the
//pid file.
        String preDir = null;
        String newDir = null;
// pAssetId == null, which is the very beginning, don't need to copy
        if( pAssetId == null )
            return;
        // Cases: previous non-empty and different goes to the new id, or to hostid if the new id
        // is empty; previous empty goes from hostid to a non-empty new id; both empty gives no
        // copy.
        if( pAssetId.length() != 0 )
        {
            // The comparison uses the rewritten id, so a previous "N42" and a new CCR value "-42"
            // are equal and nothing is copied.
            if( pAssetId.equals(assetId) == false )
            {
// something changes
                preDir = pAssetId;
                if( assetId.length() != 0 )
                    newDir = assetId;
                else
                    newDir = getHostID(debug);
            }
        }
        else
        {
            preDir = getHostID(debug);
            if( assetId.length() != 0 )
                newDir = assetId;
        }
        if( preDir != null && newDir != null )
        {
            if( UMData.getDebug() == true )
                System.out.println("readAssetId: detects a change, pAssetId="+pAssetId+" nAssetId="+assetId+"|newDir="+newDir+"|preDir="+preDir);
            String preLoc = new String(getHomeDirectory(debug)+
            File.separator+LOCALANALYSIS_DIR+File.separator+preDir+
                File.separator);
            String newLoc = new String(getHomeDirectory(debug)+
            File.separator+LOCALANALYSIS_DIR+File.separator+newDir+
                File.separator);
// create new directory, if not exist
        if( LocalCache.testAndCreateDir( newLoc, debug ) == true )
        {
            execCmdAndWait( CP_CMD+" "+preLoc+PID_FILE+" "+newLoc+PID_FILE, 
            debug );
            if( UMData.getDebug() == true )
                System.out.println("readAssetId: just copy from "+preDir+" to "+newDir);
        }
        else
            if( UMData.getDebug() == true )
                System.out.println("readAssetId: cannot create newDir="+newDir);
        }
        else
            if( UMData.getDebug() == true )
                System.out.println("readAssetId: no change  pAssetId="+pAssetId+" nAssetId="+assetId);
    }

}
