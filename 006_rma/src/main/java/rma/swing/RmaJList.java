/*
 * A JList subclass whose constructors pass the model, array or vector straight to JList, adding no
 * behaviour of their own.
 */
package rma.swing;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

/**
 * A list, usually over an RmaListModel.
 */
public class RmaJList extends JList {

    public RmaJList() {
        super();
    }

    public RmaJList(ListModel model) {
        super(model);
    }

    public RmaJList(Object[] items) {
        super(items);
    }

    public RmaJList(Vector items) {
        super(items);
    }
}
