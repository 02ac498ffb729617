package rma.swing;

import java.awt.BorderLayout;

/**
 * The layout of a frame's content pane with tool bars docked on its sides
 * (BorderLayout.NORTH ...) around the center.
 */
public class AKDockLayout extends BorderLayout {

    public AKDockLayout() {
        super();
    }
}
