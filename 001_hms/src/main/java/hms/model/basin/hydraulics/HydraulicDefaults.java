package hms.model.basin.hydraulics;

import hms.ParameterValue;
import hms.ResourceLoader;

/**
 * Defaults shared by the breach structures: their parameters start in the metric (SI) unit system,
 * and messages name the structure as a breach.
 */
final class HydraulicDefaults {
	private HydraulicDefaults() {
	}

	/** Unit system of new parameters. */
	static int defaultValue() {
		return ParameterValue.SI;
	}

	/** Name of a breach for messages. */
	static String componentLabel() {
		return ResourceLoader.getString("PE3_D_Breach");
	}
}
