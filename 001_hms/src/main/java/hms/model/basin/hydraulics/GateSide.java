package hms.model.basin.hydraulics;

/**
 * The side of a spillway on which its gate stands, as a card deck gives it.
 */
public enum GateSide {
	LEFT,
	RIGHT
}
