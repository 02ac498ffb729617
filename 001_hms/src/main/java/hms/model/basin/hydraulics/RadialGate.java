package hms.model.basin.hydraulics;

/**
 * A radial (tainter) gate; its flow is computed by SpillwayGate.
 */
public class RadialGate extends SpillwayGate {
	public RadialGate(AbstractSpillway parent) {
		super(parent);
	}

	public RadialGate(RadialGate original, AbstractSpillway parent) {
		super(original, parent);
	}

	@Override
	public GateType getType() {
		return GateType.RADIAL;
	}
}
