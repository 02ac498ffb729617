package hms.model.basin.hydraulics;

/**
 * What starts a dam breach: the pool reaching an elevation, the pool staying above it for a
 * duration, or a specific time.
 */
public enum BreachTrigger {
	UNDEFINED("Undefined"),
	ELEVATION("Elevation"),
	DURATION("Duration at Elevation"),
	SPECIFIC_TIME("Specific Time");

	private final String label;

	private BreachTrigger(String label) {
		this.label = label;
	}

	public String toString() {
		return label;
	}

	/** The member of the given name, ignoring case; UNDEFINED if none. */
	public static BreachTrigger fromString(String name) {
		for (BreachTrigger value : values())
			if (value.label.equalsIgnoreCase(name) || value.name().equalsIgnoreCase(name))
				return value;
		return UNDEFINED;
	}
}
