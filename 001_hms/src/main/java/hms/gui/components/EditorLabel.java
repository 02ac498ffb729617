package hms.gui.components;

/**
 * The label of the met editors (see GageLabel).
 */
public class EditorLabel extends GageLabel {
  public EditorLabel(String text, boolean required) {
    super(text, required);
  }
}
