package hms.gui.widgets.table;

/**
 * The gage table cell editor (see hms.gui.components.table.GageCellEditor) under the name the
 * gage editor uses.
 */
public class GageCellEditor extends hms.gui.components.table.GageCellEditor {
  public GageCellEditor(hms.gui.components.table.TextFieldEditor field) {
    super(field);
  }
}
