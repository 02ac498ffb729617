package hms.gui.components.table;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * Edits a cell in the given field. Text the field does not accept keeps the edit open, with the
 * field marked, until it is mended or the edit is cancelled.
 */
public class GageCellEditor extends DefaultCellEditor {
  private final TextFieldEditor field;

  public GageCellEditor(TextFieldEditor field) {
    super(field);
    this.field = field;
    setClickCountToStart(1);
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
      int row, int column) {
    field.setBackground(UIManager.getColor("TextField.background"));
    Component c = super.getTableCellEditorComponent(table, value, isSelected, row, column);
    field.selectAll();
    return c;
  }

  public boolean stopCellEditing() {
    if (!field.isValidText()) {
      field.setBackground(java.awt.Color.pink);
      return false;
    }
    return super.stopCellEditing();
  }
}
