package hec2.gfa.model;

/**
 * How values are interpolated between the points of a curve.
 */
public enum InterpolationMethod
{
	CUBIC_SPLINE
}
