package hms.model.met;

/**
 * The surface over which saturated vapor pressure is computed.
 */
public enum WaterSurfaceType {
	/** liquid water above freezing */
	WATER,
	/** supercooled water below freezing */
	SUB_ZERO_WATER,
	/** ice or snow */
	ICE_SNOW
}
