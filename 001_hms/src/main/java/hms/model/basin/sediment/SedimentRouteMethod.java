package hms.model.basin.sediment;

/**
 * Sediment routing methods of a reach.
 */
public enum SedimentRouteMethod {
	FISCHER("Fischer"),
	LINEAR_RESERVOIR("Linear Reservoir"),
	NONE("None"),
	SWAT("SWAT Routing"),
	UNSPECIFIED("Unspecified");

	private String displayName;
	private SedimentRouteMethod(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; UNSPECIFIED when nothing matches.
	 */
	public static SedimentRouteMethod fromString(String name) {
		SedimentRouteMethod values[] = SedimentRouteMethod.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return UNSPECIFIED;
	}
}
