package rma.swing.event;

import java.util.EventObject;

/**
 * The toggle of the check box of a list entry.
 */
public class CheckBoxToggleEvent extends EventObject {

    private final int _index;
    private final boolean _selected;

    public CheckBoxToggleEvent(Object source, int index, boolean selected) {
        super(source);
        _index = index;
        _selected = selected;
    }

    /** the row of the entry */
    public int getIndex() {
        return _index;
    }

    /** the new checked state */
    public boolean getSelected() {
        return _selected;
    }
}
