/*
 * Holds table data as a vector of row vectors, which may differ in length, with column names,
 * optional per-column editable flags, parameter ids and a unit system value. Reads outside the
 * stored cells give null rather than an error, while setValueAt grows the rows and cells it needs.
 * Changes to rows, cells and column names fire the matching table event so that a JTable stays in
 * step.
 */
package rma.swing.table;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The default model of an RmaJTable: a vector of row vectors, named columns
 * with an editable flag each, and a parameter id per column. Writing a cell
 * past the last row adds the rows needed.
 */
public class RmaTableModel extends AbstractTableModel implements RmaTableModelInterface {

    protected Vector rows = new Vector();
    protected Vector columnNames = new Vector();
    protected boolean[] columnEditable;
    protected int[] columnParameters;
    protected int unitSystem = 0;

    public RmaTableModel() {
        this(new String[0], new Object[0][0], null);
    }

    public RmaTableModel(Object[] names) {
        this(names, new Object[0][0], null);
    }

    /**
     * Null names or null data count as empty. Each data row is copied into a new vector, so later
     * changes to the array do not reach the model. The editable array is kept as given.
     */
    public RmaTableModel(Object[] names, Object[][] data, boolean[] editable) {
        for (int i = 0; names != null && i < names.length; i++) {
            columnNames.addElement(names[i]);
        }
        columnEditable = editable;
        for (int r = 0; data != null && r < data.length; r++) {
            Vector row = new Vector();
            for (int c = 0; c < data[r].length; c++) {
                row.addElement(data[r][c]);
            }
            rows.addElement(row);
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columnNames.size();
    }

    public String getColumnName(int col) {
        Object o = col < columnNames.size() ? columnNames.elementAt(col) : null;
        // A missing or null name falls back to the AbstractTableModel default, the spreadsheet
        // letter for the column (A, B, ...).
        return o == null ? super.getColumnName(col) : o.toString();
    }

    public void setColumnIdentifiers(Object[] names) {
        columnNames.removeAllElements();
        for (int i = 0; i < names.length; i++) {
            columnNames.addElement(names[i]);
        }
        fireTableStructureChanged();
    }

    public Object getValueAt(int row, int col) {
        if (row < 0 || row >= rows.size()) {
            return null;
        }
        Vector v = (Vector) rows.elementAt(row);
        // A row shorter than col, such as one added with fewer values, reads as null at that
        // column.
        return v == null || col >= v.size() ? null : v.elementAt(col);
    }

    public void setValueAt(Object value, int row, int col) {
        int oldCount = rows.size();
        // For example, with 3 rows, setValueAt(x, 5, 2) adds empty rows 3, 4 and 5, pads row 5 to
        // [null, null, x] and fires rowsInserted(3, 5). A write inside the existing rows fires
        // only cellUpdated.
        while (rows.size() <= row) {
            rows.addElement(new Vector());
        }
        Vector v = (Vector) rows.elementAt(row);
        while (v.size() <= col) {
            v.addElement(null);
        }
        v.setElementAt(value, col);
        if (row >= oldCount) {
            fireTableRowsInserted(oldCount, row);
        } else {
            fireTableCellUpdated(row, col);
        }
    }

    public boolean isCellEditable(int row, int col) {
        // Without flags, or for a column past the end of the flags array, the cell is editable.
        if (columnEditable == null || col >= columnEditable.length) {
            return true;
        }
        return columnEditable[col];
    }

    public void setColumnEditable(boolean[] editable) {
        columnEditable = editable;
    }

    public Vector getDataVector() {
        // Returns the live row vector, so changes made through it fire no table event.
        return rows;
    }

    /**
     * Returns the row's vector, or null when there is no such row.
     */
    public Vector getRow(int row) {
        return row < 0 || row >= rows.size() ? null : (Vector) rows.elementAt(row);
    }

    public void addRow(Vector row) {
        insertRow(rows.size(), row);
    }

    public void addRow(Object[] row) {
        Vector v = new Vector();
        for (int i = 0; i < row.length; i++) {
            v.addElement(row[i]);
        }
        addRow(v);
    }

    public void insertRow(int index, Vector row) {
        // A null row is stored as an empty vector, so every stored row is a Vector that setValueAt
        // can pad.
        rows.insertElementAt(row == null ? new Vector() : row, index);
        fireTableRowsInserted(index, index);
    }

    public void deleteRow(int row) {
        rows.removeElementAt(row);
        fireTableRowsDeleted(row, row);
    }

    public void clearAll() {
        rows.removeAllElements();
        fireTableDataChanged();
    }

    /**
     * Keeps the first count rows, or adds empty rows up to count.
     */
    public void setNumRows(int count) {
        if (count < rows.size()) {
            // Vector.setSize drops the rows from count on. The data-changed event fires even when
            // the count stays the same.
            rows.setSize(count);
        }
        while (rows.size() < count) {
            rows.addElement(new Vector());
        }
        fireTableDataChanged();
    }

    public void setColumnParameters(int[] parameters) {
        columnParameters = parameters;
    }

    public int getColumnParameter(int col) {
        if (columnParameters == null || col < 0 || col >= columnParameters.length) {
            return -1;
        }
        return columnParameters[col];
    }

    public int getUnitSystem() {
        return unitSystem;
    }

    public void setUnitSystem(int system) {
        // The value is only stored: no event is fired, and nothing here converts values.
        unitSystem = system;
    }
}
