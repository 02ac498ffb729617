package hms.model.basin.hydraulics;

/**
 * State of a spillway gate in a run: INITIAL before its first step.
 */
public enum GateState {
	INITIAL,
	ACTIVE
}
