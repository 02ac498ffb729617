/*
 * Static solar-position helpers keyed by day of year; angles in degrees are turned into radians by
 * the factor pi / 180.
 */
package hms.model.met.radiation;

public class SolarGeometry {
	public static double extraterrestrialIrradiance(int day, double zenithAngle) {
		double solarConstant = 1369.2;
		// Earth-sun distance correction for the day of the year
		double sd = 1.0001399 + 0.0167261 * Math.cos(2.0 * Math.PI * (day - 2) / 365.242);
		// Example: on day 2 the cosine is 1, so the distance factor is 1.016866, its square about
		// 1.03402, and a zenith of 0 gives about 1415.8.
		double extraterrestrialIrradiance = solarConstant * (sd * sd) * Math.cos(zenithAngle * 0.017453292519943295);
		
		return extraterrestrialIrradiance;
	}
	
	/**
	 * Returns the solar zenith angle in degrees.
	 */
	public static double solarZenithAngle(int day, double time, double latitude, double elevation) {
		// theta is the day angle in degrees, 0 on day 1.
		double theta = 360.0 * (day - 1) / 365.242;
		double sinTheta = Math.sin(theta * 0.017453292519943295);
		double cosTheta = Math.cos(theta * 0.017453292519943295);
		double delta = (279.9348 + theta + 1.914827 * sinTheta - 0.079525 * cosTheta + 0.019938 * (2.0 * sinTheta * cosTheta) - 0.001639 * (2.0 * cosTheta * cosTheta - 1.0)) * 0.017453292519943295;
		double sin_delta = Math.sin(delta);
		// sine of the solar declination
		sin_delta = 0.39785 * sin_delta;
		double cos_delta = Math.sqrt(1.0 - sin_delta * sin_delta);
		// solar noon corrected by the equation of time
		double t = 12.0 + 0.12357 * sinTheta - 0.004289 * cosTheta + 0.153809 * (2.0 * sinTheta * cosTheta) + 0.060783 * (2.0 * cosTheta * cosTheta - 1.0);
		// Hour angle: 15 degrees per hour away from the corrected noon t, plus elevation in
		// degrees.
		double solar_noon = 15.0 * (time - t) + elevation;
		solar_noon *= 0.017453292519943295;
		double cos_theta = Math.sin(latitude * 0.017453292519943295) * sin_delta + Math.cos(latitude * 0.017453292519943295) * cos_delta * Math.cos(solar_noon);
		// acos keeps the angle between 0 and 180 degrees.
		double thz = Math.acos(cos_theta);
		double thz_p = thz / 0.017453292519943295;

		return thz_p;
	}
}
