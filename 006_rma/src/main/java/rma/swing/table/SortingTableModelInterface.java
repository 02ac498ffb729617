package rma.swing.table;

/**
 * A table model that sorts its rows by a column; choosing the sorted column
 * again reverses the order.
 */
public interface SortingTableModelInterface {

    public void setSortColumn(int col);
}
