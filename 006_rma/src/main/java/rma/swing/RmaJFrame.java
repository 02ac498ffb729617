package rma.swing;

import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JFrame;

/**
 * The base frame of the programs' windows.
 */
public class RmaJFrame extends JFrame {

    public RmaJFrame() {
        super();
    }

    public RmaJFrame(String title) {
        super(title);
    }

    /**
     * Centers the frame on the screen.
     */
    public void setLocation() {
        Rectangle r = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        setLocation(r.x + (r.width - getWidth()) / 2, r.y + (r.height - getHeight()) / 2);
    }
}
