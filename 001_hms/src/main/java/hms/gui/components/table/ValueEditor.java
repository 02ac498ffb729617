package hms.gui.components.table;

/**
 * The field a numeric cell is edited in: its text is valid when blank or a number.
 */
public class ValueEditor extends TextFieldEditor {
  public ValueEditor() {
    setHorizontalAlignment(TRAILING);
  }

  public boolean isValidText() {
    String s = getText().trim();
    if (s.length() == 0) {
      return true;
    }
    try {
      Double.parseDouble(s);
      return true;
    } catch (NumberFormatException e) {
      return false;
    }
  }
}
