/*
 * Shows its current color as a painted swatch icon and opens a JColorChooser when clicked; picking
 * a different color stores it, repaints, and sets the modified flag, which also marks the parent
 * form.
 */
package rma.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * A button that shows a color and, when pressed, lets the user choose
 * another one.
 */
public class RmaJColorButton extends JButton implements ActionListener, Modifiable {

    private Color _color;
    private boolean _modified = false;

    public RmaJColorButton() {
        this(Color.black);
    }

    public RmaJColorButton(Color color) {
        super();
        _color = color;
        // The icon reads the color from this button each time it paints, so setColor only needs to
        // repaint.
        setIcon(new SwatchIcon(this));
        addActionListener(this);
    }

    public Color getColor() {
        return _color;
    }

    public void setColor(Color color) {
        _color = color;
        repaint();
    }

    /**
     * Opens the color chooser; a new color marks the form modified.
     */
    public void actionPerformed(ActionEvent e) {
        Color c = JColorChooser.showDialog(this, "Select Color", _color);
        // showDialog returns null on cancel; cancelling or choosing the same color leaves the
        // color and the flag unchanged.
        if (c != null && !c.equals(_color)) {
            setColor(c);
            setModified(true);
        }
    }

    public boolean isModified() {
        return _modified;
    }

    /**
     * Only setting the flag reaches the parent; clearing it stays local.
     */
    public void setModified(boolean modified) {
        _modified = modified;
        if (modified) {
            RMAUtil.setParentModified(this);
        }
    }

    /**
     * Paints the button's color as a swatch.
     */
    static class SwatchIcon implements Icon {
        final RmaJColorButton button;

        SwatchIcon(RmaJColorButton b) {
            button = b;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            // A null color leaves only the outline.
            if (button.getColor() != null) {
                g.setColor(button.getColor());
                g.fillRect(x, y, getIconWidth(), getIconHeight());
            }
            // The outline is gray when the component is disabled; drawing to width-1 and height-1
            // keeps it inside the 24 by 12 area.
            g.setColor(c.isEnabled() ? Color.black : Color.gray);
            g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        }

        public int getIconWidth() {
            return 24;
        }

        public int getIconHeight() {
            return 12;
        }
    }
}
