/*
 * Read-only table model. Its row count comes from the viewer's counter for the active filter, and
 * every cell of a row is the same VLogEvent, fetched through the viewer's filter mapping, so the
 * renderer chooses which field to show per column.
 */
package com.sun.management.viper.console.gui;

import javax.swing.table.AbstractTableModel;

// Table model for the default implementation
final class EventTableModel extends AbstractTableModel {
  private final VEventViewer viewer;
  EventTableModel(VEventViewer viewer) {
    this.viewer = viewer;
  }
  public Class getColumnClass(int col) {
    // Uses the class of row 0's entry, so every column reports the runtime class of that event.
    return this.getValueAt(0, col).getClass();
  }
  public int getColumnCount() {
    return viewer.columns.length;
  }
  public String getColumnName(int columnIndex) {
    return viewer.columns[columnIndex];
  }
  public int getRowCount() {
    // Each count must match how many entries getFilteredEvent can reach under that filter;
    // FILTER_EVENTS shows the whole log, just like FILTER_NONE.
    switch(viewer.filterID) {
    case VEventViewer.FILTER_NONE:
    case VEventViewer.FILTER_EVENTS:
      return viewer.eventLog.size();
    case VEventViewer.FILTER_INFO_EVENTS:
      return viewer.numEvInfo;
    case VEventViewer.FILTER_WARN_EVENTS:
      return viewer.numEvWarn;
    case VEventViewer.FILTER_ERR_EVENTS:
      return viewer.numEvErr;
    case VEventViewer.FILTER_ALARMS:
      return viewer.numAlarms;
    case VEventViewer.FILTER_INDT_ALARMS:
      return viewer.numAlIndt;
    case VEventViewer.FILTER_WARN_ALARMS:
      return viewer.numAlWarn;
    case VEventViewer.FILTER_MINR_ALARMS:
      return viewer.numAlMinr;
    case VEventViewer.FILTER_MAJR_ALARMS:
      return viewer.numAlMajr;
    case VEventViewer.FILTER_CRTC_ALARMS:
      return viewer.numAlCrtc;
    }
    return 0;
  }
  public Object getValueAt(int row, int column) {
    return (viewer.getFilteredEvent(row));
  }
  public boolean isCellEditable(int row, int column) {
    return false;
  }
  public void setValueAt(Object aValue, int row, int column) {
  }
}
