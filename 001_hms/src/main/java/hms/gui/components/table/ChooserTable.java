package hms.gui.components.table;

import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * The chooser table (see hms.gui.controls.table.ChooserTable) under the name most editors,
 * results panels and chooser dialogs use; the results panels keep it in fields of the other name.
 */
public class ChooserTable extends hms.gui.controls.table.ChooserTable {
  public ChooserTable() {
    super();
  }

  public ChooserTable(TableModel model) {
    super(model);
  }

  public ChooserTable(Vector rows, Vector columnNames) {
    super(rows, columnNames);
  }

  public ChooserTable(Object[][] rows, Object[] columnNames) {
    super(rows, columnNames);
  }
}
