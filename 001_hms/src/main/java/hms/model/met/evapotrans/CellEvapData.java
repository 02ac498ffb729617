package hms.model.met.evapotrans;

import hec.heclib.util.HecTime;

import hms.model.met.EtInputs;
import hms.model.met.MetSubbasin;
import hms.model.met.radiation.Radiation;

/**
 * The Penman-Monteith inputs of one grid cell for the current interval and the reference
 * evapotranspiration computed from them. The radiation is the subbasin's last short and long
 * wave value, as the element that owns the cell computes it.
 */
public class CellEvapData extends EtInputs {

	private final EvapElement owner;
	private double value;

	public CellEvapData(EvapElement owner) {
		this.owner = owner;
		setPressure(101.3);
	}

	public void setTemperature(double value) {
		setAirTemperature(value);
	}

	public void setSolarRadiation(double value) {
		setShortWaveRadiation(value);
	}

	/**
	 * Computes the cell's reference evapotranspiration for the interval of dt minutes that ends
	 * at the time given.
	 */
	public int compute(int index, HecTime time, int dt) {
		setTime(time);
		setTimeStep(dt);
		MetSubbasin subbasin = owner.getMetElement();
		if (subbasin != null) {
			Radiation shortWave = subbasin.getShortWaveRadiation();
			if (shortWave != null) {
				setShortWaveRadiation(shortWave.getLastRadiation());
			}
			Radiation longWave = subbasin.getLongWaveRadiation();
			if (longWave != null) {
				setLongWaveRadiation(longWave.getLastRadiation());
			}
		}
		value = PenmanMonteithUtil.computeReferenceEt(this);
		return 0;
	}

	/** The evapotranspiration computed last. */
	public double getValue() {
		return value;
	}
}
