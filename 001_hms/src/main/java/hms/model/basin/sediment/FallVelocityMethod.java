package hms.model.basin.sediment;

/**
 * Fall velocity methods of sediment grains.
 */
public enum FallVelocityMethod {
	REPORT_12("Report 12"),
	RUBEY("Rubey"),
	TOFFALETI("Toffaleti"),
	VAN_RIJN("Van Rijn"),
	UNSPECIFIED("Unspecified");

	private String displayName;
	private FallVelocityMethod(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; UNSPECIFIED when nothing matches.
	 */
	public static FallVelocityMethod fromString(String name) {
		FallVelocityMethod values[] = FallVelocityMethod.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return UNSPECIFIED;
	}
}
