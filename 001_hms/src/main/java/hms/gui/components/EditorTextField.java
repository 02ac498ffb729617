package hms.gui.components;

/**
 * The entry field of the met editors (see ZoneTextField).
 */
public class EditorTextField extends ZoneTextField {
  public EditorTextField(String text, Object limit) {
    super(text, limit);
  }
}
