/*
 * Keeps a modified flag that an action listener sets whenever the user toggles the box; setting
 * the flag also marks the parent form through RMAUtil.setParentModified.
 */
package rma.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import rma.lang.Modifiable;
import rma.util.RMAUtil;

/**
 * A check box that marks its form modified when the user toggles it.
 */
public class RmaJCheckBox extends JCheckBox implements Modifiable {

    private boolean _modified = false;

    public RmaJCheckBox() {
        super();
        init();
    }

    public RmaJCheckBox(String text) {
        super(text);
        init();
    }

    public RmaJCheckBox(String text, boolean selected) {
        super(text, selected);
        init();
    }

    private void init() {
        addActionListener(new ModifiedListener(this));
    }

    public boolean isModified() {
        return _modified;
    }

    /**
     * Clearing the flag touches only this box; only setting it reaches the parent.
     */
    public void setModified(boolean modified) {
        _modified = modified;
        if (modified) {
            RMAUtil.setParentModified(this);
        }
    }

    /**
     * Marks a component modified on each of its actions.
     */
    static class ModifiedListener implements ActionListener {
        final Modifiable target;

        ModifiedListener(Modifiable m) {
            target = m;
        }

        /**
         * Swing fires action events for user clicks but not for setSelected(), so code that sets
         * the box does not mark it modified; RmaJComboBox reuses this listener.
         */
        public void actionPerformed(ActionEvent e) {
            target.setModified(true);
        }
    }
}
