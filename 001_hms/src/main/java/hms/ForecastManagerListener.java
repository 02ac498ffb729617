package hms;

import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastManager;

/**
 * Watches the forecast manager of the plug-in's project: when alternatives are added, removed
 * or renamed, the plug-in rebuilds its per-alternative forwarders so each alternative the
 * manager holds reports its changes to the host.
 */
class ForecastManagerListener extends hms.model.forecast.ForecastManagerListener {
	private CwmsPlugin plugin;

	public ForecastManagerListener(ForecastManager manager, CwmsPlugin p) {
		super(manager);
		plugin = p;
	}

	public ForecastManager getForecastManager() {
		return manager;
	}

	@Override
	public void detach() {
		super.detach();
		plugin = null;
	}

	@Override
	public void onAlternativeAdded(ForecastAlternative alternative) {
		rebuild();
	}

	@Override
	public void onAlternativeRemoved(ForecastAlternative alternative) {
		rebuild();
	}

	@Override
	public void onAlternativeRenamed(ForecastAlternative alternative, String name) {
		rebuild();
	}

	private void rebuild() {
		if (plugin != null && manager != null) {
			plugin.rebuildListeners(manager);
		}
	}
}
