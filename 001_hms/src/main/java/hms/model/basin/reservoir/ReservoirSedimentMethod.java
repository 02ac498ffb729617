package hms.model.basin.reservoir;

/**
 * Sediment methods of a reservoir.
 */
public enum ReservoirSedimentMethod {
	PASS_THROUGH("Pass Through"),
	SPECIFIED_RELEASE("Specified Release"),
	STEADY_STATE_VARIABLE_TRAP("Steady State Variable Trap"),
	ZERO("None"),
	UNSPECIFIED("Unspecified");

	private String displayName;
	private ReservoirSedimentMethod(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; UNSPECIFIED when nothing matches.
	 */
	public static ReservoirSedimentMethod fromString(String name) {
		ReservoirSedimentMethod values[] = ReservoirSedimentMethod.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return UNSPECIFIED;
	}
}
