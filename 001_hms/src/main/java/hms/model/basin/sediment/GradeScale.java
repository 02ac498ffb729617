package hms.model.basin.sediment;

/**
 * A grain size scale: the grain classes a sediment computation uses.
 */
public interface GradeScale {
	SedimentGradeScaleType getScaleType();
}
