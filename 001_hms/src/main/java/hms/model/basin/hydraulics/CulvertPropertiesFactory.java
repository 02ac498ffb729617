package hms.model.basin.hydraulics;

/**
 * Builds the section properties of a depressed square culvert.
 */
final class CulvertPropertiesFactory {
	private CulvertPropertiesFactory() {
	}

	static CulvertHydraulicProperties create(double span, double rise) {
		return new CulvertHydraulicProperties(span, rise);
	}
}
