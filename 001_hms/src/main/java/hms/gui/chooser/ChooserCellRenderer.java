/*
 * Draws a chooser table cell as a check box titled by the entry and checked when a
 * GraphElementState is dirty or the value is Boolean.TRUE.
 */
package hms.gui.chooser;

import app.gui.GraphElementState;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a compute list entry as a check box with its title, checked when the entry is chosen.
 */
public class ChooserCellRenderer extends JCheckBox implements TableCellRenderer {
  public ChooserCellRenderer() {
    // Without opacity the background colours set below would not be painted.
    setOpaque(true);
  }

  /**
   * The one renderer is reused for every cell, so each call sets the text, check mark, colours and
   * font again.
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    if (value instanceof GraphElementState) {
      GraphElementState state = (GraphElementState) value;
      setText(state.getTitle());
      setSelected(state.getDirty());
    } else {
      setText(value == null ? "" : value.toString());
      setSelected(Boolean.TRUE.equals(value));
    }
    setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
    setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
    setFont(table.getFont());
    return this;
  }
}
