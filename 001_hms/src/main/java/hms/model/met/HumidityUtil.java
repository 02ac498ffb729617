package hms.model.met;

/**
 * Relative humidity from temperature and dew point.
 */
public class HumidityUtil {

	/**
	 * Relative humidity in percent from air temperature and dew point in deg C: 100 times
	 * the saturated vapor pressure at the dew point over that at the air temperature, over
	 * the given surface, and no more than 100.
	 */
	public static double relativeHumidity(double temperature, double dewPoint, double pressure,
		WaterSurfaceType surface) {
		double saturated = VaporPressure.vaporPressureOver(temperature, pressure, surface);
		double actual = VaporPressure.vaporPressureOver(dewPoint, pressure, surface);
		return Math.min(100.0, 100.0 * actual / saturated);
	}
}
