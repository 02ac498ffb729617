package hms.gui.components.table;

/**
 * The field a cell holding a decimal number is edited in (see ValueEditor).
 */
public class DoubleField extends ValueEditor {
}
