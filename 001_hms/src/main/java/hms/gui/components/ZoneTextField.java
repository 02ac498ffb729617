package hms.gui.components;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A one-line entry field of an editor. It remembers the value it was given (by the constructor or
 * setValue) and reports itself modified once its text differs from that value. A limit that is a
 * number caps the length of the text.
 */
public class ZoneTextField extends JTextField {
  private String savedValue;
  private final Object limit;

  public ZoneTextField(String text, Object limit) {
    super(text);
    this.limit = limit;
    savedValue = getText();
    if (limit instanceof Number && ((Number) limit).intValue() > 0) {
      ((AbstractDocument) getDocument()).setDocumentFilter(new LengthFilter(((Number) limit).intValue()));
    }
  }

  public ZoneTextField(String text) {
    this(text, null);
  }

  /** The limit the field was built with. */
  public Object getLimit() {
    return limit;
  }

  /** Shows the value and takes it as the saved one, so the field is not modified. */
  public void setValue(Object value) {
    setText(value == null ? "" : value.toString());
    savedValue = getText();
  }

  public void resetText(String text) {
    setValue(text);
  }

  public void setDisplayedValue(String text) {
    setValue(text);
  }

  public void setOriginalText(String text) {
    setValue(text);
  }

  /** Takes the shown text as the saved value. */
  public void setSaved() {
    savedValue = getText();
  }

  public boolean isModified() {
    return !getText().equals(savedValue);
  }

  /** Keeps a document's text within a number of characters. */
  static class LengthFilter extends DocumentFilter {
    private final int max;

    LengthFilter(int max) {
      this.max = max;
    }

    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
        throws BadLocationException {
      replace(fb, offset, 0, text, attr);
    }

    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
        throws BadLocationException {
      int room = max - (fb.getDocument().getLength() - length);
      if (text != null && text.length() > room) {
        text = text.substring(0, Math.max(0, room));
      }
      super.replace(fb, offset, length, text, attrs);
    }
  }
}
