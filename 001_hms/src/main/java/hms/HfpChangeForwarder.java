/*
 * Observes one forecast alternative and turns each change notice into an
 * HfpAlternativeDataContainer for the plugin's HFP change listener. Every handler fills the
 * container from the plugin's view of the alternative and overwrites the one field that changed.
 * It then pushes the container. Notices are dropped while the plugin reports that it is updating
 * or ignoring changes. A RemoteException from filling or pushing is swallowed, so the observer
 * keeps running after a remote failure.
 */
package hms;

import java.rmi.RemoteException;

import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastObserver;
import wcds.hfp.HfpHmsChangeListener;
import wcds.hfp.model.HfpAlternativeDataContainer;

class HfpChangeForwarder extends ForecastObserver {
	/**
	 * Cleared by detach; every handler reads the plugin's flags through this field.
	 */
	private CwmsPlugin plugin;
	
	public HfpChangeForwarder(ForecastAlternative observed, CwmsPlugin p) {
		super(observed);
		plugin = p;
	}
	
	private HfpHmsChangeListener getHfpListener() {
		return plugin.getChangeListener();
	}
	
	@Override
	public void detach() { super.detach(); plugin = null; }
	
	@Override
	public void basinModelChanged(String new_basinmodel_name) {
		// Both flags are checked before anything is built, and an event arriving while either flag
		// is set is dropped, not queued for later.
		if (!plugin.getUpdating() && !plugin.getIgnoreChanges()) {
			try {
				HfpAlternativeDataContainer data = new HfpAlternativeDataContainer();
				plugin.fillAlternativeContainer(data, alternative);
				// Set after fillAlternativeContainer so the new basin model name replaces whatever
				// the fill put in that field; the same order holds in the other handlers.
				data.setBasinModelName(new_basinmodel_name);
				pushUpdate(data);
			} catch (RemoteException re) {
				// Ignored
			}
		}
	}

	@Override
	public void lossZoneConfigChanged(String new_zonecfg_name) {
		if (!plugin.getUpdating() && !plugin.getIgnoreChanges()) {
			try {
				HfpAlternativeDataContainer data = new HfpAlternativeDataContainer();
				plugin.fillAlternativeContainer(data, alternative);
				data.setLossZoneConfigName(new_zonecfg_name);
				pushUpdate(data);
			} catch (RemoteException re) {
				// Ignored
			}
		}
	}

	@Override
	public void transformZoneConfigChanged(String new_zonecfg_name) {
		if (!plugin.getUpdating() && !plugin.getIgnoreChanges()) {
			try {
				HfpAlternativeDataContainer data = new HfpAlternativeDataContainer();
				plugin.fillAlternativeContainer(data, alternative);
				data.setTransformZoneConfigName(new_zonecfg_name);
				pushUpdate(data);
			} catch (RemoteException re) {
				// Ignored
			}
		}
	}

	@Override
	public void baseflowZoneConfigChanged(String new_zonecfg_name) {
		if (!plugin.getUpdating() && !plugin.getIgnoreChanges()) {
			try {
				HfpAlternativeDataContainer data = new HfpAlternativeDataContainer();
				plugin.fillAlternativeContainer(data, alternative);
				data.setBaseflowZoneConfigName(new_zonecfg_name);
				pushUpdate(data);
			} catch (RemoteException re) {
				// Ignored
			}
		}
	}

	@Override
	public void timeStepChanged(int new_timestep) {
		if (!plugin.getUpdating() && !plugin.getIgnoreChanges()) {
			try {
				HfpAlternativeDataContainer data = new HfpAlternativeDataContainer();
				plugin.fillAlternativeContainer(data, alternative);
				data.setComputationTimeStep(new_timestep);
				pushUpdate(data);
			} catch (RemoteException re) {
				// Ignored
			}
		}
	}
	
	/**
	 * Sends the alternative exactly as the plugin fills it, with no field overridden.
	 */
	@Override
	public void alternativeChanged() {
		if (!plugin.getUpdating() && !plugin.getIgnoreChanges()) {
			try {
				HfpAlternativeDataContainer data = new HfpAlternativeDataContainer();
				plugin.fillAlternativeContainer(data, alternative);
				pushUpdate(data);
			} catch (RemoteException re) {
				// Ignored
			}
		}
	}
	
	/**
	 * The plugin is asked for its listener on each check and call, and a null listener skips the
	 * update silently.
	 */
	private void pushUpdate(HfpAlternativeDataContainer data) throws RemoteException {
		if (getHfpListener() != null) {
			getHfpListener().updateHfpAlternative(data);
		}
	}
}
