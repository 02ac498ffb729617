package hms.gui.widgets.table;

/**
 * A table model whose single cells can be turned on and off for editing.
 */
public interface CellStateModel {
  void setCellState(boolean editable, int row, int col);
}
