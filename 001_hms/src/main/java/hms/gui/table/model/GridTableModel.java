package hms.gui.table.model;

import java.util.Vector;

/**
 * The grid table model under the name the results updaters cast to. A ChooserTable built without a model holds one of these, so either name reads it.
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
