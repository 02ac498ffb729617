package rma.swing;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * A combo box that marks its form modified when the user picks an item, and
 * that can be kept from changing (setModifiable(false)) while it stays
 * readable.
 */
public class RmaJComboBox extends JComboBox implements Modifiable {

    private boolean _modified = false;
    private boolean _modifiable = true;

    public RmaJComboBox() {
        super();
        init();
    }

    public RmaJComboBox(Object[] items) {
        super(items);
        init();
    }

    public RmaJComboBox(Vector items) {
        super(items);
        init();
    }

    public RmaJComboBox(ComboBoxModel model) {
        super(model);
        init();
    }

    private void init() {
        addActionListener(new RmaJCheckBox.ModifiedListener(this));
    }

    /**
     * When off, the popup does not open, so the selection cannot change.
     */
    public void setModifiable(boolean modifiable) {
        _modifiable = modifiable;
        setFocusable(modifiable);
    }

    public boolean isModifiable() {
        return _modifiable;
    }

    public void showPopup() {
        if (_modifiable) {
            super.showPopup();
        }
    }

    public void setPopupVisible(boolean v) {
        super.setPopupVisible(v && _modifiable);
    }

    public boolean isModified() {
        return _modified;
    }

    public void setModified(boolean modified) {
        _modified = modified;
        if (modified) {
            RMAUtil.setParentModified(this);
        }
    }
}
