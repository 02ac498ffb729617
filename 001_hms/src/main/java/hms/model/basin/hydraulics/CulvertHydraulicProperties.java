package hms.model.basin.hydraulics;

/**
 * Section of a depressed square culvert (span and rise) handed to the culvert library with the
 * culvert's data.
 */
public class CulvertHydraulicProperties {
	private final double span;
	private final double rise;

	CulvertHydraulicProperties(double span, double rise) {
		this.span = span;
		this.rise = rise;
	}

	public double getSpan() {
		return span;
	}

	public double getRise() {
		return rise;
	}
}
