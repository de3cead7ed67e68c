package com.sun.swup.client.ui;

import com.sun.cns.authentication.CSMAuthenticator;
import com.sun.swup.client.common.CCRUtils;
import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.common.UpdateMgrUtil;
import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericApplication;
import com.sun.swup.client.ui.foundation.swing.StateManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.LinkOption;
import java.nio.file.StandardOpenOption;
import java.text.MessageFormat;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;

///////////////////////////////////////////////////////////////////////////////////////////

/**
 * The application.
 * <p>
 */
public final class Application 
    extends GenericApplication 
{      
    
    /** The <code>I18NHelper</code> for this class of dialog. */
    public static I18NHelper I18N = new I18NHelper(Application.class, "resources/strings/application");
    
    /** Setup Wizard will run only when this flags is set. */
    static boolean INITIATE_WIZARD = true;
    
    /** Runs the data tester instead of the user interface. */
    static boolean TEST_DATA = false;

    /** Portal Pool Management will be enabled when this flags is set. */
    static boolean INITIATE_PORTAL_MGMT = false;

    /** Make sure only one instance of UM runs at any time. */
    static FileLock lck = null;

    /**
     * Starts the program.
     * @param args Startup arguments are optional, and the effects 
     * are as follows:<BR>
     * <pre>
     * live: runs with real data
     * dummy: runs with dummy data
     * noreg: skips the setup wizard
     * test: tests the data interface
     * -debug: enables debugging info
     * regForPortalMgmt: displays Portal Pool Management first
     * </pre>
     */      
    public static void main(String[] args) {

        try {
            File lockFile = new File("/tmp/com.sun.swup.client.LOCK");

            if(!lockFile.exists() && lockFile.createNewFile()){
                // Open up the permission of UM lock file, so other user could write the file
                String[] cmd = {
                    "/usr/bin/chmod",
                    "666",
                    "/tmp/com.sun.swup.client.LOCK"};
                Runtime.getRuntime().exec(cmd);
            }

            // A symbolic link in place of the lock file is refused, not followed.
            FileChannel chan = FileChannel.open(lockFile.toPath(), StandardOpenOption.CREATE,
                StandardOpenOption.APPEND, LinkOption.NOFOLLOW_LINKS);
            lck = chan.tryLock();
            if(null == lck){
                if(findArgumentIndex(args, "regForPortalMgmt") > -1)
                {
                    Utility.alert(I18N.getString("lock-error-title"), I18N.getString("lock-error-message-portal-mgmt"));
                }
                else
                {
                    Utility.alert(I18N.getString("lock-error-title"), I18N.getString("lock-error-message"));
                }   
                System.exit(-1);
            }
        }
        catch (Exception e) {
            MessageFormat msgFmt = new MessageFormat(I18N.getString("lock-error-message2"));
            Object [] msgArgs = {"/tmp/com.sun.swup.client.LOCK"};
            Utility.alert(I18N.getString("lock-error-title2"), msgFmt.format(msgArgs));
            System.exit(-1);
        }

        // make sure we're running in global zone.
        if (!UpdateMgrUtil.isRunningInGlobalZone()) {
            Utility.alert(I18N.getString("non-global-zone-error-title"), I18N.getString("non-global-zone-error-message"));
            // get out
            System.exit(-1);
        }
      
        // handle platform specifics
        handlePlatform();   
        
        // handle args
        handleArguments(args);
      
        // create me
        try {
            new Application();
            
            // Update the CCR Property for next session
            CCRUtils.setCCRValueAuthenticated("cns.swup.UMautolaunch", "false"); 

        } catch (HeadlessException he) {
            System.err.println(he.getMessage());
        } catch (InternalError ie) {
            System.err.println(ie.getMessage());
        }      
    }
   
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Handle any platform specifics
     */
    static void handlePlatform() 
    {      
        String os = System.getProperty("os.name");
      
        if (os != null && os.equals("SunOS")) {
            DataController.setLiveData(true);
            INITIATE_WIZARD = true;
        } else {
            DataController.setLiveData(false);
            INITIATE_WIZARD = false;
        }
    }
   
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Handle startup arguments.
     */
    static void handleArguments(String[] args) {
      
        // see if we're supposed to talk to the cmas with live data
        if (findArgumentIndex(args, "live") > -1) {
            DataController.setLiveData(true);
        }
      
        // see if we need to force usage of dummy data
        if (findArgumentIndex(args, "dummy") > -1) {
            DataController.setLiveData(false);         
            INITIATE_WIZARD = false;
        }
       
        // see if we need to override reg wizard            
        if (findArgumentIndex(args, "noreg") > -1)
            INITIATE_WIZARD = false;
      
        // see if we need to check the UI data integration
        if (findArgumentIndex(args, "test") > -1)
            TEST_DATA = true;
         
        // see if we need to dump debugging info
        if (findArgumentIndex(args, "-debug") > -1)
        {
            UMData.setDebug(true);
            DataController.getInstance().setDebug(true);
        }
      		
        // see if we're supposed to display Portal Pool Management UI first
        if (findArgumentIndex(args, "regForPortalMgmt") > -1)
        {
            INITIATE_PORTAL_MGMT = true;      
        }
    }
   
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the index of the argument or -1 on failure.
     */
    static int findArgumentIndex(String[] args, String sArg) {
      
        for(int i=0; i<args.length; i++) {
            // handle preceeding hyphen
            if (args[i].equals(sArg) || args[i].equals("-" + sArg)) {
                return i;
            }
        }
      
        return -1;
    }
   
    ///////////////////////////////////////////////////////////////////////////////////

    /** Singleton instance. */
    private static Application application;

    /**
     * Returns the singleton instance.
     */
    public static Application getInstance() {
        return application;
    }

    ///////////////////////////////////////////////////////////////////////////////////

    /** Update frame. */
    private UpdateFrame updateFrame;

    /** Preferences frame. */
    private PreferencesFrame preferencesFrame;

    /** About frame. */
    private AboutFrame aboutFrame;

    /** Icon Legend frame. */
    private IconLegendFrame iconLegendFrame;
   
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor
     */
    private Application() {
        super();
        
        // hang on to ourselves for getInstance()
        application = this;
      
        // init requisites
        Environment.initializeEnvironment();

        // init my look
        initializeImages();
        initializeSizing();
        initializePreferences();
        initializeStateManager();
      
        if (TEST_DATA) {
            // run data test
            new DataTester();
        } else {
            // straight up assign debug value
            CSMAuthenticator.getInstance().setDebug(UMData.getDebug());
         
            // present frame based upon registration
            if (isRegistrationComplete()) {
                getUpdateFrame().setVisible(true, true);
	    
                // Display Portal Pool Management if needed
                if(INITIATE_PORTAL_MGMT)
                {
                    displayRegistration(2);
                }
            } else {
                getUpdateFrame().setVisible(true, false);
                Utils.debug("Registration required ...");
                displayRegistration();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the update frame.
     * Creates an instance if one is not present.
     */
    public UpdateFrame getUpdateFrame() {
        if (updateFrame == null) {
            updateFrame = new UpdateFrame();
        }
        return updateFrame;
    }

    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the preferences frame.
     * Creates an instance if one is not present.
     */
    PreferencesFrame getPreferencesFrame() {
        if (preferencesFrame == null) {
            preferencesFrame = new PreferencesFrame();
        }
        return preferencesFrame;
    }

    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the about frame.
     * Creates an instance if one is not present.
     */
    AboutFrame getAboutFrame() {
        if (aboutFrame == null) {
            aboutFrame = new AboutFrame();
        }
        return aboutFrame;
    }
   
    ///////////////////////////////////////////////////////////////////////////////////

    /** Forces the automaitc release of the update frame. */
    void clearUpdateFrame() {
        this.updateFrame = null;
    }
   
    ///////////////////////////////////////////////////////////////////////////////////

    /** Forces the automaitc release of the preferences frame. */
    void clearPreferencesFrame() {
        this.preferencesFrame = null;
    }
   
    ///////////////////////////////////////////////////////////////////////////////////

    /** Forces the automaitc release of the about frame. */
    void clearAboutFrame() {
        this.aboutFrame = null;
    }
   
    /** Forces the automaitc release of the iconLegend frame. */
    void clearIconLegendFrame() {
        this.iconLegendFrame = null;
    }

    /**
     * Returns the icon legend frame.
     * Creates an instance if one is not present.
     */
    IconLegendFrame getIconLegendFrame() {
        if (iconLegendFrame == null) {
            iconLegendFrame = new IconLegendFrame();
        }
        return iconLegendFrame;
    }

    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Displays the registration wizard.
     */
    void displayRegistration() {
        application.displayRegistration(0);        
    }
   
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Displays the registration wizard in a specific mode.
     */
    void displayRegistration(int runMode) {
        Utils.debug("Application.displayRegistration mode: " + runMode);

        // run reflective registration manager
        try {
            RegistrationManager registrationManager = new RegistrationManager();
            registrationManager.displayRegistration(runMode);
        }
        // handle throwables
        catch (ClassNotFoundException e) {
            handleRegistrationThrowable(e);
        } catch (NoClassDefFoundError e) {
            handleRegistrationThrowable(e);
        }
    }

    /**
     * Handles registration throwable.
     */
    private void handleRegistrationThrowable(Throwable throwable) {
        throwable.printStackTrace();
         
        Utility.alert(I18N.getString("setup-wizard-error-title"), I18N.getString("setup-wizard-error-message"));
         
        if (!isRegistrationComplete()) {
            // make the request to quit UM.
            requestToQuit();
        }   
    }
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Invoked to request quitting - this method ensures that the application 
     * does not quit when it is in a state preventing the operation.
     */
    void requestToQuit() 
    {
        boolean bQuitAllowed = true;

        if (bQuitAllowed) 
        {
            // Delete the lockfile
            try
            {
                String[] cmds = {"/usr/bin/rm", "-rf", "/tmp/com.sun.swup.client.LOCK"};
                Runtime.getRuntime().exec(cmds);
            }
            catch(IOException ioe){}

            System.exit(0);
        }
    }
   
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns true iff Setup Wizard has been completed.
     */
    boolean isRegistrationComplete() {
        // return true if we are not initiating the wizard
        if (INITIATE_WIZARD) {
            return CCRUtils.isSystemRegistered();
        } else {
            return true;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////
   
    /**
     * Initialize images for this look.
     */
    private void initializeImages() {
        // sort arrows
        initializeImage("ascending-sort.png", new SortArrowImage(SortArrowImage.ASCENDING));
        initializeImage("descending-sort.png", new SortArrowImage(SortArrowImage.DESCENDING));
      
        // fallback status symbols
        initializeImage("restart-required.png", new SymbolImage(Color.lightGray));         
        initializeImage("download-only.png", new SymbolImage(Color.gray));         
        initializeImage("select-all.gif", new SymbolImage(Color.lightGray)); 
        initializeImage("deselect-all.gif", new SymbolImage(Color.lightGray)); 
        initializeImage("dependencies.png", new SymbolImage(Color.lightGray));
        initializeImage("installed.png", new SymbolImage(new Color(0x00c700)));
        initializeImage("partial-install.png", new SymbolImage(new Color(0xffd016)));
        initializeImage("install-failed.png", new SymbolImage(new Color(0xef0000)));    	
        initializeImage("uninstalled.png", new SymbolImage(new Color(0x898989)));
        initializeImage("downloaded.png", new SymbolImage(new Color(0x2b40a2)));
    }
   
    /**
     * Initialize an image.
     */
    private void initializeImage(String sImage, Image image) {
        ImageIcon imageIcon = Environment.getImageIcon(sImage);

        // check for a valid image
        if (imageIcon == null ||
            (imageIcon.getIconWidth() == 1 && imageIcon.getIconHeight() == 1)) 
        {
            Environment.putImageIcon(sImage, new ImageIcon(image));
        }
    }
   
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Initialize sizing for this look.
     */
    private void initializeSizing() {
        // specify insets for input panels
        Environment.putInsets("frame", new Insets(8, 8, 8, 8));
        Environment.putInsets("editor-pane", new Insets(8, 8, 8, 8));
        Environment.putInsets("tab-panel", new Insets(8, 8, 8, 8));

        // specify dimensions for inter label and button gaps
        Environment.putDimension("inter-label", new Dimension(11, 1));
        Environment.putDimension("inter-button", new Dimension(4, 1));
         
        Environment.putDimension("safe-frame", new Dimension(950, 750));
        Environment.putDimension("safe-window", new Dimension(630, 450));
         
        // specify value
        Environment.putInteger("icon-text-gap", 4);
      
        // specify value
        Environment.putInteger("small-font-reduction", 2);
      
        // specify value
        Environment.putInteger("small-font-increase", 2);

        // set minimum size for certain input panels
        Environment.putInteger("preferred-dialog-width", 400);
    }

    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Initialize the preferences.
     */
    private void initializePreferences() {
        try {
            Preferences preferences = 
                Preferences.userRoot().node("com/sun/swup/client");
            setPreferences(preferences);
        }
        catch (Exception e) {
            System.err.println(e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////
   
    /**
     * Initialize the state manager.
     */
    private void initializeStateManager() {
        setStateManager(new StateManager());
    }
   
    ///////////////////////////////////////////////////////////////////////////////////
}

///////////////////////////////////////////////////////////////////////////////////////////
