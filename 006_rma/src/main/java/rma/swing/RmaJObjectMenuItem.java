package rma.swing;

import javax.swing.JMenuItem;

/**
 * A menu item that carries the object it acts on.
 */
public class RmaJObjectMenuItem extends JMenuItem {

    private Object _object;

    public RmaJObjectMenuItem(String text, Object object) {
        super(text);
        _object = object;
    }

    public Object getObject() {
        return _object;
    }

    public void setObject(Object object) {
        _object = object;
    }
}
