/*
 * Edits table cells with one shared component. getTableCellEditorComponent loads the cell's value
 * into the component, and getCellEditorValue reads it back in the form that component holds. Any
 * other component is searched for a nested text component; if none is found, the value loaded last
 * is returned unchanged.
 */
package rma.swing.table;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * A cell editor over any component: a text component edits the cell's text,
 * a combo box its item and a button its Boolean state. A component that
 * holds a text component (such as a file chooser field) edits through it.
 */
public class RmaCellEditor extends AbstractCellEditor implements TableCellEditor {

    protected final Component _component;
    private Object _value;

    public RmaCellEditor(Component component) {
        _component = component;
    }

    /**
     * Depth-first search that returns the component itself if it is a text component, else the
     * first text component among its descendants in child order, or null.
     */
    private static JTextComponent textOf(Component c) {
        if (c instanceof JTextComponent) {
            return (JTextComponent) c;
        }
        if (c instanceof java.awt.Container) {
            Component[] comps = ((java.awt.Container) c).getComponents();
            for (int i = 0; i < comps.length; i++) {
                JTextComponent t = textOf(comps[i]);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        _value = value;
        // Combo boxes are tested before text components because an editable combo box holds a text
        // field; in the other order its text would be set instead of its item.
        if (_component instanceof JComboBox) {
            ((JComboBox) _component).setSelectedItem(value);
        } else if (_component instanceof AbstractButton) {
            ((AbstractButton) _component).setSelected(Boolean.TRUE.equals(value));
        } else if (textOf(_component) != null) {
            textOf(_component).setText(value == null ? "" : value.toString());
        }
        return _component;
    }

    public Object getCellEditorValue() {
        if (_component instanceof JComboBox) {
            return ((JComboBox) _component).getSelectedItem();
        }
        if (_component instanceof AbstractButton) {
            return Boolean.valueOf(((AbstractButton) _component).isSelected());
        }
        JTextComponent t = textOf(_component);
        // When no text component is found, the value given at the start of editing is returned as
        // it came, so the cell keeps its value.
        return t != null ? t.getText() : _value;
    }
}
