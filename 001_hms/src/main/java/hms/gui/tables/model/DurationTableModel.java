package hms.gui.tables.model;

import hms.gui.components.table.GridTableModel;

/**
 * The model of the duration and time-series editor tables: column 0 names the row (a duration or
 * a time), the other columns hold values. Beside the values shown it keeps the saved ones, set by
 * setInitialValue and its kin, so that an editor can tell what the user changed and read back
 * either set.
 */
public class DurationTableModel extends GridTableModel {
  private Object[][] saved;

  public DurationTableModel(Object[][] rows, Object[] headers) {
    super(rows, headers);
    saved = getData();
    for (int c = 1; c < getColumnCount(); c++) {
      setColumnEditable(true, c);
    }
  }

  private void ensureSaved(int row) {
    if (saved.length <= row || (saved.length > 0 && saved[0].length < getColumnCount())) {
      Object[][] grown = new Object[Math.max(row + 1, getRowCount())][getColumnCount()];
      for (int r = 0; r < saved.length && r < grown.length; r++) {
        System.arraycopy(saved[r], 0, grown[r], 0, Math.min(saved[r].length, grown[r].length));
      }
      saved = grown;
    }
  }

  /** Shows the value and takes it as the saved one. */
  public void setInitialValue(Object value, int row, int col) {
    while (getRowCount() <= row) {
      addRow(new Object[getColumnCount()]);
    }
    setValueAt(value, row, col);
    setOriginalValueAt(value, row, col);
  }

  /** Sets the saved value alone. */
  public void setOriginalValueAt(Object value, int row, int col) {
    ensureSaved(row);
    saved[row][col] = value;
  }

  /** Turns the cell on or off for editing. */
  public void setChecked(boolean editable, int row, int col) {
    setCellEditable(editable, row, col);
    fireTableCellUpdated(row, col);
  }

  /** Takes the text as the cell's saved value. */
  public void setDisplayText(String text, int row, int col) {
    setOriginalValueAt(text, row, col);
  }

  public void setBaseValueAt(Object value, int row, int col) {
    setInitialValue(value, row, col);
  }

  /** Takes the values shown as the saved ones. */
  public void commit() {
    saved = getData();
  }

  public Object[][] getOriginalData() {
    ensureSaved(getRowCount() - 1);
    Object[][] copy = new Object[saved.length][];
    for (int r = 0; r < saved.length; r++) {
      copy[r] = saved[r].clone();
    }
    return copy;
  }

  public Object[][] getOriginalValues() {
    return getOriginalData();
  }

  public Object[][] getSavedValues() {
    return getOriginalData();
  }

  public Object[][] getDefaultValues() {
    return getOriginalData();
  }

  public Object[][] getCurrentValues() {
    return getData();
  }

  private static String text(Object o) {
    return o == null ? "" : o.toString().trim();
  }

  /** Whether any value shown differs from its saved one. */
  public boolean isModified() {
    if (saved.length != getRowCount()) {
      return true;
    }
    for (int r = 0; r < getRowCount(); r++) {
      for (int c = 0; c < getColumnCount(); c++) {
        Object s = c < saved[r].length ? saved[r][c] : null;
        if (!text(s).equals(text(getValueAt(r, c)))) {
          return true;
        }
      }
    }
    return false;
  }

  public boolean isDirty() {
    return isModified();
  }

  public boolean hasUserData() {
    return isModified();
  }

  /** Whether some value is entered and every value entered reads as a number. */
  public boolean hasValidData() {
    boolean any = false;
    for (int r = 0; r < getRowCount(); r++) {
      for (int c = 1; c < getColumnCount(); c++) {
        String s = text(getValueAt(r, c));
        if (s.length() == 0) {
          continue;
        }
        try {
          Double.parseDouble(s);
          any = true;
        } catch (NumberFormatException e) {
          return false;
        }
      }
    }
    return any;
  }
}
