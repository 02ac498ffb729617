package hms.model.basin.sediment;

/**
 * Methods of the sediment transport potential of a reach.
 */
public enum TransportPotentialMethod {
	ACKERS_WHITE("Ackers-White"),
	NONE("None"),
	TOFFALETI("Toffaleti"),
	WILCOCK("Wilcock"),
	YANG("Yang");

	private String displayName;
	private TransportPotentialMethod(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; NONE when nothing matches.
	 */
	public static TransportPotentialMethod fromString(String name) {
		TransportPotentialMethod values[] = TransportPotentialMethod.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return NONE;
	}
}
