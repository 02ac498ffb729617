package hms.gui.components.table;

/**
 * The model of the duration and time-series editor tables (see the class it extends). It
 * extends the same model under the names the other editors cast to, so one instance serves all.
 */
public class DurationTableModel extends hms.gui.table.model.DurationTableModel {
  public DurationTableModel(Object[][] rows, Object[] headers) {
    super(rows, headers);
  }
}
