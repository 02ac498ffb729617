package rma.swing;

import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JFrame;

import rma.util.RMAUtil;

/**
 * The base frame of the programs' windows. It keeps whether its data changed
 * since it was last saved.
 */
public class RmaJFrame extends JFrame {

    private boolean _modified = false;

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

    /**
     * Marks the frame's data as changed or saved; clearing it also clears
     * the form components below the frame.
     */
    public void setModified(boolean modified) {
        _modified = modified;
        if (!modified) {
            RMAUtil.setChildrenUnmodified(getContentPane());
        }
    }

    /**
     * Whether the data changed since it was last saved; subclasses may answer
     * it from their own parts.
     */
    protected boolean isModified() {
        return _modified;
    }

    /**
     * Lets the text fields and tables of the frame be edited, or makes them
     * read only.
     */
    public void setEditable(boolean editable) {
        RmaJDialog.setEditable(getContentPane(), editable);
    }
}
