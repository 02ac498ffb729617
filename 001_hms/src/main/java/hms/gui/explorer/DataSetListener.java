package hms.gui.explorer;

import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridAdapter;
import hms.model.data.ParameterGridObserver;

/**
 * An observer of the parameter grids: added and removed grids are mirrored in the project tree.
 */
public class DataSetListener extends ParameterGridAdapter {
	/**
	 * Cleared by detach(). The handlers catch the resulting NullPointerException, so events
	 * after detach are dropped.
	 */
	private ExplorerPanel explorer;

	public DataSetListener(ParameterGridObserver store, ExplorerPanel explorer) {
		super(store);
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}

	@Override
	public void onPair(final ParameterGrid pdata) {
		try {
			this.explorer.scheduleParameterGridUpdate(pdata.getName(), pdata.getGridType());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	/** The grid pdata was renamed from oldName: its node takes the new name. */
	@Override
	public void onNamedPair(String oldName, final ParameterGrid pdata) {
		try {
			this.explorer.scheduleParameterGridPairUpdate(oldName, pdata.getName(), pdata.getGridType());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onPairRemoved(final ParameterGrid pdata) {
		try {
			this.explorer.scheduleParameterGridRefresh(pdata.getName(), pdata.getGridType());
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}
}
