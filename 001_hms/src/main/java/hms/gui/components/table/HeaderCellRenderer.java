/*
 * Draws a column title with the header's font, colors and cell border, centered, and turns a title
 * with newlines into centered HTML so it shows on several lines.
 */
package hms.gui.components.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Renders a column title in the header's look, centered, over as many lines as the title has
 * (a title breaks at its newlines).
 */
public class HeaderCellRenderer extends DefaultTableCellRenderer {
  public HeaderCellRenderer() {
    setHorizontalAlignment(SwingConstants.CENTER);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    String text = value == null ? "" : value.toString();
    // Escaping & before < keeps the added entities from being escaped again; "Flow\n(cfs)" shows
    // as two centered lines, while text already starting with <html> is passed through unchanged.
    if (text.indexOf('\n') >= 0 && !text.startsWith("<html>")) {
      text = "<html><center>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>")
          + "</center></html>";
    }
    setText(text);
    // With no table or header, the font and colors stay as they were.
    JTableHeader header = table == null ? null : table.getTableHeader();
    if (header != null) {
      setFont(header.getFont());
      setForeground(header.getForeground());
      setBackground(header.getBackground());
    }
    setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    return this;
  }
}
