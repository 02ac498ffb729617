package rma.swing;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane of form panels; it is modified when one of its tabs is.
 */
public class RmaJTabbedPane extends JTabbedPane implements rma.lang.Modifiable {

    private boolean _modified = false;

    public RmaJTabbedPane() {
        super();
    }

    public RmaJTabbedPane(int placement) {
        super(placement);
    }

    public boolean isModified() {
        return _modified;
    }

    public void setModified(boolean modified) {
        _modified = modified;
        if (modified) {
            rma.util.RMAUtil.setParentModified(this);
        } else {
            rma.util.RMAUtil.setChildrenUnmodified(this);
        }
    }
}
