package hms.gui.components.table;

/**
 * Edits a numeric cell; text that is not a number is refused (see GageCellEditor).
 */
public class ValidatingCellEditor extends GageCellEditor {
  public ValidatingCellEditor(ValueEditor field) {
    super(field);
  }
}
