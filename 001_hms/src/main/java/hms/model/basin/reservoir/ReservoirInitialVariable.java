package hms.model.basin.reservoir;

/**
 * The variable that gives a reservoir's initial condition.
 */
public enum ReservoirInitialVariable {
	ELEVATION("Elevation"),
	OUTFLOW("Outflow"),
	STORAGE("Storage"),
	UNSPECIFIED_VARIABLE("Unspecified");

	private String displayName;
	private ReservoirInitialVariable(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; UNSPECIFIED_VARIABLE when nothing matches.
	 */
	public static ReservoirInitialVariable fromString(String name) {
		ReservoirInitialVariable values[] = ReservoirInitialVariable.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return UNSPECIFIED_VARIABLE;
	}
}
