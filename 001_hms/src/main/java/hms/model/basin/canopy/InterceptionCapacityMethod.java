package hms.model.basin.canopy;

/**
 * How the interception capacity of a canopy is given.
 */
public enum InterceptionCapacityMethod {
	FIXED("Fixed"),
	FIXED_GRID("Fixed Grid");

	private String displayName;
	private InterceptionCapacityMethod(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; FIXED when nothing matches.
	 */
	public static InterceptionCapacityMethod fromString(String name) {
		InterceptionCapacityMethod values[] = InterceptionCapacityMethod.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return FIXED;
	}
}
