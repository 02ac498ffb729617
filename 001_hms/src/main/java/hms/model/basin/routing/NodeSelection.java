package hms.model.basin.routing;

/**
 * How the computation nodes of a Muskingum-Cunge reach are chosen: not yet chosen (NONE), or
 * spaced by the program from the reach and the flow (AUTOMATIC).
 */
public enum NodeSelection {
	NONE,
	AUTOMATIC
}
