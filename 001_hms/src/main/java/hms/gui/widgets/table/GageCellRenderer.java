package hms.gui.widgets.table;

/**
 * The gage table cell renderer (see hms.gui.components.table.GageCellRenderer) under the name the
 * gage editor uses.
 */
public class GageCellRenderer extends hms.gui.components.table.GageCellRenderer {
}
