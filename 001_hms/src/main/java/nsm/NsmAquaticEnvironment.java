/*
 * Gathers the rate coefficients and scalar constants of an aquatic water quality computation from
 * a WaterQualityParameters object, all at once in the constructor. Each NsmCoefficient field is
 * set from a value and a factor. The alpha entries get a fixed factor of 1.0, and every other
 * NsmCoefficient takes the factor from its matching correction getter. The remaining constants are
 * kept as plain doubles with no factor. All fields are protected, so code in the package or in
 * subclasses reads them directly, with no getters.
 */
package nsm;

import hms.model.basin.waterquality.WaterQualityParameters;

public class NsmAquaticEnvironment {

	/**
	 * WaterQualityParameters has no correction getter for the alpha coefficients, so
	 * loadCoefficients gives each of them a factor of 1.0.
	 */
	protected NsmCoefficient alpha0 = new NsmCoefficient();
	protected NsmCoefficient alpha1 = new NsmCoefficient();
	protected NsmCoefficient alpha2 = new NsmCoefficient();
	protected NsmCoefficient alpha3 = new NsmCoefficient();
	protected NsmCoefficient alpha4 = new NsmCoefficient();
	protected NsmCoefficient alpha5 = new NsmCoefficient();
	protected NsmCoefficient alpha6 = new NsmCoefficient();
	protected NsmCoefficient beta1 = new NsmCoefficient();
	protected NsmCoefficient beta2 = new NsmCoefficient();
	protected NsmCoefficient beta3 = new NsmCoefficient();
	protected NsmCoefficient beta4 = new NsmCoefficient();
	protected NsmCoefficient K1 = new NsmCoefficient();
	protected NsmCoefficient K2 = new NsmCoefficient();
	protected NsmCoefficient K3 = new NsmCoefficient();
	protected NsmCoefficient K4 = new NsmCoefficient();
	protected NsmCoefficient mu = new NsmCoefficient();
	protected NsmCoefficient rho = new NsmCoefficient();
	protected NsmCoefficient sigma1 = new NsmCoefficient();
	protected NsmCoefficient sigma2 = new NsmCoefficient();
	protected NsmCoefficient sigma3 = new NsmCoefficient();
	protected NsmCoefficient sigma4 = new NsmCoefficient();
	protected NsmCoefficient sigma5 = new NsmCoefficient();
	/**
	 * Plain doubles copied straight from the parameters, with no correction factor applied.
	 */
	protected double Kl;
	protected double Kn;
	protected double Kp;
	protected double Pn;
	protected double lambda0;
	protected double lambda1;
	protected double lambda2;
	/**
	 * Not taken from the parameters; loadCoefficients always sets it to 1.0e-6.
	 */
	protected double min_do_conc;

	public NsmAquaticEnvironment (WaterQualityParameters wqp) {
		loadCoefficients( wqp );
	}
	
	/**
	 * Each value is read through a getX().getData().value() chain. A null anywhere in a chain
	 * makes the constructor throw NullPointerException.
	 */
	private void loadCoefficients( WaterQualityParameters p ) {
		alpha0.set( p.getAlpha0().getData().value(), 1.0 );
		alpha1.set( p.getAlpha1().getData().value(), 1.0 );
		alpha2.set( p.getAlpha2().getData().value(), 1.0 );
		alpha3.set( p.getAlpha3().getData().value(), 1.0 );
		alpha4.set( p.getAlpha4().getData().value(), 1.0 );
		alpha5.set( p.getAlpha5().getData().value(), 1.0 );
		alpha6.set( p.getAlpha6().getData().value(), 1.0 );

		// From here on, each coefficient is paired with the factor from its own correction object
		// rather than 1.0.
		beta1.set( p.getBeta1().getData().value(), p.getBeta1Correction().getFactor() );
		beta2.set( p.getBeta2().getData().value(), p.getBeta2Correction().getFactor() );
		beta3.set( p.getBeta3().getData().value(), p.getBeta3Correction().getFactor() );
		beta4.set( p.getBeta4().getData().value(), p.getBeta4Correction().getFactor() );
	
		K1.set( p.getK1().getData().value(), p.getK1Correction().getFactor() );
		K2.set( p.getK2().getData().value(), p.getK2Correction().getFactor() );
		K3.set( p.getK3().getData().value(), p.getK3Correction().getFactor() );
		K4.set( p.getK4().getData().value(), p.getK4Correction().getFactor() );

		mu.set( p.getMu().getData().value(), p.getMuCorrection().getFactor() );
		rho.set( p.getRho().getData().value(), p.getRhoCorrection().getFactor() );

		sigma1.set( p.getSigma1().getData().value(), p.getSigma1Correction().getFactor() );
		sigma2.set( p.getSigma2().getData().value(), p.getSigma2Correction().getFactor() );
		sigma3.set( p.getSigma3().getData().value(), p.getSigma3Correction().getFactor() );
		sigma4.set( p.getSigma4().getData().value(), p.getSigma4Correction().getFactor() );
		sigma5.set( p.getSigma5().getData().value(), p.getSigma5Correction().getFactor() );
		
		Kl = p.getKl().getData().value();
		Kn = p.getKn().getData().value();
		Kp = p.getKp().getData().value();
		Pn = p.getPn().getData().value();

		lambda0 = p.getLambda0().getData().value();
		lambda1 = p.getLambda1().getData().value();
		lambda2 = p.getLambda2().getData().value();

		min_do_conc = 1.0e-6;
	}
	
}
