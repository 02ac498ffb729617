/*
 * Receives model change reports for a MeteorologyManager and routes each report method to one hook
 * method, passing its arguments through unchanged. In this class every hook has an empty body, so
 * no report changes any state here. A subclass reacts to a report by overriding the hook that
 * report calls.
 */
package hms.model.met;

import hec.heclib.util.HecTime;

import hms.model.ModelChangeListener;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.freqhypstorm.PrecipMethod;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.SnowMethod;

public class MetModel extends ModelChangeListener {

	public MetModel (MeteorologyManager target) {

		super(target);
	}

	public void detach () {

		super.detach();
	}

	/**
	 * Each hook from here to forwardMetTime does nothing unless a subclass overrides it.
	 */
	public void setPeriod (int id) {
	}

	public void setEnabled (boolean enabled) {
	}

	public void setVerbose (boolean verbose) {
	}

	public void setLabel (String label) {
	}

	public void setStation (MetSubbasin station) {
	}

	public void removeStation (MetSubbasin station) {
	}

	public void setPair (String met, String eto) {
	}

	public void setStationLabel (MetSubbasin station, String label) {
	}

	public void removeStationLabel (MetSubbasin station, String label) {
	}

	public void setWeights (PrecipMethod weights) {
	}

	public void setEvapotransMethod (EvapotransMethod evapotrans) {
	}

	public void setSnowMethod (SnowMethod snow) {
	}

	public void setRadiationMethod (RadiationMethod radiation) {
	}

	public void removeRadiationMethod (RadiationMethod radiation) {
	}

	public void setFlag (String id, boolean value) {
	}

	public void forwardMetTime (HecTime time) {
	}

	/*
	 * The changes as the model reports them, handed on to the hooks above.
	 */

	public void setUnitSystem (int unitSystem) {
		// The unit system value is passed on unchanged as the int argument of setPeriod.
		setPeriod(unitSystem);
	}

	public void setAllowEtWithPrecip (boolean allow) {
		setEnabled(allow);
	}

	public void setMissingDataToDefault (boolean toDefault) {
		setVerbose(toDefault);
	}

	public void elementAdded (MetSubbasin element) {
		setStation(element);
	}

	public void elementRemoved (MetSubbasin element) {
		removeStation(element);
	}

	public void elementRenamed (String oldName, String newName) {
		// The argument order is kept: the old name becomes the first string and the new name the
		// second.
		setPair(oldName, newName);
	}

	/**
	 * The precipitation method object itself is passed to setWeights.
	 */
	public void setPrecipMethod (PrecipMethod method) {
		setWeights(method);
	}

	public void setShortWaveMethod (RadiationMethod radiation) {
		setRadiationMethod(radiation);
	}

	public void setLongWaveMethod (RadiationMethod radiation) {
		removeRadiationMethod(radiation);
	}
}
