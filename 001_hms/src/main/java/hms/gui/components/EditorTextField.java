package hms.gui.components;

/**
 * The entry field of the met editors (see ZoneTextField). It is built with the id of the format
 * of the value it takes, which is no limit on the text's length.
 */
public class EditorTextField extends ZoneTextField {
  public EditorTextField(String text, Object format) {
    super(text);
  }
}
