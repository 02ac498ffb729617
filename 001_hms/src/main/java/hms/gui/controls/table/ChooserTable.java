package hms.gui.controls.table;

import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * The chooser table under the name the results panels use.
 */
public class ChooserTable extends hms.gui.components.table.ChooserTable {
  public ChooserTable() {
    super();
  }

  public ChooserTable(TableModel model) {
    super(model);
  }

  public ChooserTable(Vector rows, Vector columnNames) {
    super(rows, columnNames);
  }
}
