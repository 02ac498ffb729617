package rma.swing;

import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * The base of the property panels: fillPanel shows the data, savePanel
 * stores it, and the panel is modified when one of its fields is. A panel
 * that ends its update with endPropertiesUpdate may be canceled.
 */
public class DefaultJPanel extends JPanel implements ActionListener, Modifiable {

    private boolean _modified = false;
    private boolean _canceled = false;

    public DefaultJPanel() {
        super();
    }

    public DefaultJPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * Shows the panel's data in its fields; subclasses fill their fields.
     */
    public void fillPanel() {
        setModified(false);
    }

    /**
     * Stores the fields' data; returns false when it is not valid.
     * Subclasses store their fields and call this to clear the modified state.
     */
    public boolean savePanel() {
        setModified(false);
        return true;
    }

    /**
     * Ends the editing of the properties: saved unless canceled.
     */
    public void endPropertiesUpdate() {
        if (!_canceled && isModified()) {
            _canceled = !savePanel();
        }
    }

    public boolean isCanceled() {
        return _canceled;
    }

    public void setCanceled(boolean canceled) {
        _canceled = canceled;
    }

    /**
     * Any action of a field marks the panel modified.
     */
    public void actionPerformed(ActionEvent e) {
        setModified(true);
    }

    public boolean isModified() {
        return _modified;
    }

    public void setModified(boolean modified) {
        _modified = modified;
        if (modified) {
            RMAUtil.setParentModified(this);
        } else {
            RMAUtil.setChildrenUnmodified(this);
        }
    }
}
