package hms.gui.widgets.table;

import java.util.Vector;

/**
 * The grid table model under the name the depth-area and time-series panels use.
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
