package hms.gui.widgets.table;

/**
 * The cell edit field (see hms.gui.components.table.TextFieldEditor) under the name the gage
 * editor uses.
 */
public class TextFieldEditor extends hms.gui.components.table.TextFieldEditor {
}
