package hms.model.met.evapotrans;

import hms.model.met.VaporPressure;

/**
 * Priestley-Taylor evapotranspiration for one time step:
 * ET = 1.26 k D/(D + g) Rn dt / L,
 * with D the slope of the saturated vapor pressure curve, g the psychrometric constant,
 * L the latent heat of vaporization and k the crop coefficient. The result is a depth in
 * mm; negative net radiation gives none.
 */
public class EtCalculator {

	/** The Priestley-Taylor coefficient. */
	private static final double ALPHA = 1.26;
	/** Psychrometric constant at sea-level pressure, kPa per deg C. */
	private static final double GAMMA = 0.0674;

	private int methodType;

	/** The kind of coefficient the element holds. */
	public void setMethodType(int type) {
		methodType = type;
	}

	public int getMethodType() {
		return methodType;
	}

	/**
	 * @param temperature air temperature, deg C
	 * @param radiation net radiation, W/m2
	 * @param coefficient crop coefficient
	 * @param seconds length of the step
	 * @return evapotranspiration over the step, mm
	 */
	public double computeEt(double temperature, double radiation, double coefficient, double seconds) {
		if (radiation <= 0.0)
			return 0.0;
		double slope = VaporPressure.vaporSlope(temperature, 4098.0);
		// MJ/kg
		double latentHeat = 2.501 - 0.002361 * temperature;
		double energy = radiation * seconds * 1.0e-6;
		return ALPHA * coefficient * slope / (slope + GAMMA) * energy / latentHeat;
	}
}
