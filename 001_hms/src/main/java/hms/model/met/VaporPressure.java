package hms.model.met;

/**
 * calculate saturated vapor pressure and its slope relative to air temperature
 */

public class VaporPressure {

	/**
	 * compute saturated vapor pressure--over water--for deg C temperature
	 */

	public static double saturatedVapor (double temperature) {

		// Result is in kPa for a temperature in deg C; at 0 C it returns 0.6108.
		return 0.6108 * Math.exp(
			(17.27 * temperature) /
			(temperature + 237.3));
	}

	/**
	 * compute slope of saturated vapor pressure for deg C temperature
	 */

	public static double vaporSlope (double temperature, double vaporPressure) {

		// The factor vaporPressure is applied as given; saturatedVapor is computed again from the
		// temperature. At 0 C the result is vaporPressure * 0.6108 / 56311.
		return vaporPressure *
			saturatedVapor(temperature) /
			Math.pow(temperature + 237.3, 2);
	}
	
	/**
	 * compute saturated vapor pressure over ice/snow or water for deg C temperature and pressure in mb
	 */
	
	public static double vaporPressureOver (double temperature, double pressure, WaterSurfaceType waterSurfaceType ) {
		
		// Stays 0.0 only if the enum gains a value not handled by the switch. The result is in mb;
		// pressure is in mb too.
		double vapPres = 0.0;
		
		switch (waterSurfaceType) {
			
		case ICE_SNOW:
			//over ice/snow
			vapPres = 6.1115 * (1.0003 + 0.00000418 * pressure) *
					Math.exp(22.452 * temperature / (272.55 + temperature));
			break;
		case SUB_ZERO_WATER:
			//over sub-zero (supercooled) water
			vapPres = 6.1121 * (1.0007 + 0.00000346 * pressure) *
					Math.exp(17.966 * temperature / (247.15 + temperature));
			break;
		case WATER:
			//over water
			vapPres = 6.1121 * (1.0007 + 0.00000346 * pressure) *
					Math.exp(17.502 * temperature / (240.97 + temperature));
			break;
		}
		
		return vapPres;
	}
	
	/**
	 * compute saturation vapor pressure in millibars from a temperature in degrees Celsius
	 * with a sixth-order polynomial
	 */
	
	public static double vaporPressureAccurate(double temperature) {
		
		double a0 = 6.107799961;
		double a1 = 4.436518521e-1;
		double a2 = 1.428945805e-2;
		double a3 = 2.650648471e-4;
		double a4 = 3.031240936e-6;
		double a5 = 2.034080948e-8;
		double a6 = 6.136820929e-11;
		
		// Horner form of the sixth-order polynomial. At 0 C the result is a0, about 6.108 mb.
		double result = a0+temperature*(a1+temperature*(a2+temperature*(a3+temperature*(a4+temperature*(a5+temperature*a6)))));
		return result;
	}

}
