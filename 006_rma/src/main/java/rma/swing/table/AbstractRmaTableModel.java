package rma.swing.table;

/**
 * Base of the table models that keep their rows their own way: it holds rows
 * as an RmaTableModel does until a subclass overrides the access methods.
 */
public abstract class AbstractRmaTableModel extends RmaTableModel {

    public AbstractRmaTableModel() {
        super();
    }

    public AbstractRmaTableModel(Object[] names, Object[][] data, boolean[] editable) {
        super(names, data, editable);
    }
}
