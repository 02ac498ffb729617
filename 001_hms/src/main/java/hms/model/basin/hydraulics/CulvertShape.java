package hms.model.basin.hydraulics;

/**
 * Culvert barrel shapes and materials; the low profile arch is given by elevation or by loss rate.
 */
public enum CulvertShape {
	BOX("Box"),
	CIRCULAR("Circular"),
	CONCRETE("Concrete"),
	CORRUGATED("Corrugated"),
	DEPRESSED_SQUARE("Depressed Square"),
	ELLIPTICAL_ARCH("Elliptical Arch"),
	LOW_PROFILE_ARCH_ELEVATION("Low Profile Arch Elevation"),
	LOW_PROFILE_ARCH_LOSS_RATE("Low Profile Arch Loss Rate"),
	PIPE_ARCH("Pipe Arch"),
	NONE("None");

	private String displayName;
	private CulvertShape(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; NONE when nothing matches.
	 */
	public static CulvertShape fromString(String name) {
		CulvertShape values[] = CulvertShape.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return NONE;
	}

	/** The shape's code in the culvert library's input; 0 for none. */
	public int getCode() {
		switch (this) {
		case BOX: return libCulvert.CulvertInputData.BOX;
		case CIRCULAR: return libCulvert.CulvertInputData.CIRCULAR;
		case CONCRETE: return libCulvert.CulvertInputData.CONCRETE;
		case CORRUGATED: return libCulvert.CulvertInputData.CORRUGATED;
		case DEPRESSED_SQUARE: return libCulvert.CulvertInputData.DEPRESSED_SQUARE;
		case ELLIPTICAL_ARCH: return libCulvert.CulvertInputData.ELLIPTICAL_ARCH;
		case LOW_PROFILE_ARCH_ELEVATION: return libCulvert.CulvertInputData.LOW_PROFILE_ARCH_ELEVATION;
		case LOW_PROFILE_ARCH_LOSS_RATE: return libCulvert.CulvertInputData.LOW_PROFILE_ARCH_LOSS_RATE;
		case PIPE_ARCH: return libCulvert.CulvertInputData.PIPE_ARCH;
		default: return 0;
		}
	}

	/** The shape with that label, ignoring case; NONE when nothing matches. */
	public static CulvertShape fromLabel(String label) {
		return fromString(label);
	}
}
