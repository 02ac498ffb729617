package hms.model.basin.hydraulics;

/**
 * How a dam breach opens over its development time: linearly, along a quarter sine wave, or by a
 * user curve of percent developed against percent of time.
 */
public enum BreachProgression {
	UNDEFINED("Undefined"),
	LINEAR("Linear"),
	SINE_WAVE("Sine Wave"),
	USER_CURVE("User Curve");

	private final String label;

	private BreachProgression(String label) {
		this.label = label;
	}

	public String toString() {
		return label;
	}

	/** The member of the given name, ignoring case; UNDEFINED if none. */
	public static BreachProgression fromString(String name) {
		for (BreachProgression value : values())
			if (value.label.equalsIgnoreCase(name) || value.name().equalsIgnoreCase(name))
				return value;
		return UNDEFINED;
	}
}
