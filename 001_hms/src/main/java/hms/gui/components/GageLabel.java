package hms.gui.components;

import javax.swing.JLabel;

/**
 * The label in front of an editor's field or gage chooser. A required entry is marked with an
 * asterisk after its text (before a closing colon).
 */
public class GageLabel extends JLabel {
  public GageLabel(String text, boolean required) {
    super(required ? mark(text) : text);
  }

  static String mark(String text) {
    String t = text == null ? "" : text;
    return t.endsWith(":") ? t.substring(0, t.length() - 1) + "*:" : t + "*";
  }
}
