package hms.model.basin.transform;

import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

/**
 * The parameters of the kinematic wave transform: those of its two overland flow planes
 * (length, slope, roughness, percent of the subbasin area, computation increments) and those of
 * its three channels, the subcollector, the collector and the main channel (length, slope,
 * Manning's n, contributing area, bottom width or diameter, side slope, increments).
 */
public enum PlaneChannelParameterType implements ParameterType {
	PLANE1_LENGTH("Plane 1 Length"),
	PLANE1_SLOPE("Plane 1 Slope"),
	PLANE1_ROUGHNESS("Plane 1 Roughness"),
	PLANE1_AREA("Plane 1 Percent Area"),
	PLANE1_STEPS("Plane 1 Increments"),
	PLANE2_LENGTH("Plane 2 Length"),
	PLANE2_SLOPE("Plane 2 Slope"),
	PLANE2_ROUGHNESS("Plane 2 Roughness"),
	PLANE2_AREA("Plane 2 Percent Area"),
	PLANE2_STEPS("Plane 2 Increments"),
	SUBCOLLECTOR_LENGTH("Subcollector Length"),
	SUBCOLLECTOR_SLOPE("Subcollector Slope"),
	SUBCOLLECTOR_MANNINGS_N("Subcollector Mannings n"),
	SUBCOLLECTOR_AREA("Subcollector Area"),
	SUBCOLLECTOR_WIDTH("Subcollector Width"),
	SUBCOLLECTOR_SIDE_SLOPE("Subcollector Side Slope"),
	SUBCOLLECTOR_STEPS("Subcollector Increments"),
	COLLECTOR_LENGTH("Collector Length"),
	COLLECTOR_SLOPE("Collector Slope"),
	COLLECTOR_MANNINGS_N("Collector Mannings n"),
	COLLECTOR_AREA("Collector Area"),
	COLLECTOR_WIDTH("Collector Width"),
	COLLECTOR_SIDE_SLOPE("Collector Side Slope"),
	COLLECTOR_STEPS("Collector Increments"),
	CHANNEL_LENGTH("Channel Length"),
	CHANNEL_SLOPE("Channel Slope"),
	CHANNEL_MANNINGS_N("Channel Mannings n"),
	CHANNEL_AREA("Channel Area"),
	CHANNEL_WIDTH("Channel Width"),
	CHANNEL_SIDE_SLOPE("Channel Side Slope"),
	CHANNEL_STEPS("Channel Increments");

	private String label;

	private PlaneChannelParameterType(String label) {
		this.label = label;
	}

	@Override
	public String internalName() {
		return this.label;
	}

	public String noBlanksName() {
		return NameUtil.removeBlanks(this.label);
	}

	@Override
	public String getDisplayString(boolean includeModelName) {
		return includeModelName ? method().toString() + " - " + this.label : this.label;
	}

	@Override
	public ComputationMethod method() {
		return TransformMethod.KINEMATIC_WAVE;
	}

	/** The type whose name, blanks removed, is the given one; null when there is none. */
	public static PlaneChannelParameterType fromNoBlanksString(String name) {
		for (PlaneChannelParameterType type : values()) {
			if (type.noBlanksName().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return null;
	}
}
