/*
 * Models an orifice outlet whose flow is barrels times coefficient times area times the square
 * root of 2gh, with h the head above the centerline elevation in SI units. Parameters are read
 * from text records or copied from another orifice. Each setter skips unchanged values and
 * otherwise fires a change event that first refreshes the owner and listeners, then calls the
 * matching handler on every HydraulicAdapter listener. computeFlow gives a first estimate and
 * hands it to the shared computeOutflow refinement, while update counts steps whose headwater lies
 * just above the centerline, for a warning reported after the run.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinElement2;
import hms.model.basin.reservoir.ReservoirModel;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Orifice extends HydraulicElement {

	protected ParameterValue coefficient;
	protected ParameterValue area;
	protected ParameterValue elevation;
	protected ParameterValue barrels;

	// temp variable used to accumulate warnings
	private int nearOverflowCount;

	/**
	 * Starts from the defaults in the owner's unit system.
	 */
	public Orifice(BasinElement2 owner) {
		super(owner);
		this.coefficient = new ParameterValue(Defaults.ORIFICE_COEFFICIENT, this.owner
				.getUnitSystem());
		this.area = new ParameterValue(Defaults.ORIFICE_AREA, this.owner.getUnitSystem());
		this.elevation = new ParameterValue(Defaults.CENTERLINE_ELEVATION, this.owner
				.getUnitSystem());
		// Barrel count carries no unit system and starts at one.
		this.barrels = new ParameterValue(Defaults.BARREL_COUNT);
		this.barrels.setValue("1");
	}

	/**
	 * Builds each parameter from the other orifice's value.
	 */
	public Orifice(Orifice otherOrifice, BasinElement2 owner) {
		super(otherOrifice, owner);
		this.coefficient = new ParameterValue(otherOrifice.coefficient);
		this.area = new ParameterValue(otherOrifice.area);
		this.elevation = new ParameterValue(otherOrifice.elevation);
		this.barrels = new ParameterValue(otherOrifice.barrels);
	}

	@Override
	public void dispose() {
		// shut off listeners
		super.dispose();
	}

	/**
	 * A value whose text matches the current one, ignoring case, returns 0 without firing;
	 * otherwise listeners hear of the change and the setValue code is returned, whatever that code
	 * is.
	 */
	public synchronized int setCoefficient(String value) {
		if (this.coefficient.toString().compareToIgnoreCase(value) == 0)
			return 0;
		final int code = this.coefficient.setValue(value);
		fireCoefficientChanged();
		return code;
	}

	/**
	 * Same rule for the numeric form, using equals on the stored value.
	 */
	public synchronized int setCoefficient(HecDouble value) {
		if (this.coefficient.getValue().equals(value))
			return 0;
		int code = this.coefficient.setValue(value);
		fireCoefficientChanged();
		return code;
	}

	public synchronized int setArea(String value) {
		if (this.area.toString().compareToIgnoreCase(value) == 0)
			return 0;
		final int code = this.area.setValue(value);
		fireAreaChanged();
		return code;
	}

	public synchronized int setArea(HecDouble value) {
		if (this.area.getValue().equals(value))
			return 0;
		int code = this.area.setValue(value);
		fireAreaChanged();
		return code;
	}

	public synchronized int setElevation(String value) {
		if (this.elevation.toString().compareToIgnoreCase(value) == 0)
			return 0;
		final int code = this.elevation.setValue(value);
		fireElevationChanged();
		return code;
	}

	public synchronized int setElevation(HecDouble value) {
		if (this.elevation.getValue().equals(value)) return 0;
		final int code = this.elevation.setValue(value);
		fireElevationChanged();
		return code;
	}

	public synchronized int setBarrels(String value) {
		if (this.barrels.toString().equalsIgnoreCase(value))
			return 0;
		final int code = this.barrels.setValue(value);
		fireBarrelsChanged();
		return code;
	}

	public synchronized int setBarrels(HecDouble value) {
		if (this.barrels.getValue().equals(value))
			return 0;
		final int code = this.barrels.setValue(value);
		fireBarrelsChanged();
		return code;
	}

	/**
	 * Applies the unit system to the three dimensioned parameters before the superclass
	 * initializes; barrels is left alone.
	 */
	@Override
	public synchronized void initialize(int value) {
		this.coefficient.setUnitSystem(value);
		this.area.setUnitSystem(value);
		this.elevation.setUnitSystem(value);
		super.initialize(value);
	}

	/**
	 * Returns a new ParameterValue built from the field rather than the field itself.
	 */
	public synchronized ParameterValue getCoefficient() {
		return new ParameterValue(this.coefficient);
	}

	public synchronized ParameterValue getArea() {
		return new ParameterValue(this.area);
	}

	public synchronized ParameterValue getElevation() {
		return new ParameterValue(this.elevation);
	}

	public synchronized ParameterValue getBarrels() {
		return new ParameterValue(this.barrels);
	}

	@Override
	public HydraulicType getType() {
		return HydraulicType.ORIFICE;
	}

	/**
	 * Counts failures instead of stopping at the first: for each parameter a missing value is
	 * reported before an out-of-range one, and a result of 0 means every check passed. A valid
	 * centerline is also checked against the reservoir's minimum and maximum elevations when the
	 * owner's route element is a ReservoirModel; otherwise the cast fails and those checks are
	 * skipped.
	 */
	@Override
	public int validate() {
		int errorCode = 0;

		final Object[] addr = { Integer.toString(this.index), this.owner.getName() };
		if (!this.coefficient.isDefined()) {
			ErrorProcessor.notifyError(41300, addr,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCode;
		} else if (this.coefficient.checkRange() != 0) {
			ErrorProcessor.notifyError(41301, addr,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCode;
		}

		if (!this.area.isDefined()) {
			ErrorProcessor.notifyError(41302, addr,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCode;
		} else if (this.area.checkRange() != 0) {
			ErrorProcessor.notifyError(41303, addr,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCode;
		}
		
		if (!this.barrels.isDefined()) {
			ErrorProcessor.notifyError(41308, addr,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCode;
		} else if (this.barrels.checkRange() != 0) {
			ErrorProcessor.notifyError(41309, addr,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCode;
		}

		if (!this.elevation.isDefined()) {
			ErrorProcessor.notifyError(41304, addr,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCode;
		} else if (this.elevation.checkRange() != 0) {
			ErrorProcessor.notifyError(41305, addr,
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errorCode;
		} else {
			try {
				final ReservoirModel reservoir = (ReservoirModel) ((BasinElement2) this.owner)
						.getRouteElement();
				double value = reservoir.getMinimumElevation(2);
				// An undefined reservoir limit skips its comparison; a centerline below the
				// minimum reports 41306 and one above the maximum reports 41310.
				if (value != -3.4028234663852886E38 && value > this.elevation.getSiValue()
						.value()) {
					ErrorProcessor.notifyError(41306, addr,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++errorCode;
				}

				value = reservoir.getMaximumElevation(2);
				if (value != -3.4028234663852886E38 && value < this.elevation.getSiValue()
						.value()) {
					ErrorProcessor.notifyError(41310, addr,
							ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++errorCode;
				}
			} catch (ClassCastException ex) {}
		}

		return errorCode;
	}

	@Override
	public int reset(boolean global) {
		super.reset(global);
		return 0;
	}

	/**
	 * Returns the undefined marker for an undefined stage and 0 at or below the centerline.
	 * Otherwise, for 1 barrel, coefficient 0.6, area 2 m2 and head 5 m, q = 0.6 * 2 * sqrt(2 *
	 * 9.80665 * 5) = 1.2 * 9.903 = 11.88 m3/s, which computeOutflow may then replace through a
	 * fixed head or a rating curve.
	 */
	@Override
	public double computeFlow(double stage) {
		double head;
		double q;

		if (stage == -3.4028234663852886E38) return -3.4028234663852886E38;

		// Reset first, so a step with no head reports 0 rather than the previous step's flow.
		setOutput(0.0);
		q = 0.0;
		head = stage - this.elevation.getSiValue().value();
		if (head > 0.0) {
			final double gravity = 9.80665;
			q = this.barrels.doubleValue() * this.coefficient.doubleValue()
					* this.area.getSiValue().value() * Math.sqrt(2.0 * gravity * head);
			setOutput(q);

			final doubleContainer outflow = new doubleContainer();
			outflow.value = q;
			computeOutflow(stage, outflow);
			// The refined value replaces the estimate even when it is the undefined marker from a
			// failed rating lookup.
			setOutput(outflow.value);
		}

		return getOutput();
	}

	/**
	 * Counts a step when headwater is above the centerline but below it plus 0.7 times the square
	 * root of the area; for an area of 4 m2 the band runs from the centerline to 1.4 m above it.
	 * Always returns 0.
	 */
	@Override
	public int update(HecTime time, double headwater) {
		double m = Math.sqrt(this.area.getSiValue().value());
		double elev = this.elevation.getSiValue().value();

		if (headwater > elev && headwater < elev + 0.5 * m + 0.2 * m) ++this.nearOverflowCount;

		return 0;
	}

	@Override
	public void resetCounter() {
		this.nearOverflowCount = 0;
	}

	/**
	 * Issues one warning with owner name, index and count when any step was counted; resetCounter
	 * must run between runs or the counts add up.
	 */
	@Override
	public void reportWarnings() {
		if (this.nearOverflowCount > 0) {
			Object[] addr = new Object[3];
			addr[0] = this.owner.getName();
			addr[1] = Integer.toString(this.index);
			addr[2] = Integer.toString(this.nearOverflowCount);
			ErrorProcessor.notifyError(41307, addr,
					ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
	}

	/**
	 * A source of another type is ignored entirely. For an orifice, index and active flag are
	 * copied first, then each parameter through its setter, so only changed values fire events.
	 */
	@Override
	public synchronized void copyFrom(HydraulicComponent source) {
		Orifice newOrifice;

		if (!(source instanceof Orifice)) return;

		super.copyFrom(source);
		newOrifice = (Orifice) source;

		setCoefficient(newOrifice.getCoefficient().getValue());
		setArea(newOrifice.getArea().getValue());
		setElevation(newOrifice.getElevation().getValue());
		setBarrels(newOrifice.getBarrels().getValue());
	}

	/**
	 * Follows the superclass summary with the four parameters at two decimals and closes the
	 * conduit block.
	 */
	@Override
	public synchronized void writeSummary(PrintWriter out) {
		super.writeSummary(out);

		out.println("     Orifice Coefficient: "
				+ this.coefficient.format(2));
		out.println("     Orifice Area: " + this.area.format(2));
		out.println("     Centerline Elevation: " + this.elevation.format(2));
		out.println("     Number Barrels: " + this.barrels.format(2));
		out.println("     End Conduit:");
	}

	/**
	 * Parses text through one scratch ParameterValue at two-decimal precision and hands the
	 * resulting number to the setters. Records already marked processed are skipped, and unknown
	 * keys stay unmarked for other readers. EndConduit stops the scan so later records remain for
	 * the next structure, whereas End is only marked.
	 */
	@Override
	public void readProperties(List records) {
		ParameterRecord pr;
		ParameterValue schema = new ParameterValue();

		schema.setPrecision(2);
		final int numRecords = records.size();
		for (int i = 0; i < numRecords; i++) {
			pr = (ParameterRecord) records.get(i);
			if (pr.processed == true) continue;

			if (pr.key.equalsIgnoreCase("ConduitOutlet")) {
				// Only the value Auxiliary, in any case, makes the orifice active; any other value
				// deactivates it.
				setActive(pr.value.equalsIgnoreCase("Auxiliary"));
				pr.processed = true;
			} else if (pr.key.compareToIgnoreCase("OrificeCoefficient") == 0) {
				schema.setValue(pr.value);
				setCoefficient(schema.getValue());
				pr.processed = true;
			} else if (pr.key.compareToIgnoreCase("OrificeArea") == 0) {
				schema.setValue(pr.value);
				setArea(schema.getValue());
				pr.processed = true;
			} else if (pr.key.compareToIgnoreCase("CenterLineElevation") == 0) {
				schema.setValue(pr.value);
				setElevation(schema.getValue());
				pr.processed = true;
			} else if (pr.key.compareToIgnoreCase("NumberBarrels") == 0) {
				schema.setValue(pr.value);
				setBarrels(schema.getValue());
				pr.processed = true;
			} else if (pr.key.compareToIgnoreCase("EndConduit") == 0) {
				pr.processed = true;
				break;
			} else if (pr.key.compareToIgnoreCase("End") == 0) {
				pr.processed = true;
			}
		}
	}

	// computeDischarge - routine to compute flow based on stage
	@Override
	protected double computeDischarge(double stage) {
		// The argument is treated as a downstream level: head is the stored headwater minus the
		// larger of the argument and the centerline. With headwater 12 and centerline 10, an
		// argument of 11 gives head 1 and an argument of 9 gives head 2; a head of 0 or less gives
		// 0.
		double q;

		if (stage == -3.4028234663852886E38) return -3.4028234663852886E38;

		q = 0.0;
		double headwater = getHeadwater();
		double head;
		if (stage > this.elevation.getSiValue().value()) {
			head = headwater - stage;
		} else {
			head = headwater - this.elevation.getSiValue().value();
		}

		// if water level has overtopped the orifice, compute outflow
		if (head > 0.0) {
			final double gravity = 9.80665;
			q = this.barrels.doubleValue() * this.coefficient.doubleValue()
					* this.area.getSiValue().value() * Math.sqrt(2.0 * gravity * head);
		}

		return q;
	}

	/**
	 * The centerline in SI units serves as the invert for the root-solver bound in computeOutflow.
	 */
	@Override
	public double getInvertElevation() {
		return this.elevation.getSiValue().value();
	}

	/**
	 * Refreshes the owner and all listeners, then passes a new ParameterValue built from the area
	 * to each listener in a snapshot that is a HydraulicAdapter; other listener types are passed
	 * over through the caught cast failure.
	 */
	protected void fireAreaChanged() {
		refreshListeners();

		List localListeners;
		synchronized (this.listeners) {
			localListeners = new ArrayList(this.listeners);
		}
		final ParameterValue arg = new ParameterValue(this.area);
		for (final Iterator it = localListeners.iterator(); it.hasNext();)
			try {
				final HydraulicListener listener = (HydraulicListener) it
						.next();
				final HydraulicAdapter adapter = (HydraulicAdapter) listener;
				adapter.onAreaChanged(arg);
			} catch (ClassCastException ex) {}
	}

	/**
	 * Same sequence as fireAreaChanged, carrying the centerline elevation.
	 */
	protected void fireElevationChanged() {
		refreshListeners();

		List localListeners;
		synchronized (this.listeners) {
			localListeners = new ArrayList(this.listeners);
		}
		final ParameterValue arg = new ParameterValue(this.elevation);
		for (final Iterator it = localListeners.iterator(); it.hasNext();)
			try {
				final HydraulicListener listener = (HydraulicListener) it
						.next();
				final HydraulicAdapter adapter = (HydraulicAdapter) listener;
				adapter.onElevationChanged(arg);
			} catch (ClassCastException ex) {}
	}

	/**
	 * Same sequence, carrying the coefficient.
	 */
	protected void fireCoefficientChanged() {
		refreshListeners();

		List localListeners;
		synchronized (this.listeners) {
			localListeners = new ArrayList(this.listeners);
		}
		final ParameterValue arg = new ParameterValue(this.coefficient);
		for (final Iterator it = localListeners.iterator(); it.hasNext();)
			try {
				final HydraulicListener listener = (HydraulicListener) it
						.next();
				final HydraulicAdapter adapter = (HydraulicAdapter) listener;
				adapter.onCoefficientChanged(arg);
			} catch (ClassCastException ex) {}
	}

	/**
	 * Same sequence, carrying the barrel count.
	 */
	private void fireBarrelsChanged() {
		refreshListeners();

		List localListeners;
		synchronized (this.listeners) {
			localListeners = new ArrayList(this.listeners);
		}
		final ParameterValue arg = new ParameterValue(this.barrels);
		for (final Iterator it = localListeners.iterator(); it.hasNext();)
			try {
				final HydraulicListener listener = (HydraulicListener) it
						.next();
				final HydraulicAdapter adapter = (HydraulicAdapter) listener;
				adapter.onBarrelsChanged(arg);
			} catch (ClassCastException ex) {}
	}
}
