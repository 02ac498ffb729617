package hms.model.basin.sediment;

/**
 * The name under which the reservoir sediment methods use GradeValues: one value per grain class.
 */
public class SedimentVector extends GradeValues {
	public SedimentVector(SedimentContext context) {
		super(context);
	}

	public SedimentVector(GradeValues source) {
		super(source);
	}
}
