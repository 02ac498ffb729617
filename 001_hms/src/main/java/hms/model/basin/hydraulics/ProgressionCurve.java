package hms.model.basin.hydraulics;

import hms.model.data.DataSource;
import hms.model.data.TimeSeriesListenerBase;

/**
 * Keeps a dam breach in step with its user progression table: every change of the table drops
 * the breach's cached table (validate loads it again) and tells the breach's listeners.
 */
class ProgressionCurve extends TimeSeriesListenerBase {
	final DamBreach2 outer;
	private DamBreach2 breach;

	ProgressionCurve(DamBreach2 outer, DamBreach2 breach, DataSource table) {
		super(table);
		this.outer = outer;
		this.breach = breach;
	}

	@Override
	public void dispose() {
		super.dispose();
		breach = null;
	}

	private void changed() {
		if (breach != null) {
			breach.progressionTable = null;
			breach.refreshListeners();
		}
	}

	@Override
	public void onValuesChanged() {
		changed();
	}

	@Override
	public void onTableChanged(String tableName) {
		changed();
	}

	@Override
	public void onTableReplaced(String oldName, String newName) {
		changed();
	}

	@Override
	public void onRowAdded(int row) {
		changed();
	}

	@Override
	public void onRowRemoved(int row) {
		changed();
	}
}
