/*
 * Builds the frame's main content: four tab panels, each built with the owning UpdateFrame, placed
 * in a tabbed pane that an ImagePanel wraps. The frame is held only through a weak reference,
 * which is set before the tabs are built because each tab panel receives it through
 * getUpdateFrame.
 */
package com.sun.swup.client.ui;

import com.sun.swup.client.ui.foundation.swing.GenericTabbedPane;
import com.sun.swup.client.ui.foundation.swing.ImagePanel;
import com.sun.swup.client.ui.foundation.swing.InsetPanel;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.lang.ref.WeakReference;

import javax.swing.JTabbedPane;

class UpdatePanel
extends InsetPanel {

    /**
     * Tab indices matching the addTab order below; the messages tab sits at index 2, between
     * installed and history.
     */
    static int AVAILABLE_TAB = 0;
    static int INSTALLED_TAB = 1;
    static int HISTORY_TAB = 3;

    /**
     * A weak link whose get() returns null once the frame is collected, so getUpdateFrame can then
     * return null.
     */
    private WeakReference updateFrame; // back link to the owning frame
    private JTabbedPane tabbedPane;
    private ImagePanel imagePanel;
    private AvailablePanel availablePanel;
    private InstalledPanel installedPanel;
    private HistoryPanel historyPanel;
    private MessagesPanel messagesPanel;


    /**
     * Primary constructor
     *
     */
    UpdatePanel(UpdateFrame updateFrame) {
        // The frame must be stored before createComponents runs, since every tab panel is built
        // with getUpdateFrame().
        setUpdateFrame(updateFrame);
        createComponents();
        createLayout();
    }


    // -------------------------------------------------------------------------


    AvailablePanel getAvailablePanel() {
        return availablePanel;
    }


    InstalledPanel getInstalledPanel() {
        return installedPanel;
    }

    HistoryPanel getHistoryPanel() {
        return historyPanel;
    }

    MessagesPanel getMessagesPanel() {
        return messagesPanel;
    }


    JTabbedPane getTabbedPane() {
        return tabbedPane;
    }


    // -------------------------------------------------------------------------


    /**
     * private methods
     *
     */
    private void createComponents() {
        availablePanel = new AvailablePanel(getUpdateFrame());
        installedPanel = new InstalledPanel(getUpdateFrame());
        historyPanel = new HistoryPanel(getUpdateFrame());
        messagesPanel = new MessagesPanel(getUpdateFrame());

        tabbedPane = new GenericTabbedPane();
        // Tooltips and mnemonics are set by hard-coded index, so reordering the addTab calls means
        // changing those indices and the tab constants too; mnemonics 1 to 4 follow the tab order.
        tabbedPane.addTab(UpdateFrame.I18N.getString("available-tab-title"), availablePanel);
        tabbedPane.setMnemonicAt(0, KeyEvent.VK_1);
        tabbedPane.setToolTipTextAt(0, UpdateFrame.I18N.getString("available-tab-title-tip"));
        tabbedPane.addTab(UpdateFrame.I18N.getString("installed-tab-title"), installedPanel);
        tabbedPane.setToolTipTextAt(1, UpdateFrame.I18N.getString("installed-tab-title-tip"));
        tabbedPane.setMnemonicAt(1, KeyEvent.VK_2);
        tabbedPane.addTab(UpdateFrame.I18N.getString("messages-tab-title"), messagesPanel);
        tabbedPane.setToolTipTextAt(2, UpdateFrame.I18N.getString("messages-tab-title-tip"));
        tabbedPane.setMnemonicAt(2, KeyEvent.VK_3);
        tabbedPane.addTab(UpdateFrame.I18N.getString("history-tab-title"), historyPanel);
        tabbedPane.setToolTipTextAt(3, UpdateFrame.I18N.getString("history-tab-title-tip"));
        tabbedPane.setMnemonicAt(3, KeyEvent.VK_4);


        imagePanel = new ImagePanel();
        // The tabbed pane is shown through the ImagePanel, which createLayout makes the only child
        // of this panel.
        imagePanel.addTabbedPane(tabbedPane);
    }

    private void createLayout() {
        setLayout(new BorderLayout());
        add(imagePanel, BorderLayout.CENTER);
    }

    // -------------------------------------------------------------------------
    private void setUpdateFrame(UpdateFrame updateFrame) {
        this.updateFrame = new WeakReference(updateFrame);
    }
    private UpdateFrame getUpdateFrame() {
        return (UpdateFrame)updateFrame.get();
    }

}
