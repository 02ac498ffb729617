/*
 * Supplies one fixed storage capacity value for a canopy's interception method. The capacity is a
 * ModelParameter built from a shared default; updateValue caches its SI value, which getValue
 * returns, so getValue reflects the parameter only as of the last updateValue call. Changes go to
 * the owner node and to FixedStorageAdapter children, and readInput and writeOutput carry the
 * value in the text format.
 */
package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FixedStorageCanopy extends CanopyMethodSource {
	/**
	 * Shared template for every instance's capacity parameter, a short length with MM and IN unit
	 * labels; the static block also lists it in capacityRegistry.
	 */
	private static final ModelParameter defaultCapacity =
		new ModelParameter(
			FixedInterceptionParameterType.STORAGE_CAPACITY,
			new ParameterValue(0.0, 1500.0, 4, 
						DimensionType.LENGTH_SHORT, "MM", "IN")
	);
	private static List capacityRegistry = new ArrayList();
	
	static {
		capacityRegistry.add(defaultCapacity);
	}
	
	private ModelParameter capacity;
	/**
	 * SI value cached by updateValue; 0.0 until that first runs.
	 */
	private double capacityValue;
	
	public FixedStorageCanopy(Canopy owner) {
		super(owner);
		// The owner's index and unit system shape the new parameter; the copy constructor below
		// takes the source's parameter as is, with no unit conversion.
		int idx = owner.getIndex();
		
		capacity = new ModelParameter(defaultCapacity, idx);
		capacity.getParameterValue().convertUnits(owner.unitSystem);
	}

	public FixedStorageCanopy(FixedStorageCanopy source, Canopy owner) {
		super(owner);
		capacity = new ModelParameter(source.getCapacity());
	}

	@Override
	public InterceptionCapacityMethod getMethod() {
		return InterceptionCapacityMethod.FIXED;
	}

	@Override
	public void resetState() {
		super.resetState();
	}
	
	private synchronized ModelParameter getCapacity() {
		return capacity;
	}

	public int indexOfParameter(String name) {
		return indexOf(getCapacity(), name);
	}

	public int indexOfValue(HecDouble value) {
		return indexOf(getCapacity(), value);
	}

	/** The storage capacity parameter itself. */
	public ParameterValue getStorageParameter() {
		return getCapacity().getParameterValue();
	}

	public int setCapacity(HecDouble value) {
		// Hands the value to the inherited indexOf with the capacity parameter and returns its
		// result.
		return indexOfValue(value);
	}


	@Override
	protected void updateValue() {
	    // obtain current parameter value
		capacityValue = getCapacity().getParameterValue().getSiValue().value();
	}
	

	public ParameterValue getRange() {
		return new ParameterValue(getCapacity().getFormat());
	}
	

	@Override
	public double getValue() {
		return capacityValue;
	}

	@Override
	public void setIndex(int idx) {
		getCapacity().setDecimals(idx);
	}

	/**
	 * Checks parameter values for validity.
	 * If no errors are found, the return value is 0.
	 * Otherwise, the return value is the number of errors found.
	 */
	 @Override
	 public int validate() {
	 	// At most one error: an invalid format is reported first, and the status is checked only
	 	// when the format is valid.
	 	Object args[] = new Object[1];
	 	int errors = 0;
	 	ParameterValue pvalue;

	 	args[0] = getOwnerNode().getBasin().getName();
	 	pvalue = getCapacity().getFormat();

	 	if (!pvalue.isValid()) {
	 		ErrorProcessor.notifyError(45030, args, 
		 		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	 		++errors;
	 	}
	 	else if (pvalue.getStatus() != 0) {
	 		ErrorProcessor.notifyError(45031, args, 
		 		ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	 		++errors;
	 	}
	 	
	 	return errors;
	 }
	 

	 @Override
	 public void copyFrom(CanopyMethodSource source) {
	 	if (source instanceof FixedStorageCanopy) {
	 		FixedStorageCanopy sourceStorage = (FixedStorageCanopy)source;
	 		// Only the source's format is taken over, through the ParameterValue built by
	 		// getRange; other source types are ignored.
	 		getCapacity().setFormat(sourceStorage.getRange());
	 	}
	 }


	@Override
	protected void onParameterChanged(ModelParameter param) {
		getOwnerNode().notifyParameterChanged(param);

		// The owner hears of every change first; only FixedStorageAdapter children get the
		// STORAGE_CAPACITY change, others are skipped by the caught ClassCastException.
		List children = getChildren();
		ParameterValue pvalue = new ParameterValue(param.getFormat());
		FixedInterceptionParameterType paramType =
			(FixedInterceptionParameterType)param.getParameterType();
		
		for (Iterator iter = children.iterator(); iter.hasNext();) {
			try {
				FixedStorageAdapter	child = (FixedStorageAdapter)iter.next();
				switch (paramType) {
					case STORAGE_CAPACITY:
						child.onValueChanged(pvalue);
						break;
				}
			}
			catch(ClassCastException e) {
				//do nothing
			}
		}
	}



	@Override
	public void readInput(List inputData) {
		ParameterValue pvalue = new ParameterValue();
		pvalue.setPrecision(2);

		for (Iterator iter = inputData.iterator(); iter.hasNext();) {
			ParameterRecord record = (ParameterRecord)iter.next();
			if (record.processed)
				continue;

			// Keys are parsed blank-free into the enum; a STORAGE_CAPACITY record's text goes to
			// indexOfParameter, and scanning stops at the first unprocessed EndCanopy record.
			FixedInterceptionParameterType paramType =
				FixedInterceptionParameterType.fromNoBlanksString(
																record.key);
			switch (paramType) {
				case STORAGE_CAPACITY:
					indexOfParameter(record.value);
					record.processed = true;
					break;
			}

			if (record.processed == false) {
				if (record.key.equalsIgnoreCase("EndCanopy"))
					return;
			}
		}
	}


	@Override
	public void writeOutput(PrintWriter printer) {
		super.writeOutput(printer);
		getCapacity().writeValue(printer);
	}


}
