/*
 * Keeps a list of objects and shows each as one read-only row of its String.valueOf text, so row i
 * of the table is object i of the list.
 */
package hec.client;

import java.util.List;
import java.util.Vector;

import rma.swing.table.RmaTableModel;

/**
 * An object selector's table of one column, the objects' text.
 */
public class DefaultSelectableObjectModel extends RmaTableModel implements SelectorObjectModel
{
    private List _objects = new Vector();

    public DefaultSelectableObjectModel()
    {
        super(new Object[] {"Name"});
    }

    public void setSelectableObjects(List objects)
    {
        // Null becomes an empty list; the rows are rebuilt from scratch on each call.
        _objects = objects == null ? new Vector() : objects;
        clearAll();
        for (int i = 0; i < _objects.size(); i++)
            addRow(new Object[] {String.valueOf(_objects.get(i))});
        fireTableDataChanged();
    }

    public Object getSelectableObject(int row)
    {
        // Out-of-range rows, including -1 for no selection, give null.
        return row < 0 || row >= _objects.size() ? null : _objects.get(row);
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
        return false;
    }
}
