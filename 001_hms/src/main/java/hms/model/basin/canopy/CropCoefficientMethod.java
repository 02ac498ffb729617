package hms.model.basin.canopy;

/**
 * How the crop coefficient of a canopy is given.
 */
public enum CropCoefficientMethod {
	TIME_SERIES("Time Series"),
	VARIABLE_GRID("Variable Grid");

	private String displayName;
	private CropCoefficientMethod(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; TIME_SERIES when nothing matches.
	 */
	public static CropCoefficientMethod fromString(String name) {
		CropCoefficientMethod values[] = CropCoefficientMethod.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return TIME_SERIES;
	}
}
