/*
 * Specified control of a spillway gate, holding one opening parameter. The opening is read from a
 * "GateOpening" record, written back as "Gate Opening", and copied from other controls of the same
 * type. validate requires it to be defined and not negative. getDataWidth hands the opening itself
 * to callers, so setting a value through it changes this control.
 */
package hms.model.basin.hydraulics;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Specified gate control: the gate stands at a fixed opening (height above the crest) for the
 * whole run.
 */
public class ChangeReasonControl extends GateControl {
	private ParameterValue opening;

	public ChangeReasonControl(SpillwayGate gate) {
		super(gate);
		opening = new ParameterValue(Defaults.HEIGHT, gate.getSize());
	}

	public ChangeReasonControl(ChangeReasonControl source, SpillwayGate gate) {
		super(source, gate);
		opening = new ParameterValue(source.opening);
	}

	@Override
	public ChangeReason getType() {
		return ChangeReason.SPECIFIED;
	}

	/** The gate opening. */
	@Override
	public ParameterValue getDataWidth() {
		return opening;
	}

	/** Reports a missing or negative opening. */
	@Override
	public int validate() {
		// Zero passes; an undefined or negative opening is an error.
		if (opening.isDefined() && opening.value() >= 0.0)
			return 0;
		// The name is reached through the gate's basin and then its basin, and is empty when
		// either is null.
		Object[] args = { gate.getBasin() == null || gate.getBasin().getBasin() == null ? "" : gate.getBasin().getBasin().getName() };
		ErrorProcessor.notifyError(42610, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		return 1;
	}

	@Override
	public void setIndex(int size) {
		opening.resize(size);
	}

	@Override
	public void copyControl(GateControl source) {
		if (source instanceof ChangeReasonControl) {
			// Only a source of the same type is copied, and fireChanged is called only then.
			opening.setValue(((ChangeReasonControl) source).opening);
			fireChanged();
		}
	}

	@Override
	public void readProperties(List list) {
		for (Iterator it = list.iterator(); it.hasNext(); ) {
			ParameterRecord record = (ParameterRecord) it.next();
			// Takes the first unprocessed GateOpening record and returns, so any later one is left
			// for other readers.
			if (!record.processed && NameUtil.removeBlanks(record.key).equalsIgnoreCase("GateOpening")) {
				opening.setValue(record.value);
				record.processed = true;
				return;
			}
		}
	}

	@Override
	public void print(PrintWriter local) {
		local.println("     Gate Control: " + getType().toString());
		// Written with two decimal places.
		local.println("     Gate Opening: " + opening.format(2));
	}
}
