package rma.swing.table;

import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * A table model whose rows can be added and deleted and whose columns carry
 * a parameter id and a unit system.
 */
public interface RmaTableModelInterface extends TableModel {

    public void addRow(Vector row);

    public void insertRow(int index, Vector row);

    public void deleteRow(int row);

    /**
     * Removes every row.
     */
    public void clearAll();

    /**
     * @return the parameter id of the column, or -1 when it has none
     */
    public int getColumnParameter(int col);

    public int getUnitSystem();

    public void setUnitSystem(int unitSystem);
}
