package hms.model.basin.sediment;

/**
 * A grain size scale as the sediment context of a computation: its grain classes, finest first.
 */
public abstract class GradeScaleBase extends SedimentContext implements GradeScale {
	protected GradeScaleBase(GrainSize[] grades) {
		super(grades);
	}

	protected GradeScaleBase(GradeScaleBase source) {
		super(source);
	}
}
