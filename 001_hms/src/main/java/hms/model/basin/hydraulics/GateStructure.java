package hms.model.basin.hydraulics;

import hms.Defaults;
import hms.ParameterValue;
import hms.model.basin.BasinElement2;

import java.io.PrintWriter;

/**
 * A controlled spillway with one vertical (sluice) gate, as a card deck describes it: the gate's
 * side, its fixed opening, width, crest, invert (sill) and height. The gate's flow is computed by
 * SpillwayGate with the specified opening; the invert and height are kept for the summary.
 */
public class GateStructure extends OutletControl {
	private GateSide side = GateSide.LEFT;
	private final ParameterValue gateInvert = new ParameterValue(Defaults.INVERT_ELEVATION);
	private final ParameterValue gateHeight = new ParameterValue(Defaults.HEIGHT);

	public GateStructure(BasinElement2 owner) {
		super(owner);
	}

	public GateStructure(GateStructure other, BasinElement2 owner) {
		super(other, owner);
		side = other.side;
		gateInvert.setValue(other.gateInvert);
		gateHeight.setValue(other.gateHeight);
	}

	/** The structure's gate, created as a vertical gate when there is none. */
	private SpillwayGate gate() {
		SpillwayGate gate = getGate(1);
		return gate != null ? gate : setGate(GateType.SLUICE, 1);
	}

	public GateSide getSide() {
		return side;
	}

	public void setSide(GateSide side) {
		this.side = side;
	}

	/** Fixed opening of the gate above the crest. */
	public int setGateOpening(String text) {
		GateControl control = gate().setControl(ChangeReason.SPECIFIED);
		return control.getDataWidth().setValue(text);
	}

	public int setGateWidth(String text) {
		return gate().setGateWidth(text);
	}

	public int setGateCrest(String text) {
		return setCrestElevation(text);
	}

	public int setGateInvert(String text) {
		return gateInvert.setValue(text);
	}

	public int setGateHeight(String text) {
		return gateHeight.setValue(text);
	}

	@Override
	public synchronized void writeSummary(PrintWriter local) {
		local.println("     Gate Side: " + side.name());
		if (gateInvert.isDefined())
			local.println("     Gate Invert: " + gateInvert.format(2));
		if (gateHeight.isDefined())
			local.println("     Gate Height: " + gateHeight.format(2));
		super.writeSummary(local);
	}
}
