package hms.gui.components.table;

/**
 * Renders the cells of the gage and frequency tables (see AlignedCellRenderer), shading the cells
 * that cannot be edited.
 */
public class GageCellRenderer extends AlignedCellRenderer {
  public GageCellRenderer() {
    setShadingEnabled(true);
  }
}
