package hms.model.basin.waterquality;

/**
 * Coefficients of the nutrient and oxygen kinetics of a water quality element (algae, nitrogen,
 * phosphorus, carbonaceous BOD and dissolved oxygen). Each rate carries its temperature
 * correction factor theta (rate at T = rate at 20 degrees C times theta^(T-20)). The values are
 * the typical defaults of stream nutrient kinetics.
 */
public class WaterQualityParameters {
	/** Ratio of chlorophyll-a to algal biomass (ug chl-a / mg algae). */
	private final QualityCoefficient alpha0 = new QualityCoefficient(50.0, 1.0);
	/** Fraction of algal biomass that is nitrogen. */
	private final QualityCoefficient alpha1 = new QualityCoefficient(0.08, 1.0);
	/** Fraction of algal biomass that is phosphorus. */
	private final QualityCoefficient alpha2 = new QualityCoefficient(0.015, 1.0);
	/** Oxygen produced per unit of algal growth (mg O / mg algae). */
	private final QualityCoefficient alpha3 = new QualityCoefficient(1.6, 1.0);
	/** Oxygen taken up per unit of algae respired (mg O / mg algae). */
	private final QualityCoefficient alpha4 = new QualityCoefficient(2.0, 1.0);
	/** Oxygen taken up per unit of ammonia oxidized (mg O / mg N). */
	private final QualityCoefficient alpha5 = new QualityCoefficient(3.5, 1.0);
	/** Oxygen taken up per unit of nitrite oxidized (mg O / mg N). */
	private final QualityCoefficient alpha6 = new QualityCoefficient(1.07, 1.0);
	/** Half-saturation coefficient of light. */
	private final QualityCoefficient kl = new QualityCoefficient(0.03, 1.0);
	/** Half-saturation coefficient of nitrogen (mg/L). */
	private final QualityCoefficient kn = new QualityCoefficient(0.02, 1.0);
	/** Half-saturation coefficient of phosphorus (mg/L). */
	private final QualityCoefficient kp = new QualityCoefficient(0.003, 1.0);
	/** Preference of algae for ammonia nitrogen. */
	private final QualityCoefficient pn = new QualityCoefficient(0.5, 1.0);
	/** Non-algal light extinction coefficient (1/m). */
	private final QualityCoefficient lambda0 = new QualityCoefficient(0.0, 1.0);
	/** Linear algal self-shading coefficient. */
	private final QualityCoefficient lambda1 = new QualityCoefficient(0.0088, 1.0);
	/** Non-linear algal self-shading coefficient. */
	private final QualityCoefficient lambda2 = new QualityCoefficient(0.054, 1.0);
	/** Rate of ammonia oxidation (1/day). */
	private final QualityCoefficient beta1 = new QualityCoefficient(0.55, 1.083);
	/** Rate of nitrite oxidation (1/day). */
	private final QualityCoefficient beta2 = new QualityCoefficient(1.1, 1.047);
	/** Rate of hydrolysis of organic nitrogen to ammonia (1/day). */
	private final QualityCoefficient beta3 = new QualityCoefficient(0.21, 1.047);
	/** Rate of decay of organic phosphorus to dissolved phosphorus (1/day). */
	private final QualityCoefficient beta4 = new QualityCoefficient(0.35, 1.047);
	/** Rate of deoxygenation of carbonaceous BOD (1/day). */
	private final QualityCoefficient k1 = new QualityCoefficient(0.3, 1.047);
	/** Rate of reaeration (1/day). */
	private final QualityCoefficient k2 = new QualityCoefficient(2.0, 1.024);
	/** Rate of loss of carbonaceous BOD by settling (1/day). */
	private final QualityCoefficient k3 = new QualityCoefficient(0.0, 1.024);
	/** Sediment oxygen demand (g/m2/day). */
	private final QualityCoefficient k4 = new QualityCoefficient(0.0, 1.06);
	/** Maximum specific growth rate of algae (1/day). */
	private final QualityCoefficient mu = new QualityCoefficient(2.0, 1.047);
	/** Rate of algal respiration (1/day). */
	private final QualityCoefficient rho = new QualityCoefficient(0.15, 1.047);
	/** Settling rate of algae (m/day). */
	private final QualityCoefficient sigma1 = new QualityCoefficient(0.5, 1.024);
	/** Benthos source rate of dissolved phosphorus (mg/m2/day). */
	private final QualityCoefficient sigma2 = new QualityCoefficient(0.0, 1.074);
	/** Benthos source rate of ammonia nitrogen (mg/m2/day). */
	private final QualityCoefficient sigma3 = new QualityCoefficient(0.0, 1.074);
	/** Settling rate of organic nitrogen (1/day). */
	private final QualityCoefficient sigma4 = new QualityCoefficient(0.05, 1.024);
	/** Settling rate of organic phosphorus (1/day). */
	private final QualityCoefficient sigma5 = new QualityCoefficient(0.05, 1.024);

	public QualityCoefficient getAlpha0() {
		return alpha0;
	}

	public QualityCoefficient getAlpha1() {
		return alpha1;
	}

	public QualityCoefficient getAlpha2() {
		return alpha2;
	}

	public QualityCoefficient getAlpha3() {
		return alpha3;
	}

	public QualityCoefficient getAlpha4() {
		return alpha4;
	}

	public QualityCoefficient getAlpha5() {
		return alpha5;
	}

	public QualityCoefficient getAlpha6() {
		return alpha6;
	}

	public QualityCoefficient getKl() {
		return kl;
	}

	public QualityCoefficient getKn() {
		return kn;
	}

	public QualityCoefficient getKp() {
		return kp;
	}

	public QualityCoefficient getPn() {
		return pn;
	}

	public QualityCoefficient getLambda0() {
		return lambda0;
	}

	public QualityCoefficient getLambda1() {
		return lambda1;
	}

	public QualityCoefficient getLambda2() {
		return lambda2;
	}

	public QualityCoefficient getBeta1() {
		return beta1;
	}

	/** The temperature correction of beta1. */
	public QualityCoefficient getBeta1Correction() {
		return beta1;
	}

	public QualityCoefficient getBeta2() {
		return beta2;
	}

	/** The temperature correction of beta2. */
	public QualityCoefficient getBeta2Correction() {
		return beta2;
	}

	public QualityCoefficient getBeta3() {
		return beta3;
	}

	/** The temperature correction of beta3. */
	public QualityCoefficient getBeta3Correction() {
		return beta3;
	}

	public QualityCoefficient getBeta4() {
		return beta4;
	}

	/** The temperature correction of beta4. */
	public QualityCoefficient getBeta4Correction() {
		return beta4;
	}

	public QualityCoefficient getK1() {
		return k1;
	}

	/** The temperature correction of k1. */
	public QualityCoefficient getK1Correction() {
		return k1;
	}

	public QualityCoefficient getK2() {
		return k2;
	}

	/** The temperature correction of k2. */
	public QualityCoefficient getK2Correction() {
		return k2;
	}

	public QualityCoefficient getK3() {
		return k3;
	}

	/** The temperature correction of k3. */
	public QualityCoefficient getK3Correction() {
		return k3;
	}

	public QualityCoefficient getK4() {
		return k4;
	}

	/** The temperature correction of k4. */
	public QualityCoefficient getK4Correction() {
		return k4;
	}

	public QualityCoefficient getMu() {
		return mu;
	}

	/** The temperature correction of mu. */
	public QualityCoefficient getMuCorrection() {
		return mu;
	}

	public QualityCoefficient getRho() {
		return rho;
	}

	/** The temperature correction of rho. */
	public QualityCoefficient getRhoCorrection() {
		return rho;
	}

	public QualityCoefficient getSigma1() {
		return sigma1;
	}

	/** The temperature correction of sigma1. */
	public QualityCoefficient getSigma1Correction() {
		return sigma1;
	}

	public QualityCoefficient getSigma2() {
		return sigma2;
	}

	/** The temperature correction of sigma2. */
	public QualityCoefficient getSigma2Correction() {
		return sigma2;
	}

	public QualityCoefficient getSigma3() {
		return sigma3;
	}

	/** The temperature correction of sigma3. */
	public QualityCoefficient getSigma3Correction() {
		return sigma3;
	}

	public QualityCoefficient getSigma4() {
		return sigma4;
	}

	/** The temperature correction of sigma4. */
	public QualityCoefficient getSigma4Correction() {
		return sigma4;
	}

	public QualityCoefficient getSigma5() {
		return sigma5;
	}

	/** The temperature correction of sigma5. */
	public QualityCoefficient getSigma5Correction() {
		return sigma5;
	}
}
