package rma.swing;

import javax.swing.JScrollBar;

/**
 * A scroll bar of the given orientation (0 horizontal, 1 vertical).
 */
public class RMAJScrollBar extends JScrollBar {

    public RMAJScrollBar(int orientation) {
        super(orientation);
    }

    public RMAJScrollBar(int orientation, int value, int extent, int min, int max) {
        super(orientation, value, extent, min, max);
    }
}
