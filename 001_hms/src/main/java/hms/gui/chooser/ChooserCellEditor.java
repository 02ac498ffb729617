/*
 * Edits a chooser table cell as a check box. The entry is either a GraphElementState, whose title
 * and dirty flag the box shows and sets, or another value shown as text and checked only when it
 * is Boolean.TRUE. Each click commits the edit at once and then reports a "chooser" action.
 */
package hms.gui.chooser;

import app.gui.GraphElementState;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a compute list entry as a check box: a click chooses or drops the entry, and the listener
 * is told (command "chooser").
 */
public class ChooserCellEditor extends AbstractCellEditor implements TableCellEditor {
  private final JCheckBox box = new JCheckBox();
  private final ActionListener listener;
  private Object value;

  public ChooserCellEditor(ActionListener listener) {
    this.listener = listener;
    box.addActionListener(new Toggle(this));
  }

  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
      int row, int column) {
    this.value = value;
    if (value instanceof GraphElementState) {
      box.setText(((GraphElementState) value).getTitle());
      box.setSelected(((GraphElementState) value).getDirty());
    } else {
      // A null value shows as an unchecked box with no text.
      box.setText(value == null ? "" : value.toString());
      box.setSelected(Boolean.TRUE.equals(value));
    }
    // The box is painted in the selection colour because the cell being edited is the selected
    // one.
    box.setBackground(table.getSelectionBackground());
    box.setFont(table.getFont());
    return box;
  }

  public Object getCellEditorValue() {
    return value;
  }

  /** Writes the box into the entry, ends the edit and tells the listener. */
  void toggled() {
    // A GraphElementState is changed in place, so the value returned stays the same object. A null
    // or Boolean becomes the new Boolean, and any other value is left as it was.
    if (value instanceof GraphElementState) {
      ((GraphElementState) value).setDirty(box.isSelected());
    } else if (value == null || value instanceof Boolean) {
      value = Boolean.valueOf(box.isSelected());
    }
    // The edit is stopped before the listener is told, so the table has already taken the value
    // when the listener acts.
    stopCellEditing();
    if (listener != null) {
      listener.actionPerformed(new ActionEvent(box, ActionEvent.ACTION_PERFORMED, "chooser"));
    }
  }

  /**
   * Forwards the box's clicks to the editor.
   */
  static class Toggle implements ActionListener {
    final ChooserCellEditor editor;

    Toggle(ChooserCellEditor editor) {
      this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
      editor.toggled();
    }
  }
}
