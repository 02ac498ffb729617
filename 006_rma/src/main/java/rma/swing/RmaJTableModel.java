package rma.swing;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A table model of row vectors with an editable flag (a Boolean) per
 * column; a column's class is that of its first value.
 */
public class RmaJTableModel extends DefaultTableModel {

    protected Vector _editable;

    public RmaJTableModel(Vector columns, Vector data, Vector editable) {
        super(data, columns);
        _editable = editable;
    }

    public boolean isCellEditable(int row, int column) {
        if (_editable == null || column >= _editable.size()) {
            return true;
        }
        return Boolean.TRUE.equals(_editable.elementAt(column));
    }

    public Class getColumnClass(int column) {
        for (int r = 0; r < getRowCount(); r++) {
            Object o = getValueAt(r, column);
            if (o != null) {
                return o.getClass();
            }
        }
        return Object.class;
    }
}
