package hms.model.met;

import hms.model.ModelChangeListener;
import hms.model.met.evapotrans.EvapotransMethod;
import hms.model.met.freqhypstorm.Weights;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.SnowMethod;

public class MetModel extends ModelChangeListener {

	/**
	 * Every setter below is an empty hook; overriding them is the only way to react to these model
	 * changes.
	 */
	public MetModel (MeteorologyManager target) {

		super(target);
	}

	public void detach () {

		super.detach();
	}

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

	public void setWeights (Weights weights) {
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
}
