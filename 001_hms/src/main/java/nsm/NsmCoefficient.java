package nsm;

/**
 * A rate coefficient of the nutrient model with its temperature correction factor.
 */
public class NsmCoefficient {

	protected double value;
	protected double correction;

	public void set( double value, double correction ) {
		this.value = value;
		this.correction = correction;
	}
}
