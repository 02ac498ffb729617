package hms.model.basin.hydraulics;

/**
 * Rise of the higher of the two profile arches from its span. Its crown is a half circle on the
 * span, so the rise is half the span; a span of 10 gives a rise of 5.
 */
public class ElevationDelegate {
	private ElevationDelegate() {
	}

	public static double compute(double span) {
		return 0.5 * span;
	}
}
