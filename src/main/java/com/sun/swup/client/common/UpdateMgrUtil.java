/*
 * Helpers for the update manager: a singleton that reads UpdateMgrProperties to find stored
 * analysis data and names those files from smpatch's patch source, plus static helpers that run
 * system commands and decide whether a new analysis is needed. The encoded file name and current
 * patchset are cached in UMData, so later calls reuse them while UMData holds them.
 * newAnalysisRequired chains these pieces: patchset, then stored data file, then a modification
 * time check against the package contents file. Swing helpers place dialogs and launch a
 * configured web client on a separate thread, with failures shown as warning dialogs.
 */
package com.sun.swup.client.common;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.CSMAuthenticator;
import com.sun.cns.authentication.NotAuthenticatedException;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class UpdateMgrUtil {

    /**
     * Shared by all messages here; strings come from the resources/strings/application bundle
     * found relative to this class.
     */
    public static I18NHelper I18N = new  I18NHelper(UpdateMgrUtil.class,
						    "resources/strings/application");
    /**
     * Stays null when loading failed in the constructor; getStoredDataLocation then returns null.
     */
    private static UpdateMgrProperties properties = null;
    private static UpdateMgrUtil updateUtil = null;
    /**
     * Static and overwritten by every getEncodedFileName call.
     */
    private static String encodedFileName;
    private static String stagedUpdatesData =
        "/var/sadm/spool/disallowed_patch_list";

    /** Creates a new instance of UpdateMgrUtil. */
    private UpdateMgrUtil() {
	try {
	    properties = UpdateMgrProperties.getInstance();
	} catch (IOException ie){
        // allow the apps to start anyway
	}
    }
	
    /**
     * Built on first call; later calls return the same instance.
     */
    public static UpdateMgrUtil getInstance() {
	if (updateUtil == null) {
	    updateUtil = new UpdateMgrUtil();
	}
	return updateUtil;
    }
	
    /**
     * Value of the "analysis-data-directory" property, or null without properties or without that
     * key.
     */
    public String getStoredDataLocation() {
	String location = null;
	if (properties != null) {
	    location = properties.getProperty("analysis-data-directory");
	}
	return location;
    }

    /**
     * Null when either the folder or the encoded name is missing; otherwise the encoded name is a
     * single file directly in that folder.
     */
    public File getStoredDataFile(String name) {
	String directory = getStoredDataLocation();
	if (directory == null) {
	    return null;
	}

	encodedFileName = getEncodedFileName(name);
	if (encodedFileName == null) {
	    return null;
	}	

	return new File(directory, encodedFileName);
    }

    /**
     * Returns UMData's cached name if present, whatever name is passed; otherwise asks smpatch for
     * the patch source. Source "/export/p" and name "current" give raw "/export/p/current",
     * URL-encoded to "%2Fexport%2Fp%2Fcurrent", so slashes do not create subfolders.
     */
    public synchronized String getEncodedFileName(String name) {
        encodedFileName = null;
        String source = "";
        int result = -1;
        if( UMData.getDebug() == true )
            System.out.println("UpdateMgrUtils.getEncodedFileName(): "+
                "/usr/sbin/smpatch get patchpro.patch.source");
        encodedFileName = UMData.getEncodedFileName();
        if( encodedFileName != null )
            return encodedFileName;

        ExecuteCommand cmd =
            new ExecuteCommand ("/usr/sbin/smpatch get patchpro.patch.source");
        cmd.setCollectOutput(true);
        cmd.setOutputType(ExecuteCommand.NORMAL);
        try
        {
            cmd.execute();
            source = cmd.getOutput();
            result = cmd.getResult();
        }
        catch (InterruptedException ie)
        {
        }
        // An interrupted execute leaves result at -1, so null is returned and nothing is cached.
        if( result == 0 && source != null && source.length() > 0 )
        {
            if( UMData.getDebug() == true )
                System.out.println("UpdateMgrUtils- patch source: "+source);

            UMData.setCurrentPatchSource(source);
            String rawFileName = source+File.separator+name;
            try
            {
                encodedFileName = URLEncoder.encode(rawFileName, "UTF-8");
            }
            catch (UnsupportedEncodingException ue)
            {
                encodedFileName = rawFileName;
            }
            UMData.setEncodedFileName(encodedFileName);
            return encodedFileName;
        }
        if( UMData.getDebug() == true )
            System.out.println("UpdateMgrUtils- patch source: returning null");
        return null;
    }

    /**
     * Null if the staged updates file is missing; if load fails part way, the properties read so
     * far are still returned.
     */
    public Properties getStagedUpdatesProps() {
        Properties stagedUpdatesProps = null;
        FileInputStream in = null;

        try {
            in = new FileInputStream( stagedUpdatesData );
            stagedUpdatesProps = new Properties();
            stagedUpdatesProps.load( in );
        }
        catch( FileNotFoundException fnotex ) {
        }
        catch( IOException ioex ){
        }
        finally {
            if( in != null ) {
                try {
                    in.close();
                }
                catch( IOException cex ) {
                }
            }
        }

        return stagedUpdatesProps;
    }

    /**
     * The first vector element is the command name, followed by "enable"; a
     * NotAuthenticatedException is only printed, while CMDExecutionException reaches the caller.
     */
    public static void enableAutoAnalysis() throws CMDExecutionException {
        Vector args = new Vector();
        args.add("changeAutoAnalysis");
        args.add("enable");

        try
        {
            CSMAuthenticator.getInstance().runCMD(
                    "/usr/lib/patch/changeAutoAnalysis", args);
        }
        catch( NotAuthenticatedException nae )
        {
            nae.printStackTrace();
        }
    }

    /**
     * Same as enableAutoAnalysis with "disable" as the argument.
     */
    public static void disableAutoAnalysis() throws CMDExecutionException {
        Vector args = new Vector();
        args.add("changeAutoAnalysis");
        args.add("disable");

        try
        {
            CSMAuthenticator.getInstance().runCMD(
                    "/usr/lib/patch/changeAutoAnalysis", args);
        }
        catch( NotAuthenticatedException nae )
        {
            nae.printStackTrace();
        }
    }

    /**
     * Inserts newline characters in a given string after the whitespaces occurring
     * at multiples of a number.
     * @param message A string with no newline characters in it
     * @param lineLength A multiple number which should be greater than 0
     * @return The message string with newline characters
     */
    public static String insertNewlines( String message, int lineLength ) {
        if( message == null ) 
            return null;

        // Existing newlines become spaces so the only breaks are the inserted ones.
        String theMessage = message.replace( '\n', ' ' );

        // Each search starts lineLength past the last break. "aaa bbb ccc" with 4: the space at 7
        // becomes "\n", giving "aaa bbb\nccc"; the next index, 11, equals the length and the loop
        // ends.
        int index = lineLength;
        while( index < theMessage.length() ) {
            index = theMessage.indexOf( ' ', index );
            
            if( index == -1 )
                    break;

            String temp = theMessage.substring( index, theMessage.length() );
            theMessage = theMessage.substring( 0, index );
            theMessage += temp.replaceFirst( " ", "\n" );
            index += lineLength;
        }

        return theMessage;
    }

    public void launchWebClient( JFrame frame, String url ) {
        new WebClientThread( "sdtwebclient", frame, url).start();
    }

    /**
     * Shows an information dialog with the url, then runs the web client; any WebClientException
     * hides the dialog and shows its message as a warning.
     */
    class WebClientThread extends Thread {

        String url;
        InformationDialog infoDialog;
        JFrame frame;

        public WebClientThread( String name, JFrame frame, String url ) {
            super( name );
            this.url = url;

            this.infoDialog = infoDialog;
            this.frame = frame;
        }

        public void run() {
            try {
                String title = I18N.getString(  "web-client-info-title" );
                String message = I18N.getString( "web-client-info-message" );
                infoDialog = new InformationDialog( frame, title, url, message );
                if( frame == null ) {
                    UpdateMgrUtil.centerOverScreen( infoDialog );
                }
                else {
                    UpdateMgrUtil.centerOverFrame( infoDialog, frame );
                }
                infoDialog.setVisible( true );

                launchWebClient();
            }
            catch( WebClientException wcex ) {
                infoDialog.setVisible( false );
                String title = I18N.getString( "webclient-error-title" );
                String msg   = wcex.getLocalizedMessage();
                JOptionPane.showMessageDialog( null, msg,
                        title,
                        JOptionPane.WARNING_MESSAGE );
            }
        }

        // runs the configured "WebClient" command with the url
        public void launchWebClient() throws WebClientException {

            String webClientPropVal = null;
            try {
                webClientPropVal = UpdateMgrProperties.getInstance()
                    .getProperty("WebClient");
            }
            catch( IOException ioex ) {
                String msg = I18N.getString( "web-client-read-error" );
                throw new WebClientException( msg, ioex, 3 );
            }

            if(webClientPropVal == null ) {
                String msg = I18N.getString( "web-client-not-set" );
                throw new WebClientException( msg, 1 );
            }

            Object[] args = { this.url };
            MessageFormat   mf = new MessageFormat ( webClientPropVal );
            String  webClient = mf.format ( args );
            ExecuteCommand ec = new ExecuteCommand( webClient );
            ec.setCollectOutput( false );
            try {
                ec.execute();
            }
            catch( InterruptedException ie ) {
                String msg = I18N.getString( "web-client-exec-error" );
                throw new WebClientException( msg, ie, 4 );
            }

            // we know the window is open, it can be disposed
            infoDialog.setVisible( false );

            int retStatus = ec.getResult();

            // Only exit status 2 is reported; other non-zero statuses return normally.
            if( retStatus == 2 ) {
                String msg = I18N.getString( "web-client-not-found" );
                throw new WebClientException( msg, 2 );
            }
            
        }
    }

    public static String getHostName() {
	String hostname;
	try {
	    hostname = InetAddress.getLocalHost().getHostName();
	} catch( UnknownHostException uhe ) {
	    // An unresolvable local host gives an empty string instead of an exception.
	    hostname = "";
	}	    
	return hostname;
    }

    // the dialog is centered over the "parentFrame" frame
    public static void centerOverFrame( JDialog dialog,
            JFrame parentFrame)  {
        // Integer division runs before the double conversion. Frame at (100,50) sized 800x600 and
        // dialog 400x300 give x=100+200=300 and y=50+300/6=100, so the dialog sits high rather
        // than at the vertical middle.
        double iX= parentFrame.getLocation().getX()
            + (parentFrame.getSize().width-dialog.getSize().width)/2;

        double iY= parentFrame.getLocation().getY()
            + (parentFrame.getSize().height-dialog.getSize().height)/6;

        dialog.setLocation((int) iX, (int) iY);
    }

    public static void centerOverScreen( Window window )  {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();

        // Same placement as centerOverFrame but against the whole screen: half the spare width,
        // one sixth of the spare height.
        double iX = (d.width-window.getSize().width)/2;
        double iY = (d.height-window.getSize().height)/6;

        window.setLocation( ( int )iX, ( int )iY );
    }
    
    /**
     * True for empty output or when any line fully matches: six digits, '-', two digits, any one
     * character, "id=", six digits, '-', two digits, as in "123456-01.id=123456-01".
     */
    public static boolean isAnalyzeOutputValid( String output )
    {
        boolean result = false;
        if( !output.equals("") )
        {
            Pattern p = Pattern.compile("[0-9][0-9][0-9][0-9][0-9][0-9]-[0-9][0-9].id=[0-9][0-9][0-9][0-9][0-9][0-9]-[0-9][0-9]");
            StringTokenizer st = new StringTokenizer( output, "\n" );
            while( st.hasMoreTokens() )
            {
                Matcher m = p.matcher( st.nextToken() );
                if( m.matches() )
                {
                    result = true;
                    break;
                }
            }
        }
        else
        {
// an empty output is treated as valid
            result = true;
        }
        return result;
    }
    
    public static boolean isRunningInGlobalZone()
    {
        File zoneNameFile = new File( ExecuteCommand.hostPath( "/usr/bin/zonename" ) );

        // Without a zonename binary at its host path the system is taken to be the global zone.
        if( zoneNameFile.exists() == false )
            return true;

        ExecuteCommand cmd = new ExecuteCommand ( "/usr/bin/zonename" );
        cmd.setCollectOutput( true );
        cmd.setOutputType( ExecuteCommand.NORMAL );

        String zoneName;
        try
        {
            cmd.execute();
            zoneName = cmd.getOutput();
        }
        catch (InterruptedException ie)
        {
            ie.printStackTrace();
            return false;
        }
        // Only the exact trimmed output "global" counts; an interrupted run returns false above.
        if( zoneName != null && zoneName.trim().equals("global") )
            return true;
        return false;
    }

    /**
     * True on Solaris 8 (SunOS 5.8) and Solaris 9 (SunOS 5.9), which have no notification
     * application.
     */
    public static boolean isSolaris8or9()
    {
        String version = System.getProperty( "os.version" );
        // Exact string matches, so versions such as "5.10" return false.
        return "SunOS".equals( System.getProperty( "os.name" ) ) &&
            ( "5.8".equals( version ) || "5.9".equals( version ) );
    }

    public static String getCollectionName()
    {
        int result = -1;
        if( UMData.getDebug() == true )
            System.out.println("entering getCollectionName()");
        ExecuteCommand ec = new ExecuteCommand("/usr/sbin/smpatch get patchpro.patchset");
        ec.setCollectOutput( true );
    
        try
        {
            ec.execute();
            result = ec.getResult();
        }
        catch (InterruptedException ie)
        {
            ie.printStackTrace();
            return null;
        }

        // Null when interrupted or when smpatch exits non-zero; otherwise the trimmed combined
        // output is the patchset name.
        String cmdOutput = ec.getAllOutput();
    
        if( result != 0 )
            return null;

        String colName = cmdOutput.trim();
        if( UMData.getDebug() == true )
            System.out.println("getCollectionName(): smpatch returns colName="+colName+"|");
        return colName;
    }

    /**
     * Analysis is skipped only when the stored data file and /var/sadm/install/contents both exist
     * and contents is strictly older: times 1500 and 2000 give false, equal times give true.
     */
    public static boolean newAnalysisRequired()
    {
        long lastAnalysisModified;
        long lastContentsModified;
        boolean needAnalysis = true;
        
        String patchSet = UMData.getCurrentPatchset();
        if( patchSet == null )
        {
            // no patchset known yet, ask smpatch for it
            patchSet = UpdateMgrUtil.getCollectionName();
            // Stores the smpatch answer in UMData, even when it is null, so later calls can reuse
            // it.
            UMData.setCurrentPatchset( patchSet );
        }
        File analysisFile = UpdateMgrUtil.getInstance().getStoredDataFile( patchSet );
        if( analysisFile != null && analysisFile.exists() == true )
        {
            File contentsFile = new File( "/var/sadm/install/contents" );
            if( contentsFile.exists() == true )
            {
                lastAnalysisModified = analysisFile.lastModified();
                lastContentsModified = contentsFile.lastModified();
                if( lastContentsModified < lastAnalysisModified )
                    needAnalysis = false;
            }
            if( UMData.getDebug() == true )
                System.out.println("Do we need a new analysis: "+needAnalysis);
            return needAnalysis;
        }
        return needAnalysis;
    }
}
