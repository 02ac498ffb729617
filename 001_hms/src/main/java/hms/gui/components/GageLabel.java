package hms.gui.components;

import javax.swing.JLabel;

/**
 * The label in front of an editor's field or gage chooser. A required entry is marked with an
 * asterisk after its text.
 */
public class GageLabel extends JLabel {
  private final boolean required;

  public GageLabel(String text, boolean required) {
    super(required ? text + " *" : text);
    this.required = required;
  }

  public boolean isRequired() {
    return required;
  }
}
