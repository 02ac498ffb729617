package hms.model.basin.baseflow;

/**
 * Transform methods of the groundwater layers of the soil moisture accounting baseflow.
 */
public enum SmaGroundwaterTransformMethod {
	SMA_GW_RESERVOIR("Linear Reservoir"),
	UNSPECIFIED("Unspecified");

	private String displayName;
	private SmaGroundwaterTransformMethod(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; UNSPECIFIED when nothing matches.
	 */
	public static SmaGroundwaterTransformMethod fromString(String name) {
		SmaGroundwaterTransformMethod values[] = SmaGroundwaterTransformMethod.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return UNSPECIFIED;
	}
}
