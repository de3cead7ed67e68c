package com.sun.swup.client.ui.foundation.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The purpose of this class is to allow for necessary changes or additions
 * to the common table cell renderer.
 */
public class GenericTableCellRenderer
        extends InsetPanel
        implements TableCellRenderer {

    protected    JLabel   label;

    /**
     * The table's font is copied into the label only on the first render; later changes to the
     * table font are not picked up.
     */
    private boolean  bFirstPass = true;

    /**
     * Constructs a panel for text in a table cell.
     */
    public GenericTableCellRenderer() {

        // Create a panel with a 3 pixel inset
        super(new Insets(0, 3, 0, 3 ));
        setLayout( new BorderLayout() );
        // The panel paints the cell background; the label is transparent so that background shows
        // through the text.
        setOpaque(true);

        // Create a label
        add( getLabel(), BorderLayout.CENTER );
    }

    /**
     * Returns the label
     */
    protected JLabel getLabel() {
        // Created lazily so the constructor and any subclass share the same label.
        if (label == null) {
            label = new JLabel();
            label.setOpaque(false);
        }
        return label;
    }




    /**
     * Returns the component rendering the cell
     */
    public Component getTableCellRendererComponent( JTable table, Object oValue,
            boolean bSelected, boolean bHasFocus, int iRow, int iColumn ) {

        if (bFirstPass) {
            getLabel().setFont(table.getFont());
            bFirstPass = false;
        }

        if (oValue instanceof ImageIcon) {
            getLabel().setIcon( (ImageIcon)oValue );
            getLabel().setText( "" );

        // Just display the object's string
        } else {
            String labelStr;
            if (oValue == null) {
                labelStr = "";
            } else {
                labelStr = oValue.toString();
            }
            getLabel().setText( labelStr );
            // The renderer is reused for every cell, so the icon left from a previous image cell
            // must be cleared.
            getLabel().setIcon(null);
        }

        // Check if cell is selected
        if (bSelected) {
            setBackground( table.getSelectionBackground() );
            setForeground( table.getSelectionForeground() );

            getLabel().setBackground( table.getSelectionBackground() );
            getLabel().setForeground( table.getSelectionForeground() );

        // The cell isn't selected
        } else {

            // The table header must be a SortedTableHeader, or this cast throws
            // ClassCastException.
            int sortCol =
                    ((SortedTableHeader)table.getTableHeader()).getSortColumn();

            boolean isSortColumn = sortCol == iColumn;

            // Rows are striped, and cells in the sort column are drawn one shade darker.
            setBackground( super.getBackgroundForRow(iRow, isSortColumn));
            getLabel().setBackground( super.getBackgroundForRow(iRow, isSortColumn));

            setForeground( table.getForeground() );

            getLabel().setForeground( table.getForeground());
        }

        return this;
    }
}
