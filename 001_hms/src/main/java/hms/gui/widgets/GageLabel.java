package hms.gui.widgets;

/**
 * The editor label (see hms.gui.components.GageLabel) under the name these editors use.
 */
public class GageLabel extends hms.gui.components.GageLabel {
  public GageLabel(String text, boolean required) {
    super(text, required);
  }
}
