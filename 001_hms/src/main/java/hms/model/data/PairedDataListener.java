package hms.model.data;

/**
 * Told by the PairedDataStore of the paired data items added, removed and renamed.
 */
public interface PairedDataListener
{
	void dataAdded(DataSource source);

	void dataRemoved(DataSource source);

	void dataRenamed(String oldName, DataSource source);
}
