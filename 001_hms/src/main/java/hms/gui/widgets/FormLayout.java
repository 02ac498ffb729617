package hms.gui.widgets;

/**
 * The form layout (see hms.gui.components.FormLayout) under the name these editors use.
 */
public class FormLayout extends hms.gui.components.FormLayout {
  public FormLayout(int rows, int cols, int columnAlignment, int rowAlignment, int hgap, int vgap) {
    super(rows, cols, columnAlignment, rowAlignment, hgap, vgap);
  }

  public FormLayout(int rows, int cols, double columnWeight, double rowWeight, int hgap, int vgap) {
    super(rows, cols, columnWeight, rowWeight, hgap, vgap);
  }
}
