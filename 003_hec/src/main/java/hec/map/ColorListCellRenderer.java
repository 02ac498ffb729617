/*
 * Renders list cells so that ColorImageIcon values show the icon with its toString text, using the
 * list's selection colors, font, enabled state and focus border. Any other value falls back to the
 * default renderer's handling.
 */
package hec.map;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class ColorListCellRenderer extends DefaultListCellRenderer {
    final ColorListJLayerSelection selection;

    @Override // javax.swing.DefaultListCellRenderer, javax.swing.ListCellRenderer
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // Matches the list's orientation so text and icon follow left-to-right or right-to-left
        // layout.
        setComponentOrientation(list.getComponentOrientation());
        if (value instanceof ColorImageIcon) {
            ColorImageIcon icon = (ColorImageIcon) value;
            setIcon(icon);
            setText(icon.toString());
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            // A focused cell takes the look-and-feel's focus border; otherwise the default
            // renderer's no-focus border is used.
            setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
            return this;
        }
        // Non-icon values get the standard text rendering.
        return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
    }

    public ColorListCellRenderer(ColorListJLayerSelection selection) {
        this.selection = selection;
    }
}
