package hms.gui.controls;

/**
 * The editor chooser (see hms.gui.components.MethodComboBox) under the name these editors use.
 */
public class MethodComboBox extends hms.gui.components.MethodComboBox {
  public MethodComboBox(Object items) {
    super(items);
  }

  public MethodComboBox() {
    super();
  }
}
