package hec.client;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * The table model of an object selector: a row for each object offered.
 */
public interface SelectorObjectModel extends TableModel
{
    /** the objects offered, a row each */
    void setSelectableObjects(List objects);

    /** the object of a row; null for a row that isn't there */
    Object getSelectableObject(int row);
}
