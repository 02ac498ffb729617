package rma.swing;

import java.awt.Frame;
import java.awt.Window;

/**
 * Window helpers.
 */
public class WindowUtilities {

    private WindowUtilities() {
    }

    /**
     * Brings the window to the front, restoring a frame that is iconified.
     */
    public static void toFront(Window w) {
        if (w == null) {
            return;
        }
        if (w instanceof Frame && (((Frame) w).getExtendedState() & Frame.ICONIFIED) != 0) {
            ((Frame) w).setExtendedState(((Frame) w).getExtendedState() & ~Frame.ICONIFIED);
        }
        if (!w.isVisible()) {
            w.setVisible(true);
        }
        w.toFront();
        w.requestFocus();
    }
}
