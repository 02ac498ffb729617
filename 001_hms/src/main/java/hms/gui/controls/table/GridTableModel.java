package hms.gui.controls.table;

import java.util.Vector;

/**
 * The grid table model under the name the results panels use; it extends the other names so the updaters' casts read it.
 */
public class GridTableModel extends hms.gui.table.model.GridTableModel {
  public GridTableModel(Object[][] data, Object[] columnNames) {
    super(data, columnNames);
  }

  public GridTableModel(Vector data, Vector columnNames) {
    super(data, columnNames);
  }

  public GridTableModel() {
    super();
  }
}
