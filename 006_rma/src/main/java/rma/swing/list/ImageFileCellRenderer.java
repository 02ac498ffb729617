/*
 * Renders list or combo entries as image icons beside their text, loading each icon through
 * RmaImage from the value's string form.
 */
package rma.swing.list;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JList;

import rma.swing.RmaImage;

/**
 * Shows each entry, an image file name, as the image with its name.
 */
public class ImageFileCellRenderer extends DefaultListCellRenderer {

    protected final JComboBox _combo;

    public ImageFileCellRenderer(JComboBox combo) {
        _combo = combo;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The superclass sets text, colors and font, and the icon is set afterwards. A null value
        // sets a null icon, so a reused renderer drops the previous entry's image.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        ImageIcon icon = value == null ? null : RmaImage.getImageIcon(value.toString());
        setIcon(icon);
        return this;
    }
}
