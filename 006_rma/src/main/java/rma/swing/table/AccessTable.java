/*
 * A JTable for entering rows, given an RmaTableModel at construction. clearAll empties an
 * RmaTableModelInterface or a DefaultTableModel. With the append flag set, editingStopped adds an
 * empty row after the last row is edited. A PopupListener shows the menu given to setPopupMenu on
 * the platform's popup trigger.
 */
package rma.swing.table;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;

/**
 * A data entry table: with appendOnEditStopped a blank row is added after
 * the last row is edited, and a popup menu can be given for its rows.
 */
public class AccessTable extends JTable {

    protected final Container _parent;
    private boolean _appendOnEditStopped = false;
    private JPopupMenu _popup;

    public AccessTable(Container parent) {
        super(new RmaTableModel());
        _parent = parent;
        addMouseListener(new PopupListener(this));
    }

    public void appendOnEditStopped(boolean append) {
        _appendOnEditStopped = append;
    }

    public void setPopupMenu(JPopupMenu popup) {
        _popup = popup;
    }

    /** removes every row of the model */
    public void clearAll() {
        // Cancels any edit first so the editor doesn't write its value into a row that is being
        // removed.
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        if (getModel() instanceof RmaTableModelInterface) {
            ((RmaTableModelInterface) getModel()).clearAll();
        } else if (getModel() instanceof javax.swing.table.DefaultTableModel) {
            ((javax.swing.table.DefaultTableModel) getModel()).setRowCount(0);
        }
    }

    public void editingStopped(ChangeEvent e) {
        // Read before super ends the edit, because after that the editing row is no longer set.
        int row = getEditingRow();
        super.editingStopped(e);
        // Only an edit on the last row appends, so each edit of the last row is followed by a
        // blank row for the next entry.
        if (_appendOnEditStopped && row == getRowCount() - 1) {
            if (getModel() instanceof RmaTableModelInterface) {
                ((RmaTableModelInterface) getModel()).addRow(new Vector());
            } else if (getModel() instanceof javax.swing.table.DefaultTableModel) {
                ((javax.swing.table.DefaultTableModel) getModel()).addRow(new Vector());
            }
        }
    }

    static class PopupListener extends MouseAdapter {
        final AccessTable table;

        PopupListener(AccessTable t) {
            table = t;
        }

        /**
         * Both press and release are checked, because platforms differ on which one is the popup
         * trigger.
         */
        public void mousePressed(MouseEvent e) {
            show(e);
        }

        public void mouseReleased(MouseEvent e) {
            show(e);
        }

        private void show(MouseEvent e) {
            if (e.isPopupTrigger() && table._popup != null) {
                int row = table.rowAtPoint(e.getPoint());
                // Selects the row under the pointer unless it is already selected, so a popup over
                // a multi-row selection keeps that selection.
                if (row >= 0 && !table.isRowSelected(row)) {
                    table.setRowSelectionInterval(row, row);
                }
                table._popup.show(table, e.getX(), e.getY());
            }
        }
    }
}
