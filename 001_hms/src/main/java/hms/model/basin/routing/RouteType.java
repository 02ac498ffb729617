package hms.model.basin.routing;

/**
 * Route states of a routing segment: the cross-section shapes and the kinds of route they carry.
 */
public enum RouteType {
	CHANNEL("Channel"),
	CIRCULAR("Circular"),
	CIR_SHAPE("Circular Shape"),
	EIGHT_POINT("Eight Point"),
	KINEMATIC("Kinematic"),
	KINEMATIC_WAVE("Kinematic Wave"),
	MODEL("Model"),
	PRISMATIC("Prismatic"),
	PRI_SHAPE("Prismatic Shape"),
	WAVE("Wave");

	private String displayName;
	private RouteType(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; WAVE when nothing matches.
	 */
	public static RouteType fromString(String name) {
		RouteType values[] = RouteType.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return WAVE;
	}

	/**
	 * The state name of a shape named as the basin file and the card-deck reader name it:
	 * prismatic, circular, eight point and kinematic wave are the PRI, CIR, kinematic and wave states.
	 */
	public RouteType stateType() {
		switch (this) {
		case PRISMATIC: return PRI_SHAPE;
		case CIRCULAR: return CIR_SHAPE;
		case EIGHT_POINT: return KINEMATIC;
		case KINEMATIC_WAVE: return WAVE;
		default: return this;
		}
	}
}
