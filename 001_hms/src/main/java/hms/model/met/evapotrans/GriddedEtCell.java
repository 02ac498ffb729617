package hms.model.met.evapotrans;

import hec.heclib.util.HecTime;

import hms.model.met.MetSubbasin;
import hms.model.met.radiation.Radiation;

/**
 * The Priestley-Taylor evapotranspiration of one grid cell: the cell's temperature from the
 * temperature grid (the subbasin mean until a grid value is read), the subbasin's short wave
 * radiation and the coefficient the element hands on.
 */
public class GriddedEtCell {

	private static final double MISSING = -Float.MAX_VALUE;

	private final EvapElement owner;
	private final EtCalculator calculator = new EtCalculator();
	/** The cell's temperature from the grid (or as first set), deg C. */
	private double temperature = MISSING;
	/** The point temperature every cell is given, deg C. */
	private double pointTemperature = MISSING;
	private double meanTemperature = MISSING;
	private int stepMinutes;
	private double value;

	public GriddedEtCell(EvapElement owner) {
		this.owner = owner;
	}

	public void setTemperature(double temperature) {
		this.temperature = temperature;
	}

	/** The subbasin's mean temperature, which the cell takes while it has no other. */
	public void setMeanTemperature(double temperature) {
		meanTemperature = temperature;
	}

	/** The cell's temperature read from the grid. */
	public void setGridValue(double temperature) {
		this.temperature = temperature;
	}

	/** The point temperature every cell is given when the temperature comes from a gage. */
	public void setValue(double temperature) {
		pointTemperature = temperature;
	}

	/** The length of the step, in minutes. */
	public void setStepIndex(int minutes) {
		stepMinutes = minutes;
	}

	/**
	 * Computes the cell's evapotranspiration for the interval of minutes given (the step set
	 * before when none is given), with the subbasin's short wave radiation.
	 */
	public int computeAt(int index, HecTime time, int minutes) {
		double cellTemperature = temperature;
		if (cellTemperature == MISSING) {
			cellTemperature = pointTemperature != MISSING ? pointTemperature : meanTemperature;
		}
		if (cellTemperature == MISSING) {
			value = 0.0;
			return -1;
		}
		double radiation = 0.0;
		MetSubbasin subbasin = owner.getMetElement();
		if (subbasin != null) {
			Radiation shortWave = subbasin.getShortWaveRadiation();
			if (shortWave != null) {
				radiation = shortWave.getLastRadiation();
			}
		}
		int step = minutes > 0 ? minutes : stepMinutes;
		value = calculator.computeEt(cellTemperature, radiation, 1.0, step * 60.0);
		return 0;
	}

	/** The evapotranspiration computed last. */
	public double getValue() {
		return value;
	}
}
