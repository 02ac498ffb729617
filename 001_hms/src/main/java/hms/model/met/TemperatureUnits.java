/*
 * Converts a Celsius temperature to kelvin; 20 deg C gives 293.15 K.
 */
package hms.model.met;

/**
 * Temperature unit conversions.
 */
public class TemperatureUnits {

	public static double toKelvin(double celsius) {
		return celsius + 273.15;
	}
}
