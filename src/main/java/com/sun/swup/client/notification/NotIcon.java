/*
 * Runs a system-tray notifier that periodically compares a freshly written update analysis file
 * with a saved copy. It counts the updates and security updates that are new and shows the result
 * through the tray icon's image, caption and popup menu. The constructor prepares the local cache
 * files, checks registration, creates the tray icon, runs a first poll and creates a Timer whose
 * timeElapsed callback repeats that poll. Each poll runs checkForUpdates, then
 * setState(READ_STATE), then buildMenuAndIcon when something changed; the fields state, row,
 * numUpdates, numSecurityUpdates and refreshIcon carry results between these steps. A menu click
 * is matched back by its label text to a column of three parallel tables and dispatched through
 * execUserSelection; launching actions reset the state and save the current analysis as the new
 * baseline.
 */
package com.sun.swup.client.notification;

import com.sun.swup.client.common.CCRUtils;
import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.common.LocalCache;
import com.sun.swup.client.common.NAUtils;
import com.sun.swup.client.common.UpdateMgrProperties;
import com.sun.swup.client.common.UpdateMgrUtil;
import com.sun.swup.client.common.environment.Environment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

import org.jdesktop.jdic.tray.SystemTray;
import org.jdesktop.jdic.tray.TrayIcon;

/**
 * Acts as the action listener for every popup menu item and as the Timer's listener, so one
 * instance holds all polling and menu state.
 */
public class NotIcon implements ActionListener, ItemListener , TimerListener {
    //  Menu Selection values
    final static int REG_4UPDATES_ACTION           = 1;
    /**
     * Action codes run from 1 to 6 in order, so 0 is free to mean "no action" in menuAction, where
     * execUserSelection has no case for it.
     */
    final static int LEARN_MORE_ACTION              = REG_4UPDATES_ACTION+1;
    final static int REMOVE_ICON_ACTION             = LEARN_MORE_ACTION+1;
    final static int LAUNCH_UPDATEMGR_ACTION        = REMOVE_ICON_ACTION+1;
    final static int MANAGE_ATSUNUPDCON_ACTION      = LAUNCH_UPDATEMGR_ACTION+1;
    final static int CLOSE_MENU_ACTION              = MANAGE_ATSUNUPDCON_ACTION+1;

    //  Icon and button states
    final static int NOT_REGISTERED                 = 0;
    /**
     * States 0 to 3 double as row indexes into menuLabelIndex, menuAction and menuSelectable.
     * READ_STATE is never stored; it only tells setState to work out the real state itself.
     */
    final static int NO_UPDATE                      = NOT_REGISTERED+1;
    final static int UPDATE_EXIST                   = NO_UPDATE+1;
    final static int SECURITY_EXIST                 = UPDATE_EXIST+1;
    final static int READ_STATE                     = 99;

    /**
     * The same command is run both to register the system and to launch the update manager.
     */
    final static String UPDATESMGR    = "/usr/bin/updatemanager";
    final static String UPDATESMGR_REG4PORTALMGMT = "/usr/bin/updatemanager regForPortalMgmt";

    //  Menu Label values and visual display properties
    final static int NOT_REG_4UPDATES_MSG   = 100;
    /**
     * Message codes start at 100, so none of them is 0; 0 is kept as the end marker of each
     * menuLabelIndex row.
     */
    final static int REG_SYS_4UPDATES_MSG   = NOT_REG_4UPDATES_MSG+1;
    final static int LEARN_MORE_MSG         = REG_SYS_4UPDATES_MSG+1;
    final static int HAVE_NO_UPDATES_MSG    = LEARN_MORE_MSG+1;
    final static int HAVE_NEW_UPDATES_MSG   = HAVE_NO_UPDATES_MSG+1;
    final static int LAUNCH_UM_MSG          = HAVE_NEW_UPDATES_MSG+1;
    final static int HAVE_SEC_UPDATES_MSG   = LAUNCH_UM_MSG+1;
    final static int MANAGE_AT_PORTAL_MSG   = HAVE_SEC_UPDATES_MSG+1;
    final static int REMOVE_ICON_MSG        = MANAGE_AT_PORTAL_MSG+1;
    final static int CLOSE_MENU_MSG         = REMOVE_ICON_MSG+1;
    final static int BLANK_MSG              = CLOSE_MENU_MSG+1;

    /**
     * One row per state, indexed by row. Column j here lines up with column j of menuAction and
     * menuSelectable. The trailing 0 stops the column loops in createNewPopupMenu and
     * actionPerformed.
     */
    static int[][] menuLabelIndex =
    {
        {NOT_REG_4UPDATES_MSG  ,BLANK_MSG, REG_SYS_4UPDATES_MSG, LEARN_MORE_MSG, REMOVE_ICON_MSG, CLOSE_MENU_MSG,0},
        {HAVE_NO_UPDATES_MSG   ,BLANK_MSG, LAUNCH_UM_MSG       , MANAGE_AT_PORTAL_MSG, REMOVE_ICON_MSG, CLOSE_MENU_MSG,0},
        {HAVE_NEW_UPDATES_MSG  ,BLANK_MSG, LAUNCH_UM_MSG       , MANAGE_AT_PORTAL_MSG, REMOVE_ICON_MSG, CLOSE_MENU_MSG,0},
        {HAVE_SEC_UPDATES_MSG  ,BLANK_MSG, LAUNCH_UM_MSG       , MANAGE_AT_PORTAL_MSG, REMOVE_ICON_MSG, CLOSE_MENU_MSG,0}
    };

    /**
     * Columns 0 and 1 hold the header and blank entries, so their action is 0 and selecting them
     * runs nothing.
     */
    static int[][] menuAction =
    {
        {0,0,REG_4UPDATES_ACTION, LEARN_MORE_ACTION, REMOVE_ICON_ACTION, CLOSE_MENU_ACTION, 0},
        {0,0,LAUNCH_UPDATEMGR_ACTION, MANAGE_ATSUNUPDCON_ACTION, REMOVE_ICON_ACTION, CLOSE_MENU_ACTION, 0},
        {0,0,LAUNCH_UPDATEMGR_ACTION, MANAGE_ATSUNUPDCON_ACTION, REMOVE_ICON_ACTION, CLOSE_MENU_ACTION, 0},
        {0,0,LAUNCH_UPDATEMGR_ACTION, MANAGE_ATSUNUPDCON_ACTION, REMOVE_ICON_ACTION, CLOSE_MENU_ACTION, 0}
    };

    //                                  menulabel       blank      register4up  learnmore    removeNotIcon closemenu
    //                                  reglaunchMgr    managePortal   removeNotIcon    closemenu 
    static boolean[][] menuSelectable =
    {
        {false          ,false     ,true            ,true        ,true           ,true       , false},
        {false          ,false     ,true            ,true        ,true           ,true       , false},
        {false          ,false     ,true            ,true        ,true           ,true       , false},
        {false          ,false     ,true            ,true        ,true           ,true       , false}
    };
        
    /**
     * Holds seconds; the constructor multiplies it by 1000 for the Timer, so the default gives
     * 43000 * 1000 = 43,000,000 ms, which still fits in an int.
     */
    static int wakeEvery = 43000;  // seconds
    /**
     * checkForUpdates, itemStateChanged and setImageIcon all call intValue() on this, so the
     * constructor must be given a non-null value.
     */
    static Integer debugLevel;
    static boolean debug = false;
    static I18NHelper I18N;
    /**
     * Kept equal to state by setState and createNewPopupMenu; actionPerformed reads it to look up
     * the tables for the menu currently shown.
     */
    int row = 0;
    int state = NO_UPDATE;
    /**
     * Results of the last checkForUpdates call, compared with the previous poll's values to decide
     * whether to rebuild the menu.
     */
    int numUpdates = 0, numSecurityUpdates = 0;
    Timer timer;
    boolean registered;
    /**
     * Forces the next poll to rebuild the menu and icon even when the counts and state are
     * unchanged; only queryAndProcessNewUpdates clears it.
     */
    boolean refreshIcon = false;
    ImageIcon noSecPulIcon, secPulIcon, unRegPulIcon, noUpdIcon;
    JPopupMenu menu;
    TrayIcon ti;
    SystemTray tray;
    
    /**
     * The cache files and the registration flag are always set up, but the tray icon, images,
     * first poll and Timer are created only when notificationIcon is true.
     */
    public NotIcon(boolean notificationIcon, int sleepTime, boolean debug, Integer debugLevel) {
        // Set the class variables for later use in timed execution context
        NotIcon.debugLevel = debugLevel;
        NotIcon.debug = debug;
        // A sleepTime of 0 keeps the default interval instead of waking continuously.
        if (sleepTime != 0) { // don't set to 0
            wakeEvery = sleepTime;
        }
        Environment.initializeEnvironment();
        // Must be set before any menu is built, because getMsgString and setState read their
        // labels through it.
        I18N = new I18NHelper(NotIcon.class, "resources/strings/swupnotapp");

        // if this is the first time launch, the files could be non-existent
        // the following code tries to create these files
        LocalCache.initInfo(debug);
        LocalCache.testAndCreateSaveDir(debug);
        LocalCache.refreshFQNewAnalysisFile(debug);
        LocalCache.refreshFQSaveAnalysisFile(debug);

        if (debug) {
            System.out.println(" new analysis file=" +
                                LocalCache.getFullyQualifiedNewAnalysisFile(debug));
        }

        if (debug) {
            System.out.println(" save analysis file=" +
                                LocalCache.getFullyQualifiedSaveAnalysisFile(debug));
        }

        // Sets registered early; setState calls this again on every poll, so later registration is
        // still noticed.
        checkRegistration(debug);

        if (notificationIcon) {
            tray = SystemTray.getDefaultSystemTray();
            // Keeps row in step with state before any menu exists.
            state = NO_UPDATE;
            row = state;
        if (debug) {System.out.println("NotIcon: constructor()"); }
        try {
            // Set before the popup menu and dialogs are created, so they use the platform look and
            // feel.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Load the tray icon images
        noSecPulIcon = new ImageIcon(
            Environment.getImageIcon("30x30-available_3.gif").getImage());
        // Each state has its own image, chosen by setImageIcon.
        secPulIcon = new ImageIcon(
            Environment.getImageIcon("30x30-security_3.gif").getImage());
        unRegPulIcon = new ImageIcon(
            Environment.getImageIcon("30x30-unregistered.gif").getImage());
        noUpdIcon  =  new ImageIcon(
            Environment.getImageIcon("30x30-noupdates.gif").getImage());

        // prepare for the menu
        menu = new JPopupMenu((String)null);
        // Starts with the unregistered image and an empty menu; the first poll below replaces
        // both.
        ti = new TrayIcon(unRegPulIcon, null, menu);
        ti.setIconAutoSize(true);
        // Clicking the tray icon itself launches the update manager directly, without going
        // through the menu tables.
        ti.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                launchUpdateMgr();
            }
        });

        // first timed polling
        if (debug) {
                System.out.println("kick off the very first poll ");
        }

        refreshIcon = true;  // refresh regardless of whether a new
                             // analysis result exists
        queryAndProcessNewUpdates(); // triggers menu refresh
        // The first poll has already built the menu and chosen the image, so the icon is populated
        // when it is added to the tray.
        tray.addTrayIcon(ti);
        setImageIcon();

        // The Timer takes milliseconds, and this object's timeElapsed is the callback it drives.
        timer = new Timer(wakeEvery*1000, this);
       setImageIcon(); // also a side-effect of queryAndProcessNewUpdates(),
                       // repeated to be sure
        } // end of notificationIcon == true if-block
    } // end of constructor

    /**
     * Only records the result in registered; callers decide the state from it.
     */
    private void checkRegistration(boolean debug) {
        if (CCRUtils.isSystemRegistered()) {
            if (debug) { System.out.println("registration exists"); }
            registered = true;
        }
        else {
            if (debug) { System.out.println("NO registration exists"); }
            registered = false;
        }
    }

    /**
     * Rebuilds the popup for the current state by walking that state's row until the 0 marker.
     * Each label code can yield several strings; the security header yields two, and each string
     * becomes its own item. Every item in a column gets that column's enabled flag. A separator
     * goes before each column after the first, so the blank column adds only a separator and the
     * header is followed by two separators.
     */
    private void createNewPopupMenu() {
        row = state;

        menu = null;
        System.gc();
        menu = new JPopupMenu((String)null);

        // Put sections of pop-up menu items in place
            for (int j = 0; menuLabelIndex[row][j] != 0; j++) {
               if (j != 0) { menu.addSeparator(); } // separator for all non-first elements
               // Besides returning labels, getMsgString sets the tray caption for the update-count
               // headers, so rebuilding the menu also refreshes the caption.
               Vector msgV =  getMsgString(menuLabelIndex[row][j]);
               for (int i = 0; i < msgV.size(); i++) {
                   JMenuItem menuItem = new JMenuItem((String)msgV.elementAt(i));
                   menuItem.addActionListener(this);
                   // Header and blank columns are marked unselectable, which keeps the count lines
                   // from being clicked.
                   menuItem.setEnabled(menuSelectable[row][j]);
                   menu.add(menuItem);            
               }
           } // end of for(; menuLabelIndex; )

        // Put pop-up menu in place of tray icon
        ti.setPopupMenu(menu);
    }

    /**
     * Strips the package part, for example "javax.swing.JMenuItem" becomes "JMenuItem"; a name
     * without a dot is returned whole because lastIndexOf gives -1.
     */
    protected String getClassName(Object o) {
        if (debug) {System.out.println("getClassName()"); }
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex+1);
    }

    //------------------------------------------------------ action
    public void actionPerformed(ActionEvent e) {

        // The cast holds because only menu items built in createNewPopupMenu register this
        // listener; the tray icon uses its own anonymous listener.
        JMenuItem source = (JMenuItem)(e.getSource());
        String t = source.getText();
        if (debug) {
           System.out.println("actionPerformed()");
           String s =
                 "Action event detected."
                 + "\n"
                 + "    Event source: " + source
                 + " (an instance of " + getClassName(source) + ")";
            System.out.println(s);
        }

        // Finds the column whose first label string equals the clicked item's text. For example,
        // in row 1 (NO_UPDATE) the launch item's text skips column 0, the empty blank column 1,
        // and matches column 2, so menuAction[1][2] runs LAUNCH_UPDATEMGR_ACTION.
        int col = 0;
        if (debug) { System.out.println("state="+ state + ", row=" + row); }
        while(menuLabelIndex[row][col] != 0) {
            Vector msgV =  getMsgString(menuLabelIndex[row][col]);
                // not every item in menuLabelIndex has message
                // skip the one without
                if (msgV.size() == 0) {
                    col += 1;
                    continue;
                }

                // Only the first string of a column is compared; the second security line sits in
                // the header column, which is disabled anyway.
                if (t.equals((String)msgV.elementAt(0))) {
                    break;
                }
            col += 1;
        }

        // With no match the loop stops on the 0 marker and nothing runs; a match in column 0 or 1
        // passes action 0, which execUserSelection ignores.
        if ( menuLabelIndex[row][col] != 0) {
          execUserSelection(menuAction[row][col]);
        }
    }

    /**
     * Turns a message code into the menu strings for it, reading numUpdates and numSecurityUpdates
     * for the count headers. BLANK_MSG gives an empty vector, and an unknown code gives the
     * application name. The no-updates, new-updates and security headers also set the tray caption
     * as a side effect.
     */
    private Vector getMsgString(int index) {
        String msg = new String(I18N.getString("sun-notification-application"));
        Vector msgV = new Vector();

        switch(index) {
            case NOT_REG_4UPDATES_MSG:
                msgV.addElement(I18N.getString("not-registered-for-updates"));
                break;
            case REG_SYS_4UPDATES_MSG:
                msgV.addElement(I18N.getString("register-this-system-for-update"));
                break;
            case LEARN_MORE_MSG:
                msgV.addElement(I18N.getString("learn-more"));
                break;
            case HAVE_NO_UPDATES_MSG:
                ti.setCaption(msg);
                msgV.addElement(I18N.getString("you-have-no-new-updates"));
                break;
            case HAVE_NEW_UPDATES_MSG:
              String msgS;
              // Chooses the singular or plural pattern by the count; only exactly 1 uses the
              // singular form.
              if (numUpdates == 1) {
                msgS = I18N.getString("you-have-1-new-updates");
              }
              else {
                msgS = I18N.getString("you-have-n-new-updates");
              }
              // Argument 0 of the pattern is filled with the count as text.
              MessageFormat msgFmt = new MessageFormat(msgS);
              Object[] msgArgs = { Integer.toString(numUpdates) };
              msg = new String(msgFmt.format(msgArgs));
              ti.setCaption(msg);
              msgV.addElement(msg);
              break;
            case LAUNCH_UM_MSG:
                msgV.addElement(I18N.getString("launch-update-manager"));
                break;
            case HAVE_SEC_UPDATES_MSG:
              String msg1;
              String msg2;
              // Picks both patterns from the two counts. For example, 5 updates with 1 security
              // update gives the plural update line with 5 and the single-security line with 1; 1
              // and 1 uses both singular forms; any other security count uses the plural security
              // line.
              if (((numUpdates == 1) & (numSecurityUpdates == 1))) {
                msg1 = "you-have-1-new-updates";
                msg2 = "including-1-security-update";
              }
              else {
                msg1 =  "you-have-n-new-updates";
                if (((numUpdates != 1) & (numSecurityUpdates == 1))) {
                  msg2 = "including-1-security-update";
                }
                else {
                  msg2 = "including-m-security-updates";
                }
              }
              
              msgFmt = new MessageFormat(I18N.getString(msg1));
              msgArgs = new Object[] { Integer.toString(numUpdates) };
              msg = new String(msgFmt.format(msgArgs));
              // Only the first line becomes the caption; the security line appears only in the
              // menu.
              ti.setCaption(msg);
              msgV.addElement(msg);

              msgFmt = new MessageFormat(I18N.getString(msg2));
              Object[]  msgArgs2 = { Integer.toString(numSecurityUpdates) };
              msg = new String(msgFmt.format(msgArgs2));
              msgV.addElement(msg);
                break;
            case MANAGE_AT_PORTAL_MSG:
                msgV.addElement(I18N.getString("manage-at-portal"));
                break;
            case REMOVE_ICON_MSG:
                msgV.addElement(I18N.getString("remove-icon"));
                break;
            case CLOSE_MENU_MSG:
                msgV.addElement(I18N.getString("close-menu"));
                break;
            case BLANK_MSG:
                break;
            default:
                msgV.addElement(msg);
                break;
        }
        return msgV;
    }

    /**
     * Runs the handler for an action code; 0 and any other unknown code match no case and do
     * nothing.
     */
    private void execUserSelection(int action) {
        if (debug) { System.out.println("execAction: action=" + action); }
        switch(action) {
            case REG_4UPDATES_ACTION:
                register4Updates();
                break;
            case LEARN_MORE_ACTION:
                learnMore();
                break;
            case REMOVE_ICON_ACTION:
                removeApplication();
                break;
            case LAUNCH_UPDATEMGR_ACTION:
                launchUpdateMgr();
                break;
            case MANAGE_ATSUNUPDCON_ACTION:
                manageAtSunUpdateConnection();
                break;
            case CLOSE_MENU_ACTION:
                bringDownMenu();
                break;
        }
    }

    /**
     * Counts updates that appear in the new analysis file but not in the saved one. Each line is
     * treated as a 9-character key followed at offset 9 by a field such as ".id=" or ".real=".
     * Consecutive lines with the same key are collapsed, new lines whose key occurs in the old
     * file are dropped, and the rest are counted. Results go to numUpdates and numSecurityUpdates.
     */
    private void checkForUpdates() {
      int i , newAVCount = 0, oldAVCount = 0;
      Vector newAV = new Vector();
      Vector oldAV = new Vector();
      if (debug) { System.out.println("checkForUpdates()");}

      // get the placeholder of the analysis saved and analysis new 
      LocalCache.initInfo(debug);
      BufferedReader oldAnalysis = null;
      BufferedReader newAnalysis = null;
      String line = null;
      // file tracks which path is being opened, so the catch below can tell which of the two files
      // is missing.
      String file = LocalCache.getFullyQualifiedNewAnalysisFile(debug);
      try {
        newAnalysis = new BufferedReader(new FileReader(file));
        if (debug) {System.out.println("success open newAnalysis=" + file); }
        file = LocalCache.getFullyQualifiedSaveAnalysisFile(debug);
        oldAnalysis = new BufferedReader(new FileReader(file));
        if (debug) {System.out.println("success open oldAnalysis=" + file); }
      }
      catch (FileNotFoundException err) {
        if (debug) { System.out.println("file " + file + " not found"); }
        // A missing new file zeroes both counts and returns. A missing saved file leaves
        // oldAnalysis null, so every new entry counts as new.
        if (file == LocalCache.getFullyQualifiedNewAnalysisFile(debug)) {
            // no new analysis, so no new updates;
            // no need to read&keep "oldAnalysis"
            numSecurityUpdates = 0;
            numUpdates = 0;
            return;
        }
        else {
            //  no saved analysis yet, nothing to compare against
            oldAnalysis = null;
        }
      }
      // -- IMPORTANT section
      // assert: newAnalysis points to the new one, otherwise
      //         app hits the last-if-block and hence, return

      // read the analysis into placeholders

      if (debug)
      {
          System.out.println("start read file");
      }
      if (newAnalysis != null) {
          try {
            // Each file is read fully into memory; an IOException keeps the lines read so far.
            while ((line = newAnalysis.readLine()) != null) {
                newAV.add(new String(line));
            }
          }
          catch (IOException err) {
            if (debug) { System.out.println("IO Exception occurs while readline."); }
            err.printStackTrace();
          }
      } // end of if (newAnalysis != null)

      if (oldAnalysis != null) {
      try {
          while ((line = oldAnalysis.readLine()) != null) {
              oldAV.add(new String(line));
          }
      }
      catch (IOException err) {
        if (debug) { System.out.println("IO Exception occurs while readline."); }
        err.printStackTrace();
      }
      } // end of if (oldAnalysis != null)
      
      if (debug) {System.out.println("end read files, new has " + newAV.size() + ", old has " + oldAV.size());
      }
      // remove the repetitive entries in the new analysis
      // if .id= of a previous line is not the same as .id= of current line
      // keep it
      newAVCount = newAV.size();
      // Compares each line with the last line kept, not just the previous one. For example,
      // "ABCDEFGHI.id=x", "ABCDEFGHI.name=y" and "ABCDEFGHI.real=z" keep the first and third
      // lines, because ".real=" lines survive so their text can be checked for security later.
      String last = null, current = null;
      if (newAVCount > 0) {
          last = (String)newAV.elementAt(0);
          i = 1;
          while(i < newAVCount) {
              current = (String)newAV.elementAt(i);
              if (current.regionMatches(0,last,0,9) &
                  ! current.regionMatches(9,".real=",0,6)) {
                // After a removal i is not advanced, since the following element has shifted into
                // position i.
                newAV.removeElementAt(i);
                newAVCount--;
              }
              else {
                    i++;
                  last = current;
                  current = null;
              }
          }
      }
      if (debug) { System.out.println("newAV count=" + newAVCount+", newAV.size()=" + newAV.size()); }
      
      // remove the repetitive entries in the old analysis
      // if .id= of a previous line is not the same as .id= of current line
      // keep it
      oldAVCount = oldAV.size();
      // The old file is collapsed without the ".real=" exception, so only the first line of each
      // run of equal keys is kept.
      if (oldAVCount > 0) {
          last = (String)oldAV.elementAt(0);
          i = 1;
          while(i < oldAVCount) {
              current = (String)oldAV.elementAt(i);
              if (current.regionMatches(0,last,0,9)) {
                oldAV.removeElementAt(i);
                oldAVCount--;
              }
              else {
                  i++;
                  last = current;
                  current = null;
              }
          }
      }

      // At debug level 1, both collapsed lists are dumped.
      if (debugLevel .intValue()==1){
          // just to be sure
          System.out.println("oldAV count=" + oldAVCount+", oldAV.size()=" + oldAV.size());
          for (i = 0; i < newAVCount; i++) {
              System.out.println("line="+ i +", " + (String)newAV.elementAt(i));
          }
          for (i = 0; i < oldAVCount; i++) {
              System.out.println("line="+ i +", " + (String)oldAV.elementAt(i));
          }
      }

      // remove the entries in the old analysis from the new analysis
      i = 0;
      String newl,old;
      boolean delete = false;

      // Drops every new line whose key occurs anywhere in the old list, including its ".real="
      // line. Setting j to oldAVCount ends the inner loop after the first match, and i stays put
      // because the list has shifted.
      while (i < newAVCount) {
          newl = (String)newAV.elementAt(i);
          delete = false;
          for (int j = 0; j < oldAVCount; j++) {
              old = (String)oldAV.elementAt(j);
              if (newl.regionMatches(0,old,0,9)) {
                  newAV.removeElementAt(i);
                  newAVCount--;
                  j = oldAVCount;
                  delete = true;
              }
          } // end of for j loop
          if (!delete) {
              i++;
          }
      } // end of while i loop

      if (debugLevel .intValue()==1){
        for (i = 0; i < newAVCount; i++) {
            System.out.println("line="+ i +", " + (String)newAV.elementAt(i));
        }
      }

      // Reset here so a poll reports only what this comparison found.
      numUpdates = 0;
      numSecurityUpdates = 0;
      // classify the entries
      for (i = 0; i < newAVCount; i++) {

        newl = (String)newAV.elementAt(i);
        // ".id=" entries count updates, ".real=" entries mentioning
        // "Security" count security updates
        if (newl.regionMatches(9,".id=",0,4)) {
            numUpdates++;
        }
        // A ".real=" line counts as a security update only if it contains "Security" with that
        // exact capitalisation.
        if (newl.regionMatches(9,".real=",0,6) & (newl.indexOf("Security") != -1)) {
            numSecurityUpdates++;
        }
      }
      if (debug) {System.out.println(" numSecurityUpdates=" + numSecurityUpdates); }
      if (debug) {System.out.println(" numUpdates=" + numUpdates); }

      // Security check over
      old = null;
      newl = null;
      newAV.removeAllElements();
      oldAV.removeAllElements();
      oldAV = null;
      newAV = null;
      // Both readers are closed here even after a read error, since the earlier catch blocks do
      // not return.
      try {
        if (newAnalysis != null) {
            newAnalysis.close();
        }
        if (oldAnalysis != null) {
            oldAnalysis.close();
        }
      }
      catch (IOException err) {
        if (debug) { System.out.println("IO Exception occurs while read/write."); }
        err.printStackTrace();
      }
      oldAnalysis = null;
      newAnalysis = null;
    }

    //------------------------------------------------------ item
    public void itemStateChanged(ItemEvent e) {
        if (debug) { System.out.println("itemStateChanged()"); }
        JMenuItem source = (JMenuItem)(e.getSource());
        String s =
            "Item event detected."
            + "\n"
            + "    Event source: " + source.getText()
            + " (an instance of " + getClassName(source) + ")"
            + "\n"
            + "    New state: "
            + ((e.getStateChange() == ItemEvent.SELECTED) ?
            "selected":"unselected");
        if (debugLevel .intValue()==1){
            System.out.println(s);
        }

    }

    /**
     * Because an options array is passed, the result is the index of the chosen option, or
     * JOptionPane.CLOSED_OPTION if the dialog is closed. A failure returns 0, which is the same
     * index as the first option.
     */
    private int confirmDialog(String title, String question,
                              Object[] options, Object def) {
        try {
            return JOptionPane.showOptionDialog(
                null, question, title,
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
              Environment.getImageIcon("help_large.gif"),
                options, def);
        }
        catch (Exception err) {
            if (debug) {System.out.println("Exception occurs bringing up confirm dialog"); }
            err.printStackTrace();
            return 0;
        }
    }


    /**
     * Runs the update manager command; a failure is printed even without debug. The state then
     * resets to NO_UPDATE with a forced refresh, and registration is checked again on the next
     * poll.
     */
    private void register4Updates () {
        if (debug) { System.out.println("Register this System for Updates"); }
        if (! NAUtils.execCmd(new String(UPDATESMGR), debug)) {
            System.out.println("failed to execute 'Update Manager REG'");
        }
        setState(NO_UPDATE);
        refreshIcon = true;
        buildMenuAndIcon();
    }

    /**
     * Opens the "learnURL" property in a browser. A missing key and an unreadable properties file
     * each show a warning dialog naming the file.
     */
    private void learnMore () {
        if (debug) { System.out.println("Learn More..."); }
        String url;
        try {
            url = UpdateMgrProperties.getInstance().getProperty("learnURL");
            if (url != null) {
                browseURL(url);
            }
            else {
                MessageFormat msgFmt = new MessageFormat(I18N.getString("url-properties-error-null"));
                Object[] msgArgs = {
                    "/usr/lib/patch/com/sun/swup/client/UpdateMgr.properties",
                    "learnURL" };
                JOptionPane.showMessageDialog(null,
                                              msgFmt.format(msgArgs),
                                              I18N.getString("url-properties-error-title"),
                                              JOptionPane.WARNING_MESSAGE);
            }
        }
        catch (IOException io) {
            MessageFormat msgFmt = new MessageFormat(I18N.getString("url-properties-error-file"));
            Object[] msgArgs = { "/usr/lib/patch/com/sun/swup/client/UpdateMgr.properties" };
            JOptionPane.showMessageDialog(null,
                                          msgFmt.format(msgArgs),
                                          I18N.getString("url-properties-error-title"),
                                          JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Hands the URL to the shared UpdateMgrUtil instance.
     */
    private void browseURL(String url) {
        UpdateMgrUtil umUtil = UpdateMgrUtil.getInstance();
        umUtil.launchWebClient(null, url);
    }

    /**
     * Asks for confirmation with cancel as the first option and remove as the second. Only
     * choosing remove disables the notifier and ends the process.
     */
    private void removeApplication() {

        if (debug) { System.out.println("Remove this application"); }
        Object[] options = { I18N.getString("cancel-option"),
                             I18N.getString("remove-option") };

        int choice = confirmDialog(I18N.getString("remove-not-menu-title"),
                                       I18N.getString("remove-question"), options, options[0]);
        // NO_OPTION is 1, the index of the remove option; cancel (0), a closed dialog (-1) and a
        // dialog failure (0) all leave the application running.
        if (choice == JOptionPane.NO_OPTION) {
            NAUtils.disableNotApp(debug);
            // Exits only after disableNotApp has run.
            System.exit(0); // exit this app
        }
    }

    /**
     * Does nothing beyond the debug message.
     */
    private void bringDownMenu () {
        if (debug) { System.out.println("Bring down this menu"); }
    }

    /**
     * After launching the update manager, the current analysis is treated as seen. The new
     * analysis is saved as the baseline and the counts are zeroed, so the next poll finds nothing
     * new. refreshIcon stays true here because buildMenuAndIcon does not clear it, so that next
     * poll rebuilds the menu.
     */
    private void launchUpdateMgr () {
        if (debug) { System.out.println("launch UpdateMgr"); }
        // A failure to launch is reported only in debug mode; the reset below happens either way.
        if (! NAUtils.execCmd(new String(UPDATESMGR), debug)) {
            if (debug) {
                System.out.println("failed to execute 'Update Manager NOREG'");
            }
        }
        setState(NO_UPDATE);
        refreshIcon = true;
        buildMenuAndIcon();
        // write new analysis file as save analysis file for future comparison
        LocalCache.initInfo(debug);
        LocalCache.saveAnalysisResult(debug);
        numSecurityUpdates = numUpdates = 0;
    }

    /**
     * Opens the management page when portal management is enabled; otherwise runs the registration
     * command. In both cases it then resets the state and baseline like launchUpdateMgr.
     */
    private void manageAtSunUpdateConnection () {
        if (debug) { System.out.println("Manage at Portal..."); }
        // open the management page if portal management is enabled,
        // otherwise register for portal management
        if (CCRUtils.isPortalManagementEnabled()) {
            String url;
            try {
                url = UpdateMgrProperties.getInstance().getProperty("manageURL");
                if (url != null) {
                    browseURL(url);
                }
                else {
                    MessageFormat msgFmt = new MessageFormat(I18N.getString("url-properties-error-null"));
                    Object[] msgArgs = {
                        "/usr/lib/patch/com/sun/swup/client/UpdateMgr.properties",
                        "manageURL" };
                    JOptionPane.showMessageDialog(null,
                                           msgFmt.format(msgArgs),
                                           I18N.getString("url-properties-error-title"),
                                           JOptionPane.WARNING_MESSAGE);
                }
            }
            catch (IOException io) {
                MessageFormat msgFmt = new MessageFormat(I18N.getString("url-properties-error-file"));
                Object[] msgArgs = { "/usr/lib/patch/com/sun/swup/client/UpdateMgr.properties" };
                JOptionPane.showMessageDialog(null,
                                       msgFmt.format(msgArgs),
                                       I18N.getString("url-properties-error-title"),
                                       JOptionPane.WARNING_MESSAGE);
            }
        }
        else {
            if (! NAUtils.execCmd(new String(UPDATESMGR_REG4PORTALMGMT), debug)) {
                if (debug) {
                    System.out.println("failed to execute 'Update Manager Register for Portal Management'");
                }
            }
        }

        // Same reset as launchUpdateMgr: the state goes to NO_UPDATE with a forced refresh, and
        // the current analysis becomes the new baseline with zero counts.
        setState(NO_UPDATE);
        refreshIcon = true;
        buildMenuAndIcon();
        // write new analysis file as save analysis file for future comparison
        LocalCache.initInfo(debug);
        LocalCache.saveAnalysisResult(debug);
        numSecurityUpdates = numUpdates = 0;
    }

    // Timer callback: poll for new updates
    public void timeElapsed() {
        // Each Timer tick runs one full poll.
        queryAndProcessNewUpdates();
    }

    /**
     * Snapshots the state and counts, recomputes them from the analysis files, and rebuilds the
     * menu and icon only if something differs or refreshIcon is set. It then reacts to the asset
     * id appearing or disappearing during the poll.
     */
    private void queryAndProcessNewUpdates() {
        int prevState = state;
        int prevNumUpd = numUpdates;
        int prevNumSecUpd = numSecurityUpdates;
        if (debug) {
           System.out.println("qapnu(), BEFORE state=" + state +
                                 ", numUpdates=" + numUpdates +
                                 ", numSecurityUpdates=" + numSecurityUpdates);
        }

        // Read before the poll and again after it, so a change made meanwhile can be detected.
        String preAssetId = new String((NAUtils.getAssetId(debug)));
        if (debug) {
            System.out.println("previous assetid =" + preAssetId + "|" );
        }

        // refresh the locations of the analysis files
        LocalCache.initInfo(debug);
        // The file locations are refreshed before checkForUpdates opens them.
        LocalCache.refreshFQNewAnalysisFile(debug);
        LocalCache.refreshFQSaveAnalysisFile(debug);

        if (debug) {
            System.out.println(" new analysis file=" +
                                LocalCache.getFullyQualifiedNewAnalysisFile(debug));
        }

        if (debug) {
            System.out.println(" save analysis file=" +
                                LocalCache.getFullyQualifiedSaveAnalysisFile(debug));
        }


        // must set state before buildMenu()
        checkForUpdates();

        // READ_STATE makes setState derive the state from registration and the new counts.
        setState(READ_STATE);

        if (debug) {
           System.out.println("qapnu(), AFTER , state=" + state +
                                 ", prevState=" + prevState +
                                 ", numSecurityUpdates=" + numSecurityUpdates +
                                 ", prevNumSecUpd=" + prevNumSecUpd +
                                 ", numUpdates=" + numUpdates +
                                 ", prevNumUpd=" + prevNumUpd +
                                 ", refreshIcon=" + refreshIcon);
        }

        // rebuild the menu and icon if at least one of the following changes
        //  - num of security update
        //  - num of update
        //  - state
        //  - or the icon needs to be refreshed
        if (prevNumSecUpd != numSecurityUpdates |
            prevNumUpd != numUpdates            |
            prevState != state                  |
            refreshIcon) {

            // The change test uses the non-short-circuit |, so all four terms are evaluated. With
            // equal counts, an equal state and refreshIcon false, the existing menu and image are
            // left as they are.
            buildMenuAndIcon();
            // Cleared only after a rebuild, so a forced refresh applies to exactly one poll.
            refreshIcon = false;
        }

        // move the pid file when the asset id appears or disappears
        String newAssetId = new String((NAUtils.getAssetId(debug)));
        if (debug) {
            System.out.println("new assetid =" + newAssetId + "|" );
        }

        // Only the transitions between empty and non-empty move the pid file. A change from one
        // non-empty id to another matches neither branch and copies nothing.
        if (!newAssetId.equals(preAssetId)) {
            if (preAssetId.equals("") && !newAssetId.equals("")) {
                NAUtils.copyPidFromHost2AssetidDir(debug);
            }
            else if (newAssetId.equals("") && !preAssetId.equals("")) {
                // The previous id is passed because the new one is empty.
                NAUtils.copyPidFromAssetid2HostDir(preAssetId, debug);
            }
        }
    }

    /**
     * Both steps read state, so setState must run first.
     */
    private void buildMenuAndIcon() {
        if (debug) {
            System.out.println("buildMenuAndIcon()");
        }
        createNewPopupMenu();
        setImageIcon();
    }

    /**
     * Explicit state codes are stored as given. Any other value, such as READ_STATE, recomputes
     * the state: an unregistered system becomes NOT_REGISTERED; otherwise 0 updates gives
     * NO_UPDATE, updates with 0 security gives UPDATE_EXIST, and for example 3 updates with 1
     * security update gives SECURITY_EXIST. row is then synced.
     */
    private void setState(int nState) {
        if (debug) { System.out.println("---->setState("+nState+")" ); }
        switch(nState) {

        case NO_UPDATE:
            state = NO_UPDATE;
            break;
        case UPDATE_EXIST:
            state = UPDATE_EXIST;
            break;
        case SECURITY_EXIST:
            state = SECURITY_EXIST;
            break;
        case NOT_REGISTERED:
            state = NOT_REGISTERED;
            break;
        default :
            // set up the state correctly based on the registration and status
            checkRegistration(debug);
            if (! registered) {
                state = NOT_REGISTERED;
                // The unregistered header does not set a caption in getMsgString, so the generic
                // one is set here.
                ti.setCaption(I18N.getString("sun-notification-application"));
            }
            else {
               if (numUpdates == 0) {
                   state = NO_UPDATE;
                }
                else if (numSecurityUpdates == 0) {
                    state = UPDATE_EXIST;
                }
                else {
                    state = SECURITY_EXIST;
                }
            }
            break;
        } // end of switch
        row = state;
    }

    /**
     * Maps the current state to its image; any other value leaves the icon unchanged.
     */
    private void setImageIcon() {
        if (debugLevel .intValue()==1){
             System.out.println("setImageIcon()"); 
        }

        switch(state) {
            case NOT_REGISTERED:
                ti.setIcon(unRegPulIcon);
                break;
            case NO_UPDATE:
                ti.setIcon(noUpdIcon);
                break;
            case UPDATE_EXIST:
                ti.setIcon(noSecPulIcon);
                break;
            case SECURITY_EXIST:
                ti.setIcon(secPulIcon);
                break;
            default:
                break;

        }
    }
}
