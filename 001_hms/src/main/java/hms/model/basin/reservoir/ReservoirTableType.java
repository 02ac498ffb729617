package hms.model.basin.reservoir;

/**
 * The kinds of storage table that describe a reservoir.
 */
public enum ReservoirTableType {
	ELEVATION_AREA("Elevation-Area"),
	ELEVATION_AREA_OUTFLOW("Elevation-Area-Outflow"),
	ELEVATION_STORAGE("Elevation-Storage"),
	ELEVATION_STORAGE_OUTFLOW("Elevation-Storage-Outflow"),
	STORAGE_OUTFLOW("Storage-Outflow"),
	UNSPECIFIED_TABLE("Unspecified");

	private String displayName;
	private ReservoirTableType(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; UNSPECIFIED_TABLE when nothing matches.
	 */
	public static ReservoirTableType fromString(String name) {
		ReservoirTableType values[] = ReservoirTableType.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return UNSPECIFIED_TABLE;
	}
}
