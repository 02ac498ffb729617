package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.ParameterRecord;
import hms.model.basin.BasinElement2;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Spillway whose submerged crest flow is reduced by a WeirHydraulics calculator. That calculator
 * exists only after reset.
 */
public class OutletControl extends AbstractSpillway {

	protected ParameterValue coefficient;

	protected WeirHydraulics flowCalculator;

	public OutletControl(BasinElement2 owner) {
		super(owner);
		// The coefficient is sized to the owner's element count.
		coefficient = new ParameterValue(Defaults.SPILLWAY_COEFFICIENT, this.owner.getUnitSystem());
	}

	public OutletControl(OutletControl other, BasinElement2 owner){
		super(other, owner);
		coefficient = new ParameterValue(other.coefficient);
	}

	/**
	 * @see hms.model.basin.hydraulics.AbstractSpillway#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * Sets the spillway coefficient.
	 * @param str The new value for the spillway coefficient
	 * @return The status of the integrity testing.  0 mean ok all others represent errors. See ParameterValue for possible error codes.
	 */
	public synchronized int setCoefficient(String str) {
		if (coefficient.toString().compareToIgnoreCase(str) == 0) {
			return 0;
		}
		int status = coefficient.setValue(str);
		fireCoefficientChanged();
		return status;
	}

	/**
	 * Sets the spillway coefficient.
	 * @param source The new value for the spillway coefficient
	 * @return The status of the integrity testing.  0 mean ok all others represent errors. See ParameterValue for possible error codes.
	 */
	public synchronized int setCoefficient(HecDouble source) {
		if (coefficient.getValue().equals(source)) {
			return 0;
		}
		int status = coefficient.setValue(source);
		fireCoefficientChanged();
		return status;
	}

	/**
	 * @see hms.model.basin.hydraulics.AbstractSpillway#initialize(int)
	 */
	@Override
	public synchronized void initialize(int size) {
		super.initialize(size);
		coefficient.resize(size);
		if(flowCalculator != null)
			flowCalculator.setSize(size);
	}

	/**
	 * Accesses the weir coefficient
	 * @return A copy of the ParameterValue in object, containing the weir coefficient for the spillway.
	 */
	public synchronized ParameterValue getCoefficientData() {
		return new ParameterValue(coefficient);
	}

	/**
	 * Get's the type of spillway.
	 * @return The type of spillway.
	 */
	@Override
	public HydraulicType getType() {
		return HydraulicType.BROAD_CRESTED_SPILLWAY;
	}

	/**
	 * Validates the data in the component.
	 */
	@Override
	public int validate() {
		int errCount = 0;
		errCount += super.validate();

		if (!coefficient.isDefined()) {
			Object oArray[] = {Integer.toString(index), owner.getName()};
			ErrorProcessor.notifyError(40210,
			oArray,
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errCount++;
		} else if (coefficient.checkIntegrity() != 0) {
			Object oArray[] = {Integer.toString(index), owner.getName()};
			ErrorProcessor.notifyError(40211,
			oArray,
			ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errCount++;
		}

		return errCount;
	}

	/**
	 * Computes flow through an uncontrolled spillway
	 * @param pool The pool elevation
	 */
	@Override
	protected double computeUngatedFlow(double pool) {
		double overFlow = 0;
		double flow = 0;

		// For example, coefficient 3, crest length 20 and head 4 give 3*20*4^1.5 = 480. The pool is
		// in metres, so the crest and coefficient are taken in SI units.
		overFlow = pool - crestElevation.getSiValue().value();
		if (overFlow > 0) {
			flow = coefficient.getSiValue().value() * crestLength.getSiValue().value()
			* Math.pow(overFlow, 1.5);
		}
		return flow;
	}

	/**
	 * Copy the parameter settings from a spillway
	 * @param source The derived spillway with parameter settings needed
	 */
	@Override
	public synchronized void copyFrom(HydraulicComponent source) {

		// Any other spillway type is ignored entirely, including its base parameters.
		if (source instanceof OutletControl) {
			super.copyFrom(source);
			OutletControl oc = (OutletControl) source;
			setCoefficient(oc.getCoefficientData().getValue());
		}
	}

	/**
	 * Write a summary of the spillway's parameters
	 * @param local The PrinterWriter used to write the summary
	 */
	@Override
	public synchronized void writeSummary(PrintWriter local) {
		super.writeSummary(local);
		local.println("     Spillway Coefficient: "
		+ coefficient.format(2));
		local.println("     End Spillway:");
	}

	/**
	 * Processes a list of parameter settings from a project file
	 * @param records The list of parameter records
	 */
	@Override
	public void readProperties(List records) {
		ParameterRecord record;
		int n = records.size();

		// Base records are read and marked first, so this loop sees only what remains.
		super.readProperties(records);

		for (int i = 0; i < n; i++) {
			record = (ParameterRecord) records.get(i);
			if (record.processed == true) {
				continue;
			}

			if ((record.key.compareToIgnoreCase("spillwaycoefficient")) == 0) {
				ParameterValue local = new ParameterValue();
				local.setPrecision(2);
				local.setValue(record.value);
				setCoefficient(local.getValue());
				record.processed = true;
				continue;
			}

			// endSpillway ends this spillway's block. A plain "end" is consumed, but scanning
			// continues.
			if ((record.key.compareToIgnoreCase("endSpillway")) == 0) {
				record.processed = true;
				return;
			}

			if ((record.key.compareToIgnoreCase("end")) == 0) {
				record.processed = true;
				continue;
			}
		} // end for i.
	}

	/**
	 * Computes flow through a controlled spillway
	 * @param tail The tail water elevation
	 */
	@Override
	protected double computeCrestFlow(double tail) {
		// the undefined value marker is passed through unchanged
		if (tail == -3.4028234663852886E38) {
			return -3.4028234663852886E38;
		}

		// Needs flowCalculator, which reset creates. Free flow is scaled by the table factor.
		double submergence = flowCalculator.submergenceFactor(getHeadwater(),
		crestElevation	.getSiValue().value(),
		tail);
		return computeUngatedFlow(getHeadwater()) * submergence;
	}

	/**
	 * Fires the spillway coefficient changed notification to all listeners
	 */
	protected void fireCoefficientChanged() {
		// refreshListeners runs before coefficient listeners are called.
		refreshListeners();
		List clone;
		synchronized (listeners) {
			clone = new ArrayList(listeners);
		}

		ParameterValue data = new ParameterValue(coefficient);
		Iterator iter = clone.iterator();
		while (iter.hasNext()) {
			try {
				OutletControlListener ocl = (OutletControlListener) iter.next();
				// Listeners that are not OutletControlListener are skipped.
				ocl.onCoefficientChanged(data);
			} catch (ClassCastException exc) {
			}
		}
	}

	/**
	 * Reset the computational portions of the spillway.
	 */
	@Override
	public int reset(boolean calibrating) {
		super.reset(calibrating);

		// Created once and reused. Coefficient, crest and length are handed to it at every reset,
		// so later edits reach it only after the next reset.
		if (flowCalculator == null) {
			flowCalculator = new WeirHydraulics(owner.getUnitSystem());
		}
		flowCalculator.setCrestCoefficient(coefficient);
		flowCalculator.setDepth(crestElevation);
		flowCalculator.setWidth(crestLength);

		return 0;
	}
}
