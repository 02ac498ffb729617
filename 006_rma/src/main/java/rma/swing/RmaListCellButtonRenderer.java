package rma.swing;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows each list entry as a button labelled with the entry's text.
 */
public class RmaListCellButtonRenderer extends JButton implements ListCellRenderer {

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        setText(value == null ? "" : value.toString());
        setSelected(isSelected);
        return this;
    }
}
