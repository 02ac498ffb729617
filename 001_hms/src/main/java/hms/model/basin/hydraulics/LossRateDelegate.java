package hms.model.basin.hydraulics;

/**
 * Rise of the low profile arch from its span. Its crown is a flat circular segment whose rise is
 * 0.3 of the span; a span of 10 gives a rise of 3.
 */
public class LossRateDelegate {
	private LossRateDelegate() {
	}

	public static double compute(double span) {
		return 0.3 * span;
	}
}
