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
 * This class is responsible for presenting the history of update
 * activity.
 */
class HistoryPanel extends TabPanel {

  /**
   * Held weakly; getUpdateFrame() returns null once the frame is collected, and createComponents
   * and HistorySplitPane dereference it without a check.
   */
  private WeakReference updateFrame;

  private JLabel messageLabel;
  private SymbolPanel symbolPanel;

  private HistorySplitPane historySplitPane;
  private HistoryTable historyTable;
  private HistoryEditorPane historyEditorPane;

  private JButton manageButton;

  /**
   * Constructs a <code>HistoryPanel</code>.
   */
  HistoryPanel(UpdateFrame updateFrame) {
    //
    // Initialize instance variables.
    //
    setUpdateFrame(updateFrame);
    //
    // Delegate the creation of user interface components
    // and the layout of those components to other methods.
    //
    createComponents();
    // createComponents must come first, since it builds the split pane that fills historyTable and
    // historyEditorPane.
    createLayout();
  }

  HistoryTable getTable() {
    return historyTable;
  }

  HistoryEditorPane getEditorPane() {
    return historyEditorPane;
  }

  private void createComponents() {
    //
    // Instantiate the labels.
    //
    messageLabel = new JLabel(UpdateFrame.I18N.getString("history-recent-update-activity"));
    //
    // Instantiate a symbol panel.
    //
    symbolPanel = new SymbolPanel();
    symbolPanel.addLabel("history-installed", Images.INSTALLED);
    symbolPanel.addLabel("history-partial-install", Images.PARTIAL_INSTALL);
    symbolPanel.addLabel("history-install-failed", Images.INSTALL_FAILED);
    symbolPanel.addLabel("history-uninstalled", Images.UNINSTALLED);
    symbolPanel.addLabel("history-downloaded", Images.DOWNLOADED);
    //
    // Instantiate a history split pane.
    //
    historySplitPane = new HistorySplitPane();
    //
    // Instantiate the button.
    //
    GenericActionSet actionSet = getUpdateFrame().getActionSet();
    manageButton = Utility.createLinkStyleButton(actionSet.getAction("manage-at-portal"), "small-font-reduction");
  }

  private void createLayout() {
    //
    // Define a header panel.
    //
    messageLabel.setHorizontalAlignment(SwingConstants.LEFT);
    messageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    //
    InsetPanel headerPanel = new InsetPanel(new Insets(6, 6, 6, 6));
    headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.Y_AXIS));
    headerPanel.add(messageLabel);
    // Leaves a fixed 10-pixel vertical gap between the message and the symbol legend.
    headerPanel.add(Box.createRigidArea(new Dimension(1, 10)));
    headerPanel.add(symbolPanel);
    //
    // Define the footer.
    //
    InsetPanel footerPanel = new InsetPanel(new Insets(6, 6, 6, 6));
    footerPanel.setLayout(new BoxLayout(footerPanel, BoxLayout.X_AXIS));
    footerPanel.add(Box.createHorizontalGlue());
    footerPanel.add(manageButton);
    //
    // Lay out this panel.
    //
    setLayout(new BorderLayout());
    add(headerPanel, BorderLayout.NORTH);
    add(historySplitPane, BorderLayout.CENTER);
    add(footerPanel, BorderLayout.SOUTH);
  }

  /**
   * Sets the updateFrame.
   */
  private void setUpdateFrame(UpdateFrame updateFrame) {
    this.updateFrame = new WeakReference(updateFrame);
  }

  /**
   * Returns the updateFrame.
   */
  private UpdateFrame getUpdateFrame() {
    return (UpdateFrame) updateFrame.get();
  }

  /**
   * This class presents a split pane which is used to
   * split the history table from the information pane
   * about each update.
   */
  @SuppressWarnings("serial")
class HistorySplitPane extends JSplitPane {

    /**
     * Builds the table on top and the details pane below, and wires selection changes to the
     * details pane.
     */
    HistorySplitPane() {
      //
      // Define the split pane.
      //
      super(JSplitPane.VERTICAL_SPLIT);
      //
      // Define the table in the upper part.
      //
      historyTable = new HistoryTable(getUpdateFrame());
      ListSelectionModel selectionModel = historyTable.getSelectionModel();
      selectionModel.addListSelectionListener(new HistoryTableListSelectionListener());
      JScrollPane tableScrollPane = historyTable.getScrollPane();
      tableScrollPane.setBorder(BorderFactory.createEmptyBorder());
      // The ornament fills the corner above the vertical scroll bar, next to the table header.
      tableScrollPane.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new OrnamentTableHeader());
      //
      // Define the information pane in the lower part.
      //
      historyEditorPane = new HistoryEditorPane();
      
      JScrollPane editorScrollPane = historyEditorPane.getScrollPane();
      editorScrollPane.setBorder(BorderFactory.createEmptyBorder());
      setContinuousLayout(true);
      setTopComponent(tableScrollPane);
      setBottomComponent(editorScrollPane);
      // The top gets 75% of any size change. Growing the pane by 100 pixels adds 75 to the table
      // and 25 to the details.
      setResizeWeight(0.75);
      // This is an absolute position: the divider starts 300 pixels from the top.
      setDividerLocation(300);
    }

  }

  class HistoryTableListSelectionListener implements ListSelectionListener {

    /**
     * Sets the text pane to the update that is currently selected.
     */
    public void valueChanged(ListSelectionEvent e) {
      //
      // Set the update in the editor pane.
      //
      ListSelectionModel selectionModel = (ListSelectionModel) e.getSource();
      HistoryTable table = getTable();
      HistoryTableModel model = (HistoryTableModel) table.getModel();
      int iRow = table.getSelectedRow();
      int[] aiSelectedRows = table.getSelectedRows();
      // The details pane shows an update only when exactly one row is selected; no selection or
      // several rows clear it. Adjusting events are not filtered, so the pane is repopulated
      // during a drag.
      if (aiSelectedRows.length == 1 && iRow >= 0) {
        Update update = model.getUpdateAt(iRow);
        getEditorPane().setUpdate(update);
      } else {
        getEditorPane().setUpdate(null);
      }
    }

  }

}
