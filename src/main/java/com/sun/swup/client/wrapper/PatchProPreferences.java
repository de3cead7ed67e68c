/*
 * Holds smpatch preference values, along with lists of preference names to query or assign. The
 * string constructor parses the tab-separated output of a get command, one preference per line.
 * For each line it picks the user value or the default, undoes the escaped forms, and stores the
 * result in the matching field through setPreference; getPreference reads these fields back. The
 * no-argument constructor instead starts two empty lists, which addPreferenceToGet and
 * addPreferenceToSet fill and which PatchProWrapper's get and set overloads turn into smpatch
 * arguments.
 */
package com.sun.swup.client.wrapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Representation of PatchPro updater preferences
 *
 *
 */
public class PatchProPreferences {

    /** 
     * PatchPro preferences names
     */

	public final String PATCHSET = "patchpro.patchset"; 	// Patchset to use by default
    /**
     * Each name constant is an instance field with the same text as the matching constant in
     * PatchProWrapper. getPreference and setPreference compare against these exact strings.
     */
    public final String DOWNLOADDIR = "patchpro.download.directory"; 
	public final String BACKOUTDIR = "patchpro.backout.directory";
	public final String PATCHSOURCE = "patchpro.patch.source";
    public final String SUNUSER = "patchpro.sun.user";
    public final String SUNPASSWD = "patchpro.sun.passwd";
    public final String PROXYHOST = "patchpro.proxy.host";
    public final String PROXYPORT = "patchpro.proxy.port";
    public final String PROXYUSER = "patchpro.proxy.user";
    public final String PROXYPASSWD = "patchpro.proxy.passwd";
    public final String INSTALLTYPES = "patchpro.install.types";

    /**
     * Holds plain name strings, kept in the order they were added.
     */
    private Vector getPreferences; 	// preferences to get
    /**
     * Each element is a two-element String array {name, value}, which PatchProWrapper.set joins as
     * name=value.
     */
    private Vector setPreferences;	// preferences to set

    /**
     * A parsed value stays null until a line for its name is read; lines whose names match no
     * constant are dropped by setPreference.
     */
    private String thePatchSet;
    private String theDownloadDir;
    private String theBackoutDir;
    private String thePatchSource;
    private String theSunUser;
    private String theSunPasswd;
    private String theProxyHost;
    private String theProxyPort;
    private String theProxyUser;
    private String theProxyPasswd;
    private String theInstallTypes;
    private boolean sourceDefault;

    /**
     * Constructor for get preferences command
     */
    public PatchProPreferences() {
        getPreferences = new Vector();
        setPreferences = new Vector();
    }

    /**
     * Constructor for parsing get output into this class   
     * smpatch get output looks like *preference* tab *user-setting* tab *default-setting*
     */

    public PatchProPreferences(String prefs) {
        StringTokenizer st;
        String pref;
        String userValue;            
        String defaultValue;
        String toSet;
        BufferedReader in;
        // Becomes true only if the PATCHSOURCE line has "-" as its user value, meaning its default
        // value was taken.
        sourceDefault = false;

        try {
            in = new BufferedReader(new StringReader(prefs));
            String line;
            while((line = in.readLine()) != null) {
                // Each line must have three tab-separated fields; a shorter line makes nextToken
                // throw NoSuchElementException, which the IOException handler below does not
                // catch.
                st = new StringTokenizer(line, "\t");

                pref = st.nextToken().trim();
                userValue = st.nextToken().trim();
                defaultValue = st.nextToken().trim();

                // A user value of "-" means no user setting, so the third field is used; for
                // example, "patchpro.proxy.port<TAB>-<TAB>8080" stores 8080.
                if(userValue.equals("-")) { // default
                    toSet = defaultValue;
                    if (pref.equals(PATCHSOURCE))
                        sourceDefault = true;
                }
                else // user setting
                    toSet = userValue;

                // determine changes for string representations
                // of certain configuration settings
                // aforementioned settings include:
                //  1. an empty string (designated as "")
                //  2. a single dash character for the string (\-)
                //  3. a literal pair of quotation marks (designated as \"")

                if(toSet.equals("\\-")) {
                    // The escaped form \- becomes a plain dash. This happens only after the "-"
                    // check above, so a real dash value is not mistaken for an unset one.
                    toSet = "-";
                } else if(toSet.equals("\"\"")) {
                    // Two quote characters stand for an empty value.
                    toSet = "";
                } else if(toSet.equals("\\\"\"")){
                    // A backslash followed by two quotes yields the literal two-character text ""
                    // itself.
                    toSet = "\"\"";
                } // end if

                // A later line for the same name overwrites an earlier one.
                setPreference(pref, toSet); 
            } 
        }
        catch(IOException ioe) {
            // No need to process
        }
    }
    
    /**
     * The no-argument constructor never sets this, so it is false there.
     */
    public boolean isUpdateSourceDefault() {
        return sourceDefault;
    }

    /**
     * Retrieves specified PatchPro preference that has been loaded from smpatch get output
     */

    public String getPreference(String parameter) {
        // Returns null for a name that matches no constant, and for a known name whose line was
        // absent from the parsed output. Because it uses equals on parameter, parameter must not
        // be null.
        if(parameter.equals(PATCHSET))
            return thePatchSet;
        else if(parameter.equals(DOWNLOADDIR))
            return theDownloadDir;
        else if(parameter.equals(BACKOUTDIR))
            return theBackoutDir;
        else if(parameter.equals(PATCHSOURCE))
            return thePatchSource;
        else if(parameter.equals(SUNUSER))
            return theSunUser;
        else if(parameter.equals(SUNPASSWD))
            return theSunPasswd;
        else if(parameter.equals(PROXYHOST))
            return theProxyHost;
        else if(parameter.equals(PROXYPORT))
            return theProxyPort;
        else if(parameter.equals(PROXYUSER))
            return theProxyUser;
        else if(parameter.equals(PROXYPASSWD))
            return theProxyPasswd;
        else if(parameter.equals(INSTALLTYPES))
            return theInstallTypes;
        else
            return null;
    }

    /**
     * Mirror of getPreference; unknown names are silently ignored.
     */
    private void setPreference(String parameter, String value) {
        if(parameter.equals(PATCHSET))
            thePatchSet = value;
        else if(parameter.equals(DOWNLOADDIR))
            theDownloadDir = value;
        else if(parameter.equals(BACKOUTDIR))
            theBackoutDir = value;
        else if(parameter.equals(PATCHSOURCE))
            thePatchSource = value;
        else if(parameter.equals(SUNUSER))
            theSunUser = value;
        else if(parameter.equals(SUNPASSWD))
            theSunPasswd = value;
        else if(parameter.equals(PROXYHOST))
            theProxyHost = value;
        else if(parameter.equals(PROXYPORT))
            theProxyPort = value;
        else if(parameter.equals(PROXYUSER))
            theProxyUser = value;
        else if(parameter.equals(PROXYPASSWD))
            theProxyPasswd = value;
        else if(parameter.equals(INSTALLTYPES))
            theInstallTypes = value;
    }

    /**
     * Values are stored as given, without the escaping that the parser undoes, and duplicate names
     * are kept in order.
     */
    public void addPreferenceToSet(String parameter, String value) {
        String[ ] setValue  = new String[2];
        setValue[0] = parameter;
        setValue[1] = value;
        setPreferences.add(setValue);
    }

    /**
     * Names are queued in call order. PatchProWrapper.get(PatchProPreferences) maps output lines
     * back to them by that same order.
     */
    public void addPreferenceToGet( String parameter ) {
        getPreferences.add(parameter);
    }

    /**
     * Returns the live list, not a copy.
     */
    public Vector getPreferencesToGet() {
        return getPreferences;
    }

    public Vector getPreferencesToSet() {
        return setPreferences;
    }


}
