package hms.model.basin.sediment;

/**
 * The name under which the diversion sediment methods use GradeValues: one value per grain class.
 */
public class SedimentGrainValues extends GradeValues {
	public SedimentGrainValues(SedimentContext context) {
		super(context);
	}

	public SedimentGrainValues(GradeValues source) {
		super(source);
	}
}
