package hms.gui.widgets.table;

/**
 * The column title renderer (see hms.gui.components.table.HeaderCellRenderer) under the name
 * these panels use.
 */
public class HeaderCellRenderer extends hms.gui.components.table.HeaderCellRenderer {
}
