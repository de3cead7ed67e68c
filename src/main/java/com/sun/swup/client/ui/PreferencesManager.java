package com.sun.swup.client.ui;

import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.CCRUtils;
import com.sun.swup.client.common.UMData;
import com.sun.swup.client.ui.foundation.swing.PasswordTextField;

import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * This class is responsible for maintaining a collection of elements
 * corresponding to each data item shown in the preferences dialog.<p>
 *
 * This class is implemented as a singleton.
 */
class PreferencesManager {

    /** The singleton instance of this class. */
    static PreferencesManager preferencesManager;

    /**
     * Getter and setter lookups always use the Settings type, whichever implementation is held in
     * settings.
     */
    private static final Class CLASS = Settings.class;
    private static final String SET = "set";
    private static final String GET = "get";

    /** A listing of preference elements. */
    private HashMap preferenceElements;

    /** The Settings object whose fields are bound to the controls in
     * the preferences panel. */
    private Settings settings;

    /** Set when populateElements() has scheduled authentication and a re-run. */
    private boolean authenticationPending;

    /**
     * Return the singleton instance of this class.
     */
    static PreferencesManager getInstance() {

        // The instance is created on the first call, and every later call returns that same
        // instance.
        if (preferencesManager == null) {
            preferencesManager = new PreferencesManager();
        }

        return preferencesManager;
    }

    /**
     * Class constructor.  Newly creates an PreferencesManager instance.<p>
     *
     * @pre true
     * @post true
     */
    private PreferencesManager() {
        preferenceElements = new HashMap();

        // The Settings implementation is chosen once, when the singleton is built.
        if (DataController.isLiveData()) {
            settings = new SolarisSettings();
        } else {
            settings = new SettingsImpl();
        }
    }

    /**
     * Set the auto analysis setting to match the value reported by
     * CCRUtils.
     */
    public void syncAutoAnalysisSettings() {
        // When settings is not a SolarisSettings, the cast throws ClassCastException, which the
        // generic catch prints. NotAuthenticatedException leaves the setting unchanged without a
        // message.
        try {
            if (CCRUtils.isAutoAnalysisEnabled()) {
                ((SolarisSettings) settings).setAutoAnalysis("yes");
            } else {
                ((SolarisSettings) settings).setAutoAnalysis("no");
            }
        } catch (NotAuthenticatedException nae) {
            // ignore
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Return the Settings object associated with this preferences manager.
     */
    Settings getSettings() {
        return settings;
    }

    /**
     * Place the form element corresponding to the specified sKey within the
     * preferenceElements collection.
     */
    void putElement(String sKey, PreferenceElement preferenceElement) {
        preferenceElements.put(sKey, preferenceElement);
    }

    /**
     * Return the PreferenceElement object corresponding to the specified
     * sKey.
     */
    PreferenceElement getElement(String sKey) {
        return (PreferenceElement) preferenceElements.get(sKey);
    }

    /**
     * Display the preferences frame.<p>
     *
     * The elements are prepared and populated with the current settings
     * before the frame is shown.
     */
    void displayPreferencesFrame() {
        // Prepare all of the elements, that is, create the internal map
        // of PreferenceElement objects whose methods are bound to methods
        // in the Settings class.
        prepareElements();
        // Prepare a runner for populating the preferences panel elements.
        PopulateElementsAction action = new PopulateElementsAction();
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
            null); 
        // Begin!
        action.actionPerformed(e);
    }

    /**
     * Create associations between get and set methods within the Settings
     * class and create a PreferenceElement for each one of them.<p>
     *
     * Methods in the Settings class that begin with "get" serve as
     * interface methods for the other classes in this application.  The
     * set methods are used only for populating elements and capturing data
     * from preference elements.  Therefore, each one of the "get" methods
     * implies a "set" method.<p>
     *
     * As each of the "get" methods are processed, a new PreferenceElement
     * is created for the corresponding preference entity.  The PreferenceElement
     * object stores the method name without its "get" prefix.
     */
    void prepareElements() {
        if (UMData.getDebug()) System.out.println("PreferencesManager.prepareElements()");

        // Only methods declared directly in Settings are seen, in no guaranteed order. Calling
        // this again replaces elements that have the same key.
        Method[] aMethod = CLASS.getDeclaredMethods();

        for (int i = 0; i < aMethod.length; i++) {

            Method method = aMethod[i];

            String sName = method.getName();

            if (sName.startsWith(GET)) {

                // Strip off the "get" part.
                String sString = sName.substring(GET.length());
                // Convert the name of the parameter to lower case, separated
                // by dashes, as used in the patch configuration file.
                String sKey = convertKey(sString);
                // Get the class that corresponds to the data item.
                Class theClass = method.getReturnType();
                // The proxy password uses a password field.
                if (sKey.equals("proxy-password")) {
                    // This class is passed to the element in place of the getter's return type.
                    theClass = PasswordTextField.class;
                }
                // captureElements later looks up the setter using getElementClass(). The suffix
                // stored below is the getter name without "get", e.g. "getProxyPortNumber" gives
                // "ProxyPortNumber" and key "proxy-port-number".
                PreferenceElement element = new DefaultPreferenceElement(theClass);
                // Save the method reference in the element.
                element.setMethod(sString);
                // Store it for later reference.
                preferenceElements.put(sKey, element);

            } // If we have a getter method
        } // For all methods in the Settings class

    }

    /**
     * Populate the values in the preferences panel with values as retrieved
     * from PatchProManager (CCR).<p>
     *
     * This method should be called only after the PreferenceElements
     * collection has been populated.  The prepareElements() method
     * accomplishes that.<p>
     *
     * This method will handle the situation where the user is not
     * authenticated when this method is called.
     * If the user has not been authenticated, the user will be asked to do
     * so by way of an authentication panel.  The authentication panel will
     * invoke this method again (see setAction() within AuthenticationManager)
     * at which time the user would have been authenticated.
     * 
     * @return boolean indicates failure or success; false is also returned
     *         while authentication is pending (see authenticationPending)
     */
    boolean populateElements() {
        authenticationPending = false;

        try {
            if (UMData.getDebug()) System.out.println("Calling settings.readValuesFromPatchPro()");
            // Values are read from the store before any element is filled. If the read fails, no
            // element is touched.
            settings.readValuesFromPatchPro();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        if (UMData.getDebug()) System.out.println("\npopulateElements()");

        preferenceElements.keySet();

        for (Iterator iterator = preferenceElements.keySet().iterator(); 
                iterator.hasNext(); ) {

            String sKey = (String) iterator.next();
            PreferenceElement preferenceElement = (PreferenceElement) 
                    preferenceElements.get(sKey);

		try {
		    // Get the appropriate get method for this element.
		    Class theClass = CLASS;
		    // The getter name is rebuilt from the stored suffix, e.g. "ProxyPortNumber" becomes
		    // "getProxyPortNumber".
		    String sMethod = GET + preferenceElement.getMethod();
		    Class[] aClass = new Class[0];
		    Method method = theClass.getMethod(sMethod, aClass);
		    Object object = method.invoke(settings);
		    // Call the set method on the element.  The element itself is a
		    // GUI element.
		    preferenceElement.setValue(object);
		    // Retrieve the value for testing purposes, if need be.
		    Object value = preferenceElement.getValue();
			    
		    if (UMData.getDebug()) System.out.println("populate element: " + sKey + ": " + value);
                    // The update source is also pushed to UMData. Its element value must be a
                    // String.
                    if (sKey.equals("update-source")) {
                        UMData.setCurrentPatchSource((String) value);
                    }
		} catch (InvocationTargetException e) {
                    // Authentication is started later on the event thread and re-runs the whole
                    // population afterwards. False is returned with authenticationPending set, so
                    // PopulateElementsAction shows neither the frame nor the read-error dialog.
                    if (e.getCause() instanceof NotAuthenticatedException) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                			AuthenticationManager.getInstance().setAction(
                          			new PopulateElementsAction());
                			AuthenticationManager.getInstance().authenticate();
                                }
                            });
                	authenticationPending = true;
                	return false;
                    }	
                    else {
                        // Any other failure is printed, and the loop goes on with the remaining
                        // elements.
                        e.getCause().printStackTrace();
                    }
		} catch (Exception e) {
		    e.printStackTrace();
		}

        }
        
        // True means the read succeeded, even if single elements failed above.
        return true;
    }
    
    /**
     * Accepts 1 to 5 digits with a value of at most 65535, so "0" and "65535" pass while "65536"
     * and "" fail. The length test runs before parseInt, so "99999999999" is rejected without
     * overflowing an int.
     */
    private static boolean checkPort(String s) {
        if (s.length() == 0) {
            return false;
        }

        for (int j = 0; j < s.length(); j++) {
            if (!Character.isDigit(s.charAt(j))) {
                return false;
            }
        }

        // More than five digits can never be a valid port.
        if (s.length() > 5 || Integer.parseInt(s) > 65535) {
            return false;
        }
        return true;
    }
    
    /**
     * Validates the proxy host name, download directory, proxy port number, etc.
     * 
     * @return Vector Set of failed fields
     */
    Vector validateElements() {
        // Returns the keys that failed, and an empty Vector means every value passed. The key loop
        // only selects which check runs, and each check reads elements by fixed keys. Any proxy
        // key therefore also needs "proxy-set", and the username and password checks also need
        // "proxy-auth". All of these values must be non-null Strings, or a Boolean for
        // "proxy-auth".
        PreferenceElement preferenceElement;
        String sKey;
        Object value;
        Vector failures = new Vector();

        for (Iterator iterator = preferenceElements.keySet().iterator();
        iterator.hasNext();) {

            sKey = (String) iterator.next();

            if (sKey.equals("proxy-host-name")) {
                preferenceElement = (PreferenceElement) preferenceElements.get("proxy-set");
                value = preferenceElement.getValue();
                if (((String) value).equals("manual")) {
                    preferenceElement = (PreferenceElement) preferenceElements.get("proxy-host-name");
                    value = preferenceElement.getValue();
                    // With a manual proxy, the host name must be 1 to 255 characters long.
                    if (((String) value).length() > 255 || ((String) value).length() == 0) {
                        failures.addElement("proxy-host-name");
                    }
                }
            } else if (sKey.equals("update-source")) {
                preferenceElement = (PreferenceElement) preferenceElements.get("update-source");
                value = preferenceElement.getValue();
                // "defaultUpdateSource" is accepted as is, and any other value must parse as a
                // URL.
                if (!((String) value).equals("defaultUpdateSource")) {
                    try {
                        new URL((String) value);
                    } catch (MalformedURLException mue) {
                        failures.addElement("update-source");
                    }
                }
            } else if (sKey.equals("proxy-port-number")) {
                preferenceElement = (PreferenceElement) preferenceElements.get("proxy-set");
                value = preferenceElement.getValue();
                if (((String) value).equals("manual")) {
                    preferenceElement = (PreferenceElement) preferenceElements.get("proxy-port-number");
                    value = preferenceElement.getValue();
                    if (!checkPort((String) value)) {
                        failures.addElement("proxy-port-number");
                    }
                }
            } else if (sKey.equals("proxy-username")) {
                preferenceElement = (PreferenceElement) preferenceElements.get("proxy-set");
                Object value2 = preferenceElement.getValue();
                preferenceElement = (PreferenceElement) preferenceElements.get("proxy-auth");
                value = preferenceElement.getValue();
                if (((Boolean) value).booleanValue() && ((String) value2).equals("manual")) {
                    preferenceElement = (PreferenceElement) preferenceElements.get("proxy-username");
                    value = preferenceElement.getValue();
                    // Up to 80 characters, empty included, and checked only for a manual proxy
                    // that uses authentication.
                    if (((String) value).length() > 80) {
                        failures.addElement("proxy-username");
                    }
                }
            } else if (sKey.equals("proxy-password")) {
                preferenceElement = (PreferenceElement) preferenceElements.get("proxy-set");
                Object value2 = preferenceElement.getValue();
                preferenceElement = (PreferenceElement) preferenceElements.get("proxy-auth");
                value = preferenceElement.getValue();
                if (((Boolean) value).booleanValue() && ((String) value2).equals("manual")) {
                    preferenceElement = (PreferenceElement) preferenceElements.get("proxy-password");
                    value = preferenceElement.getValue();
                    if (((String) value).length() > 80) {
                        failures.addElement("proxy-password");
                    }
                }
            } else if (sKey.equals("download-directory")) {
                preferenceElement = (PreferenceElement) preferenceElements.get("download-directory");
                value = preferenceElement.getValue();
                // An empty directory is accepted, while a non-empty one must name an existing
                // directory.
                if (((String) value).length() != 0) {
                    File dir = new File((String) value);
                    if (!dir.isDirectory()) {
                        failures.addElement("download-directory");
                    }
                }
            } else if (sKey.equals("backout-data-directory")) {
                preferenceElement = (PreferenceElement) preferenceElements.get("backout-data-directory");
                value = preferenceElement.getValue();
                if (((String) value).length() > 0) {
                    File dir = new File((String) value);
                    if (!dir.isDirectory()) {
                        failures.addElement("backout-data-directory");
                    }
                }
            }
        }

        return failures;
    }

    /**
     * check for any change before cancelling the dialog
     */
    public boolean checkForChange() {
        String sMethod;
        String sKey;
        Class theClass;
        PreferenceElement preferenceElement;
        Class[] aClass;

        for (Iterator iterator = preferenceElements.keySet().iterator(); 
                iterator.hasNext();) {

            sKey = (String) iterator.next();

            preferenceElement = (PreferenceElement) preferenceElements.get(sKey);
            try {
                // Get the appropriate get method for this element.
                theClass = CLASS;
                sMethod = GET + preferenceElement.getMethod();
                aClass = new Class[0];
                Method method = theClass.getMethod(sMethod, aClass);

                Object setValue = method.invoke(settings);
                Object userValue = preferenceElement.getValue();

                if (!String.valueOf(setValue).equals(String.valueOf(userValue))) {
                    return true;
                }


            } catch (NoSuchMethodException  nsme) {
                nsme.printStackTrace();
                return false;
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
                return false;
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * For each element found in the preferences element collection, get
     * that element and ask PatchProManager (CCR) to update its values.<p>
     *
     * In order to retrieve a list of all of the elements to save, the
     * preferenceElements HashMap object is iterated.  Each key value is
     * used to retrieve the appropriate PreferenceElement object.<p>
     *
     * The Settings class contains variables that are bound to preference
     * elements.  Without reflection, we must manually bind the
     * PreferenceElement object to the field in the Settings class.  Using
     * reflection, we can define the binding between those two objects by
     * data, i.e., each PreferenceElement object contains a String object
     * representing the corresponding Settings object's field.  Given that
     * field, this method can find the appropriate "set" function to captured
     * data into the Settings object.  The Settings class contains all of
     * the information necessary to save the value of a particular element.<p>
     *
     * When this method is called, Settings class field values are updated
     * in the storeValuesInPatchPro() method.<p>
     *
     * If the user is not authenticated, authentication is requested and
     * this method is run again afterwards.<p>
     *
     * The settings.storeValuesInPatchPro() method must be called after the
     * Settings class fields have been updated.
     */
    boolean captureElements() {
        if (UMData.getDebug()) System.out.println("\ncaptureElements()");
           
        String sKey;
        String tmpsKey=null;
        PreferenceElement preferenceElement;
        Method method;
        String sMethod;
        Class theClass;
        Class[] aClass;
        Object value;

        Vector tmpVec = new  Vector();
        Iterator tmpIt = preferenceElements.keySet().iterator();

        // The key "use-panel-update-notifications" is moved to the end, so its setter always runs
        // after every other setter.
        while(tmpIt.hasNext()) {
           /* Call the element named "use-panel-update-notifications" at the last. */
           sKey = (String) tmpIt.next();
           if(sKey.equals("use-panel-update-notifications")) {
              tmpsKey = sKey;
           } else {
              tmpVec.add(sKey);
           }
        }
        if(tmpsKey != null) {
           tmpVec.add(tmpsKey);
        }
        for(Iterator iterator = tmpVec.iterator(); iterator.hasNext(); ) {
            // Retrieve each PreferenceElement object.  For each object, use a
            // reflected method object to reference the "set" method for this
            // element in the Settings object.  Call the method reference to
            // reset the value within the Settings object.
            sKey = (String) iterator.next();
            preferenceElement = (PreferenceElement) preferenceElements.get(sKey);
            value = preferenceElement.getValue();
            if (UMData.getDebug()) System.out.println("capture element: " + sKey + ": " + value);
            try {
                // Get the appropriate set method for this element.
                theClass = CLASS;
                sMethod = SET + preferenceElement.getMethod();
                // getMethod matches parameter types exactly, so a setter taking boolean is not
                // found with Boolean.class, or the other way round.
                aClass = new Class[] { preferenceElement.getElementClass() };
                method = theClass.getMethod(sMethod, aClass);
                // A null value skips the setter and leaves that Settings field unchanged.
                if (value != null) {
                    Object[] aObject = new Object[] { value };
                    method.invoke(settings, aObject);
                }
            } catch (InvocationTargetException e) {
                // Setters that ran before this one have already changed settings, but nothing is
                // stored in this pass. After authentication, CaptureElementsAction runs the whole
                // capture again. True is returned because the retry is pending.
                if (e.getCause() instanceof NotAuthenticatedException) {
                    /* User is not authenticated; retry later if the user
                     * gives authentication.
                     */
                    AuthenticationManager.getInstance().setAction(new CaptureElementsAction());
                    AuthenticationManager.getInstance().authenticate();
                    return true;
                }
                else {
                    e.getCause().printStackTrace();
                    // Any other failure stops the capture before anything is stored.
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

        } // For all elements

        /* Call Settings.storeValuesInPatchPro() to store values into patchpro */
        try {
            if (UMData.getDebug()) System.out.println("Calling settings.storeValuesInPatchPro()");
            // Stored only after every setter has run, because the store writes the Settings fields
            // as they are at that point.
            settings.storeValuesInPatchPro();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        /* Populate preference element after update. */
        PreferenceElement downloadPreferenceElement = getElement("download-directory");
        try {
            downloadPreferenceElement.setValue(settings.getDownloadDirectory());
        } catch (Exception ex) { 
            ex.printStackTrace();
        }
        
	return true;
    }

    /**
     * This only prints debug output listing each element's class, and it prints nothing unless
     * debug is on.
     */
    private void displayElements() {
        String sKey;
        PreferenceElement preferenceElement;
        Class theClass;

        preferenceElements.keySet();

        for (Iterator iterator = preferenceElements.keySet().iterator();
                iterator.hasNext();) {

            sKey = (String) iterator.next();

            preferenceElement = (PreferenceElement) preferenceElements.get(sKey);

            theClass = preferenceElement.getElementClass();

            if (theClass == String.class) {
                if (UMData.getDebug()) System.out.println(sKey + " (String.class)");
            } else if (theClass == Integer.class) {
                if (UMData.getDebug()) System.out.println(sKey + " (Integer.class)");
            } else if (theClass == Boolean.class) {
                if (UMData.getDebug()) System.out.println(sKey + " (Boolean.class)");
            } else if (theClass == int.class) {
                if (UMData.getDebug()) System.out.println(sKey + " (int primitive)");
            } else if (theClass == boolean.class) {
                if (UMData.getDebug()) System.out.println(sKey + " (boolean primitive)");
            } else {
                if (UMData.getDebug()) System.out.println("unhandled class type");
            }

        }
    }
    
    /**
     * Convert the given key from the method name form to the patch config form.
     * .e.g., "ThisKey" is converted to "this-key".<p>
     *
     * @param sKey The key to be translated.
     * @return The converted key.
     */
    private String convertKey(String sKey) {

        // Each upper-case letter is lowered, with a dash before it unless it comes first.
        // Consecutive capitals each get a dash, e.g. "URLPath" becomes "u-r-l-path".
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < sKey.length(); i++) {

            char ch = sKey.charAt(i);

            if (Character.isUpperCase(ch)) {
                ch = Character.toLowerCase(ch);
                if (i > 0) sb.append('-');
            }

            sb.append(ch);
        }

        return sb.toString();
    }

    /**
     * An action class to read CCR parameters and populate those parameters
     * within the preferences panel.
     */
    class PopulateElementsAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {

            // The frame is shown only after a successful read. On failure an error dialog is shown
            // with no parent, unless authentication is pending and will re-run this action.
            boolean bSuccess = populateElements();

            if (bSuccess) {
                Application.getInstance().getPreferencesFrame().setVisible(true);
            } else if (!authenticationPending) {
                JOptionPane.showMessageDialog(null, PreferencesFrame.I18N.getString("prefs.read.error"),
                                           PreferencesFrame.I18N.getString("prefs.read.title"),
                                           JOptionPane.ERROR_MESSAGE);    

            } 

        }
    }

    /**
     * An action class to capture CCR parameters from the preferences panel.
     */
    class CaptureElementsAction extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            
            // The result is not used here, and a retry after authentication comes back through
            // this action.
            captureElements();

        }
    }
}
