package hms.gui.components.table;

/**
 * Renders a cell's text with the alignment set (see AlignedCellRenderer).
 */
public class TextCellRenderer extends AlignedCellRenderer {
}
