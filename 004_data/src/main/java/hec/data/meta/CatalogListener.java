package hec.data.meta;

/**
 * Told when the rows of a catalog change.
 */
public interface CatalogListener
{
	void dataChanged();

	void dataAdded(int index);

	void dataRemoved(int index);

	void dataUpdated(int firstRow, int lastRow);
}
