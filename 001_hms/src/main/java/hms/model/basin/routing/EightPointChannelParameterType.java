package hms.model.basin.routing;

import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.model.basin.RouteMethod;
import hms.util.NameUtil;

/**
 * The roughness parameters of an eight-point Muskingum-Cunge cross section: Manning's n of the
 * left overbank, the main channel and the right overbank, and the ratio all three are scaled by.
 */
public enum EightPointChannelParameterType implements ParameterType {
	LEFT_OVERBANK_N("Left Overbank Mannings n"),
	MAIN_CHANNEL_N("Main Channel Mannings n"),
	RIGHT_OVERBANK_N("Right Overbank Mannings n"),
	N_VALUE_RATIO("n-value Ratio");

	private String displayName;

	private EightPointChannelParameterType(String name) {
		this.displayName = name;
	}

	public String internalName() {
		return this.displayName;
	}

	public String noBlanksName() {
		return NameUtil.toNoBlanks(this.displayName);
	}

	public String getDisplayString(boolean withPrefix) {
		return withPrefix ? method().toString() + " - " + this.displayName : this.displayName;
	}

	public ComputationMethod method() {
		return RouteMethod.MUSKINGUM_CUNGE;
	}
}
