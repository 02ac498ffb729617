package hms.model.basin.hydraulics;

import hms.Defaults;
import hms.ParameterValue;
import hms.model.basin.BasinElement2;
import hms.util.ParameterRecord;

import java.io.PrintWriter;

/**
 * A controlled spillway with one vertical (sluice) gate, as a card deck describes it: the gate's
 * side, its fixed opening, width, crest, invert (sill) and height. The gate's flow is computed by
 * SpillwayGate with the specified opening; the side, invert and height are written and read in
 * the gate's block.
 */
public class GateStructure extends OutletControl {
	private GateSide side = GateSide.LEFT;
	private final ParameterValue gateInvert = new ParameterValue(Defaults.INVERT_ELEVATION, owner.getUnitSystem());
	private final ParameterValue gateHeight = new ParameterValue(Defaults.HEIGHT, owner.getUnitSystem());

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

	public ParameterValue getGateInvertData() {
		return gateInvert;
	}

	public ParameterValue getGateHeightData() {
		return gateHeight;
	}

	/** Writes the side, invert and height into its gate's block. */
	void printGate(PrintWriter local) {
		local.println("     Gate Side: " + side.name());
		if (gateInvert.isDefined())
			local.println("     Gate Invert: " + gateInvert.format(2));
		if (gateHeight.isDefined())
			local.println("     Gate Height: " + gateHeight.format(2));
	}

	/** Takes a record of its gate's block that printGate writes; false for any other. */
	boolean readGate(ParameterRecord record) {
		if (record.key.equalsIgnoreCase("GateSide"))
			side = GateSide.valueOf(record.value.trim().toUpperCase());
		else if (record.key.equalsIgnoreCase("GateInvert"))
			gateInvert.setValue(record.value);
		else if (record.key.equalsIgnoreCase("GateHeight"))
			gateHeight.setValue(record.value);
		else
			return false;
		return true;
	}
}
