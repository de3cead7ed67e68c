package com.sun.swup.client.ui;

import com.sun.swup.client.interfaces.Update;
import com.sun.swup.client.ui.foundation.Utility;
import com.sun.swup.client.ui.foundation.swing.GenericActionSet;
import com.sun.swup.client.ui.foundation.swing.InsetPanel;
import com.sun.swup.client.ui.foundation.swing.OrnamentTableHeader;
import com.sun.swup.client.ui.foundation.swing.TabPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.lang.ref.WeakReference;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A class that implements the history panel
 */

class HistoryPanel extends TabPanel {

    // data members
    private WeakReference updateFrame;
    
    private JLabel messageLabel;
    private SymbolPanel symbolPanel;

    private HistorySplitPane historySplitPane;
    private HistoryTable historyTable;
    private HistoryEditorPane historyEditorPane;

    private JButton manageButton;

    /**
     * Constructor.
     * @param updateFrame parent frame for the panel
     */
    HistoryPanel(final UpdateFrame updateFrame) {

        // This must come first: createComponents and the HistorySplitPane constructor both call
        // getUpdateFrame().
        setUpdateFrame(updateFrame);

        // Components must exist before createLayout, which adds the fields created here.
        createComponents();
        createLayout();
    }

    /**
     * Get the history table component.
     * @return HistoryTable
     */
    HistoryTable getTable() {
        return this.historyTable;
    }
    
    /**
     * Get the editor pane component.
     * @return HistoryEditorPane
     */
    HistoryEditorPane getEditorPane() {
        return this.historyEditorPane;
    }

    // create the components for this panel
    private void createComponents() {

        // recent update activity label
        messageLabel = new JLabel(UpdateFrame.I18N.getString("history-recent-update-activity"));

        // data legend symbols
        symbolPanel = new SymbolPanel();
        symbolPanel.addLabel("history-installed", Images.INSTALLED);
        symbolPanel.addLabel("history-partial-install", Images.PARTIAL_INSTALL);
        symbolPanel.addLabel("history-install-failed", Images.INSTALL_FAILED);
        symbolPanel.addLabel("history-uninstalled", Images.UNINSTALLED);
        symbolPanel.addLabel("history-downloaded", Images.DOWNLOADED);

        // splitpane for holding the table and editor pane
        historySplitPane = new HistorySplitPane();

        // manage at portal button
        GenericActionSet actionSet = getUpdateFrame().getActionSet();
        manageButton = Utility.createLinkStyleButton(actionSet.getAction("manage-at-portal"), "small-font-reduction");
    }

    // create the layout for this panel
    private void createLayout() {

        messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
        messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

        InsetPanel headerPanel = new InsetPanel(new Insets(6, 6, 6, 6));
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
        headerPanel.add(messageLabel);
        // Fixed 10 pixel vertical gap between the activity label and the symbol legend.
        headerPanel.add(Box.createRigidArea(new Dimension(1, 10)));
        headerPanel.add(symbolPanel);

        InsetPanel footerPanel = new InsetPanel(new Insets(6, 6, 6, 6));
        footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));
        // The glue takes up the spare width, pushing the manage button to the right edge.
        footerPanel.add(Box.createHorizontalGlue());
        footerPanel.add(manageButton);

        setLayout(new BorderLayout());
        add(headerPanel, BorderLayout.NORTH);
        add(historySplitPane, BorderLayout.CENTER);
        add(footerPanel, BorderLayout.SOUTH);
    }

    // set the parent frame
    private void setUpdateFrame(final UpdateFrame updateFrame) {
        // The frame is held weakly so this panel does not keep it reachable; getUpdateFrame()
        // returns null once the frame has been collected.
        this.updateFrame = new WeakReference(updateFrame);
    }
    
    // get the parent frame
    private UpdateFrame getUpdateFrame() {
        return (UpdateFrame)updateFrame.get();
    }

    /**
     * A class that implements the splitpane encapsulating the
     * history table and history details editor pane.
     */

    class HistorySplitPane extends JSplitPane {

        HistorySplitPane() {
            // This inner class assigns the outer historyTable and historyEditorPane fields, so
            // getTable() and getEditorPane() return null until this constructor has run.
            super(JSplitPane.VERTICAL_SPLIT);

            // table
            historyTable = new HistoryTable(getUpdateFrame());
            ListSelectionModel selectionModel = historyTable.getSelectionModel();
            selectionModel.addListSelectionListener(new HistoryTableListSelectionListener());
            JScrollPane tableScrollPane = historyTable.getScrollPane();
            tableScrollPane.setBorder(BorderFactory.createEmptyBorder());

            // Fills the gap above the vertical scrollbar so the header strip looks continuous.
            tableScrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new OrnamentTableHeader());

            // editor pane for update details
            historyEditorPane = new HistoryEditorPane();
            JScrollPane editorScrollPane = historyEditorPane.getScrollPane();
            editorScrollPane.setBorder(BorderFactory.createEmptyBorder());

            // configure the split pane
            setContinuousLayout(true);
            setTopComponent(tableScrollPane);
            setBottomComponent(editorScrollPane);
            // On resize the table gets 75% of the extra height and the details pane 25%; the
            // divider starts 300 pixels from the top.
            setResizeWeight(0.75);
            setDividerLocation(300);
        }

    }

    /**
     * A listener class that responds to the user selection of
     * a row within the history table, by displaying the update
     * details within the details editor pane.
     */
    class HistoryTableListSelectionListener implements ListSelectionListener {

        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel selectionModel = (ListSelectionModel)e.getSource();

            // get the history table and its model
            HistoryTable table = getTable();
            HistoryTableModel model = (HistoryTableModel)table.getModel();
            
            // get the currently selected row
            int iRow = table.getSelectedRow();
            // Details are shown only when exactly one row is selected; with no selection or
            // several rows the pane is cleared by passing null.
            int[] aiSelectedRows = table.getSelectedRows();
            
            // if a single row is selected
            if (aiSelectedRows.length == 1 && iRow >= 0) {
                // get the update object whose details are to be displayed
                Update update = model.getUpdateAt(iRow);

                // set the update object in the editor pane
                getEditorPane().setUpdate(update);
            } else {
                // nothing currently selected
                getEditorPane().setUpdate(null);
            }
        }

    }

}
