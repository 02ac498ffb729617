package hms.gui.components.table;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell as text with the alignment set. With auto format on, a number is shown with the
 * decimals that suit its size; with shading on, a cell that cannot be edited gets the panel color;
 * with wrap on, long text breaks over lines; with units hidden, a text's unit after the number is
 * dropped.
 */
public class AlignedCellRenderer extends DefaultTableCellRenderer {
  private boolean autoFormat = false;
  private boolean shading = false;
  private boolean wrapText = false;
  private boolean unitsVisible = true;

  public void setAutoFormat(boolean on) {
    autoFormat = on;
  }

  public void setShadingEnabled(boolean on) {
    shading = on;
  }

  public void setWrapText(boolean on) {
    wrapText = on;
  }

  public void setUnitsVisible(boolean on) {
    unitsVisible = on;
  }

  /** Formats a number with three significant decimals below 10, two below 1000, else none. */
  static String format(double d) {
    double a = Math.abs(d);
    String pattern = a < 10 ? "0.000" : (a < 1000 ? "0.00" : "#,##0");
    return new DecimalFormat(pattern).format(d);
  }

  protected void setValue(Object value) {
    String text = value == null ? "" : value.toString();
    if (autoFormat && value instanceof Number) {
      text = format(((Number) value).doubleValue());
    } else if (autoFormat) {
      try {
        text = text.trim().length() == 0 ? text : format(Double.parseDouble(text.trim()));
      } catch (NumberFormatException e) {
        // not a number: shown as it is
      }
    }
    if (!unitsVisible && text.trim().indexOf(' ') > 0) {
      text = text.trim().substring(0, text.trim().indexOf(' '));
    }
    if (wrapText && text.length() > 0 && !text.startsWith("<html>")) {
      text = "<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>";
    }
    setText(text);
  }

  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    if (shading && !isSelected && table != null) {
      Color panel = UIManager.getColor("Panel.background");
      setBackground(table.isCellEditable(row, column) ? table.getBackground() : panel);
    } else if (!isSelected && table != null) {
      setBackground(table.getBackground());
    }
    return this;
  }
}
