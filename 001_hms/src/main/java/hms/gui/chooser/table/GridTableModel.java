package hms.gui.chooser.table;

import java.util.Vector;

/**
 * The grid table model under the name the multiple compute dialog uses.
 */
public class GridTableModel extends hms.gui.components.table.GridTableModel {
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
