/*
 * After the normal selection handling, passes the selected row index to the viewer so its info
 * pane can follow; the index is -1 when nothing is selected.
 */
package com.sun.management.viper.console.gui;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableModel;

final class EventTable extends JTable {
  private final VEventViewer viewer;
  EventTable(VEventViewer viewer,
             TableModel model) {
    super(model);
    this.viewer = viewer;
  }
  public void valueChanged(ListSelectionEvent evt) {
    super.valueChanged(evt);
    if (evt != null) {
      viewer.reflectSelection(this.getSelectedRow());
    }
  }
}
