package hms.model.basin.hydraulics;

/**
 * How the opening of a spillway gate is controlled: not set, or a specified opening.
 */
public enum ChangeReason {
	UNSPECIFIED("Unspecified"),
	SPECIFIED("Specified");

	private final String label;

	private ChangeReason(String label) {
		this.label = label;
	}

	public String toString() {
		return label;
	}

	/** The member of the given name, ignoring case; UNSPECIFIED if none. */
	public static ChangeReason fromString(String name) {
		for (ChangeReason reason : values())
			if (reason.label.equalsIgnoreCase(name) || reason.name().equalsIgnoreCase(name))
				return reason;
		return UNSPECIFIED;
	}
}
