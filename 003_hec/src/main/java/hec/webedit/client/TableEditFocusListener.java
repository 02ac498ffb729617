package hec.webedit.client;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * This Object is used for stopping the cell editor when a table being edited loses focus. It also clears the table's selection when focus moves
 * to another table.
 */
public class TableEditFocusListener extends FocusAdapter {
  @Override
  public void focusLost(final FocusEvent f) {
    final Object o = f.getSource();

    // Only tables are handled; on any other source this does nothing.
    if (!(o instanceof JTable)) {
      return;
    }

    final JTable jtable_this = (JTable) o;
    final TableCellEditor table_cell_editor = jtable_this.getCellEditor();
    if (table_cell_editor != null) {
      // Commits the pending edit so a typed value is not lost when focus leaves.
      table_cell_editor.stopCellEditing();
    }

    final Component opposite_component = f.getOppositeComponent();
    // Selection is cleared only when focus moves to another table, so one table shows a selection
    // at a time.
    if (opposite_component instanceof JTable) {
      jtable_this.getSelectionModel().clearSelection();
    }
  }
}
