package hms.gui.table.model;

/**
 * The duration table model under the name the global editors use; the tables of the other
 * editors are built as this class, so either name reads them.
 */
public class DurationTableModel extends hms.gui.tables.model.DurationTableModel {
  public DurationTableModel(Object[][] rows, Object[] headers) {
    super(rows, headers);
  }
}
