package hms.gui.explorer;

import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastManager;
import hms.model.forecast.ForecastManagerListener;

/**
 * An observer of the forecast alternatives of a project: an added alternative gets its nodes in
 * the compute and results trees and its own listener, a removed one loses them.
 */
public class ForecastSetListener extends ForecastManagerListener {
	/**
	 * Cleared by detach(). The handlers catch the resulting NullPointerException, so events
	 * after release are dropped.
	 */
	private ExplorerPanel explorer;

	public ForecastSetListener(ForecastManager manager, ExplorerPanel explorer) {
		super(manager);
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}

	@Override
	public void onAlternativeAdded(ForecastAlternative alternative) {
		try {
			String name = alternative.getKey();
			this.explorer.scheduleNodeSelect(name);
			this.explorer.scheduleNodeCollapse(name);
			this.explorer.addForecastEntry(name);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}

	@Override
	public void onAlternativeRemoved(ForecastAlternative alternative) {
		try {
			String name = alternative.getKey();
			this.explorer.scheduleBasinRemoval(name);
			this.explorer.scheduleChildrenRemoval(name);
			this.explorer.removeForecastEntry(name);
		}
		catch (final NullPointerException e) {
			// swallow
		}
	}
}
