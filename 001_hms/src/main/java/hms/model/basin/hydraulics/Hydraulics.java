package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinElement3;
import hms.model.basin.RatingCurve;
import hms.model.data.DataIdentifierSet;
import hms.model.data.PairedDataType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * A pumping structure of a diversion or reservoir: pumps that run while the headwater stands at
 * or above their intake (invert) elevation and lift the water to the line elevation, times the
 * number of identical pumps. The owner sets the headwater stage of each step, asks for the
 * discharge, then advances the step.
 */
public abstract class Hydraulics extends OutletStructure {
	/** Lowest headwater at which the pumps run. */
	protected ParameterValue invertElevation;
	/** Elevation the pumps lift the water to. */
	protected ParameterValue pivot;
	/** Number of identical pumps. */
	protected ParameterValue scale;

	public Hydraulics(BasinElement3 owner) {
		super(owner);
		int system = owner == null ? 2 : owner.getUnitSystem();
		invertElevation = new ParameterValue(Defaults.INVERT_ELEVATION, system);
		pivot = new ParameterValue(Defaults.INVERT_ELEVATION, system);
		scale = new ParameterValue(Defaults.SCALE_NUMBER, system);
		scale.setValue(1.0);
	}

	public Hydraulics(Hydraulics other, BasinElement3 owner) {
		super(other, owner);
		invertElevation = new ParameterValue(other.invertElevation);
		pivot = new ParameterValue(other.pivot);
		scale = new ParameterValue(other.scale);
	}

	/** The index numbers the pump among its kind: the values keep it as their number, not as a slot. */
	@Override
	public synchronized void setIndex(int index) {
		super.setIndex(index);
		invertElevation.setParameterIndex(index);
		pivot.setParameterIndex(index);
		scale.setParameterIndex(index);
	}

	@Override
	public void copyFrom(HydraulicComponent source) {
		super.copyFrom(source);
		if (source instanceof Hydraulics) {
			Hydraulics other = (Hydraulics) source;
			invertElevation.setValue(other.invertElevation);
			pivot.setValue(other.pivot);
			scale.setValue(other.scale);
		}
	}

	/** Reports an undefined or out-of-range intake, line elevation or pump count. */
	@Override
	public int validate() {
		int errors = 0;
		ParameterValue[] values = { invertElevation, pivot, scale };
		for (int i = 0; i < values.length; i++) {
			Object[] args = { Integer.toString(index), getName(), owner == null ? "" : owner.getName() };
			if (!values[i].isDefined()) {
				ErrorProcessor.notifyError(42600, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			} else if (values[i].checkValue() != 0) {
				ErrorProcessor.notifyError(42601, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
		}
		return errors;
	}

	/** Sets the number of identical pumps. */
	public void setCount(int count) {
		scale.setValue((double) count);
	}

	public synchronized ParameterValue getIntakeElevation() {
		return new ParameterValue(invertElevation);
	}

	public synchronized int setIntakeElevation(HecDouble value) {
		int status = invertElevation.setValue(value);
		refreshListeners();
		return status;
	}

	public synchronized ParameterValue getLineElevation() {
		return new ParameterValue(pivot);
	}

	public synchronized int setLineElevation(HecDouble value) {
		int status = pivot.setValue(value);
		refreshListeners();
		return status;
	}

	public synchronized ParameterValue getNumberOfPumps() {
		return new ParameterValue(scale);
	}

	public synchronized int setNumberOfPumps(HecDouble value) {
		int status = scale.setValue(value);
		refreshListeners();
		return status;
	}

	/** The intake elevation in metres, as the owner's pool is. */
	@Override
	public double getInvertElevation() {
		return invertElevation.getSiValue().value();
	}

	@Override
	public double getMinElevation() {
		return getInvertElevation();
	}

	@Override
	public int writeDetails(PrintWriter out) {
		super.writeDetails(out);
		out.println("     Intake Elevation: " + invertElevation.format(2));
		out.println("     Line Elevation: " + pivot.format(2));
		out.println("     Number Of Pumps: " + scale.format(0));
		return 0;
	}

	/** Reads the intake and line elevations and the pump count, written in the owner's units. */
	@Override
	public void readProperties(List records) {
		super.readProperties(records);
		for (int i = 0; i < records.size(); i++) {
			ParameterRecord record = (ParameterRecord) records.get(i);
			if (record.processed)
				continue;
			String key = hms.util.NameUtil.removeBlanks(record.key);
			ParameterValue target = null;
			if (key.equalsIgnoreCase("IntakeElevation"))
				target = invertElevation;
			else if (key.equalsIgnoreCase("LineElevation"))
				target = pivot;
			else if (key.equalsIgnoreCase("NumberOfPumps"))
				target = scale;
			if (target != null) {
				target.setValue(record.value);
				record.processed = true;
			}
		}
	}
}
