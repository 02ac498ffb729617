package hms.model.basin.reservoir;

/**
 * Loss methods of a reservoir: the evaporation by monthly rates, an evaporation not yet chosen,
 * or no loss method.
 */
public enum ReservoirLossMethod {
	MONTHLY_EVAPORATION("Monthly Evaporation"),
	UNSPECIFIED_EVAPORATION("Unspecified Evaporation"),
	UNDEFINED_LOSS("Undefined");

	private String displayName;

	private ReservoirLossMethod(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

}
