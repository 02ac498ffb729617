/*
 * A radio button that keeps its own modified flag. Both constructors that call super register
 * RmaJCheckBox's shared listener, and setting the flag to true passes it up through
 * RMAUtil.setParentModified.
 */
package rma.swing;

import javax.swing.JRadioButton;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * A radio button that marks its form modified when the user selects it.
 */
public class RmaJRadioButton extends JRadioButton implements Modifiable {

    private boolean _modified = false;

    public RmaJRadioButton() {
        super();
        addActionListener(new RmaJCheckBox.ModifiedListener(this));
    }

    public RmaJRadioButton(String text) {
        // Delegating with selected false lets the two-argument constructor add the listener, so it
        // is registered once.
        this(text, false);
    }

    public RmaJRadioButton(String text, boolean selected) {
        super(text, selected);
        addActionListener(new RmaJCheckBox.ModifiedListener(this));
    }

    public boolean isModified() {
        return _modified;
    }

    /**
     * Only true is passed up to the parent; clearing the flag changes this button alone.
     */
    public void setModified(boolean modified) {
        _modified = modified;
        if (modified) {
            RMAUtil.setParentModified(this);
        }
    }
}
