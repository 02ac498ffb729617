/*
 * Relays gage events from a DataStore to a PenmanMonteithEtPanel, choosing which gage selections
 * to refresh from the gage's type. Added, removed and renamed gages are handled the same way. Wind
 * speed refreshes the wind-speed gage, a temperature gage refreshes both the temperature and
 * dew-point gages, humidity refreshes the humidity gage, and other types are ignored. detach
 * unhooks the listener from the store and clears the target, after which events do nothing.
 */
package hms.gui.cloud;

import hms.model.data.DataStore;
import hms.model.data.GageAdapter;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

class GageChangeListener extends GageAdapter {

	public GageChangeListener(PenmanMonteithEtPanel owner, PenmanMonteithEtPanel target, DataStore dataStore) {
		super(dataStore);
		CloudPanel = owner;
		CloudPanel1 = target;
	}

	public void detach() {
		super.detach();
		CloudPanel1 = null;
	}

	public void gageAdded(TimeSeriesGage gage) {
		// After detach the target is null, so the call throws and the catch turns the event into a
		// no-op.
		try {
			if (gage.getGageType().equals(TimeSeriesGageType.WINDSPEED))
				CloudPanel1.refreshWindspeedGage();
			else if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
				CloudPanel1.refreshTemperatureGage();
				CloudPanel1.refreshDewPointGage();
			} else if (gage.getGageType().equals(TimeSeriesGageType.HUMIDITY))
				CloudPanel1.refreshHumidityGage();
		} catch (NullPointerException ignored) {
			// the panel reference is cleared on detach
		}
	}

	public void gageRemoved(TimeSeriesGage gage) {
		try {
			if (gage.getGageType().equals(TimeSeriesGageType.WINDSPEED))
				CloudPanel1.refreshWindspeedGage();
			else if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
				CloudPanel1.refreshTemperatureGage();
				CloudPanel1.refreshDewPointGage();
			} else if (gage.getGageType().equals(TimeSeriesGageType.HUMIDITY))
				CloudPanel1.refreshHumidityGage();
		} catch (NullPointerException ignored) {
			// the panel reference is cleared on detach
		}
	}

	public void gageRenamed(String s, TimeSeriesGage gage) {
		try {
			if (gage.getGageType().equals(TimeSeriesGageType.WINDSPEED))
				CloudPanel1.refreshWindspeedGage();
			else if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
				CloudPanel1.refreshTemperatureGage();
				CloudPanel1.refreshDewPointGage();
			} else if (gage.getGageType().equals(TimeSeriesGageType.HUMIDITY))
				CloudPanel1.refreshHumidityGage();
		} catch (NullPointerException ignored) {
			// the panel reference is cleared on detach
		}
	}

	final PenmanMonteithEtPanel CloudPanel;
	/**
	 * Event target; detach nulls it, while the final owner field is kept.
	 */
	private PenmanMonteithEtPanel CloudPanel1;
}
