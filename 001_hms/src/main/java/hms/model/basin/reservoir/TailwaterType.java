package hms.model.basin.reservoir;

/**
 * How the tailwater below a reservoir outlet is found.
 */
public enum TailwaterType {
	FIXED_STAGE("Fixed Stage"),
	OUTFLOW("Assume No Tailwater"),
	SPECIFIED_STAGE("Specified Stage"),
	TOTAL_DS_FLOW("Main Tailwater"),
	NONE("None"),
	UNKNOWN("Unknown");

	private String displayName;
	private TailwaterType(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; UNKNOWN when nothing matches.
	 */
	public static TailwaterType fromString(String name) {
		TailwaterType values[] = TailwaterType.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return UNKNOWN;
	}
}
