package hms.model.basin.sediment;

import hms.model.basin.BasinElement;

/**
 * Methods of the sediment transport potential of a reach.
 */
public enum TransportPotentialMethod {
	ACKERS_WHITE("Ackers-White"),
	NONE("None"),
	TOFFALETI("Toffaleti"),
	WILCOCK("Wilcock"),
	YANG("Yang");

	private String displayName;
	private TransportPotentialMethod(String displayName) {
		this.displayName = displayName;
	}

	public String toString() {
		return this.displayName;
	}

	/** A transport potential of this method for the element; NONE transports nothing. */
	public TransportPotential create(BasinElement owner) {
		switch (this) {
		case ACKERS_WHITE:
			return new AckersWhitePotential(owner, 1);
		case TOFFALETI:
			return new ToffaletiPotential(owner, 1);
		case WILCOCK:
			return new WilcockPotential(owner, 1);
		case YANG:
			return new YangPotential(owner, 1);
		default:
			return new NonePotential(owner, 1);
		}
	}

	/**
	 * Match the name, or the constant's own name, ignoring case; NONE when nothing matches.
	 */
	public static TransportPotentialMethod fromString(String name) {
		TransportPotentialMethod values[] = TransportPotentialMethod.values();
		for (int i = 0; i < values.length; i++)
			if (values[i].displayName.equalsIgnoreCase(name) || values[i].name().equalsIgnoreCase(name))
				return values[i];
		return NONE;
	}
}
