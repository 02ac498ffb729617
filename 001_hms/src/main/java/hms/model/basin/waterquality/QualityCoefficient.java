package hms.model.basin.waterquality;

import hec.heclib.util.HecDouble;

/**
 * One coefficient of the nutrient simulation: its value at 20 degrees C, and the temperature
 * factor theta that corrects a rate to another temperature (rate(T) = rate(20) * theta^(T-20)).
 */
public class QualityCoefficient {
	private final HecDouble data;
	private final double factor;

	public QualityCoefficient(double value, double factor) {
		this.data = new HecDouble(value);
		this.factor = factor;
	}

	public HecDouble getData() {
		return data;
	}

	/** The temperature correction factor theta; 1 for a coefficient that does not depend on temperature. */
	public double getFactor() {
		return factor;
	}
}
