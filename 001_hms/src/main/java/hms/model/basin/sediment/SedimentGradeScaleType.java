package hms.model.basin.sediment;

/**
 * The grain size scales: the twenty classes of the AGU scale and a simple scale of four.
 */
public enum SedimentGradeScaleType {
	AGU_20("AGU 20 Classes"),
	SIMPLE_4("Simple 4 Classes");

	private final String displayName;

	private SedimentGradeScaleType(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return displayName;
	}
}
