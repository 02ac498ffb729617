package hms.model.met;

import hec.heclib.util.HecTime;

/**
 * The averaged meteorology of one interval that the Penman Monteith equation takes:
 * air temperature (deg C), relative humidity (percent), pressure (kPa), short and long
 * wave radiation (W/m2), and the wind speed with its measurement height (m).
 */
public class EtInputs {

	private HecTime time;
	private int timeStep;
	private double pressure;
	private double shortWaveRadiation;
	private double longWaveRadiation;
	private double airTemperature;
	private double humidity;
	private double windSpeed;
	private double windHeight = 2.0;

	public HecTime getTime() { return time; }
	public void setTime(HecTime time) { this.time = time; }
	public int getTimeStep() { return timeStep; }
	public void setTimeStep(int minutes) { this.timeStep = minutes; }
	public double getPressure() { return pressure; }
	public void setPressure(double pressure) { this.pressure = pressure; }
	public double getShortWaveRadiation() { return shortWaveRadiation; }
	public void setShortWaveRadiation(double value) { this.shortWaveRadiation = value; }
	public double getLongWaveRadiation() { return longWaveRadiation; }
	public void setLongWaveRadiation(double value) { this.longWaveRadiation = value; }
	public double getAirTemperature() { return airTemperature; }
	public void setAirTemperature(double value) { this.airTemperature = value; }
	public double getHumidity() { return humidity; }
	public void setHumidity(double value) { this.humidity = value; }
	public void setWindSpeed(double value) { this.windSpeed = value; }
	public void setWindHeight(double value) { this.windHeight = value; }

	public WindMeasurement getWindMeasurement() {
		return new WindMeasurement(windSpeed, windHeight);
	}
}
