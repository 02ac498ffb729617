/*
 * Models a culvert outlet of a basin element. It holds the culvert's shape, geometry, loss and
 * roughness parameters, checks them, and turns them into a discharge by passing them in feet to
 * the external culvert solver and converting its cubic-feet-per-second result to cubic metres per
 * second. readProperties and copyFrom feed values through the typed setters, and each setter that
 * changes a value notifies the registered culvert listeners. A validate that finds no errors must
 * run before computeFlow or computeDischarge, because only it fills the solver input record and
 * the optional shape property object that both compute methods hand to the solver.
 */
package hms.model.basin.hydraulics;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinElement2;
import hms.model.basin.reservoir.ReservoirModel;
import hms.model.data.DataSettings;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import libCulvert.CulvertInputData;
import libCulvert.HmsCulvert;

/**
 * getType reports CULVERT so callers can tell this element from other hydraulic element types; the
 * dimensional parameters follow the owner's unit system, while the solver input is cached
 * separately.
 */
public class CulvertHydraulics extends HydraulicElement {

	/**
	 * Starts as NONE, which validate rejects; its code goes into the solver input record.
	 */
	protected SolutionControl solutionControl;
	/**
	 * The shape decides which of rise, span and diameter validate checks and how
	 * prepareCulvertInput derives the solver's height and width; NONE is rejected by validate.
	 */
	protected CulvertShape culvertShape;
	/**
	 * Chart and scale numbers are held as ParameterValue but read as whole numbers: validate casts
	 * them to int and prepareCulvertInput uses getIntValue.
	 */
	protected ParameterValue chartNumber;
	protected ParameterValue scaleNumber;
	/**
	 * Span, rise and diameter apply only to some shapes; writeSummary prints each one only when
	 * its value is defined.
	 */
	protected ParameterValue span;
	protected ParameterValue rise;
	protected ParameterValue diameter;
	protected ParameterValue culvertLength;
	protected ParameterValue inletInvertElevation;
	protected ParameterValue outletInvertElevation;
	protected ParameterValue entranceLossCoefficient;
	protected ParameterValue exitLossCoefficient;
	protected ParameterValue topManningN;
	protected ParameterValue bottomManningN;
	/**
	 * Bottom depth, fill depth and bottom Manning's n are read, copied, converted and printed, but
	 * validate does not check them.
	 */
	protected ParameterValue bottomDepth;
	protected ParameterValue fillDepth;
	protected ParameterValue numberBarrels;
	
	/**
	 * Created once per instance and refilled in place by prepareCulvertInput, so both compute
	 * methods use whatever the last successful validate wrote; an instance that never passed
	 * validate hands the solver a record holding only what its constructor set.
	 */
	private CulvertInputData culvertInputData = new CulvertInputData();
	/**
	 * Built only for DEPRESSED_SQUARE and reset to null for every other shape, and the null is
	 * passed to the solver as is; it stays null until the first successful validate.
	 */
	private CulvertHydraulicProperties culvertProperties;
	
	/**
	 * Every parameter starts from its Defaults entry; chart, scale and barrel count take no unit
	 * system, and setUnits never converts them either.
	 */
	public CulvertHydraulics(BasinElement2 o) {
		super(o);
		solutionControl = SolutionControl.NONE;
		culvertShape = CulvertShape.NONE;
		chartNumber = new ParameterValue(Defaults.CHART_NUMBER);
		scaleNumber = new ParameterValue(Defaults.SCALE_NUMBER);
		numberBarrels = new ParameterValue(Defaults.NUMBER_BARRELS);
		// Overrides the default text so a new culvert starts with one barrel.
		numberBarrels.setText("1");
		// The dimensional parameters take the owner's unit system as it is now; later changes
		// reach them only through setUnits.
		span = new ParameterValue(Defaults.SPAN, owner.getUnitSystem());
		rise = new ParameterValue(Defaults.RISE, owner.getUnitSystem());
		diameter = new ParameterValue(Defaults.DIAMETER, owner.getUnitSystem());
		culvertLength = new ParameterValue(Defaults.CULVERT_LENGTH, owner.getUnitSystem());
		inletInvertElevation = new ParameterValue(Defaults.INVERT_ELEVATION, owner.getUnitSystem());
		outletInvertElevation = new ParameterValue(Defaults.INVERT_ELEVATION, owner.getUnitSystem());
		entranceLossCoefficient = new ParameterValue(Defaults.LOSS_COEFFICIENT, owner.getUnitSystem());
		exitLossCoefficient = new ParameterValue(Defaults.LOSS_COEFFICIENT, owner.getUnitSystem());
		topManningN = new ParameterValue(Defaults.TOP_MANNING_N, owner.getUnitSystem());
		bottomManningN = new ParameterValue(Defaults.BOTTOM_MANNING_N, owner.getUnitSystem());
		bottomDepth = new ParameterValue(Defaults.BOTTOM_DEPTH, owner.getUnitSystem());
		fillDepth = new ParameterValue(Defaults.FILL_DEPTH, owner.getUnitSystem());
	}

	/**
	 * Every parameter is duplicated through the ParameterValue copy constructor and the enum
	 * values are shared; the solver input is not carried over, so the new instance has a fresh
	 * CulvertInputData and a null culvertProperties until it is validated.
	 */
	public CulvertHydraulics(CulvertHydraulics other, BasinElement2 o) {
		super(other, o);
		solutionControl = other.solutionControl;
		culvertShape = other.culvertShape;
		chartNumber = new ParameterValue(other.chartNumber);
		scaleNumber = new ParameterValue(other.scaleNumber);
		numberBarrels = new ParameterValue(other.numberBarrels);
		span = new ParameterValue(other.span);
		rise = new ParameterValue(other.rise);
		diameter = new ParameterValue(other.diameter);
		culvertLength = new ParameterValue(other.culvertLength);
		inletInvertElevation = new ParameterValue(other.inletInvertElevation);
		outletInvertElevation = new ParameterValue(other.outletInvertElevation);
		entranceLossCoefficient = new ParameterValue(other.entranceLossCoefficient);
		exitLossCoefficient = new ParameterValue(other.exitLossCoefficient);
		topManningN = new ParameterValue(other.topManningN);
		bottomManningN = new ParameterValue(other.bottomManningN);
		bottomDepth = new ParameterValue(other.bottomDepth);
		fillDepth = new ParameterValue(other.fillDepth);
	}
	
	@Override
	public HydraulicType getType() {
		
		return HydraulicType.CULVERT;
		
	}
	
	/**
	 * Every check runs independently and never stops early, so one call can report many errors to
	 * the display list; the return value is their count. stmp carries the element index and owner
	 * name for messages, while the range errors use a four-slot array holding value, limit, index
	 * and name.
	 */
	@Override
	public int validate() {
		
		int errors = 0;
		Object stmp[] = new Object[2];
		stmp[0] = Integer.toString(this.index);
		stmp[1] = this.owner.getName();
		
		// A NONE shape is reported, and none of the shape-specific rise, span or diameter checks
		// below match it.
		if (culvertShape.equals(CulvertShape.NONE)) {
			ErrorProcessor.notifyError(
					42620, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;
		}
		// Compatibility of the chart with the shape is tested only once the chart itself is valid;
		// the chart value is truncated to int by the cast.
		if (!chartNumber.isValid()) {
			ErrorProcessor.notifyError(
					42621, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;
		}
		else if (!ScaleType.isCompatible(culvertShape, (int) chartNumber.getValue().value())) {
			ErrorProcessor.notifyError(
					42622, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;
		}
		// The scale's compatibility with the chart is tested only once the scale itself is valid.
		if (!scaleNumber.isValid()) {
			ErrorProcessor.notifyError(
					42623, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;
		}
		else if (!ScaleType.isCompatible(
				(int) chartNumber.getValue().value(), (int) scaleNumber.getValue().value())) {
			ErrorProcessor.notifyError(
					42624, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;						
		}
		// Like most fields below, the barrel count has two errors: one when isValid fails, another
		// when it is valid but carries a non-zero status code.
		if (!numberBarrels.isValid()) {
			ErrorProcessor.notifyError(
					42625, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;
		}
		else if (numberBarrels.getStatusCode() != 0) {
			ErrorProcessor.notifyError(
					42626, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;
		}
		// Formats limit values for the range messages with at most four decimal places in the
		// locale from DataSettings.
		NumberFormat nf = NumberFormat.getNumberInstance(DataSettings.getLocale());
		nf.setMaximumFractionDigits(4);
		
		// These five shapes need a rise; circular, corrugated and the two low-profile arches skip
		// this block.
		if (culvertShape.equals(CulvertShape.BOX) ||
				culvertShape.equals(CulvertShape.CONCRETE) ||
				culvertShape.equals(CulvertShape.DEPRESSED_SQUARE) ||
				culvertShape.equals(CulvertShape.ELLIPTICAL_ARCH) ||
				culvertShape.equals(CulvertShape.PIPE_ARCH)) {
			if (!rise.isValid()) {
				ErrorProcessor.notifyError(
						42627, stmp, ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);
				errors++;						
			}
			else if (rise.getStatusCode() != 0) {
				ErrorProcessor.notifyError(
						42628, stmp, ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);
				errors++;					
			}
			else if (culvertShape.equals(CulvertShape.PIPE_ARCH)) {
				// The limits are in feet, since the comparison uses getUsValue: 10.083 ft in
				// general and 13.167 ft for chart 36. A rise of 11 ft fails under chart 35 but
				// passes under chart 36.
				double maxRise = 10.083d;
				if (chartNumber.getValue().value() ==36){
					maxRise = 13.167d;
				}
					
				if (rise.getUsValue().value() > maxRise) {
					Object[] args = new Object[4];
					// Unit type 2 shows the message in metres, the limit times 0.3048, so 10.083
					// ft is shown as 3.0733 m; any other unit type shows feet. The entered value
					// is printed through its own toString.
					if (rise.getUnitType() != 2) {
						args[0] = rise.toString() + " ft";
						args[1] = nf.format(maxRise) + " ft";						
					}					
					else {
						args[0] = rise.toString() + " m";
						args[1] = nf.format(maxRise * 0.3048) + " m";						
					}
					args[2] = Integer.toString(index);
					args[3] = owner.getName();
					ErrorProcessor.notifyError(42654, 
							args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					errors++;					
				}
			}
		}

		// These six shapes need a span; circular, corrugated and pipe arch skip this block.
		if (culvertShape.equals(CulvertShape.BOX) ||
				culvertShape.equals(CulvertShape.CONCRETE) ||
				culvertShape.equals(CulvertShape.DEPRESSED_SQUARE) ||
				culvertShape.equals(CulvertShape.ELLIPTICAL_ARCH) ||
				culvertShape.equals(CulvertShape.LOW_PROFILE_ARCH_ELEVATION) ||
				culvertShape.equals(CulvertShape.LOW_PROFILE_ARCH_LOSS_RATE)) {
			if (!span.isValid()) {
				ErrorProcessor.notifyError(
						42629, stmp, ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);
				errors++;						
			}
			else if (span.getStatusCode() != 0) {
				ErrorProcessor.notifyError(42630, stmp, ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);
				errors++;
			}
			else if (culvertShape.equals(CulvertShape.LOW_PROFILE_ARCH_LOSS_RATE)) {
				double maxSpan = 38.667d;
				if (span.getUsValue().value() > maxSpan) {
					Object[] args = new Object[4];
					if (span.getUnitType() != 2) {
						args[0] = span.toString() + " ft";
						args[1] = nf.format(maxSpan) + " ft";
					}
					else {
						args[0] = span.toString() + " m";
						args[1] = nf.format(maxSpan * 0.3048) + " m";
					}
					args[2] = Integer.toString(index);
					args[3] = owner.getName();
					ErrorProcessor.notifyError(42652, args, ErrorLevel.ERROR, 
							ErrorDestination.DISPLAYLIST);
					errors++;					
				}
			}
			else if (culvertShape.equals(CulvertShape.LOW_PROFILE_ARCH_ELEVATION)) {
				double minSpan = 20.083d;
				double maxSpan = 35.333d;
				if (span.getUsValue().value() < minSpan) {
					Object[] args = new Object[4];
					if (span.getUnitType() != 2) {
						args[0] = span.toString() + " ft";
						args[1] = nf.format(minSpan) + " ft";
					}
					else {
						args[0] = span.toString() + " m";
						args[1] = nf.format(minSpan * 0.3048) + " m";
					}
					args[2] = Integer.toString(index);
					args[3] = owner.getName();
					ErrorProcessor.notifyError(42653, args, ErrorLevel.ERROR, 
							ErrorDestination.DISPLAYLIST);
					errors++;										
				}
				else if (span.getUsValue().value() > maxSpan) {
					Object[] args = new Object[4];
					if (span.getUnitType() != 2) {
						args[0] = span.toString() + " ft";
						args[1] = nf.format(maxSpan) + " ft";
					}
					else {
						args[0] = span.toString() + " m";
						args[1] = nf.format(maxSpan * 0.3048) + " m";
					}
					args[2] = Integer.toString(index);
					args[3] = owner.getName();
					ErrorProcessor.notifyError(42652, args, ErrorLevel.ERROR, 
							ErrorDestination.DISPLAYLIST);
					errors++;										
				}
			}
		}
		// A diameter is required only for circular and corrugated shapes.
		if (culvertShape.equals(CulvertShape.CIRCULAR) ||
				culvertShape.equals(CulvertShape.CORRUGATED)) {
			if (!diameter.isValid()) {
				ErrorProcessor.notifyError(42631, stmp, ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);
				errors++;						
			}
			else if (diameter.getStatusCode() != 0) {
				ErrorProcessor.notifyError(42632, stmp, ErrorLevel.ERROR, 
						ErrorDestination.DISPLAYLIST);
				errors++;					
			}
		}
		// Length, top Manning's n, both inverts, both loss coefficients and the solution control
		// are checked for every shape.
		if (!culvertLength.isValid()) {
			ErrorProcessor.notifyError(42633, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;						
		}
		else if (culvertLength.getStatusCode() != 0) {
			ErrorProcessor.notifyError(42634, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;					
		}
		if (!topManningN.isValid()) {
			ErrorProcessor.notifyError(42635, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;						
		}
		else if (topManningN.getStatusCode() != 0) {
			ErrorProcessor.notifyError(42636, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;					
		}
		if (!inletInvertElevation.isValid()) {
			ErrorProcessor.notifyError(42643, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;						
		}
		else if (inletInvertElevation.getStatusCode() != 0) {
			ErrorProcessor.notifyError(42644, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;					
		}
		else {
				// The reservoir checks run only when the inlet invert passed its own checks; if
				// the owner's route element is not a ReservoirModel, the cast throws and both
				// checks are skipped without counting an error.
				try {
					ReservoirModel rw = (ReservoirModel) ((BasinElement2) owner).getRouteElement();
					double weirCrestStorage = rw.getLowerLimit(2);
					// The constant is the negative of Float.MAX_VALUE; a limit equal to it skips
					// the comparison. Otherwise an inlet invert in SI units below the lower limit
					// is an error.
					if ( (weirCrestStorage != -3.4028234663852886E38) &&
							(inletInvertElevation.getSiValue().value() < weirCrestStorage)	) {
						ErrorProcessor.notifyError(42655, stmp, ErrorLevel.ERROR, 
								ErrorDestination.DISPLAYLIST);
						errors++;										
					}
					// storageAt(2) gives the culvert top unconverted, for example inlet 100 m plus
					// box rise 2 m = 102 m, which must not exceed the upper limit.
					double topOfDamStorage = rw.getUpperLimit(2);
					if ( (topOfDamStorage != -3.4028234663852886E38) &&
							(storageAt(2) > topOfDamStorage 	)) {
						ErrorProcessor.notifyError(42656, stmp, ErrorLevel.ERROR, 
								ErrorDestination.DISPLAYLIST);
						errors++;					
					}
				}
				catch (ClassCastException e) {
					
				}			
		}

		if (!outletInvertElevation.isValid()) {
			ErrorProcessor.notifyError(42645, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;						
		}
		else if (outletInvertElevation.getStatusCode() != 0) {
			ErrorProcessor.notifyError(42646, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;					
		}
		if (!entranceLossCoefficient.isValid()) {
			ErrorProcessor.notifyError(42647, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;						
		}
		else if (entranceLossCoefficient.getStatusCode() != 0) {
			ErrorProcessor.notifyError(42648, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;					
		}
		if (!exitLossCoefficient.isValid()) {
			ErrorProcessor.notifyError(42649, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;						
		}
		else if (exitLossCoefficient.getStatusCode() != 0) {
			ErrorProcessor.notifyError(42650, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;					
		}	
		if (solutionControl.equals(SolutionControl.NONE)) {
			ErrorProcessor.notifyError(42651, stmp, ErrorLevel.ERROR, 
					ErrorDestination.DISPLAYLIST);
			errors++;
		}
		
		// Only an error-free pass rebuilds the solver input; after a failed pass the record keeps
		// the values from the last successful one.
		if (errors == 0) {
			prepareCulvertInput();
		}
		
		return errors;
	}

	/**
	 * Copies the checked parameters into the solver record, lengths and elevations in feet through
	 * getUsValue. It runs no checks of its own, so it relies on validate having passed.
	 */
	private void prepareCulvertInput() {
		// Shape and solution codes and the integer chart, scale and barrel counts come first; the
		// geometry follows.
		culvertInputData.a(culvertShape.getCode());
		culvertInputData.b(chartNumber.getIntValue());
		culvertInputData.c(scaleNumber.getIntValue());
		culvertInputData.d(numberBarrels.getIntValue());
		
		// The height passed depends on the shape: the diameter for circular and corrugated, a value
		// derived from the span for low-profile arches, otherwise the rise.
		if (culvertShape.equals(CulvertShape.CIRCULAR) ||
				culvertShape.equals(CulvertShape.CORRUGATED)) {
			culvertInputData.a(diameter.getUsValue().value());
		}
		else if (culvertShape.equals(CulvertShape.LOW_PROFILE_ARCH_LOSS_RATE)) {
			// The low-profile delegates turn the span in feet into the value passed; storageAt
			// calls the same delegates with the span in SI units.
			culvertInputData.a(
					LossRateDelegate.compute(span.getUsValue().value()));
		}
		else if (culvertShape.equals(CulvertShape.LOW_PROFILE_ARCH_ELEVATION)) {
			culvertInputData.a(
					ElevationDelegate.compute(span.getUsValue().value()));
		}
		else {
			culvertInputData.a(rise.getUsValue().value());	
		}
		
		// The width passed depends on the shape: a rating lookup by rise and chart for pipe
		// arches, twice the diameter for corrugated, otherwise the span.
		if (culvertShape.equals(CulvertShape.PIPE_ARCH)) {
			// A pipe arch width comes from RatingTable by rise in feet and chart number, so rise
			// and chart must both already be valid.
			culvertInputData.b(RatingTable.lookup(rise.getUsValue().value(), 
					chartNumber.getIntValue()));
		}
		else if (culvertShape.equals(CulvertShape.CORRUGATED)) {
			// A corrugated culvert with a 3 ft diameter passes 6 ft here.
			culvertInputData.b(2.d * diameter.getUsValue().value());
		}
		else {
			culvertInputData.b(span.getUsValue().value());	
		}
		// Length and both inverts are passed in feet, matching the feet values both compute
		// methods hand to the solver.
		culvertInputData.c(culvertLength.getUsValue().value());
		culvertInputData.d(inletInvertElevation.getUsValue().value());
		culvertInputData.e(outletInvertElevation.getUsValue().value());
		// Loss coefficients are read with getNumber and Manning's n with getValue, not as US-unit
		// values.
		culvertInputData.j(entranceLossCoefficient.getNumber().value());
		culvertInputData.k(exitLossCoefficient.getNumber().value());
		culvertInputData.f(topManningN.getValue().value());
		culvertInputData.e(solutionControl.getCode());
		
		// Top Manning's n is passed a second time, and the remaining values are fixed constants
		// that no parameter changes.
		culvertInputData.g(topManningN.getValue().value());
		culvertInputData.h(0d);
		culvertInputData.i(0d);
		culvertInputData.l(0.001d);
		culvertInputData.f(30);
		// Only a depressed square gets a property object, built from span and rise in feet.
		if (culvertShape.equals(CulvertShape.DEPRESSED_SQUARE)) {
			culvertProperties = 
				CulvertPropertiesFactory.create(
					span.getUsValue().value(),
					rise.getUsValue().value());
		}
		else {
			culvertProperties = null;
		}
	}
	
	/**
	 * Takes an elevation in metres, converts it to feet and compares it with the outlet invert in
	 * feet. Below the outlet invert the discharge is zero and the solver is not called; otherwise
	 * the solver's result, in cubic feet per second, is converted to cubic metres per second. The
	 * value returned is whatever getOutput holds after computeOutflow and setOutput.
	 */
	@Override
	public double computeFlow(double invertElevation) {
		// Metres to feet, for example 30.48 m / 0.3048 = 100 ft.
		double invertElevFeet = invertElevation / 0.3048;
		double invertElevUnits = new Double(invertElevFeet).doubleValue();
		double outletInvertFeet = outletInvertElevation.getUsValue().value();
		double outletInvertUnits = new Double(outletInvertFeet).doubleValue();
		doubleContainer discharge = new doubleContainer();
		// An elevation below the outlet invert yields no flow.
		if (invertElevUnits < outletInvertUnits) {
			discharge.value = 0d;
		}
		else {
			// One-element array into which the solver writes its result.
			double dischargeResult[] = new double[1];
			HmsCulvert.a(
					culvertInputData,
					culvertProperties,					
					invertElevUnits,
					invertElevFeet,
					outletInvertUnits,
					outletInvertFeet,								
					dischargeResult);
			// cubic feet per second to cubic meters per second
			double conversionFactor = HecDataConversion.conversionFactor (
					120, 
					220);
			discharge.value = new Double(dischargeResult[0]).doubleValue()  * conversionFactor;
		}
		// The container is passed by reference and its value is read afterwards, so any change
		// computeOutflow makes to it is what setOutput stores.
		computeOutflow(invertElevation, discharge);
		setOutput(discharge.value);
		return getOutput();
	}

	/**
	 * Ignores any component that is not a CulvertHydraulics, including the base-class copy. Each
	 * field goes through its setter, so listeners fire only for values that differ from the
	 * current ones.
	 */
	@Override
	public synchronized void copyFrom(HydraulicComponent a) {
		if (a instanceof CulvertHydraulics) {
			super.copyFrom(a);
			CulvertHydraulics comp = (CulvertHydraulics) a;
			setSolutionControl(comp.getSolutionControl());
			setCulvertShape(comp.getCulvertShape());
			// The source's getters are synchronized on the source, so each value is read under
			// that object's lock while this one's is held.
			setChartNumber(comp.getChartNumber().getValue());
			setScaleNumber(comp.getScaleNumber().getValue());
			setNumberBarrels(comp.getNumberBarrels().getValue());
			setSpan(comp.getSpan().getValue());
			setRise(comp.getRise().getValue());
			setDiameter(comp.getDiameter().getValue());
			setCulvertLength(comp.getCulvertLength().getValue());
			setInletInvertElevation(comp.getInletInvertElevation().getValue());
			setOutletInvertElevation(comp.getOutletInvertElevation().getValue());
			setEntranceLossCoefficient(comp.getEntranceLossCoefficient().getValue());
			setExitLossCoefficient(comp.getExitLossCoefficient().getValue());
			setTopManningN(comp.getTopManningN().getValue());
			setBottomDepth(comp.getBottomDepth().getValue());
			setBottomManningN(comp.getBottomManningN().getValue());
			setFillDepth(comp.getFillDepth().getValue());
		}
	}

	/**
	 * Converts the base-class values and then each dimensional parameter; chart, scale and barrel
	 * count are left alone, matching the constructor, which gave them no unit system.
	 */
	@Override
	public synchronized void setUnits(int units) {
		super.setUnits(units);
		bottomDepth.setUnits(units);
		bottomManningN.setUnits(units);
		diameter.setUnits(units);
		entranceLossCoefficient.setUnits(units);
		exitLossCoefficient.setUnits(units);
		fillDepth.setUnits(units);
		topManningN.setUnits(units);
		inletInvertElevation.setUnits(units);
		culvertLength.setUnits(units);
		outletInvertElevation.setUnits(units);
		rise.setUnits(units);
		span.setUnits(units);		
	}
	
	/**
	 * Compares the current label with the new text ignoring case; on a change, fromLabel supplies
	 * the new value and the solution listeners fire. Both branches return 0.
	 */
	public synchronized int setSolutionControl(String newSolutionControl) {
		int modified = 0;
		if (solutionControl.toString().equalsIgnoreCase(newSolutionControl)) {
			return modified;
		}
		else {
			// copy
			solutionControl = SolutionControl.fromLabel(newSolutionControl);
			// modified action
			notifySolutionControlListeners();
			return modified;
		}
	}

	/**
	 * Enum version of the setter: listeners fire only when the new value differs, and the result
	 * is always 0.
	 */
	public synchronized int setSolutionControl(SolutionControl newSolutionControl) {
		int modified = 0;
		if (solutionControl.equals(newSolutionControl)) {
			return modified;
		}
		else {
			// copy
			solutionControl = newSolutionControl;
			// modified action
			notifySolutionControlListeners();
			return modified;
		}
	}

	public synchronized SolutionControl getSolutionControl() {
		return solutionControl;
	}

	/**
	 * Text version of the setter: the label is compared ignoring case, the new value comes from
	 * fromLabel, and the shape listeners fire; it always returns 0.
	 */
	public synchronized int setCulvertShape(String newCulvertShape) {
		int modified = 0;
		if (culvertShape.toString().equalsIgnoreCase(newCulvertShape)) {
			return modified;
		}
		else {
			// copy
			culvertShape = CulvertShape.fromLabel(newCulvertShape);
			// modified action
			notifyShapeListeners();
			return modified;
		}
	}

	/**
	 * Listeners fire only on a real change; the return value is always 0.
	 */
	public synchronized int setCulvertShape(CulvertShape newCulvertShape) {
		int modified = 0;
		if (this.culvertShape.equals(newCulvertShape)) {
			return modified;
		}
		else {
			// copy
			this.culvertShape = newCulvertShape;
			// modified action
			notifyShapeListeners();
			return modified;
		}
	}

	public synchronized CulvertShape getCulvertShape() {
	    return culvertShape;
	  }

	/**
	 * A matching text, ignoring case, changes nothing and returns 0; otherwise the result of
	 * setText is returned and the chart listeners fire.
	 */
	public synchronized int setChartNumber(String newChartNumber) {
		int modified = 0;
		if (chartNumber.toString().equalsIgnoreCase(newChartNumber)) {
			return modified;
		}
		else {
			//copy
			modified += chartNumber.setText(newChartNumber);
			// modified action
			notifyChartListeners();			
			return modified;
		}
	}

	/**
	 * HecDouble version: equals decides whether anything changes; otherwise the result of setValue
	 * is returned after the chart listeners run.
	 */
	public synchronized int setChartNumber(HecDouble newChartNumber) {
		int modified = 0;
		if (chartNumber.getValue().equals(newChartNumber)) {
			return modified;
		}
		else {
			// Copy
			modified += chartNumber.setValue(newChartNumber);
			// modified action
			notifyChartListeners();			
			return modified;
		}
	}

	/**
	 * Hands out a new ParameterValue built from the field, as every getter below does.
	 */
	public synchronized ParameterValue getChartNumber() {
		// copy and return
		return new ParameterValue(chartNumber);
	}

	/**
	 * Same pattern as the chart setters: skip when equal, otherwise store, notify the scale
	 * listeners and return the setter's result.
	 */
	public synchronized int setScaleNumber(String newScaleNumber) {
		int modified = 0;
		if (scaleNumber.toString().equalsIgnoreCase(newScaleNumber)) {
			return modified;
		}
		else {
			// copy
			modified += scaleNumber.setText(newScaleNumber);
			// modified action
			notifyScaleListeners();
			return modified;
		}
	}

	public synchronized int setScaleNumber(HecDouble newScaleNumber) {
		int modified = 0;
		if (scaleNumber.getValue().equals(newScaleNumber)) {
			return modified;
		}
		else {
			// Copy
			modified += scaleNumber.setValue(newScaleNumber);
			// modified action
			notifyScaleListeners();
			return modified;
		}
	}

	public synchronized ParameterValue getScaleNumber() {
		// copy and return
		return new ParameterValue(scaleNumber);
	}

	/**
	 * On a change, the barrel-count listeners fire after the new text is stored.
	 */
	public synchronized int setNumberBarrels(String newNumberBarrels) {
		int modified = 0;
		if (numberBarrels.toString().equalsIgnoreCase(newNumberBarrels)) {
			return modified;
		}
		else {
			// copy
			modified += numberBarrels.setText(newNumberBarrels);
			// modified action
			notifyNumberBarrelsListeners();
			return modified;
		}
	}

	public synchronized int setNumberBarrels(HecDouble newNumberBarrels) {
		int modified = 0;
		if (numberBarrels.getValue().equals(newNumberBarrels)) {
			return modified;
		}
		else {
			// Copy
			modified += numberBarrels.setValue(newNumberBarrels);
			// modified action
			notifyNumberBarrelsListeners();
			return modified;
		}
	}

	public synchronized ParameterValue getNumberBarrels() {
		// copy and return
		return new ParameterValue(numberBarrels);
	}

	/**
	 * Rise setters follow the same skip-store-notify pattern, firing riseChanged.
	 */
	public synchronized int setRise(String newRise) {
		int modified = 0;
		if (rise.toString().equalsIgnoreCase(newRise)) {
			return modified;
		}
		else {
			// Copy
			modified += rise.setText(newRise);
			// modified action
			notifyRiseListeners();
			return modified;
		}
	}

	public synchronized int setRise(HecDouble newRise) {
		int modified = 0;
		if (rise.getValue().equals(newRise)) {
			return modified;
		}
		else {
			// Copy
			modified += rise.setValue(newRise);
			// modified action
			notifyRiseListeners();
			return modified;
		}
	}

	public synchronized ParameterValue getRise() {
		// Copy and return
		return new ParameterValue(rise);
	}

	/**
	 * Span setters fire spanChanged only when the text actually differs.
	 */
	public synchronized int setSpan(String newSpan) {
		int modified = 0;
		if (span.toString().equalsIgnoreCase(newSpan)) {
			return modified;
		}
		else {
			// Copy
			modified += span.setText(newSpan);
			// modified action
			notifySpanListeners();
			return modified;
		}
	}

	public synchronized int setSpan(HecDouble newSpan) {
		int modified = 0;
		if (span.getValue().equals(newSpan)) {
			return modified;
		}
		else {
			// Copy
			modified += span.setValue(newSpan);
			// modified action
			notifySpanListeners();
			return modified;
		}
	}

	public synchronized ParameterValue getSpan() {
		// Copy and return
		return new ParameterValue(span);
	}

	/**
	 * Diameter setters follow the same pattern, firing diameterChanged.
	 */
	public synchronized int setDiameter(String newDiameter) {
		int modified = 0;
		if (diameter.toString().equalsIgnoreCase(newDiameter)) {
			return modified;
		}
		else {
			// Copy
			modified += diameter.setText(newDiameter);
			// modified action
			notifyDiameterListeners();
			return modified;
		}
	}

	public synchronized int setDiameter(HecDouble newDiameter) {
		int modified = 0;
		if (diameter.getValue().equals(newDiameter)) {
			return modified;
		}
		else {
			// Copy
			modified += diameter.setValue(newDiameter);
			// modified action
			notifyDiameterListeners();
			return modified;
		}
	}

	public synchronized ParameterValue getDiameter() {
		// Copy and return
		return new ParameterValue(diameter);
	}

	/**
	 * Length setters notify with culvertLengthChanged after storing.
	 */
	public synchronized int setCulvertLength(String newCulvertLength) {
		int modified = 0;
		if (culvertLength.toString().equalsIgnoreCase(newCulvertLength)) {
			return modified;
		}
		else {
			// Copy
			modified += culvertLength.setText(newCulvertLength);
			// modified action
			notifyCulvertLengthListeners();
			return modified;
		}
	}

	public synchronized int setCulvertLength(HecDouble newCulvertLength) {
		int modified = 0;
		if (culvertLength.getValue().equals(newCulvertLength)) {
			return modified;
		}
		else {
			// Copy
			modified += culvertLength.setValue(newCulvertLength);
			// modified action
			notifyCulvertLengthListeners();
			return modified;
		}
	}

	public synchronized ParameterValue getCulvertLength() {
		// Copy and return
		return new ParameterValue(culvertLength);
	}

	/**
	 * Inlet invert setters fire inletInvertChanged; validate reads this value in SI units for the
	 * reservoir checks.
	 */
	public synchronized int setInletInvertElevation(String newInletInvert) {
		int modified = 0;
		if (inletInvertElevation.toString().equalsIgnoreCase(newInletInvert)) {
			return modified;
		}
		else {
			// Copy
			modified += inletInvertElevation.setText(newInletInvert);
			// modified action
			notifyInletInvertListeners();
			return modified;
		}
	}

	public synchronized int setInletInvertElevation(HecDouble newInletInvert) {
		int modified = 0;
		if (inletInvertElevation.getValue().equals(newInletInvert)) {
			return modified;
		}
		else {
			// Copy
			modified += inletInvertElevation.setValue(newInletInvert);
			// modified action
			notifyInletInvertListeners();
			return modified;
		}
	}

	public synchronized ParameterValue getInletInvertElevation() {
		// Copy and return
		return new ParameterValue(inletInvertElevation);
	}

	/**
	 * Outlet invert setters fire outletInvertChanged; computeFlow reads this value in feet.
	 */
	public synchronized int setOutletInvertElevation(String newOutletInvert) {
		int modified = 0;
		if (outletInvertElevation.toString().equalsIgnoreCase(newOutletInvert)) {
			return modified;
		}
		else {
			// Copy
			modified += outletInvertElevation.setText(newOutletInvert);
			// modified action
			notifyOutletInvertListeners();
			return modified;
		}
	}

	public synchronized int setOutletInvertElevation(HecDouble newOutletInvert) {
		int modified = 0;
		if (outletInvertElevation.getValue().equals(newOutletInvert)) {
			return modified;
		}
		else {
			// Copy
			modified += outletInvertElevation.setValue(newOutletInvert);
			// modified action
			notifyOutletInvertListeners();
			return modified;
		}
	}

	public synchronized ParameterValue getOutletInvertElevation() {
		// Copy and return
		return new ParameterValue(outletInvertElevation);
	}

	/**
	 * Entrance loss setters fire entranceLossChanged on a change.
	 */
	public synchronized int setEntranceLossCoefficient(String newEntranceLoss) {
		int modified = 0;
		if (entranceLossCoefficient.toString().equalsIgnoreCase(newEntranceLoss)) {
			return modified;
		}
		else {
			// Copy
			modified += entranceLossCoefficient.setText(newEntranceLoss);
			// modified action
			notifyEntranceLossListeners();
			return modified;
		}
	}

	public synchronized int setEntranceLossCoefficient(HecDouble newEntranceLoss) {
		int modified = 0;
		if (entranceLossCoefficient.getValue().equals(newEntranceLoss)) {
			return modified;
		}
		else {
			// Copy
			modified += entranceLossCoefficient.setValue(newEntranceLoss);
			// modified action
			notifyEntranceLossListeners();
			return modified;
		}
	}

	public synchronized ParameterValue getEntranceLossCoefficient() {
		// Copy and return
		return new ParameterValue(entranceLossCoefficient);
	}

	/**
	 * Exit loss setters fire exitLossChanged on a change.
	 */
	public synchronized int setExitLossCoefficient(String newExitLoss) {
		int modified = 0;
		if (exitLossCoefficient.toString().equalsIgnoreCase(newExitLoss)) {
			return modified;
		}
		else {
			// Copy
			modified += exitLossCoefficient.setText(newExitLoss);
			// modified action
			notifyExitLossListeners();
			return modified;
		}
	}

	public synchronized int setExitLossCoefficient(HecDouble newExitLoss) {
		int modified = 0;
		if (exitLossCoefficient.getValue().equals(newExitLoss)) {
			return modified;
		}
		else {
			// Copy
			modified += exitLossCoefficient.setValue(newExitLoss);
			// modified action
			notifyExitLossListeners();
			return modified;
		}
	}

	public synchronized ParameterValue getExitLossCoefficient() {
		// Copy and return
		return new ParameterValue(exitLossCoefficient);
	}

	/**
	 * Top Manning's n setters fire topManningChanged on a change.
	 */
	public synchronized int setTopManningN(String newTopManningN) {
		int modified = 0;
		if (topManningN.toString().equalsIgnoreCase(newTopManningN)) {
			return modified;
		}
		else {
			// Copy
			modified += topManningN.setText(newTopManningN);
			// modified action
			notifyTopManningListeners();
			return modified;
		}
	}

	public synchronized int setTopManningN(HecDouble newTopManningN) {
		int modified = 0;
		if (topManningN.getValue().equals(newTopManningN)) {
			return modified;
		}
		else {
			// Copy
			modified += topManningN.setValue(newTopManningN);
			// modified action
			notifyTopManningListeners();
			return modified;
		}
	}

	public synchronized ParameterValue getTopManningN() {
		// Copy and return
		return new ParameterValue(topManningN);
	}

	/**
	 * Bottom Manning's n has only a HecDouble setter; readProperties parses its text first.
	 */
	public synchronized int setBottomManningN(HecDouble newBottomManningN) {
		int modified = 0;
		if (bottomManningN.getValue().equals(newBottomManningN)) {
			return modified;
		}
		else {
			// Copy
			modified += bottomManningN.setValue(newBottomManningN);
			// modified action
			notifyBottomManningListeners();
			return modified;
		}
	}

	public synchronized ParameterValue getBottomManningN() {
		// Copy and return
		return new ParameterValue(bottomManningN);
	}

	/**
	 * Bottom depth setter: skip when equal, otherwise store and fire bottomDepthChanged.
	 */
	public synchronized int setBottomDepth(HecDouble newBottomDepth) {
		int modified = 0;
		if (bottomDepth.getValue().equals(newBottomDepth)) {
			return modified;
		}
		else {
			// Copy
			modified += bottomDepth.setValue(newBottomDepth);
			// modified action
			notifyBottomDepthListeners();
			return modified;
		}
		}

	public synchronized ParameterValue getBottomDepth() {
		// Copy and return
		return new ParameterValue(bottomDepth);
	}

	/**
	 * Fill depth setter: skip when equal, otherwise store and fire fillDepthChanged.
	 */
	public synchronized int setFillDepth(HecDouble newFillDepth) {
		int modified = 0;
		if (fillDepth.getValue().equals(newFillDepth)) {
			return modified;
		}
		else {
			// Copy
			modified += fillDepth.setValue(newFillDepth);
			// modified action
			notifyFillDepthListeners();
			return modified;
		}
	}

	public synchronized ParameterValue getFillDepth() {
		// Copy and return
		return new ParameterValue(fillDepth);
	}

	/**
	 * Walks the records in order, skipping those already processed; a record whose key matches,
	 * ignoring case, is applied and marked processed, and unknown keys are left for other readers.
	 * One scratch ParameterValue with precision 2 parses every numeric text.
	 */
	@Override
	public void readProperties(List properties) {
		
		ParameterValue pv = new ParameterValue();
		pv.setPrecision(2);
		
		int len = properties.size();
		ParameterRecord pr;
		
		for (int i = 0; i < len; i++) {
			pr = (ParameterRecord) properties.get(i);
			if (!pr.processed) {
				// Any value other than Auxiliary, compared ignoring case, makes the element
				// inactive.
				if (pr.key.equalsIgnoreCase("ConduitOutlet")) {
					setActive(pr.value.equalsIgnoreCase("Auxiliary"));
					pr.processed = true;
				}
				else if (pr.key.compareToIgnoreCase("CulvertShape") == 0) {
					setCulvertShape(pr.value);
					pr.processed = true;
				}
				else if (pr.key.compareToIgnoreCase("ChartNumber") == 0) {
					// The text is parsed into the scratch value and its HecDouble goes to the
					// typed setter, which compares and notifies.
					pv.setText(pr.value);
					setChartNumber(pv.getValue());
					pr.processed = true;
				}
				else if (pr.key.compareToIgnoreCase("ScaleNumber") == 0) {
					pv.setText(pr.value);
					setScaleNumber(pv.getValue());
					pr.processed = true;						
				}
				// Begins a second key chain, so a record whose key matched none of the four keys
				// above is tested against the keys below.
				if (pr.key.compareToIgnoreCase("SolutionControl") == 0) {
					setSolutionControl(pr.value);
					pr.processed = true;						
				}
				else if (pr.key.compareToIgnoreCase("Rise") == 0) {
					pv.setText(pr.value);
					setRise(pv.getValue());
					pr.processed = true;						
				}
				else if (pr.key.compareToIgnoreCase("Span") == 0) {
					pv.setText(pr.value);
					setSpan(pv.getValue());
					pr.processed = true;						
				}
				else if (pr.key.compareToIgnoreCase("Diameter") == 0) {
					pv.setText(pr.value);
					setDiameter(pv.getValue());
					pr.processed = true;						
				}
				else if (pr.key.compareToIgnoreCase("NumberBarrels") == 0) {
					pv.setText(pr.value);
					setNumberBarrels(pv.getValue());
					pr.processed = true;						
				}
				else if (pr.key.compareToIgnoreCase("CulvertLength") == 0) {
					pv.setText(pr.value);
					setCulvertLength(pv.getValue());
					pr.processed = true;						
				}
				else if (pr.key.compareToIgnoreCase("EntranceLossCoefficient") == 0) {
					pv.setText(pr.value);
					setEntranceLossCoefficient(pv.getValue());
					pr.processed = true;						
				}
				else if (pr.key.compareToIgnoreCase("ExitLossCoefficient") == 0) {
					pv.setText(pr.value);
					setExitLossCoefficient(pv.getValue());
					pr.processed = true;						
				}
				else if (pr.key.compareToIgnoreCase("TopManning'sn") == 0) {
					pv.setText(pr.value);
					setTopManningN(pv.getValue());
					pr.processed = true;						
				}
				else if (pr.key.compareToIgnoreCase("BottomManning'sn") == 0) {
					pv.setText(pr.value);
					setBottomManningN(pv.getValue());
					pr.processed = true;						
				}
				else if (pr.key.compareToIgnoreCase("BottomDepth") == 0) {
					pv.setText(pr.value);
					setBottomDepth(pv.getValue());
					pr.processed = true;						
				}
				else if (pr.key.compareToIgnoreCase("FillDepth") == 0) {
					pv.setText(pr.value);
					setFillDepth(pv.getValue());
					pr.processed = true;						
				}
				else if (pr.key.compareToIgnoreCase("InletInvertElevation") == 0) {
					pv.setText(pr.value);
					setInletInvertElevation(pv.getValue());
					pr.processed = true;						
				}
				else if (pr.key.compareToIgnoreCase("OutletInvertElevation") == 0) {
					pv.setText(pr.value);
					setOutletInvertElevation(pv.getValue());
					pr.processed = true;						
				}
				else if (pr.key.compareToIgnoreCase("endConduit") == 0) {
					pr.processed = true;						
					break;
				}
				else if (pr.key.compareToIgnoreCase("end") == 0) {
					pr.processed = true;											
				}
			}
		}
	}

	/**
	 * Appends indented culvert lines after the base summary; rise, span and diameter appear only
	 * when defined, Manning's n values show four decimals and the rest two.
	 */
	@Override
	public synchronized void writeSummary(PrintWriter p){
		super.writeSummary(p);
		p.println("     Culvert Shape: " + culvertShape.toString());
		p.println("     Chart Number: " + chartNumber);
		p.println("     Scale Number: " + scaleNumber);
		p.println("     Solution Control: " + solutionControl);
		if (rise.getValue().isDefined()) {
			p.println("     Rise: " + rise.toDisplayString(2));
		}
		if (span.getValue().isDefined()) {					
			p.println("     Span: " + span.toDisplayString(2));
		}
		if (diameter.getValue().isDefined()) {
			p.println("     Diameter: " + diameter.toDisplayString(2));
		}
		p.println("     Number Barrels: " + numberBarrels.toDisplayString(2));
		p.println("     Culvert Length: " + culvertLength.toDisplayString(2));
		p.println("     Entrance Loss Coefficient: " + entranceLossCoefficient.toDisplayString(2));
		p.println("     Exit Loss Coefficient: " + exitLossCoefficient.toDisplayString(2));
		p.println("     Top Manning's n: " + topManningN.toDisplayString(4));
		p.println("     Bottom Manning's n: " + bottomManningN.toDisplayString(4));
		p.println("     Bottom Depth: " + bottomDepth.toDisplayString(2));
		p.println("     Fill Depth: " + fillDepth.toDisplayString(2));
		p.println("     Inlet Invert Elevation: " + inletInvertElevation.toDisplayString(2));
		p.println("     Outlet Invert Elevation: " + outletInvertElevation.toDisplayString(2));
		p.println("     End Conduit:");		
	}

	/**
	 * The invert used by the caller is the inlet invert, in metres as the pool is.
	 */
	@Override
	public double getInvertElevation() {
		return inletInvertElevation.getSiValue().value();
	}

	/**
	 * Treats headPool as the tailwater elevation in metres against the headwater from
	 * getHeadwater. Both go to feet, for example 30.48 m and 27.432 m become 100 ft and 90 ft, the
	 * solver runs, and its cubic-feet-per-second result is multiplied by 0.3048 cubed.
	 */
	@Override
	protected double computeDischarge(double headPool) {
		// The negative Float.MAX_VALUE marker is passed straight back, so callers see no value
		// rather than a flow.
		if (headPool == -3.4028234663852886E38) {
			return -3.4028234663852886E38;
		}
		double headUnits = getHeadwater();
		// A headwater below the inlet invert, both in metres, gives no flow.
		if (headUnits < inletInvertElevation.getSiValue().value()) {
			return 0.d;
		}
		double discharge[] = new double[1];
		double headFt = headUnits / 0.3048;
		double headFeet = new Double(headFt).doubleValue();
		double tailUnits = headPool;
		double tailFt = tailUnits / 0.3048;
		double tailFeet = new Double(tailFt).doubleValue();
		// A tailwater above the headwater returns zero rather than a negative discharge.
		if (headFeet < tailFeet) {
			return 0.d;
		}
		HmsCulvert.a(
				culvertInputData,
				culvertProperties,					
				headFeet, 
				headFt, 
				tailFeet, 
				tailFt,
				discharge);
		// cubic feet per second to cubic meters per second
		return ( discharge[0] * 0.028316846592000004 );
	}

	// Elevation of the culvert top: inlet invert plus the opening height of the shape, in metres
	// (in feet for units 1)
	private double storageAt(int units) {
		// Shapes not listed below, such as NONE, add nothing, leaving just the inlet invert.
		double storageAt = inletInvertElevation.getSiValue().value();
		if (culvertShape.equals(CulvertShape.BOX)) {
			storageAt += rise.getSiValue().value();
		}
		else if (culvertShape.equals(CulvertShape.CONCRETE)) {
			storageAt += rise.getSiValue().value();
		}
		else if (culvertShape.equals(CulvertShape.CIRCULAR)) {
			storageAt += diameter.getSiValue().value();
		}
		else if (culvertShape.equals(CulvertShape.DEPRESSED_SQUARE)) {
			storageAt += rise.getSiValue().value();
		}
		else if (culvertShape.equals(CulvertShape.ELLIPTICAL_ARCH)) {
			storageAt += rise.getSiValue().value();
		}
		else if (culvertShape.equals(CulvertShape.LOW_PROFILE_ARCH_ELEVATION)) {
			storageAt += ElevationDelegate.compute(span.getSiValue().value());
		}
		else if (culvertShape.equals(CulvertShape.LOW_PROFILE_ARCH_LOSS_RATE)) {
			storageAt += LossRateDelegate.compute(span.getSiValue().value());
		}
		else if (culvertShape.equals(CulvertShape.PIPE_ARCH)) {
			storageAt += rise.getSiValue().value();
		}
		else if (culvertShape.equals(CulvertShape.CORRUGATED)) {
			storageAt += rise.getSiValue().value();
		}
		// Only units equal to 1 are converted; validate passes 2, so it gets the SI value.
		if (units == 1) {
			storageAt *= HecDataConversion.conversionFactor(200, 100);
		}
		return storageAt;
	} 

	/**
	 * refreshListeners runs first, then the listener list is copied under its lock so callbacks
	 * run without holding it. A ClassCastException skips listeners that are not CulvertListener,
	 * and also swallows one raised inside a callback.
	 */
	private void notifyShapeListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).shapeChanged(culvertShape);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * One ParameterValue is built from the chart number before the loop and shared by every
	 * listener.
	 */
	private void notifyChartListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(chartNumber);
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).chartNumberChanged(pv);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * Same snapshot-and-skip loop, delivering one shared value of the scale number.
	 */
	private void notifyScaleListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(scaleNumber);
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).scaleNumberChanged(pv);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * Delivers a single value built from the rise to every culvert listener.
	 */
	private void notifyRiseListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(rise);
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).riseChanged(pv);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * Delivers a single value built from the span to every culvert listener.
	 */
	private void notifySpanListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(span);
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).spanChanged(pv);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * Delivers a single value built from the diameter to every culvert listener.
	 */
	private void notifyDiameterListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(diameter);
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).diameterChanged(pv);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * Delivers a single value built from the length to every culvert listener.
	 */
	private void notifyCulvertLengthListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(culvertLength);
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).culvertLengthChanged(pv);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * Delivers a single value built from the inlet invert to every culvert listener.
	 */
	private void notifyInletInvertListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(inletInvertElevation);
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).inletInvertChanged(pv);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * Delivers a single value built from the outlet invert to every culvert listener.
	 */
	private void notifyOutletInvertListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(outletInvertElevation);
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).outletInvertChanged(pv);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * Delivers a single value built from the entrance loss coefficient to every culvert listener.
	 */
	private void notifyEntranceLossListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(entranceLossCoefficient);
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).entranceLossChanged(pv);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * Delivers a single value built from the exit loss coefficient to every culvert listener.
	 */
	private void notifyExitLossListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(exitLossCoefficient);
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).exitLossChanged(pv);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * Delivers a single value built from the top Manning's n to every culvert listener.
	 */
	private void notifyTopManningListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(topManningN);
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).topManningChanged(pv);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * Delivers a single value built from the bottom Manning's n to every culvert listener.
	 */
	private void notifyBottomManningListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(bottomManningN);
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).bottomManningChanged(pv);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * Delivers a single value built from the bottom depth to every culvert listener.
	 */
	private void notifyBottomDepthListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(bottomDepth);
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).bottomDepthChanged(pv);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * Delivers a single value built from the fill depth to every culvert listener.
	 */
	private void notifyFillDepthListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(fillDepth);
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).fillDepthChanged(pv);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * Passes the solution control enum itself rather than a ParameterValue.
	 */
	private void notifySolutionControlListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).solutionControlChanged(solutionControl);
			}
			catch (ClassCastException cce) {};
		}
	}

	/**
	 * Delivers a single value built from the barrel count to every culvert listener.
	 */
	private void notifyNumberBarrelsListeners() {
		refreshListeners();
		List targets;
		synchronized (listeners) {
			targets = new ArrayList(listeners);
		}
		ParameterValue pv = new ParameterValue(numberBarrels);
		Iterator i = targets.iterator();
		while (i.hasNext()) {
			try {
				((CulvertListener) ((HydraulicListener) i.next())).numberBarrelsChanged(pv);
			}
			catch (ClassCastException cce) {};
		}
	}
	
	

}
