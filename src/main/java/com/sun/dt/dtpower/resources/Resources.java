/*
 * Supplies the application's default English interface text as a class-based resource bundle. Each
 * row of the table pairs a lookup key with the object shown on screen; most keys equal their text,
 * but several differ, such as "Hour" giving "Hr" or "Edit Button" giving "Edit . . .", so callers
 * must look up the key and not the displayed wording. The resource-bundle machinery creates the
 * class, calls getContents to obtain the table, and answers getString or getObject requests from
 * the map it builds from those rows.
 */
package com.sun.dt.dtpower.resources;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle turns the rows returned by getContents into its key map the first time a
 * lookup is made, and answers later lookups from that map. A key missing from the table is looked
 * for in any parent bundle, and if still not found getString throws MissingResourceException, so a
 * renamed or misspelled key fails at lookup time rather than when the class is compiled. Every
 * value here is a String, which getString requires.
 */
public class Resources extends ListResourceBundle {
    /**
     * Public constructor.
     */
    public Resources() {
        // ResourceBundle.getBundle creates class-based bundles through a public no-argument
        // constructor, so this constructor must stay public and take no parameters.
        super();
    }

    /**
     * Return resource file data.
     */
    public Object[][] getContents() {
        // Hands back the shared static array itself, not a copy, so every instance serves the same
        // rows. Each row needs a non-null key and value, since ListResourceBundle rejects nulls
        // while building its map. Several values carry meaning in their exact characters: trailing
        // spaces, as in "Error writing " or "current scheme is ", separate the text from a name
        // appended after it, and "\n" inside the longer dialog messages splits them onto separate
        // lines, so edits and translations must keep both.
        return contents;
    }

    /** Resource file data.  Each entry consists of a lookup key
     * and an object which will be represented on the screen.
      */
    static final Object[][] contents =
    {
      { "Dtpower Title",                          "Dtpower" },
      { "Autoshutdown Title",                     "Dtpower (autoshutdown)" },
      { "More Button",                            "More" },
      { "Less Button",                            "Less" },
      { "OK Button",                              "OK" },
      { "Cancel Button",                          "Cancel" },
      { "Help Button",                            "Help" },
      { "Device Idle Time Before Power Saving Starts:",
                             "Device Idle Time Before Power Saving Starts:" },
      { "Override Device Idle Time For:",
                                      "Override Device Idle Time For:" },
      { "Monitors",                               "Monitors" },
      { "Disks",                                  "Disks" },
      { "Quick Edit",                             "Quick Edit" },
      { "Autoshutdown Enabled",                   "Autoshutdown Enabled" },
      { "Edit Button",                            "Edit . . ." },
      { "Current Power Saving Scheme",            "Current Power Saving Scheme" },
      { "Hour",                                   "Hr" },
      { "Minute",                                 "Min" },
      { "Second",                                 "Sec" },
      { "Always On",                              "Always On" },
      { "Missing or unreadable scheme directory: ",
        "Missing or unreadable scheme directory: " },
      { "Scheme link file missing.  Pleast contact system administrator." ,
        "Scheme link file missing.  Pleast contact system administrator." },
      { "current scheme is ",                       "current scheme is " },
      { "Unrecognized scheme.  Please contact system administrator.",
          "Unrecognized scheme.  Please contact system administrator." },
      { "I/O error reading scheme directory or file.",
      "I/O error reading scheme directory or file." },
      { "Unrecognized option ",                     "Unrecognized option " },
      { "parse exception",                          "parse exception" },
      { "Autoshutdown enabled between ",            "Autoshutdown enabled between " },
      { " and ",                                    " and " },
      {  "Unsaved edits Dialog",
         "You may have unsaved edits.  Click OK\non the main screen to save them,\nor click Cancel to exit without saving."   },
      { "Invalid format for duration",        "Invalid format for duration" },
      { "Error encountered changing power state.",  "Error encountered changing power state."},
      { "Error writing ",                     "Error writing " },
      { "Error processing scheme file: ",     "Error processing scheme file: " },
      {  "Scheme Confirm Message",
          "The system's current power management settings are \ndifferent from the last selected power management scheme.\nDo you want to keep the current settings?  Click Yes to keep\nthem or No to use the last selected scheme." },
      { "Scheme Override Confirmation",       "Scheme Override Confirmation" },
      { "Autoshutdown Instructions",
          "You can completely shut down your computer and restart it at a later time.  All of your work will be saved." },
      { "Shut Down Computer If Idle Between:","Shut Down Computer If Idle Between:" },
      { "and", "and" },
      {  "Shutdown During This Interval If Idle For:", "Shutdown During This Interval If Idle For:" },
      { "Shutdown Criteria:",                  "Shutdown Criteria:" },
      { "Pre-Shutdown Idleness Requirement:", "Pre-Shutdown Idleness Requirement:" },
      { "Invalid format or value for End Time",      "Invalid format or value for End Time" },
      { "Restart at ", "Restart at " },
      {"Unsaved Autoshutdown Dialog",
       "You may have unsaved changes.  Click OK on the Autoshutdown screen to save them or Cancel to exit without saving"    },
      {"Invalid format or value for Start Time.", "Invalid format or value for Start Time."},
      { "Invalid format or value for End Time.", "Invalid format or value for End Time."},
      { "Ex: ", "Ex: "},
      { "dtpower could not be started due to an internal error.",
        "dtpower could not be started due to an internal error." },
      { "Save power on all devices",                "Save power on all devices" },
      { "Save power on monitors only",              "Save power on monitors only" },
      { "No power saving",                          "No power saving" },
      { "Save power as customized by user",         "Save power as customized by user" },
      { "Standard",                                 "Standard" },
      { "Minimal",                                  "Minimal" },
      { "Disabled",                                 "Disabled" },
      { "*Customized*",                                 "*Customized*" },
      { "Could not open DISPLAY.",                  "Could not open DISPLAY."},
      { "Could not set DPMS timeouts.",             "Could not set DPMS timeouts."},
      { "Could not enable DPMS.",                   "Could not enable DPMS." },
      { "Could not disable DPMS.",                  "Could not disable DPMS." },
      { "Could not open /etc/.cpr_config.",         "Could not open /etc/.cpr_config." },
      { "Could not build device list.",             "Could not build device list." },
      { "Could not open power management device (/dev/pm).",
                                                    "Could not open power management device (/dev/pm)." },
      { "Could not get power management status from system.",
                                                    "Could not get power management status from system." },
      { "Unable to check power management permissions.",
                                                    "Unable to check power management permissions."},
      { "Could not find help set file: ",           "Could not find help set file: "}
    };
}
