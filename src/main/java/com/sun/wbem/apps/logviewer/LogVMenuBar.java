/*
 * Builds the log viewer's menu bar with Action, View and Help menus, and routes every item's click
 * through one listener class that dispatches on the item's action command string. Each command
 * either calls into the main panel's log panel (refresh, sort, details) or opens a dialog centered
 * on the screen. The filter and settings dialogs are built on first use, cached in fields here and
 * also handed to the log panel, while the open-log dialog is rebuilt on each click. Getters expose
 * the menus and items so other code can change them, such as the Delete and Details items, which
 * start disabled.
 */
package com.sun.wbem.apps.logviewer;

import com.sun.wbem.apps.common.AboutDialog;
import com.sun.wbem.apps.common.Util;
import com.sun.wbem.apps.common.WarningDialog;
import com.sun.wbem.cim.CIMVersion;
import com.sun.wbem.util.I18N;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class LogVMenuBar extends JMenuBar {
    /**
     * Alias of this bar, set in the constructor; the About handler passes it to Util.getFrame to
     * find the window that owns the dialog.
     */
    private JMenuBar menuBar;
    private JMenuItem mi;
    private JMenuItem mi1;
    private JMenuItem mnuOpenLog;
    private JMenuItem mnuLogSettings;
    private JMenuItem mnuBackupLog;
    private JMenuItem mnuDeleteLog;
    private JMenuItem mnuExit;
    private JMenuItem mnuLogDetails;
    private JMenuItem mnuLogFilter;
    private JMenuItem mnuRefresh;
    private JMenuItem mnuHelpAbout;

    private JMenu viewMenu;
    private JMenu actionMenu;
    private JMenu helpMenu;
    private JMenu mnuSort;

    JCheckBoxMenuItem motifLookAndFeelMenuItem;
    JCheckBoxMenuItem windowsLookAndFeelMenuItem;
    JCheckBoxMenuItem javaLookAndFeelMenuItem;

    private JRadioButtonMenuItem miAscendSort;
    private JRadioButtonMenuItem miDescendSort;
    private JRadioButtonMenuItem miDateSort;
    private JRadioButtonMenuItem miSummarySort;
    private JRadioButtonMenuItem miTypeSort;
    private JRadioButtonMenuItem miSourceSort;
    private JRadioButtonMenuItem miCategorySort;
    private JRadioButtonMenuItem miUserSort;
    private JRadioButtonMenuItem miComputerSort;
    private JRadioButtonMenuItem miEventSort;

    /**
     * The filter and settings dialogs are created on their first command and reused after that, so
     * later clicks show the same dialog object; openLogFile is replaced on every Open command
     * instead.
     */
    LogVFilter logVFilter = null;
    LogSettings logSettings = null;
    LogFileOpen openLogFile = null;    
    
    /* Get the current screen size */
    public static final Dimension screenSize =
    	Toolkit.getDefaultToolkit().getScreenSize();
            
    /**
     * Menus appear left to right in the order they are added to the bar: Action, View, Help. Each
     * item gets its own Menu_btnListener, but all instances share this bar's fields, so it does
     * not matter which instance handles a click.
     */
    public LogVMenuBar() {        
        menuBar = this;

        actionMenu = new JMenu( I18N.loadString("MNU_ACTION"));           
        actionMenu.addMenuListener(new LogActionMenuListener());        
        menuBar.add(actionMenu);

	// JMenu.add returns the item it was given, so the field holds the same item that is shown in
	// the menu.
	mnuOpenLog = actionMenu.add(new JMenuItem( I18N.loadString("MNU_OPEN") ));
	mnuOpenLog.setEnabled(true);
	mnuOpenLog.setActionCommand("OPENLOGFILE");
	mnuOpenLog.addActionListener(new Menu_btnListener());
        actionMenu.add( new JSeparator() );
              
	mnuLogSettings = actionMenu.add(new JMenuItem( I18N.loadString("MNU_SET") ));
	mnuLogSettings.setActionCommand("SET");
	mnuLogSettings.addActionListener(new Menu_btnListener());
	actionMenu.add( new JSeparator() );
	
        mnuBackupLog = actionMenu.add(new JMenuItem( I18N.loadString("MNU_BACKUP")));
        mnuBackupLog.setActionCommand("BACKUP");
        mnuBackupLog.setEnabled(true);
        mnuBackupLog.addActionListener(new Menu_btnListener());

        mnuDeleteLog = actionMenu.add(new JMenuItem( I18N.loadString("MNU_DELETE")));
        mnuDeleteLog.setActionCommand("DELETE");
        mnuDeleteLog.addActionListener(new Menu_btnListener());
	// Delete starts disabled, and getDeleteLogMenuItem lets other code enable it.
	mnuDeleteLog.setEnabled(false);
        
        actionMenu.add( new JSeparator() );
        
        mnuExit = actionMenu.add(new JMenuItem( I18N.loadString("MNU_EXIT")));
        mnuExit.setActionCommand("close");
        mnuExit.setEnabled(true);
        mnuExit.addActionListener(new Menu_btnListener());
        
        
        viewMenu  = new JMenu( I18N.loadString("MNU_VIEW") );
        menuBar.add( viewMenu );        
        viewMenu.addMenuListener(new LogViewMenuListener());
        
        mnuLogFilter = viewMenu.add( new JMenuItem( I18N.loadString("MNU_FILTER") ));
        mnuLogFilter.setActionCommand("OpenFilter");
        mnuLogFilter.addActionListener(new Menu_btnListener());
	viewMenu.add( new JSeparator() );

        mnuLogDetails = viewMenu.add( new JMenuItem( I18N.loadString("MNU_DETAILS") ));
        mnuLogDetails.setActionCommand("OpenProps");
	// Details starts disabled in the same way and is reached through getLogDetailsMenuItem.
	mnuLogDetails.setEnabled(false);
        mnuLogDetails.addActionListener(new Menu_btnListener());
        viewMenu.add( new JSeparator() );


        mnuSort = new JMenu( I18N.loadString("MNU_SORT") );
        viewMenu.add( mnuSort );

        // This group makes the attribute radio items mutually exclusive. None is selected at
        // construction, so no attribute shows as checked until the user picks one.
        ButtonGroup btnGroup = new ButtonGroup();
        // The cast holds because JMenu.add returns the JRadioButtonMenuItem passed in.
        miDateSort = (JRadioButtonMenuItem)mnuSort.add(new JRadioButtonMenuItem
	    ( I18N.loadString("MNU_DATE") ));
	miDateSort.setActionCommand("DATE");
	miDateSort.addActionListener(new Menu_btnListener());	
	btnGroup.add( miDateSort );

        miSummarySort = (JRadioButtonMenuItem)mnuSort.add(new JRadioButtonMenuItem
	    ( I18N.loadString("MNU_SUMMARY") ));
	miSummarySort.setActionCommand("SUMMARY");
	miSummarySort.addActionListener(new Menu_btnListener());	
	btnGroup.add( miSummarySort );

        miSourceSort = (JRadioButtonMenuItem)mnuSort.add(new JRadioButtonMenuItem
	    ( I18N.loadString("MNU_SRC") ));
	miSourceSort.setActionCommand("SRC");
	miSourceSort.addActionListener(new Menu_btnListener());	
	btnGroup.add( miSourceSort );

        miCategorySort = (JRadioButtonMenuItem)mnuSort.add(new JRadioButtonMenuItem
	    ( I18N.loadString("MNU_CAT") ));
	miCategorySort.setActionCommand("CAT");
	miCategorySort.addActionListener(new Menu_btnListener());	
	btnGroup.add( miCategorySort );

        miUserSort = (JRadioButtonMenuItem)mnuSort.add(new JRadioButtonMenuItem
	    ( I18N.loadString("MNU_USER") ));
	miUserSort.setActionCommand("USER");
	miUserSort.addActionListener(new Menu_btnListener());	
	btnGroup.add( miUserSort );

        miComputerSort = (JRadioButtonMenuItem)mnuSort.add(new JRadioButtonMenuItem
	    ( I18N.loadString("MNU_COMP") ));
	miComputerSort.setActionCommand("COMPUTER");
	miComputerSort.addActionListener(new Menu_btnListener());	
	btnGroup.add( miComputerSort );
				
        miEventSort = (JRadioButtonMenuItem)mnuSort.add(new JRadioButtonMenuItem
	    ( I18N.loadString("MNU_EVENT") ));
	miEventSort.setActionCommand("EVENT");
	miEventSort.addActionListener(new Menu_btnListener());	
	btnGroup.add( miEventSort );
       
        mnuSort.add( new JSeparator() );

        // A second, independent group, so one attribute and one direction can be checked at the
        // same time.
        ButtonGroup btnGroup2 = new ButtonGroup();	
        miAscendSort = (JRadioButtonMenuItem)mnuSort.add(new JRadioButtonMenuItem
	    (I18N.loadString("MNU_ASCEND")));
	miAscendSort.setActionCommand("ASCEND");
	miAscendSort.addActionListener(new Menu_btnListener());	
	btnGroup2.add( miAscendSort );

        miDescendSort = (JRadioButtonMenuItem)mnuSort.add(new JRadioButtonMenuItem
	    (I18N.loadString("MNU_DESCEND")));
	miDescendSort.setActionCommand("DESCEND");
	miDescendSort.addActionListener(new Menu_btnListener());	
	btnGroup2.add( miDescendSort );

        viewMenu.add( new JSeparator() );

        mnuRefresh = viewMenu.add( new JMenuItem( I18N.loadString("MNU_REFRESH") ));
        mnuRefresh.setActionCommand("REFRESH");
        mnuRefresh.addActionListener(new Menu_btnListener());        

        // The Help label comes from the common resource bundle named in the second argument; every
        // other string here uses the default bundle.
        helpMenu  = new JMenu( I18N.loadString("MNU_HELP", "com.sun.wbem.apps.common.common") );
        menuBar.add( helpMenu );
        
        mnuHelpAbout = helpMenu.add( new JMenuItem( I18N.loadString("MNU_ABOUT_LOGVIEWER") ));
        mnuHelpAbout.setActionCommand("helpAbout");
	mnuHelpAbout.addActionListener(new Menu_btnListener());
	mnuHelpAbout.setEnabled(true);        
	
        // Runs after all three menus are added, so the minimum size covers them and layout cannot
        // shrink the bar below its menus.
        setMinimumSize(getPreferredSize());      
    }
    
    public JMenu getActionMenu() {
        return actionMenu;
    }
    
    public JMenuItem getBackupLogMenuItem() {    	
        return mnuBackupLog;
    }
    
    public JMenuItem getDeleteLogMenuItem() {
        return mnuDeleteLog;
    }

    public JMenuItem getExitMenuItem() {
        return mnuExit;
    }
    
    public JMenuItem getLogDetailsMenuItem() {
        return mnuLogDetails;
    }    
    
    public JMenuItem getLogFilterMenuItem() {
	return mnuLogFilter;
    }

    public JMenuItem getLogSettingsMenuItem() {
        return mnuLogSettings;
    }

    public JMenuItem getOpenLogMenuItem() {
        return mnuOpenLog;
    }
    
    public JMenuItem getRefreshMenuItem() {
        return mnuRefresh;
    }

    public JMenu getSortMenu() {
        return mnuSort;
    }
    
    public JMenu getViewMenu() {
        return viewMenu;
    }

    /**
     * Sets both items explicitly, although selecting one member of btnGroup2 would already clear
     * the other.
     */
    private void showAscendingSortOrder() {
        miAscendSort.setSelected(true);
	miDescendSort.setSelected(false);
    }

   private void showDescendingSortOrder() {     
        miAscendSort.setSelected(false);
	miDescendSort.setSelected(true);
    }

    /**
     * First disables the date, category, user, computer and source items, then re-enables all of
     * them except date if classnames has at least one element. For example, an empty vector leaves
     * all five disabled, while a vector of one name enables four and leaves date disabled. The
     * summary and event items are not touched.
     */
    private void showSortAttribute(String sortattribute, Vector classnames) {
	miDateSort.setEnabled(false);
	miCategorySort.setEnabled(false);
	miUserSort.setEnabled(false);
	miComputerSort.setEnabled(false);
	miSourceSort.setEnabled(false);

        for (int index=0; index<classnames.size(); index++) {    
	    String classname = (String)classnames.elementAt(index);
	    miCategorySort.setEnabled(true);
	    miUserSort.setEnabled(true);
	    miComputerSort.setEnabled(true);
	    miSourceSort.setEnabled(true);
	}
    }
    
    
    /**
     * Compares the source item's action command with each known string in turn, and only the first
     * match runs. Any exception is printed and swallowed, so a failing action leaves the menu
     * usable.
     */
    class Menu_btnListener implements ActionListener {
        
        public void actionPerformed(ActionEvent e) {
            try {
                JMenuItem source = (JMenuItem) e.getSource();           
                // Exits the JVM at once with status 0, without any confirmation.
                if (source.getActionCommand().equals("close"))
                    System.exit(0);
                else if (source.getActionCommand().equals("OpenFilter")) {
                    // The dialog is parented to the main frame and given the log panel, and it is
                    // stored on the panel so the panel can reach it.
                    if (logVFilter == null) {
                        logVFilter = new LogVFilter(LogVMainPanel.getFrame(),
			    LogVMainPanel.instance().getLogPanel());
			LogVMainPanel.instance().getLogPanel().logVFilter = logVFilter;
		    }

		    // Centers the dialog: on a 1280x1024 screen a 400x300 dialog is placed at (640-200,
		    // 512-150) = (440, 362).
		    logVFilter.setLocation(screenSize.width/2 -
			logVFilter.getSize().width/2, screenSize.height/2 -
			logVFilter.getSize().height/2);
                    logVFilter.setVisible(true);		

                }	
                else if (source.getActionCommand().equals("ALL-LOGS")) {                   
                }
                else if (source.getActionCommand().equals("OpenProps")) {
                    LogVMainPanel.instance().getLogPanel().displayDetails();
                }		
                else if (source.getActionCommand().equals("ShowLogEntries")) {
      		}
		else if (source.getActionCommand().equals("SET")) {
		    // displaySettings runs only when the dialog is created, so reopening shows the dialog
		    // as it was last left and does not reload it.
		    if (logSettings == null) {
			logSettings = new LogSettings
			    (LogVMainPanel.getFrame(),LogVMainPanel.instance().getLogPanel());
			LogVMainPanel.instance().getLogPanel().logsettings = logSettings;
			LogVMainPanel.instance().getLogPanel().displaySettings(logSettings);
		    }

		    logSettings.setLocation(screenSize.width/2 -
			logSettings.getSize().width/2, screenSize.height/2 -
			logSettings.getSize().height/2);

		    logSettings.setVisible(true);
                }		
		else if (source.getActionCommand().equals("BACKUP")) {	
		    // Nothing here performs the backup. The panel and BackUpActionListener are handed to a
		    // WarningDialog with a localized title and label, and that dialog carries the rest of
		    // the flow.
		    String title = new String(I18N.loadString("backup_title"));
		    BackUpPanel backupPanel = new BackUpPanel();
		    BackUpActionListener listen = new BackUpActionListener();

		    WarningDialog warnDialog = new WarningDialog(LogVMainPanel.getFrame(),
			title, backupPanel, listen, I18N.loadString("backup_lbl"));

		}
		else if (source.getActionCommand().equals("DELETE")) {				    
		    // Delete follows the same WarningDialog pattern, using DeletePanel and
		    // DeleteActionListener.
		    String title = new String(I18N.loadString("delete_title"));
		    DeletePanel deletePanel = new DeletePanel();
		    DeleteActionListener listen = new DeleteActionListener();

		    WarningDialog warnDialog = new WarningDialog(LogVMainPanel.getFrame(),
			title, deletePanel, listen, I18N.loadString("delete_lbl"));

                }
		else if (source.getActionCommand().equals("REFRESH")) {
                    LogVMainPanel.instance().getLogPanel().refresh();
                }
		else if (source.getActionCommand().equals("ASCEND")) {
		    LogVMainPanel.instance().getLogPanel().sortAscending();
		}
		else if (source.getActionCommand().equals("DESCEND")) {
		    LogVMainPanel.instance().getLogPanel().sortDescending();
		}
		else if (source.getActionCommand().equals("DATE")) {
		    // Each attribute command maps to a LogPanel constant, and sort direction is set
		    // separately through ASCEND and DESCEND.
		    LogVMainPanel.instance().getLogPanel().sortByAttribute(LogPanel.DATE_SORT);
		}
		else if (source.getActionCommand().equals("SUMMARY")) {
		    LogVMainPanel.instance().getLogPanel().sortByAttribute(LogPanel.SUMMARY_SORT);
		}
		else if (source.getActionCommand().equals("EVENT")) {
		    LogVMainPanel.instance().getLogPanel().sortByAttribute(LogPanel.EVENT_SORT);
		}
		else if (source.getActionCommand().equals("TYPE")) {	    
		    // Passes the literal attribute name Severity rather than a LogPanel constant.
		    LogVMainPanel.instance().getLogPanel().sortByAttribute("Severity");
                }
		else if (source.getActionCommand().equals("SRC")) {
		    LogVMainPanel.instance().getLogPanel().sortByAttribute(LogPanel.SOURCE_SORT);
		}
		else if (source.getActionCommand().equals("CAT")) {
		    LogVMainPanel.instance().getLogPanel().sortByAttribute(LogPanel.CAT_SORT);
		}
		else if (source.getActionCommand().equals("USER")) {
		    LogVMainPanel.instance().getLogPanel().sortByAttribute(LogPanel.USER_SORT);
		}
		else if (source.getActionCommand().equals("COMPUTER")) {
		    LogVMainPanel.instance().getLogPanel().sortByAttribute(LogPanel.COMP_SORT);
		}
		else if (source.getActionCommand().equals("OPENLOGFILE")) {	
		    // A new dialog is built on every Open, and it replaces the log panel's openlogfile
		    // reference before being centered and shown.
		    openLogFile = new LogFileOpen(LogVMainPanel.getFrame(),
			LogVMainPanel.instance().getLogPanel());
		    LogVMainPanel.instance().getLogPanel().openlogfile = openLogFile;
		    openLogFile.setLocation(screenSize.width/2 -
			openLogFile.getSize().width/2, screenSize.height/2 -
			openLogFile.getSize().height/2);
		    openLogFile.setVisible(true);
		}		
		else if (source.getActionCommand().equals("helpAbout")) {
		    CIMVersion version = new CIMVersion();
		    String productName = I18N.loadString("LogVTitle");		    
		    AboutDialog d = new AboutDialog(Util.getFrame(menuBar), productName,
			CIMVersion.getVersion(), version.getCopyright(),"");
		}
	    }
	    catch (Exception ex) {
		ex.printStackTrace();
            }
        }
    }
    
    
    /**
     * When the Action menu is selected, its popup's invoker is reset to the menu itself before the
     * popup shows.
     */
    private class LogActionMenuListener  implements MenuListener {

        LogActionMenuListener() {
        }
        
        public void menuCanceled(MenuEvent e) {
        }   
        
        public void menuDeselected(MenuEvent e) {
        }
        
        public void menuSelected(MenuEvent e) {
            JMenu  menu = (JMenu)e.getSource();
            JPopupMenu pu = menu.getPopupMenu();
	    pu.setInvoker(menu);
        }
    }    
    

    /**
     * Does the same invoker reset as LogActionMenuListener, but for the View menu.
     */
    private class LogViewMenuListener  implements MenuListener {
        LogViewMenuListener() {
        }
        
        public void menuCanceled(MenuEvent e) {
        }   
        
        public void menuDeselected(MenuEvent e) {
        }
        
        public void menuSelected(MenuEvent e) {
            JMenu  menu = (JMenu)e.getSource();
            JPopupMenu pu = menu.getPopupMenu();
	    pu.setInvoker(menu);
        }
    }
}
