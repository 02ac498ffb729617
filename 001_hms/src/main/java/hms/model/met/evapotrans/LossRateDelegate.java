package hms.model.met.evapotrans;

import hec.heclib.grid.GridData;
import hec.heclib.util.HecTime;

/**
 * The meteorologic grids of one time step that gridded Penman-Monteith copies into its cells:
 * air temperature, dew point, relative humidity and wind speed, with the wind measurement height.
 */
public class LossRateDelegate {

	private final HecTime time;
	private final GridData temperatureGrid;
	private final GridData dewPointGrid;
	private final GridData humidityGrid;
	private final GridData windSpeedGrid;
	private final double windHeight;

	public LossRateDelegate(HecTime time, GridData temperatureGrid, GridData dewPointGrid,
		GridData humidityGrid, GridData windSpeedGrid, double windHeight) {
		this.time = time;
		this.temperatureGrid = temperatureGrid;
		this.dewPointGrid = dewPointGrid;
		this.humidityGrid = humidityGrid;
		this.windSpeedGrid = windSpeedGrid;
		this.windHeight = windHeight;
	}

	public HecTime getTime() {
		return time;
	}

	public GridData getTemperatureGrid() {
		return temperatureGrid;
	}

	public GridData getDewPointGrid() {
		return dewPointGrid;
	}

	public GridData getHumidityGrid() {
		return humidityGrid;
	}

	public GridData getWindSpeedGrid() {
		return windSpeedGrid;
	}

	public double getWindHeight() {
		return windHeight;
	}
}
