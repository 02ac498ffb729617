package hms.gui.components.table;

/**
 * Edits a cell holding a decimal number; text that is not a number is refused.
 */
public class DoubleTableEditor extends ValidatingCellEditor {
  public DoubleTableEditor(DoubleField field) {
    super(field);
  }
}
