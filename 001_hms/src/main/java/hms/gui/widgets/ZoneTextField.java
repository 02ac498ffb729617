package hms.gui.widgets;

/**
 * The editor entry field (see hms.gui.components.ZoneTextField) under the name these editors use.
 */
public class ZoneTextField extends hms.gui.components.ZoneTextField {
  public ZoneTextField(String text, Object limit) {
    super(text, limit);
  }

  public ZoneTextField(String text) {
    super(text);
  }
}
