/*
 * Builds the update manager's main window and drives the background load of available update
 * collections and installed-update history. The constructor assembles the menus, the tabbed
 * UpdatePanel and the delegate, and restores the saved size and location. The first
 * setVisible(true, true) syncs auto-analysis settings and calls gatherUpdateCollections, which
 * runs a LoadDataWorker that fetches through DataController off the event thread. When the worker
 * finishes, it feeds the combo box and history table models, or asks AuthenticationManager to
 * authenticate if the fetch was refused. Errors become warning dialogs that also clear the wait
 * cursor. A single messages dialog is guarded by messagesLock.
 */
package com.sun.swup.client.ui;

import com.sun.cns.authentication.CMDExecutionException;
import com.sun.cns.authentication.CSMAuthenticator;
import com.sun.cns.authentication.NotAuthenticatedException;
import com.sun.swup.client.common.I18NHelper;
import com.sun.swup.client.common.UpdateMgrUtil;
import com.sun.swup.client.common.environment.Environment;
import com.sun.swup.client.engine.solaris.CategoryFileException;
import com.sun.swup.client.engine.solaris.CollectionFileException;
import com.sun.swup.client.engine.solaris.ReadAnalysisDataException;
import com.sun.swup.client.engine.solaris.SolarisUpdateCollection;
import com.sun.swup.client.interfaces.MessagesProcessor;
import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.interfaces.UpdateCollection;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.Worker;
import com.sun.swup.client.ui.foundation.WorkerEvent;
import com.sun.swup.client.ui.foundation.WorkerListener;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.GenericFrame;
import com.sun.swup.client.ui.foundation.swing.InsetPanel;
import com.sun.swup.client.ui.foundation.swing.MessageTextArea;
import com.sun.swup.client.ui.foundation.swing.SortedTableHeader;
import com.sun.swup.client.ui.foundation.swing.StateManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Update manager window.
 */
class UpdateFrame
extends GenericFrame {

    /**
     * Shared string bundle for this window; UpdatePanel reads its tab titles and tips from it, and
     * formatDateString reads its date pattern from it.
     */
    static I18NHelper I18N = new I18NHelper(UpdateFrame.class, "resources/strings/update");

    /**
     * Margin in pixels around the cancel dialog's content; it is subtracted twice from the dialog
     * width to get the message wrap width.
     */
    private final static int BORDER = 10;

    private UpdateDelegate updateDelegate;
    private UpdatePanel updatePanel;
    /**
     * Text area holding the cancel message; the anonymous panel's addNotify reads this field to
     * copy its background into it.
     */
    private MessageTextArea messageText;
    private GatherDialog gatherDialog;
    /**
     * At most one messages dialog exists at a time, and this is null when none is open; it is read
     * and written only while holding messagesLock.
     */
    private MessagesDialog messagesDialog = null;
    private Object messagesLock = new Object();

    /**
     * Default constructor.
     */
    UpdateFrame() {
        setName("update");

        // A non-empty host name h becomes the prefix "h: " before the localized title; an empty
        // one leaves the title bare.
        String hostname = UpdateMgrUtil.getHostName();
        if (hostname.length() > 0) {
            hostname = hostname + ": ";
        }
        setTitle(hostname + I18N.getString("title"));
        setResizable(true);

        setActionSet(new CommonActionSet());
        JMenuBar menuBar = MenuBarBuilder.getInstance().createMenuBar(getActionSet());

        setJMenuBar(menuBar);

        // The tabbed content is built and placed in the content pane before any size or location
        // is restored.
        createComponents();
        createLayout();
        StateManager stateManager = Application.getInstance().getStateManager();
        stateManager.restoreWindowSize(this, Environment.getDimension("safe-frame"));

        // The window is centered first, and that centered location is what restoreWindowLocation
        // receives as the current location.
        Utility.centerOverScreen(this);
        stateManager.restoreWindowLocation(this, getLocation());

        updateDelegate = new UpdateDelegate(this);

        // The state manager receives this frame's component events (moves, resizes, shows and
        // hides).
        addComponentListener(Application.getInstance().getStateManager());
        setIconImage(Environment.getImageIcon("16x16-update-manager-icon.png").getImage());
    }


    /**
     * Authentication is checked on every call, including hide calls, after the visibility change,
     * and a refusal asks the application to quit. The preferences sync and data load run only when
     * the frame goes from hidden to visible with start set; calling again while already visible
     * starts nothing.
     */
    public void setVisible(boolean bVisible, boolean start) {
        boolean bAlreadyVisible = isVisible();
        super.setVisible(bVisible);

        if (!CSMAuthenticator.getInstance().isAuthenticated() &&
            !AuthenticationManager.getInstance().authenticate()) {
            Application.getInstance().requestToQuit();
        }

        if (bVisible && !bAlreadyVisible) {
            if (start) {
                PreferencesManager.getInstance().syncAutoAnalysisSettings();
                gatherUpdateCollections();
            }
        }
    }


    /**
     * Closing goes through the "quit" action with a synthetic event, so it behaves exactly like
     * choosing Quit.
     */
    public void requestToClose() {
        Action action = getActionSet().getAction("quit");
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
        action.actionPerformed(e);
    }


    private void applyUpdateCollection() {
        AvailablePanel availablePanel = Application.getInstance().getUpdateFrame().getAvailablePanel();
        JComboBox comboBox = availablePanel.getComboBox();
        if (comboBox.getItemCount() > 0) {
            // Clearing to null first makes picking item 0 a real change even when item 0 was
            // already selected, so selection listeners run for freshly loaded collections; an
            // empty box is left untouched.
            comboBox.setSelectedItem(null);
            comboBox.setSelectedItem(comboBox.getItemAt(0));
        }
    }


    UpdatePanel getUpdatePanel() {
        return updatePanel;
    }


    AvailablePanel getAvailablePanel() {
        return getUpdatePanel().getAvailablePanel();
    }


    InstalledPanel getInstalledPanel() {
        return getUpdatePanel().getInstalledPanel();
    }

    HistoryPanel getHistoryPanel() {
        return getUpdatePanel().getHistoryPanel();
    }

    MessagesPanel getMessagesPanel() {
        return getUpdatePanel().getMessagesPanel();
    }


    UpdateDelegate getDelegate() {
        return updateDelegate;
    }


    /**
     * Created on first request and reused until setGatherDialog replaces it; setting null makes
     * the next call build a new one.
     */
    GatherDialog getGatherDialog() {
        if (gatherDialog == null) {
            gatherDialog = new GatherDialog(this);
        }
        return gatherDialog;
    }


    void setGatherDialog(GatherDialog gatherDialog) {
        this.gatherDialog = gatherDialog;
    }


    /**
     * Each call creates a fresh LoadDataWorker, whose fields start null, so everything is fetched
     * again.
     */
    void gatherUpdateCollections() {
        LoadDataAction action = new LoadDataAction();
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
        action.actionPerformed(e);
    }


    // -------------------------------------------------------------------------


    /**
     * Starts a background load of the update collections and history.
     */
    class LoadDataAction
    extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            LoadDataWorker worker = new LoadDataWorker();
            worker.work();
        }
    }


    // -------------------------------------------------------------------------


    /**
     * Loads the available update collections and the history updates off the
     * event thread and hands them to the models when done.
     */
    class LoadDataWorker
    extends Worker
    implements WorkerListener {

        /**
         * Set by construct when the collection fetch throws NotAuthenticatedException; read and
         * reset in workFinished.
         */
        private boolean bAuthenticationNeeded = false;
        /**
         * Both arrays start null for each new worker; null after construct means that fetch
         * failed.
         */
        private UpdateCollection[] aUpdateCollection;
        private Update[] aHistoryUpdates;


        /**
         * The worker listens to its own events, so firing STARTED and FINISHED calls its own
         * workStarted and workFinished.
         */
        LoadDataWorker() {
            addWorkerListener(this);
        }


        public void workStarted(WorkerEvent e) {
            // The wait cursor set here is reset in showWarningDialog(String, String) when a
            // warning is shown.
            Application.getInstance().getUpdateFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }


        public void workFinished(WorkerEvent e) {
            // AuthenticationManager is handed a fresh LoadDataAction before authenticate is
            // called; neither model is touched in this branch.
            if (bAuthenticationNeeded) {
                bAuthenticationNeeded = false;
                AuthenticationManager.getInstance().setAction(new LoadDataAction());
                AuthenticationManager.getInstance().authenticate();

            } else {
                if (aUpdateCollection != null) {
                    AvailableComboBoxModel model = (AvailableComboBoxModel)UpdateFrame.this.getAvailablePanel().getComboBox().getModel();
                    model.setUpdateCollections(aUpdateCollection);
                    applyUpdateCollection();
                } else {
                    // The collection fetch failed, so the check-for-updates action is enabled
                    // again.
                    GenericActionSet actionSet = UpdateFrame.this.getActionSet();
                    actionSet.getAction("check-for-updates").setEnabled(true);
                }

                if (aHistoryUpdates != null) {
                    HistoryTableModel model = (HistoryTableModel)UpdateFrame.this.getHistoryPanel().getTable().getModel();
                    model.setUpdates(aHistoryUpdates);
                    // shown in the order the table header holds, as the other tables are
                    SortedTableHeader header = (SortedTableHeader)UpdateFrame.this.getHistoryPanel().getTable().getTableHeader();
                    model.sortColumn(header.getSortColumn(), header.getSortDirection());
                    // Fired after sorting so the table repaints with rows already in header order.
                    model.fireTableDataChanged();
                }
            }
        }


        public void workInterrupted(WorkerEvent e) {
        }


        /**
         * STARTED is queued with invokeLater, so workStarted and its cursor change run on the
         * event thread rather than inline.
         */
        void work() {
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        fireWorkerEvent(WorkerEvent.STARTED, this);
                    }
                });
            start();
        }


        public Object construct() {
            // Collections are fetched first and history second; a failure in one does not stop the
            // other.
            if (aUpdateCollection == null) {
                try {
                    /*
                     * When a new analysis is required, the cached data in
                     * SolarisUpdateCollection is invalidated so that
                     * getAvailableUpdateCollections() on the DataController
                     * fetches fresh collections.
                     */
                    try {
                        // A failure while checking whether a new analysis is required only prints
                        // a trace; the fetch below still runs against whatever cache remains.
                        if (UpdateMgrUtil.newAnalysisRequired()) {
                            SolarisUpdateCollection.invalidateCachedData();
                        }
                    } catch (CMDExecutionException cmdex) {
                        cmdex.printStackTrace();
                    } catch (NotAuthenticatedException notex) {
                        notex.printStackTrace();
                    }
                    aUpdateCollection = DataController.getInstance().getAvailableUpdateCollections();

                } catch (NotAuthenticatedException e) {
                    aUpdateCollection = null;
                    bAuthenticationNeeded = true;

                } catch (Throwable throwable) {
                    aUpdateCollection = null;
                    showWarningDialogLater(throwable);
                }
            }

            if (aHistoryUpdates == null) {
                try {
                    // Any history failure, including authentication, queues a warning and leaves
                    // history null, so the history table keeps its current rows.
                    aHistoryUpdates = DataController.getInstance().getHistoryUpdates();

                } catch (Throwable throwable) {
                    aHistoryUpdates = null;
                    showWarningDialogLater(throwable);
                }
            }

            try {
                // When DataController is not serving live data, the worker waits one second before
                // returning.
                if (!DataController.isLiveData()) {
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                System.err.println("Exception calling Thread.sleep()");
            }
            // The result is unused; finished and workFinished read the loaded arrays from the
            // fields.
            return new Object();
        }


        /**
         * Shows the warning on the event thread; getGatherDialog creates the gather dialog if none
         * exists, and showWarningDialog disposes it only if it is visible.
         */
        private void showWarningDialogLater(final Throwable throwable) {
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        UpdateFrame.this.showWarningDialog(throwable, UpdateFrame.this.getGatherDialog());
                    }
                });
        }


        public void finished() {
            fireWorkerEvent(WorkerEvent.FINISHED, this);
        }
    }


    /**
     * Collection, category and analysis-data exceptions supply both a title and a message;
     * CMDExecutionException supplies only a message. Anything else yields the localized
     * "unknown-error" text with an empty title and a printed trace. The given dialog is disposed
     * if it is visible, then the warning is shown.
     */
    public void showWarningDialog(Throwable throwable, JDialog dialog) {
        String title = "";
        String errorMsg = "";

        int errorType = 0;
        I18NHelper warnI18NHelper = new I18NHelper(UpdateFrame.class, "resources/strings/warning");

        if (throwable instanceof CollectionFileException) {
            errorMsg = ((CollectionFileException)throwable).getExceptionMessage();
            title = ((CollectionFileException)throwable).getExceptionTitle();

        } else if (throwable instanceof CategoryFileException) {
            errorMsg = ((CategoryFileException)throwable).getExceptionMessage();
            title = ((CategoryFileException)throwable).getExceptionTitle();

        } else if (throwable instanceof CMDExecutionException) {
            errorMsg = ((CMDExecutionException)throwable).getErrorMessage();
            title = "";

        } else if (throwable instanceof ReadAnalysisDataException) {
            errorMsg = ((ReadAnalysisDataException)throwable).getExceptionMessage();
            title = ((ReadAnalysisDataException)throwable).getExceptionTitle();

        } else {
            errorMsg = warnI18NHelper.getString("unknown-error");
            title = "";

            throwable.printStackTrace();
        }

        disposeDialog(dialog);
        showWarningDialog(title, errorMsg);
    }


    /**
     * An open messages dialog is reused by updating its messages rather than opening a second one;
     * otherwise one is created, centered and shown.
     */
    public void showMessagesDialog(ArrayList msgs) {
        synchronized(messagesLock) {
            if (messagesDialog != null) {
                messagesDialog.updateMessages(msgs);
                return;
            }
            messagesDialog = new MessagesDialog(this, msgs);
            Utility.centerOverFrame(messagesDialog, this);
            messagesDialog.setVisible(true);
        }
    }

    /**
     * Marks every message read and prints any failure, then hides and disposes the dialog and
     * clears the field so the next showMessagesDialog creates a new one. Call it only while a
     * dialog is open, since messagesDialog is dereferenced without a check.
     */
    public void dismissMessagesDialog() {
        synchronized(messagesLock) {
            MessagesProcessor processor = DataController.getInstance().getMessagesProcessor();
            try {
                processor.setAllMessagesRead();
            } catch (CMDExecutionException cee) {
                System.out.println("CMDExecutionException caught: " + cee);
                cee.printStackTrace();
            } catch (NotAuthenticatedException nae) {
                System.out.println("NotAuthenticatedException caught: " + nae);
                nae.printStackTrace();
            }
            messagesDialog.setVisible(false);
            messagesDialog.dispose();
            messagesDialog = null;
        }
    }


    /**
     * Resets a wait cursor left by LoadDataWorker.workStarted, then shows a WarningDialog centered
     * over this frame.
     */
    public void showWarningDialog(String title, String message) {
        // Switch cursor from WAIT to NORMAL
        Cursor c = Application.getInstance().getUpdateFrame().getCursor();
        if (c.getType() == Cursor.WAIT_CURSOR) {
            Application.getInstance().getUpdateFrame().setCursor(Cursor.getDefaultCursor());
        }

        WarningDialog warnDialog = new WarningDialog(this, title, message);
        Utility.centerOverFrame(warnDialog, this);
        warnDialog.setVisible(true);
    }

    /**
     * Null or hidden dialogs are left as they are.
     */
    private void disposeDialog(JDialog dialog) {
        if (dialog != null && dialog.isVisible()) {
            dialog.setVisible(false);
            dialog.dispose();
        }
    }


    /**
     * Replaces the content of a visible dialog with a "canceling" message.
     */
    public void createCancelDialogContentPanel(JDialog dialog) {
        if (dialog == null || !dialog.isVisible()) {
            return;
        }

        // The wrap width is the dialog width minus a 10-pixel margin on each side, so a width of
        // 400 becomes 380.
        int iReferenceWidth = dialog.getSize().width - (BORDER * 2);

        // Old content is removed from the content pane when there is one, otherwise from the
        // dialog itself.
        Container panel = dialog.getContentPane();
        if (panel != null) {
            panel.removeAll();
        } else {
            dialog.removeAll();
        }

        dialog.setTitle(I18N.getString("cancel-title"));

        JLabel titleLabel = new JLabel(I18N.getString("canceling"));
        messageText = new MessageTextArea(I18N.getString("cancel-message"),
                                          iReferenceWidth);

        titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        titleLabel.setAlignmentX(LEFT_ALIGNMENT);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));

        InsetPanel labelPanel = new InsetPanel();
        labelPanel.setInsets(new Insets(BORDER, BORDER, BORDER, BORDER));
        labelPanel.setLayout(new BorderLayout());
        labelPanel.add(titleLabel, BorderLayout.NORTH);
        InsetPanel msgPanel = new InsetPanel(new Insets(6, 0, 6, 0),
                                             new BorderLayout()) {
                // Once the panel is displayable, its background is copied into a new Color and set
                // on the text area so the message matches the panel; the copy is skipped while
                // messageText is null.
                public void addNotify() {
                    super.addNotify();
                    if (messageText != null) {
                        Color c = new Color(getBackground().getRed(),
                                            getBackground().getGreen(),
                                            getBackground().getBlue(),
                                            getBackground().getAlpha());
                        messageText.setBackground(c);
                    }
                }
            };
        msgPanel.add(messageText, BorderLayout.CENTER);
        labelPanel.add(msgPanel, BorderLayout.CENTER);
        labelPanel.invalidate();
        labelPanel.validate();
        labelPanel.setOpaque(false);

        // The new content is attached only when a content pane existed; pack then resizes the
        // dialog to fit it.
        if (panel != null) {
            panel.setLayout(new BorderLayout());
            panel.add(labelPanel, BorderLayout.CENTER);
            panel.invalidate();
            panel.validate();

            dialog.setContentPane(panel);
        }
        dialog.pack();
    }


    /**
     * Formats the date as year/month/day and splits it into three strings, passed in that order as
     * arguments 0, 1 and 2 to the localized "international-date-format" pattern; a null date gives
     * an empty string.
     */
    public static final String formatDateString(java.util.Date date) {
        if (date == null)
            return "";

        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy/MM/dd");
        String dateStr = sdf.format(date);
        String args[] = dateStr.split("/");
        return I18N.format("international-date-format", args);
    }


    /**
     * Returns JOptionPane's YES_OPTION or NO_OPTION, or CLOSED_OPTION if the dialog is closed
     * without a choice.
     */
    public int showConfirmDialog(JDialog parent, String questionMsg, String title) {
        ImageIcon icon = Environment.getImageIcon("help_medium.gif");
        return JOptionPane.showConfirmDialog(parent, questionMsg, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, icon);
    }


    /**
     * private methods
     *
     */
    private void createComponents() {
        // The panel is given this frame, which it keeps only through a weak reference.
        updatePanel = new UpdatePanel(this);
    }


    private void createLayout() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(updatePanel, BorderLayout.CENTER);
    }
}
