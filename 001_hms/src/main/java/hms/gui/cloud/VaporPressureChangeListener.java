package hms.gui.cloud;

import hms.model.met.evapotrans.PenmanMonteithEt;
import hms.model.met.evapotrans.PenmanMonteithEtAdapter;
import hms.model.met.snow.VaporPressureCalculationType;

/**
 * Relays Penman-Monteith model changes to the target panel; every call passes false.
 */
class VaporPressureChangeListener extends PenmanMonteithEtAdapter {

	public VaporPressureChangeListener(PenmanMonteithEtPanel owner, PenmanMonteithEtPanel target, PenmanMonteithEt penmanMonteith) {
		super(penmanMonteith);
		CloudPanel = owner;
		CloudPanel1 = target;
	}

	/**
	 * Clearing the target makes any later callback throw NullPointerException, which each handler
	 * ignores.
	 */
	public void detach() {
		super.detach();
		CloudPanel1 = null;
	}

	/**
	 * An air temperature change updates the vapor inputs as a group instead of a single gage box.
	 */
	public void onAirTemperatureChanged(String s) {
		try {
			CloudPanel1.updateVaporInputs(false);
		} catch (NullPointerException ignored) {
			// the panel reference is cleared on detach
		}
	}

	public void onDewPointChanged(String s) {
		try {
			CloudPanel1.syncDewPointGage(false);
		} catch (NullPointerException ignored) {
			// the panel reference is cleared on detach
		}
	}

	public void onHumidityChanged(String s) {
		try {
			CloudPanel1.syncHumidityGage(false);
		} catch (NullPointerException ignored) {
			// the panel reference is cleared on detach
		}
	}

	public void onWindSpeedChanged(String s) {
		try {
			CloudPanel1.syncWindspeedGage(false);
		} catch (NullPointerException ignored) {
			// the panel reference is cleared on detach
		}
	}

	/**
	 * The new type in the argument is not used; the panel re-syncs the vapor method box itself.
	 */
	public void onVaporPressureTypeChanged(VaporPressureCalculationType vaporPressureCalculationType) {
		try {
			CloudPanel1.syncVaporMethod(false);
		} catch (NullPointerException ignored) {
			// the panel reference is cleared on detach
		}
	}

	final PenmanMonteithEtPanel CloudPanel;
	private PenmanMonteithEtPanel CloudPanel1;
}
