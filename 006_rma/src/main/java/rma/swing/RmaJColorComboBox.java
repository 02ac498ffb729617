/*
 * Fills the box with thirteen standard colors and draws each entry as a swatch with a name.
 * Selecting a color by value picks the matching entry, or appends the color first; colors outside
 * the standard list are named by their red, green and blue values.
 */
package rma.swing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * A combo box of colors, each shown as a swatch with its name; a color that
 * is not in the list is added when selected.
 */
public class RmaJColorComboBox extends RmaJComboBox {

    /**
     * COLORS and NAMES are matched by index, so both arrays must keep the same order and length.
     */
    static final Color[] COLORS = {Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white,
        Color.red, Color.pink, Color.orange, Color.yellow, Color.green, Color.cyan, Color.blue, Color.magenta};
    static final String[] NAMES = {"Black", "Dark Gray", "Gray", "Light Gray", "White", "Red", "Pink", "Orange",
        "Yellow", "Green", "Cyan", "Blue", "Magenta"};

    public RmaJColorComboBox() {
        super();
        for (int i = 0; i < COLORS.length; i++) {
            addItem(COLORS[i]);
        }
        setRenderer(new ColorRenderer());
    }

    public Color getSelectedColor() {
        return (Color) getSelectedItem();
    }

    public void setSelectedColor(Color c) {
        if (c == null) {
            return;
        }
        for (int i = 0; i < getItemCount(); i++) {
            if (c.equals(getItemAt(i))) {
                setSelectedIndex(i);
                return;
            }
        }
        // A color not yet in the list is appended, so repeated calls with new colors make the list
        // grow.
        addItem(c);
        setSelectedItem(c);
    }

    static String nameOf(Color c) {
        for (int i = 0; i < COLORS.length; i++) {
            if (COLORS[i].equals(c)) {
                return NAMES[i];
            }
        }
        // The fallback drops alpha: new Color(10, 20, 30, 128) is named "10,20,30".
        return c.getRed() + "," + c.getGreen() + "," + c.getBlue();
    }

    /**
     * Shows a color as a swatch and its name.
     */
    static class ColorRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof Color) {
                // The swatch icon comes from a fresh RmaJColorButton for the cell's color; super
                // has already set the selection colors and font.
                RmaJColorButton swatch = new RmaJColorButton((Color) value);
                setIcon(swatch.getIcon());
                setText(nameOf((Color) value));
            }
            return this;
        }
    }
}
