package hms.gui.widgets.table;

/**
 * A table model whose columns can be turned on and off for editing.
 */
public interface ColumnEnableModel {
  void setColumnEnabled(boolean editable, int col);
}
