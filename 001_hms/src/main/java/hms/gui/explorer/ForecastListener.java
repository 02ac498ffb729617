package hms.gui.explorer;

import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastObserver;

/**
 * An observer of one forecast alternative; a rename moves its entry and its node in the explorer.
 */
public class ForecastListener extends ForecastObserver {
	/**
	 * Cleared by release(). The handlers catch the resulting NullPointerException, so events
	 * after release are dropped.
	 */
	private ExplorerPanel explorer;

	public ForecastListener(ForecastAlternative forecast, ExplorerPanel explorer) {
		super(forecast);
		this.explorer = explorer;
	}

	/**
	 * Stops listening to the alternative and drops the explorer.
	 */
	public void release() {
		detach();
		this.explorer = null;
	}

	@Override
	public void onNameChanged(String oldName, String newName) {
		super.onNameChanged(oldName, newName);
		try {
			this.explorer.scheduleNodePairRemoval(oldName, newName);
			this.explorer.scheduleNodePairSync(oldName, newName);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}
}
