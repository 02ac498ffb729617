package hms.model.basin;

/**
 * Sediment load methods of a source element.
 */
public enum SourceSedimentMethod {
	ANNUAL_LOAD("Annual Load"),
	GAGE_SEDIMENT("Sediment Gage"),
	ZERO("None"),
	UNSPECIFIED("Unspecified");

	private String displayName;
	private SourceSedimentMethod(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; UNSPECIFIED when nothing matches.
	 */
	public static SourceSedimentMethod fromString(String name) {
		SourceSedimentMethod values[] = SourceSedimentMethod.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return UNSPECIFIED;
	}
}
