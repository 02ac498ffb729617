package hms.gui.components.table;

/**
 * Renders a column title of the frequency tables (see HeaderCellRenderer).
 */
public class HeaderRenderer extends HeaderCellRenderer {
}
