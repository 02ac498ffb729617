package rma.swing.list;

/**
 * An item of a check box list or tree: an object with a checked state.
 */
public class CheckableListItem {

    private Object _item;
    private boolean _selected;

    public CheckableListItem(Object item, boolean selected) {
        _item = item;
        _selected = selected;
    }

    public Object getItem() {
        return _item;
    }

    public boolean isSelected() {
        return _selected;
    }

    public void setSelected(boolean selected) {
        _selected = selected;
    }

    public String toString() {
        return _item == null ? "" : _item.toString();
    }
}
