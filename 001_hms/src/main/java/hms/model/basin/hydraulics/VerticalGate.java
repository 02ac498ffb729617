package hms.model.basin.hydraulics;

/**
 * A vertical (sluice) gate, raised straight up from the crest; its flow is computed by SpillwayGate.
 */
public class VerticalGate extends SpillwayGate {
	public VerticalGate(AbstractSpillway parent) {
		super(parent);
	}

	public VerticalGate(VerticalGate original, AbstractSpillway parent) {
		super(original, parent);
	}

	@Override
	public GateType getType() {
		return GateType.SLUICE;
	}
}
