package hms.gui.widgets.table;

/**
 * The duration table model of the gage editor, whose cells and columns are turned on and off.
 */
public class DurationTableModel extends hms.gui.components.table.DurationTableModel
    implements CellStateModel, ColumnEnableModel {
  public DurationTableModel(Object[][] rows, Object[] headers) {
    super(rows, headers);
  }

  public void setCellState(boolean editable, int row, int col) {
    setCellEditable(editable, row, col);
    fireTableCellUpdated(row, col);
  }

  public void setColumnEnabled(boolean editable, int col) {
    setColumnEditable(editable, col);
  }
}
