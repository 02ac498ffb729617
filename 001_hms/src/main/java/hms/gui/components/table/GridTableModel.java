package hms.gui.components.table;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * A table model of rows of cells under column titles. No cell is editable until its column, row
 * or cell is made so; a cell's own setting overrides its row's and column's.
 */
public class GridTableModel extends DefaultTableModel {
  private final Vector<Boolean> columnEditable = new Vector<Boolean>();
  private final java.util.Map<Long, Boolean> cellEditable = new java.util.HashMap<Long, Boolean>();
  private final java.util.Map<Integer, Boolean> rowEditable = new java.util.HashMap<Integer, Boolean>();

  public GridTableModel(Object[][] data, Object[] columnNames) {
    super(data, columnNames);
  }

  public GridTableModel(Vector data, Vector columnNames) {
    super(data, columnNames);
  }

  public GridTableModel() {
    super();
  }

  private static Long key(int row, int col) {
    return Long.valueOf(((long) row << 32) | (col & 0xffffffffL));
  }

  public void setColumnEditable(boolean editable, int col) {
    while (columnEditable.size() <= col) {
      columnEditable.add(Boolean.FALSE);
    }
    columnEditable.set(col, Boolean.valueOf(editable));
    fireTableDataChanged();
  }

  public void setEditable(boolean editable, int col) {
    setColumnEditable(editable, col);
  }

  public void setRowEditable(boolean editable, int row) {
    rowEditable.put(Integer.valueOf(row), Boolean.valueOf(editable));
  }

  public void setCellEditable(boolean editable, int row, int col) {
    cellEditable.put(key(row, col), Boolean.valueOf(editable));
  }

  public boolean isColumnEditable(int col) {
    return col < columnEditable.size() && columnEditable.get(col).booleanValue();
  }

  /** Whether any column can be edited. */
  public boolean isEditable() {
    for (int i = 0; i < columnEditable.size(); i++) {
      if (columnEditable.get(i).booleanValue()) {
        return true;
      }
    }
    return !cellEditable.isEmpty() && cellEditable.containsValue(Boolean.TRUE);
  }

  public boolean isCellEditable(int row, int col) {
    Boolean cell = cellEditable.get(key(row, col));
    if (cell != null) {
      return cell.booleanValue();
    }
    Boolean r = rowEditable.get(Integer.valueOf(row));
    if (r != null && !r.booleanValue()) {
      return false;
    }
    return isColumnEditable(col);
  }

  /** The cells, row by row. */
  public Object[][] getData() {
    Object[][] data = new Object[getRowCount()][getColumnCount()];
    for (int r = 0; r < data.length; r++) {
      for (int c = 0; c < data[r].length; c++) {
        data[r][c] = getValueAt(r, c);
      }
    }
    return data;
  }

  /**
   * Renames the columns. Where the count stays the same no structure change is told, so a table
   * keeps its columns (and their renderers and editors) and only retitles them.
   */
  public void setColumnNames(Object[] names) {
    if (names.length == getColumnCount()) {
      columnIdentifiers = convertToVector(names);
    } else {
      setColumnIdentifiers(names);
    }
  }

  public void removeRow(int row) {
    super.removeRow(row);
    java.util.Map<Long, Boolean> cells = new java.util.HashMap<Long, Boolean>();
    for (java.util.Map.Entry<Long, Boolean> e : cellEditable.entrySet()) {
      int r = (int) (e.getKey().longValue() >> 32);
      int c = (int) e.getKey().longValue();
      if (r != row) {
        cells.put(key(r > row ? r - 1 : r, c), e.getValue());
      }
    }
    cellEditable.clear();
    cellEditable.putAll(cells);
    java.util.Map<Integer, Boolean> rows = new java.util.HashMap<Integer, Boolean>();
    for (java.util.Map.Entry<Integer, Boolean> e : rowEditable.entrySet()) {
      int r = e.getKey().intValue();
      if (r != row) {
        rows.put(Integer.valueOf(r > row ? r - 1 : r), e.getValue());
      }
    }
    rowEditable.clear();
    rowEditable.putAll(rows);
  }
}
