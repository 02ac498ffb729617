package hms.model.basin;

/**
 * The kinds of calibration variable of a computation point.
 */
public enum CalibrationVariableType {
	METHOD("Method");

	private String displayName;
	private CalibrationVariableType(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return displayName;
	}
}
