package hms.model.basin.diversion;

/**
 * Sediment methods of a diversion.
 */
public enum DiversionSedimentMethod {
	EFFICIENCY("Efficiency"),
	SPECIFIED_LOAD("Specified Load"),
	ZERO("None"),
	UNSPECIFIED("Unspecified");

	private String displayName;
	private DiversionSedimentMethod(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; UNSPECIFIED when nothing matches.
	 */
	public static DiversionSedimentMethod fromString(String name) {
		DiversionSedimentMethod values[] = DiversionSedimentMethod.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return UNSPECIFIED;
	}
}
