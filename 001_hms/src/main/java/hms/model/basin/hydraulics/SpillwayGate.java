package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for a spillway gate. It holds per-element gate parameters, an optional GateControl
 * and listeners that are told of every change. Subclasses report their own GateType.
 */
public abstract class SpillwayGate {

	protected AbstractSpillway parent;

	protected int gateNumber;

	protected ParameterValue numberGates;
	protected ParameterValue gateCoefficient;
	protected ParameterValue gateWidth;
	protected ParameterValue orificeCoefficient;
	protected ParameterValue flowCoefficient;

	protected ParameterValue coefficientExponent;

	protected ParameterValue heightExponent;

	protected ParameterValue widthExponent;

	protected GateControl control;

	/**
	 * Crest elevation captured by updateReferenceLevel. It stays 0 until that method first runs,
	 * and every flow head is measured from it.
	 */
	private double referenceLevel;

	protected List listeners;

	/**
	* Constructor
	* @param parent The spillway that the gate is linked to
	*/
	public SpillwayGate(AbstractSpillway parent) {
		this.parent = parent;
		// Every parameter is sized to the basin's element count, so the spillway must already
		// belong to a basin.
		int size = this.parent.getBasin().getUnitSystem();
		numberGates = new ParameterValue(Defaults.NUMBER_GATES, size);
		gateCoefficient = new ParameterValue(Defaults.GATE_COEFFICIENT, size);
		gateWidth = new ParameterValue(Defaults.GATE_WIDTH, size);
		orificeCoefficient = new ParameterValue(Defaults.ORIFICE_COEFFICIENT, size);
		coefficientExponent = new ParameterValue(Defaults.COEFFICIENT_EXPONENT, size);
		heightExponent = new ParameterValue(Defaults.HEIGHT_EXPONENT, size);
		widthExponent = new ParameterValue(Defaults.WIDTH_EXPONENT, size);
		flowCoefficient = new ParameterValue(Defaults.FLOW_COEFFICIENT, size);
		// The sluice flow is C W h sqrt(2 g H), as the orifice flow is: the flow coefficient and
		// its exponent leave it as it is, the opening is taken to the power 1 and the head to 0.5.
		flowCoefficient.setValue(1.0);
		coefficientExponent.setValue(1.0);
		heightExponent.setValue(1.0);
		widthExponent.setValue(0.5);
		listeners = new ArrayList();
	}

	/**
	* Copies all data using the instance passed in.
	* @param original The instance to copy from
	* @param parent The spillway that the gate is linked to
	*/
	public SpillwayGate(SpillwayGate original, AbstractSpillway parent) {
		// gateNumber is not copied and stays 0. Listeners start empty instead of being shared with
		// the original.
		this.parent = parent;
		numberGates = new ParameterValue(original.numberGates);
		gateCoefficient = new ParameterValue(original.gateCoefficient);
		gateWidth = new ParameterValue(original.gateWidth);
		orificeCoefficient = new ParameterValue(original.orificeCoefficient);
		coefficientExponent = new ParameterValue(original.coefficientExponent);
		heightExponent = new ParameterValue(original.heightExponent);
		widthExponent = new ParameterValue(original.widthExponent);
		flowCoefficient = new ParameterValue(original.flowCoefficient);

		if (original.control != null) {
			// The copied control is owned by this gate, not by the original.
			control = copyControl(original.control);
		}
		listeners = new ArrayList();
	}

	/**
	* Prepare for this instances destruction.
	*/
	public void release() {
		// Iterate over a snapshot because each listener's dispose calls removeListener, which
		// shrinks the live list. The lock is reentrant, so that call does not block.
		if (listeners != null && listeners	.size() > 0) {
			synchronized (listeners) {
				ArrayList list = new ArrayList(listeners);
				Iterator iter = list.iterator();
				while (iter.hasNext()) {
					SpillwayGateListener listener = (SpillwayGateListener) iter.next();
					listener.dispose();
				}
				listeners.clear();
				list = null;
			}
		}
		if(control != null) {
			control.release();
		}
		// After release the gate has no parent, so flow, validation and notification calls can no
		// longer run.
		parent = null;
	}

	/**
	 * check if the passed in object is the same as this one. The tests for the same type
	 * of gate and that the owners are the same and the gate numbers are the same.
	 * @return boolean true if the same, false otherwise.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		try {
			boolean same = false;
			SpillwayGate test = (SpillwayGate) obj;
			// Equal only with the same parent, the same type and the same gate number. Any object
			// that is not a gate gives false.
			if(parent.equals(test.parent))
				if(getType().equals(test.getType()))
					if(gateNumber == test.gateNumber)
						same = true;

			return same;
		} catch(ClassCastException exc) {
		}
		return false;
	}

	/**
	* Get the GateType of this gate
	*/
	public GateType getType() {
		// Subclasses override this; the base gate reports UNSPECIFIED.
		return GateType.UNSPECIFIED;
	}

	/**
	* Add a SpillwayGateListener to the list
	* @param listener The listener
	*/
	public void addListener(SpillwayGateListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	/**
	* Remove a SpillwayGateListener from the list
	* @param listener The listener
	*/
	public void removeListener(SpillwayGateListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	* Copy values from other to this gate
	* @param other The source gate
	*/
	public void copyValuesFrom(SpillwayGate other) {
		if (other != null) {
			// Only these four values are copied. The exponents and flow coefficient keep this
			// gate's own values.
			setGateCoefficient(other.getGateCoefficientData().getValue());
			setOrificeCoefficient(other.getOrificeCoefficientData().getValue());
			setGateWidth(other.getGateWidthData().getValue());
			setNumberGates(other.getNumberGatesData().getValue());
			if (other.getControl() != null) {
				// The control type is set first so a matching control exists, then its data is
				// copied into it.
				setControl(other.getControl().getType());
				control.copyControl(other.getControl());

			} else {
				setControl(ChangeReason.UNSPECIFIED);
			}
		}

	}

	/**
	* Prepare the data for the specified basin size
	* This will cause all internally cached data to be reset and recalculate next time.
	* @param size The number of elements
	*/
	public void setIndex(int size) {
		// Every parameter is resized, including ones never read from the file, so all stay aligned
		// with the element count.
		gateCoefficient.resize(size);
		gateWidth.resize(size);
		widthExponent.resize(size);
		numberGates.resize(size);
		heightExponent.resize(size);
		orificeCoefficient.resize(size);
		coefficientExponent.resize(size);
		flowCoefficient.resize(size);
		if(control != null)
		{
			control.setIndex(size);
		}
	}

	/**
	* Get the spillway that this gate is linked to
	*/
	public AbstractSpillway getBasin() {
		return parent;
	}

	/**
	* Get the number of elements that we can have for this basin element
	*/
	public int getSize() {
		return parent.getBasin().getUnitSystem();
	}

	/**
	* Prints all the current settings for this gate
	* @param local The PrintWriter to print to
	*/
	public void print(PrintWriter local) {
		local.println("     Spillway Gate: " + getType().toString());
		if(control != null)
			control.print(local);
		local.println("     Gate Coefficient: " + gateCoefficient.format(2));
		local.println("     Orifice Coefficient: " + orificeCoefficient.format(2));
		local.println("     Gate Width: " + gateWidth.format(2));
		local.println("     Number Gates: " + numberGates.format(2));
		local.println("     Flow Coefficient: " + flowCoefficient.format(2));
		local.println("     Coefficient Exponent: " + coefficientExponent.format(2));
		local.println("     Height Exponent: " + heightExponent.format(2));
		local.println("     Width Exponent: " + widthExponent.format(2));
		if (parent instanceof GateStructure)
			((GateStructure) parent).printGate(local);
		local.println("     End Gate:");
	}

	/**
	* Process a list of parameter records
	* @param list The list of ParameterRecord instances
	*/
	public void readProperties(List list) {
		ParameterRecord record;
		int n = list.size();
		// One holder with precision 2 parses every numeric record before its value reaches the
		// setter.
		ParameterValue value = new ParameterValue();
		value.setPrecision(2);

		for (int i = 0; i < n; i++) {
			record = (ParameterRecord) list.get(i);
			// Records already consumed, here or by the control, are skipped so nothing is applied
			// twice.
			if (record.processed == true) {
				continue;
			}

			if (record.key.equalsIgnoreCase("GateControl")) {
				record.processed = true;
				setControl(ChangeReason.fromString(record.value));
				if (control != null) {
					// The control reads on from the same list and marks the records it takes.
					control.readProperties(list);
				}
			} else if (record.key.equalsIgnoreCase("GateCoefficient")) {
				record.processed = true;
				value.setValue(record.value);
				setGateCoefficient(value.getValue());
			} else if (record.key.equalsIgnoreCase("OrificeCoefficient")) {
				record.processed = true;
				value.setValue(record.value);
				setOrificeCoefficient(value.getValue());
			} else if (record.key.equalsIgnoreCase("GateWidth")) {
				record.processed = true;
				value.setValue(record.value);
				setGateWidth(value.getValue());
			} else if (record.key.equalsIgnoreCase("NumberGates")) {
				record.processed = true;
				value.setValue(record.value);
				setNumberGates(value.getValue());
			} else if (record.key.equalsIgnoreCase("FlowCoefficient")) {
				record.processed = true;
				flowCoefficient.setValue(record.value);
			} else if (record.key.equalsIgnoreCase("CoefficientExponent")) {
				record.processed = true;
				coefficientExponent.setValue(record.value);
			} else if (record.key.equalsIgnoreCase("HeightExponent")) {
				record.processed = true;
				heightExponent.setValue(record.value);
			} else if (record.key.equalsIgnoreCase("WidthExponent")) {
				record.processed = true;
				widthExponent.setValue(record.value);
			} else if (parent instanceof GateStructure && ((GateStructure) parent).readGate(record)) {
				record.processed = true;
			} else if (record.key.equalsIgnoreCase("EndGate")) {
				// EndGate closes this gate's block, and later records are left for the caller.
				record.processed = true;
				return;
			}
		} // end for (int i=0; i < n; i++) {
	}

	/**
	* Set the GateControl for this gate
	* @param source The type of gate control
	* @return the gate control, or null if none applies to the type
	*/
	public GateControl setControl(ChangeReason source) {
		boolean removed = false;
		if(control != null) {
			// Asking again for the current type keeps the existing control and fires nothing.
			if (control.getType().equals(source)) {
				return control;
			}
			else {
				// A different type releases the old control before it is replaced.
				control.release();
				control = null;
				removed = true;
			}
		}

		// Only SPECIFIED creates a control. Any other type leaves the gate without one, and
		// listeners are told only if an old control was removed.
		if(source.equals(ChangeReason.SPECIFIED))
		{
			GateControl gc = new ChangeReasonControl(this);
			control = gc;
		}

		if(control != null || removed)
			fireControlChanged();
		return control;
	}

	/**
	* Creates a copy of a GateControl for this gate
	* @param source The GateControl instance that we want to duplicate
	*/
	private GateControl copyControl(GateControl source) {
		ChangeReasonControl copy = null;

		// Only SPECIFIED controls are copied; any other type gives null.
		if(source.getType().equals(ChangeReason.SPECIFIED))
			copy = new ChangeReasonControl((ChangeReasonControl) source, this);

		return copy;
	}

	/**
	* Get the GateControl that is linked to this gate
	*/
	public GateControl getControl() {
		return control;
	}

	/**
	* Get the gate number
	*/
	public int getGateNumber() {
		return gateNumber;
	}

	/**
	* Validate that all the data in this gate is known
	* @return int number of errors encountered
	*/
	public int validate() {
		int errorCount = 0;
		// Refreshes the crest elevation so later flow computations use the current value.
		updateReferenceLevel();
		// Message arguments are the gate number, the spillway index and the basin element name.
		Object[] args = new Object[3];
		args[0] = Integer.toString(getGateNumber());
		args[1] = Integer.toString(getBasin().getIndex());
		args[2] = getBasin().getBasin().getName();

		// Each parameter yields at most one error, because undefined is checked before integrity.
		if (!gateCoefficient.isDefined()) {
			ErrorProcessor.notifyError(42900, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		} else if (gateCoefficient.checkIntegrity() != 0) {
			ErrorProcessor.notifyError(42901, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}

		if (!gateWidth.isDefined()) {
			ErrorProcessor.notifyError(42902, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		} else if (gateWidth.checkIntegrity() != 0) {
			ErrorProcessor.notifyError(42903, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}

		if (!orificeCoefficient.isDefined()) {
			ErrorProcessor.notifyError(42904, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		} else if (orificeCoefficient.checkIntegrity() != 0) {
			ErrorProcessor.notifyError(42905, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}

		if (!numberGates.isDefined()) {
			ErrorProcessor.notifyError(42906, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		} else if (numberGates.checkIntegrity() != 0) {
			ErrorProcessor.notifyError(42907, args,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}

		// A gate without a control counts as one error; otherwise the control's own error count is
		// added.
		if(control == null)
		{
			ErrorProcessor.notifyError(42908, args,
									ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}
		else
			errorCount += control.validate();

		return errorCount;
	}

	/** State of the gate in a run; INITIAL until its first step. */
	private GateState state = GateState.INITIAL;

	public GateState getState() {
		return state;
	}

	/** Sets the state; back to INITIAL the reference level is taken from the crest again. */
	public void setState(GateState state) {
		this.state = state;
		if (state == GateState.INITIAL && parent != null)
			updateReferenceLevel();
	}

	/** Readies the gate for a run in the given unit system. */
	public void initialize(int unitSystem) {
		gateWidth.convertToUnitSystem(unitSystem);
		if (control != null)
			control.getDataWidth().convertToUnitSystem(unitSystem);
		setState(GateState.INITIAL);
	}

	/**
	 * Updates the gate's reference level (crest elevation), in SI units as the pool is
	 */
	public void updateReferenceLevel() {
		referenceLevel = parent.getCrestElevationValue().getSiValue().value();
	}

	public double getFlow(double value) {
		// The tail is placed one unit below the reference level, so computeFlow always takes the
		// free-flow branch with submergence 0.
		return computeFlow(value, referenceLevel - 1);
	}

	private double computeFlow(double pool, double tail) {
		double flow = 0;
		double submergence = 0;
		double c2 = 1;
		double overFlow;
		// When the tail is above the crest, the head is pool minus tail and submergence is the
		// tail's share of the pool head. For example, reference 100, pool 110 and tail 106 give
		// head 4 and submergence 0.6.
		if (tail > referenceLevel) {
			overFlow = pool - tail;
			//TODO why I need Math.pow(3.0, .5) here?
			c2 = Math.pow(3.0, .5);
			if (pool > referenceLevel) {
				submergence = (tail - referenceLevel) / (pool - referenceLevel);
			} else {
				// Pool at or below the crest with the tail above it gives a negative head, so the
				// result is 0.
				submergence = 1.0;
			}
		} else {
			overFlow = pool - referenceLevel;
		}

		if (overFlow > 0) {
			// Compute sluice gate flow
			double height = control.getDataWidth().getSiValue().value();
			if (height > 0) {
				// For example, head 4 over opening 2 gives ratio 2, and the gate controls the
				// flow.
				double ratio = overFlow / height;
				double gateFlow = 0;
				if (ratio > 1.0) {
					// If high ratio, then compute low submergence value
					if (submergence < 0.8) {
						// Sluice flow applies below 0.8 submergence. From 0.67 to 0.8 it is
						// blended with orifice flow, so submergence 0.735 gives their average. At
						// 0.8 and above orifice flow is used alone.
						gateFlow = sluiceFlow(c2, overFlow, height);
					}
					// If low ratio, then compute high submergence value
					if (submergence > 0.67) {
						double orificeFlow = orificeFlow(overFlow, height);

						if (submergence < 0.8) {
							gateFlow = interpolate(submergence, 0.67, 0.8,
							gateFlow, orificeFlow);
						} else {
							gateFlow = orificeFlow;
						}
					}
				}

				// Interpolate with uncontrolled
				double spillFlow = 0.0;
				double blend = 0.0;
				// A ratio under 1.25 blends toward uncontrolled spillway flow. Ratio 1.125 gives
				// the midpoint, and a ratio of 1 or less uses spillway flow alone.
				if (ratio < 1.25) {
					// Compute the uncontrolled flow
					if (submergence > 0.0) {
						// Submerged flow depends on the tail and free flow on the pool.
						spillFlow = parent.computeCrestFlow(tail);
					} else {
						spillFlow = parent.computeUngatedFlow(pool);
					}
					// The crest's flow is shared by its width: one gate passes its own width's part.
					spillFlow *= gateWidth.getSiValue().value()
						/ parent.getCrestLengthValue().getSiValue().value();
					// Interpolate between computed value and spill value
					if (ratio > 1.0) {
						blend = interpolate(ratio, 1.0, 1.25, spillFlow,
						gateFlow);
					} else {
						// No controlled flow true yet
						blend = spillFlow;
					}
				} else {
					// Below limits using computed value
					blend = gateFlow;
				}
				// Per-gate flow times the number of gates. A non-positive opening leaves the
				// result at 0.
				flow = blend * numberGates.getDouble();
			} // end if (height > 0)
		} // if (overflow > 0)

		return flow;
	}

	/**
	 * Flow is c2 * 4.42869 * gate coefficient * width * flowCoefficient^coefficientExponent *
	 * height^heightExponent * head^widthExponent. widthExponent applies to the head, not to the
	 * width.
	 */
	private double sluiceFlow(double c2, double overFlow, double height) {
		// TODO optimize formula
		double flow = 0.0;
		if (overFlow > 0) {
			flow = c2 * 4.42869 * gateCoefficient.getCurrentValue().value() * gateWidth.getSiValue()
			.value() * Math.pow(flowCoefficient.getCurrentValue().value(),
			coefficientExponent.getDouble()) * Math.pow(height,
			heightExponent.getDouble()) * Math.pow(overFlow,
			widthExponent.getDouble());
		}
		return flow;
	}

	/**
	 * For example, coefficient 0.6, width 10, opening 2 and head 4 give 0.6*10*2*4.42869*2, about
	 * 106.29.
	 */
	private double orificeFlow(double overFlow, double height) {
		// TODO optimize formula
		double flow = 0.0;
		if (overFlow > 0) {
			flow = orificeCoefficient.getCurrentValue().value() * gateWidth.getSiValue().value()
			* height * 4.42869 * Math.pow(overFlow, 0.5);
		}
		return flow;
	}

	/**
	* Get the flow through this gate for the specified elevation.
	* @param pool The pool elevation
	* @param tail The tail water elevation
	*/
	public double getFlowAt(double pool, double tail) {
		return computeFlow(pool, tail);
	}

	/**
	* Computes the value at x, between the values of y1 at x1 and y2 at x2. Essentially a line equation of the form y = mx + b
	* @param x The desired value
	* @param x1 The x value of the first point
	* @param x2 The x value of the second point
	* @param y1 The y value of the first point
	* @param y2 The y value of the second point
	* @return double The y value of the fitted line at x
	*/
	private double interpolate(double x, double x1, double x2, double y1,
	double y2) {
		// Linear interpolation; x outside x1..x2 extrapolates. Callers pass fixed, distinct
		// bounds, so x2 - x1 is never 0. For example, 0.735 between 0.67 and 0.8 lands halfway.
		return y1 + ((x - x1) / (x2 - x1)) * (y2 - y1);
	}

	/**
	* Sets the gate coefficient using a string for a value.
	* @param str the new value for the gate coefficient
	* @return The status of the integrity testing.  0 mean ok all others represent errors. See ParameterValue for possible error codes.
	*/
	public int setGateCoefficient(String str) {
		// Text equal to the current value, ignoring case, is a no-op that returns 0 and notifies
		// nobody.
		if (gateCoefficient.toString().compareToIgnoreCase(str) == 0) {
			return 0;
		}
		int status = gateCoefficient.setValue(str);
		// Listeners are notified once the value is set, even if the returned status reports an
		// error.
		fireGateCoefficientChanged();
		return status;
	}

	/**
	* Sets the gate coefficient using a HecDouble for a value.
	* @param hecDouble the new value for the gate coefficient
	* @return The status of the integrity testing.  0 mean ok all others represent errors. See ParameterValue for possible error codes.
	*/
	public int setGateCoefficient(HecDouble hecDouble) {
		// An equal value is a no-op that returns 0 and sends no notification.
		if (gateCoefficient.getValue().equals(hecDouble)) {
			return 0;
		}
		int status = gateCoefficient.setValue(hecDouble);
		fireGateCoefficientChanged();
		return status;
	}

	/**
	* Gets the gate coefficient for this spillway.
	* @return The ParameterValue containing the gate coefficient for this spillway
	*/
	public ParameterValue getGateCoefficientData() {
		return gateCoefficient;
	}
	
	/**
	* Sets the gate width using a string for a value.
	* @param str the new value for the gate width
	* @return The status of the integrity testing.  0 mean ok all others represent errors. See ParameterValue for possible error codes.
	*/
	public int setGateWidth(String str) {
		if (gateWidth.toString().compareToIgnoreCase(str) == 0) {
			return 0;
		}
		int status = gateWidth.setValue(str);
		fireGateWidthChanged();
		return status;
	}

	/**
	* Sets the gate width using a HecDouble for a value.
	* @param hecDouble the new value for the gate width
	* @return The status of the integrity testing.  0 mean ok all others represent errors. See ParameterValue for possible error codes.
	*/
	public int setGateWidth(HecDouble hecDouble) {
		if (gateWidth.getValue().equals(hecDouble)) {
			return 0;
		}
		int status = gateWidth.setValue(hecDouble);
		fireGateWidthChanged();
		return status;
	}
	
	/**
	* Gets the gate width for this spillway.
	* @return The ParameterValue containing the gate width for this spillway
	*/
	public ParameterValue getGateWidthData() {
		return gateWidth;
	}
	
	/**
	* Sets the number of gates using a string for a value.
	* @param str the new value for the number of gates
	* @return The status of the integrity testing.  0 mean ok all others represent errors. See ParameterValue for possible error codes.
	*/
	public int setNumberGates(String str) {
		if (numberGates.toString().compareToIgnoreCase(str) ==0) {
			return 0;
		}
		int status = numberGates.setValue(str);
		fireNumberGatesChanged();
		return status;
	}

	/**
	* Sets the number of gates using a HecDouble for a value.
	* @param hecDouble the new value for the number of gates
	* @return The status of the integrity testing.  0 mean ok all others represent errors. See ParameterValue for possible error codes.
	*/
	public int setNumberGates(HecDouble hecDouble) {
		if (numberGates.getValue().equals(hecDouble)) {
			return 0;
		}
		int status = numberGates.setValue(hecDouble);
		fireNumberGatesChanged();
		return status;
	}
	
	/**
	* Gets the number of gates for this spillway.
	* @return The ParameterValue containing the number of gates for this spillway
	*/
	public ParameterValue getNumberGatesData() {
		return numberGates;
	}
	
	/**
	* Sets the orifice coefficient using a string for a value.
	* @param str the new value for the orifice coefficient
	* @return The status of the integrity testing.  0 mean ok all others represent errors. See ParameterValue for possible error codes.
	*/
	public int setOrificeCoefficient(String str) {
		if (orificeCoefficient.toString().compareToIgnoreCase(str) == 0) {
			return 0;
		}
		int status = orificeCoefficient.setValue(str);
		fireOrificeChanged();
		return status;
	}

	/**
	* Sets the orifice coefficient using a HecDouble for a value.
	* @param hecDouble the new value for the orifice coefficient
	* @return The status of the integrity testing.  0 mean ok all others represent errors. See ParameterValue for possible error codes.
	*/
	public int setOrificeCoefficient(HecDouble hecDouble) {
		if (orificeCoefficient.getValue().equals(hecDouble)) {
			return 0;
		}
		int status = orificeCoefficient.setValue(hecDouble);
		fireOrificeChanged();
		return status;
	}
	
	/**
	* Gets the orifice coefficient for this spillway.
	* @return The ParameterValue containing the orifice coefficient for this spillway
	*/
	public ParameterValue getOrificeCoefficientData() {
		return orificeCoefficient;
	}

	/** The flow coefficient of the sluice flow; its setter is the value's own. */
	public ParameterValue getFlowCoefficientData() {
		return flowCoefficient;
	}

	/** The exponent of the flow coefficient in the sluice flow. */
	public ParameterValue getCoefficientExponentData() {
		return coefficientExponent;
	}

	/** The exponent of the opening in the sluice flow. */
	public ParameterValue getHeightExponentData() {
		return heightExponent;
	}

	/** The exponent of the head in the sluice flow. */
	public ParameterValue getWidthExponentData() {
		return widthExponent;
	}
	
	/**
	 * Used by the owner to notify the gate that the current data is done changing.
	 */
	protected void fireChanged()
	{
		// The parent spillway is told first, then each listener. The snapshot lets listeners add
		// or remove themselves during a callback, and the calls run outside the lock.
		parent.notifyGateAdded(this);
		SpillwayGateListener listener;
		List clone;
		synchronized(listeners)
		{
			clone = new ArrayList(listeners);
		}
		Iterator iter = clone.iterator();
		while(iter.hasNext())
		{
			listener = (SpillwayGateListener) iter.next();
			listener.onChanged();
		}
	}
	
	/**
	 * Used by the owner to notify the gate that an internal structure (control) in the
	 * gate has changed.  This is a form of notifying the listeners.  This implies that onChanged
	 * is also called.
	 */
	protected void fireStructureChanged()
	{
		// onChanged goes out to all listeners before onStructureChanged.
		fireChanged();
		SpillwayGateListener listener;
		List clone;
		synchronized(listeners)
		{
			clone = new ArrayList(listeners);
		}
		Iterator iter = clone.iterator();
		while(iter.hasNext())
		{
			listener = (SpillwayGateListener) iter.next();
			listener.onStructureChanged();
		}
	}
	
	/**
	 * Used by the owner to notify the gate that its GateControl has changed.  This is a form of 
	 * notifying the listeners.  This implies that onChanged is also called.
	 */
	protected void fireControlChanged()
	{
		// onChanged goes out before onControlChanged, which receives the current control.
		fireChanged();
		SpillwayGateListener listener;
		List clone;
		synchronized(listeners)
		{
			clone = new ArrayList(listeners);
		}
		Iterator iter = clone.iterator();
		while(iter.hasNext())
		{
			listener = (SpillwayGateListener) iter.next();
			listener.onControlChanged(control);
		}
	}
	
	/**
	 * Used by the owner to notify the gate that its coefficient value has changed.  This is a
	 * form of notifying the listeners.  This implies that onChanged is also called.
	 */
	protected void fireGateCoefficientChanged()
	{
		fireChanged();
		SpillwayGateListener listener;
		List clone;
		synchronized(listeners)
		{
			clone = new ArrayList(listeners);
		}
		// Listeners receive a new ParameterValue built from the current value, not the field
		// itself.
		ParameterValue data = new ParameterValue(gateCoefficient);
		Iterator iter = clone.iterator();
		while(iter.hasNext())
		{
			listener = (SpillwayGateListener) iter.next();
			listener.onCoefficientChanged(data);
		}
	}
	
	/**
	 * Used by the owner to notify the gate that its gate width value has changed.  This is a
	 * form of notifying the listeners.  This implies that onChanged is also called.
	 */
	protected void fireGateWidthChanged()
	{
		fireChanged();
		SpillwayGateListener listener;
		List clone;
		synchronized(listeners)
		{
			clone = new ArrayList(listeners);
		}
		ParameterValue data = new ParameterValue(gateWidth);
		Iterator iter = clone.iterator();
		while(iter.hasNext())
		{
			listener = (SpillwayGateListener) iter.next();
			listener.onWidthChanged(data);
		}
	}
	
	/**
	 * Used by the owner to notify the gate that its orifice coefficient value has changed.  This is a
	 * form of notifying the listeners.  This implies that onChanged is also called.
	 */	
	protected void fireOrificeChanged()
	{
		fireChanged();
		SpillwayGateListener listener;
		List clone;
		synchronized(listeners)
		{
			clone = new ArrayList(listeners);
		}
		ParameterValue data = new ParameterValue(orificeCoefficient);
		Iterator iter = clone.iterator();
		while(iter.hasNext())
		{
			listener = (SpillwayGateListener) iter.next();
			listener.onOrificeChanged(data);
		}
	}
	
	/**
	 * Used by the owner to notify the gate that its number of gates value has changed.  This is a
	 * form of notifying the listeners.  This implies that onChanged is also called.
	 */
	protected void fireNumberGatesChanged()
	{
		fireChanged();
		SpillwayGateListener listener;
		List clone;
		synchronized(listeners)
		{
			clone = new ArrayList(listeners);
		}
		ParameterValue data = new ParameterValue(numberGates);
		Iterator iter = clone.iterator();
		while(iter.hasNext())
		{
			listener = (SpillwayGateListener) iter.next();
			listener.onNumberGatesChanged(data);
		}
	}
}
