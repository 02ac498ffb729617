package hms.model.met;

/**
 * Temperature and humidity conversions used by the radiation, evapotranspiration and
 * snow methods.
 */
public class SolarUtils {

	public static double celsiusToKelvin(double celsius) {
		return celsius + 273.15;
	}

	public static double fahrenheitToCelsius(double fahrenheit) {
		return (fahrenheit - 32.0) * 5.0 / 9.0;
	}

	/**
	 * Relative humidity in percent (0 to 100) from air temperature and dew point in deg C,
	 * as the saturated vapor pressure at the dew point over that at the air temperature.
	 */
	public static double computeHumidity(double temperature, double dewPoint, double pressure,
		WaterSurfaceType surface) {
		return HumidityUtil.relativeHumidity(temperature, dewPoint, pressure, surface);
	}

	/**
	 * Actual vapor pressure in mb from a dew point in deg F and the air pressure in mb: the
	 * saturated vapor pressure over the given surface at the dew point.
	 */
	public static double computeVaporPressure(double airTemperatureF, double dewPointF,
		double pressureMb, WaterSurfaceType surface) {
		double dewPoint = fahrenheitToCelsius(dewPointF);
		return VaporPressure.vaporPressureOver(dewPoint, pressureMb, surface);
	}
}
