package hms.model.basin.sediment;

/**
 * Sediment grain classes, finest first.
 */
public enum GrainType {
	CLAY("Clay"),
	SILT("Silt"),
	SAND("Sand"),
	GRAVEL("Gravel"),
	COBBLE("Cobble"),
	BOULDER("Boulder");

	private String displayName;
	private GrainType(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; CLAY when nothing matches.
	 */
	public static GrainType fromString(String name) {
		GrainType values[] = GrainType.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return CLAY;
	}
}
