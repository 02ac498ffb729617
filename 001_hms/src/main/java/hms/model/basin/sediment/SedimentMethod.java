package hms.model.basin.sediment;

/**
 * Erosion methods of a subbasin.
 */
public enum SedimentMethod {
	BUILDUP_WASHOFF("Build-up Washoff"),
	MUSLE("Modified USLE"),
	NONE("None"),
	RUSLE("Revised USLE"),
	UNSPECIFIED("Unspecified");

	/** Leaves the erosion method of each element as it is when methods are applied. */
	public static final SedimentMethod DEFAULT = UNSPECIFIED;

	/**
	 * The sediment menu's names: the standard (primary) erosion method is the modified USLE, the
	 * extended (secondary) one build-up and wash-off.
	 */
	public static final SedimentMethod STANDARD = MUSLE;
	public static final SedimentMethod EXTENDED = BUILDUP_WASHOFF;
	public static final SedimentMethod PRIMARY = MUSLE;
	public static final SedimentMethod SECONDARY = BUILDUP_WASHOFF;

	private String displayName;
	private SedimentMethod(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; UNSPECIFIED when nothing matches.
	 */
	public static SedimentMethod fromString(String name) {
		SedimentMethod values[] = SedimentMethod.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return UNSPECIFIED;
	}
}
