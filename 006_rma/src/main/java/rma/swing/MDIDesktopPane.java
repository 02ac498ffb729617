package rma.swing;

import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * A desktop of internal frames that can be cascaded or tiled.
 */
public class MDIDesktopPane extends JDesktopPane {

    private static final int OFFSET = 25;

    public MDIDesktopPane() {
        super();
        setDragMode(JDesktopPane.OUTLINE_DRAG_MODE);
    }

    /** the frames that are not iconified */
    private JInternalFrame[] openFrames() {
        JInternalFrame[] all = getAllFrames();
        java.util.List l = new java.util.ArrayList();
        for (int i = 0; i < all.length; i++) {
            if (!all[i].isIcon()) {
                l.add(all[i]);
            }
        }
        return (JInternalFrame[]) l.toArray(new JInternalFrame[l.size()]);
    }

    /**
     * Places the frames one below and right of the other, each as large as
     * the room left allows.
     */
    public void cascadeFrames() {
        JInternalFrame[] frames = openFrames();
        int w = Math.max(100, getWidth() - OFFSET * frames.length);
        int h = Math.max(100, getHeight() - OFFSET * frames.length);
        for (int i = frames.length - 1, k = 0; i >= 0; i--, k++) {
            restore(frames[i]);
            frames[i].setBounds(k * OFFSET, k * OFFSET, w, h);
        }
    }

    /**
     * Places the frames in a grid that fills the desktop.
     */
    public void tileFrames() {
        JInternalFrame[] frames = openFrames();
        if (frames.length == 0) {
            return;
        }
        int cols = (int) Math.ceil(Math.sqrt(frames.length));
        int rows = (int) Math.ceil(frames.length / (double) cols);
        int w = getWidth() / cols;
        int h = getHeight() / rows;
        for (int i = 0; i < frames.length; i++) {
            restore(frames[i]);
            frames[i].setBounds((i % cols) * w, (i / cols) * h, w, h);
        }
    }

    private static void restore(JInternalFrame f) {
        try {
            f.setMaximum(false);
        } catch (PropertyVetoException e) {
            return;
        }
    }

    /** selects and raises the frame */
    public void activate(JInternalFrame f) {
        try {
            if (f.isIcon()) {
                f.setIcon(false);
            }
            f.setSelected(true);
        } catch (PropertyVetoException e) {
            return;
        }
        f.toFront();
    }
}
