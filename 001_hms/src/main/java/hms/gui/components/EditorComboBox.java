package hms.gui.components;

/**
 * The chooser of the met editors (see MethodComboBox). Its text is the saved item's name.
 */
public class EditorComboBox extends MethodComboBox {
  public EditorComboBox(Object items) {
    super(items);
  }

  public String getText() {
    return getSavedName();
  }

  public void setText(String name) {
    setSavedName(name);
  }
}
