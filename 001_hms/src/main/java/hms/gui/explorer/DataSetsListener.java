package hms.gui.explorer;

import hms.model.ModelChangeListener;
import hms.model.data.DataSource;
import hms.model.data.PairedDataListener;
import hms.model.data.PairedDataStore;

/**
 * An observer of the paired-data sets: added, removed and renamed sets are mirrored in the project
 * tree.
 */
public class DataSetsListener extends ModelChangeListener implements PairedDataListener {
	/**
	 * Cleared by detach(). The handlers catch the resulting NullPointerException, so events
	 * after detach are dropped.
	 */
	private ExplorerPanel explorer;

	public DataSetsListener(PairedDataStore store, ExplorerPanel explorer) {
		super(store);
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}

	@Override
	public void dataAdded(DataSource source) {
		try {
			this.explorer.schedulePairedDataUpdate(source.getName(), source.getPairedDataType());
		}
		catch (final NullPointerException e) {
		}
	}

	@Override
	public void dataRemoved(DataSource source) {
		try {
			this.explorer.schedulePairedDataRefresh(source.getName(), source.getPairedDataType());
		}
		catch (final NullPointerException e) {
		}
	}

	@Override
	public void dataRenamed(String oldName, DataSource source) {
		try {
			this.explorer.schedulePairedDataPairUpdate(oldName, source.getName(), source.getPairedDataType());
		}
		catch (final NullPointerException e) {
		}
	}
}
