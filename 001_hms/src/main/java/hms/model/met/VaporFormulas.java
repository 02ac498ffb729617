package hms.model.met;

/**
 * Moves air pressure and humidity between elevations for the energy budget snow method.
 * Heights are in m, temperatures in deg C, pressures in mb and the lapse rate in deg C
 * per 1000 m.
 */
public class VaporFormulas {

	private static final double GRAVITY = 9.80665;
	private static final double GAS_CONSTANT = 287.05;

	/**
	 * The pressure at height toHeight, given the pressure at fromHeight and the temperature
	 * at toHeight, for air whose temperature changes with height at the lapse rate.
	 */
	public static double adjustedVaporPressure(double pressure, double fromHeight, double toHeight,
		double temperature, double rate) {
		double dh = toHeight - fromHeight;
		double lapse = rate / 1000.0;
		double toKelvin = TemperatureUnits.toKelvin(temperature);
		if (Math.abs(lapse) < 1.0e-9)
			return pressure * Math.exp(-GRAVITY * dh / (GAS_CONSTANT * toKelvin));
		double fromKelvin = toKelvin - lapse * dh;
		return pressure * Math.pow(toKelvin / fromKelvin, -GRAVITY / (GAS_CONSTANT * lapse));
	}

	/**
	 * The mixing ratio (kg water per kg dry air) of air at the given temperature, pressure
	 * and relative humidity in percent; it stays the same as the air moves up or down.
	 */
	public static double surfaceVaporRatio(double temperature, double pressure, double humidity,
		WaterSurfaceType surface) {
		double vapor = humidity / 100.0 * VaporPressure.vaporPressureOver(temperature, pressure, surface);
		return 0.622 * vapor / (pressure - vapor);
	}

	/**
	 * The relative humidity in percent (0 to 100) of air with the given mixing ratio at the
	 * given temperature and pressure.
	 */
	public static double humidityFromVapor(double temperature, double pressure, double ratio,
		WaterSurfaceType surface) {
		double vapor = ratio * pressure / (0.622 + ratio);
		double humidity = 100.0 * vapor / VaporPressure.vaporPressureOver(temperature, pressure, surface);
		return Math.max(0.0, Math.min(100.0, humidity));
	}
}
