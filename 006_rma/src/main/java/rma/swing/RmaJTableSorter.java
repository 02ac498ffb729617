/*
 * Presents a model's rows in sorted order without moving them: _index maps each shown row to a
 * model row, and every read, edit and row operation goes through modelRow to the model. reindex
 * rebuilds the mapping when the sort column changes and when the model reports a change, after
 * which listeners are told that all rows changed.
 */
package rma.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import rma.swing.table.RmaTableModelInterface;
import rma.util.Compare;

/**
 * Shows the rows of a model sorted by a column; a click on a column header
 * sorts by it, a second click reverses the order. Edits and row changes go
 * to the model.
 */
public class RmaJTableSorter extends AbstractTableModel implements RmaTableModelInterface, TableModelListener {

    protected final RmaTableModelInterface _model;
    /**
     * Shown row i is model row _index[i]; the values are boxed so that Arrays.sort can use a
     * Comparator.
     */
    private Integer[] _index = new Integer[0];
    private int _sortColumn = -1;
    private boolean _ascending = true;

    public RmaJTableSorter(RmaTableModelInterface model) {
        _model = model;
        _model.addTableModelListener(this);
        reindex();
    }

    private void reindex() {
        int n = _model.getRowCount();
        _index = new Integer[n];
        for (int i = 0; i < n; i++) {
            _index[i] = Integer.valueOf(i);
        }
        // An unset or out-of-range column keeps model order. Arrays.sort on objects is stable, so
        // rows with equal values also keep their model order.
        if (_sortColumn >= 0 && _sortColumn < _model.getColumnCount()) {
            Arrays.sort(_index, new RowOrder(this));
        }
    }

    /** sorts by the column; the same column again reverses the order */
    public void sortByColumn(int column) {
        // Example: clicking column 2 after column 0 sorts ascending, and clicking it again sorts
        // descending. Both fields are set before reindex because RowOrder reads them during the
        // sort.
        _ascending = column == _sortColumn ? !_ascending : true;
        _sortColumn = column;
        reindex();
        fireTableDataChanged();
    }

    /** the model row of a shown row */
    public int modelRow(int row) {
        return _index[row].intValue();
    }

    public void addMouseListenerToHeaderInTable(JTable table) {
        table.getTableHeader().addMouseListener(new HeaderListener(this, table));
    }

    public void tableChanged(TableModelEvent e) {
        reindex();
        // Any row may have moved, so a new whole-table event replaces the model's event and its
        // row numbers.
        fireTableChanged(new TableModelEvent(this));
    }

    public int getRowCount() {
        return _index.length;
    }

    public int getColumnCount() {
        return _model.getColumnCount();
    }

    public String getColumnName(int col) {
        return _model.getColumnName(col);
    }

    public Class getColumnClass(int col) {
        return _model.getColumnClass(col);
    }

    public Object getValueAt(int row, int col) {
        return _model.getValueAt(modelRow(row), col);
    }

    public void setValueAt(Object value, int row, int col) {
        _model.setValueAt(value, modelRow(row), col);
    }

    public boolean isCellEditable(int row, int col) {
        return _model.isCellEditable(modelRow(row), col);
    }

    public void addRow(Vector row) {
        _model.addRow(row);
    }

    public void insertRow(int index, Vector row) {
        // The new row goes before the model row now shown at index; an index at or past the shown
        // row count appends at the model's end.
        _model.insertRow(index < _index.length ? modelRow(index) : _model.getRowCount(), row);
    }

    public void deleteRow(int row) {
        _model.deleteRow(modelRow(row));
    }

    public void clearAll() {
        _model.clearAll();
    }

    public int getColumnParameter(int col) {
        return _model.getColumnParameter(col);
    }

    public int getUnitSystem() {
        return _model.getUnitSystem();
    }

    public void setUnitSystem(int unitSystem) {
        _model.setUnitSystem(unitSystem);
    }

    static class RowOrder implements Comparator {
        final RmaJTableSorter sorter;
        final Compare compare = new Compare();

        RowOrder(RmaJTableSorter s) {
            sorter = s;
        }

        public int compare(Object a, Object b) {
            // Values come from the model by model row, not through the sorter's own getValueAt.
            Object va = sorter._model.getValueAt(((Integer) a).intValue(), sorter._sortColumn);
            Object vb = sorter._model.getValueAt(((Integer) b).intValue(), sorter._sortColumn);
            int c = compare.compare(va, vb, false);
            // Negated for descending order.
            return sorter._ascending ? c : -c;
        }
    }

    static class HeaderListener extends MouseAdapter {
        final RmaJTableSorter sorter;
        final JTable table;

        HeaderListener(RmaJTableSorter s, JTable t) {
            sorter = s;
            table = t;
        }

        public void mouseClicked(MouseEvent e) {
            int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
            // Only single clicks sort, and -1 means the click hit no column. The view index is
            // converted because columns can be moved.
            if (viewColumn >= 0 && e.getClickCount() == 1) {
                sorter.sortByColumn(table.convertColumnIndexToModel(viewColumn));
            }
        }
    }
}
