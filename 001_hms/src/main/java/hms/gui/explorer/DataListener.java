package hms.gui.explorer;

import hec.heclib.util.HecTime;
import hms.model.data.DataStore;
import hms.model.data.GageAdapter;
import hms.model.data.TimeSeriesGage;

/**
 * An observer of the time-series gages: added, removed and renamed gages, and added, removed and
 * changed time windows, are mirrored in the project tree.
 */
public class DataListener extends GageAdapter {
	/**
	 * Cleared by detach(). The handlers catch the resulting NullPointerException, so events
	 * after detach are dropped.
	 */
	private ExplorerPanel explorer;

	public DataListener(DataStore store, ExplorerPanel explorer) {
		super(store);
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}

	@Override
	public void gageAdded(TimeSeriesGage source) {
		try {
			this.explorer.scheduleTimeSeriesGageUpdate(source.getGageName(), source.getGageType());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void gageRemoved(TimeSeriesGage source) {
		try {
			this.explorer.scheduleTimeSeriesGageRefresh(source.getGageName(), source.getGageType());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void gageRenamed(String oldName, TimeSeriesGage source) {
		try {
			this.explorer.scheduleDataUpdate(oldName, source);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** A window was added to the gage's data (DataStore.notifyGageWindowSet). */
	@Override
	public void gageStartChanged(TimeSeriesGage source, HecTime startTime, HecTime endTime) {
		try {
			this.explorer.insertDataSetNodeLater(source, startTime, endTime);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** A window was removed from the gage's data (DataStore.notifyGageWindowCleared). */
	@Override
	public void gageEndChanged(TimeSeriesGage source, HecTime startTime, HecTime endTime) {
		try {
			this.explorer.removeTimeSeriesNodeLater(source, startTime, endTime);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void gageRangeChanged(TimeSeriesGage source, HecTime startTime, HecTime endTime, HecTime newStart, HecTime newEnd) {
		try {
			this.explorer.replaceTimeSeriesRecordLater(source, newStart, newEnd, startTime, endTime);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}
}
