package hec.webedit.client;

/**
 * A table model that gives the size its table is shown at: the rows visible and the width of
 * each column in characters.
 */
public interface DimensionTableModel {

	int getVisibleRowCount();

	void setVisibleRowCount(int visibleRowCount);

	int getWidth(int col);
}
