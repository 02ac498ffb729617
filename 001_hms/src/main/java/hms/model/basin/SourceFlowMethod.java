package hms.model.basin;

/**
 * Inflow methods of a source element.
 */
public enum SourceFlowMethod {
	CONSTANT_FLOW("Constant Flow"),
	GAGE_FLOW("Discharge Gage"),
	ZERO_FLOW("None"),
	UNSPECIFIED("Unspecified");

	private String displayName;
	private SourceFlowMethod(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; UNSPECIFIED when nothing matches.
	 */
	public static SourceFlowMethod fromString(String name) {
		SourceFlowMethod values[] = SourceFlowMethod.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return UNSPECIFIED;
	}
}
