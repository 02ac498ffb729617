package hms.gui.components;

import javax.swing.JTextArea;
import javax.swing.text.AbstractDocument;

/**
 * The text area of the description editor: wraps at words, and a limit that is a number caps
 * the length of the text. It reports itself modified once the text differs from the first one.
 */
public class DescriptionArea extends JTextArea {
  private final String savedValue;

  public DescriptionArea(String text, Object limit) {
    super(text);
    setLineWrap(true);
    setWrapStyleWord(true);
    if (limit instanceof Number && ((Number) limit).intValue() > 0) {
      ((AbstractDocument) getDocument()).setDocumentFilter(
          new ZoneTextField.LengthFilter(((Number) limit).intValue()));
    }
    savedValue = getText();
  }

  public boolean isModified() {
    return !getText().equals(savedValue);
  }
}
