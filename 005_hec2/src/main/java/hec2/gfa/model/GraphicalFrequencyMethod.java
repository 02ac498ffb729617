package hec2.gfa.model;

/**
 * How the ordinates of a graphical frequency curve are found: none, interpolated from the
 * plotting positions, or given by the user.
 */
public enum GraphicalFrequencyMethod
{
	NONE, INTERPOLATE_FROM_PLOT_POSITIONS, USER_DEFINED
}
