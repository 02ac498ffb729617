package hms.gui.controls.table;

/**
 * The aligned cell renderer (see hms.gui.components.table.AlignedCellRenderer) under the name
 * these panels use.
 */
public class AlignedCellRenderer extends hms.gui.components.table.AlignedCellRenderer {
}
