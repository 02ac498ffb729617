package hms.gui.components.table;

import javax.swing.JTextField;
import javax.swing.border.LineBorder;

import java.awt.Color;

/**
 * The text field a table cell is edited in.
 */
public class TextFieldEditor extends JTextField {
  public TextFieldEditor() {
    setBorder(new LineBorder(Color.black));
  }

  /** Whether the text may be kept as the cell's value. */
  public boolean isValidText() {
    return true;
  }
}
