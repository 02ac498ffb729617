/*
 * Models a reservoir spillway by its crest length, crest elevation and an ordered list of gates,
 * numbered from 1 by callers and stored from position 0. When the list holds gates, flow is the
 * sum of their flows; when it is empty, flow comes from the subclass's ungated or crest formula.
 * Crest setters skip unchanged values and otherwise send copies to SpillwayListener listeners.
 * Adding or removing a gate also tells the owning reservoir model through spillwayChanged.
 * readProperties builds gates from records up to EndSpillway, and initialize converts the crest
 * values and every gate to one unit system.
 */
package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Defaults;
import hms.ParameterValue;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement2;
import hms.model.basin.reservoir.ReservoirModel;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract public class AbstractSpillway extends HydraulicComponent
{
	/**
	 * Kept in the owner's unit system from construction until initialize converts them; the
	 * getters hand out copies, so callers cannot change these fields.
	 */
	protected ParameterValue	crestLength,
								crestElevation;
								
	/**
	 * Holds SpillwayGate objects, with gate number n at position n-1; an empty list makes the
	 * spillway ungated.
	 */
	protected List		gates = new ArrayList();
	
	/**
	 * Starts from the Defaults crest values in the owner's unit system, with no gates.
	 */
	public AbstractSpillway(BasinElement parent)
	{
		super(parent);
		
		crestLength = new ParameterValue(Defaults.SPILLWAY_CREST_LENGTH, owner.getUnitSystem());
		crestElevation = new ParameterValue(Defaults.SPILLWAY_CREST_ELEVATION, owner.getUnitSystem());
	}
	
	/**
	 * Each source gate is rebuilt by copyGate with this spillway as its parent, so the two
	 * spillways do not share gate objects.
	 */
	public AbstractSpillway(AbstractSpillway copy, BasinElement owner)
	{
		super(copy, owner);
		
		crestLength = new ParameterValue(copy.crestLength);
		crestElevation = new ParameterValue(copy.crestElevation);
		
		int i, k;
		SpillwayGate gate, newGate;
		
		if(copy.gates.size() > 0)
		{
			for(i = 0, k = copy.gates.size(); i < k; i++)
			{
				gate = (SpillwayGate)copy.gates.get(i);
				newGate = copyGate(gate);
				gates.add(newGate);
			}
		}
	}
	
	/**
	 * Each gate is released before the list is cleared, and only then is the parent disposed.
	 */
	@Override
	public void dispose()
	{
		int	i, k;
		
		for(i = 0, k = gates.size(); i < k; i++)
		{
			((SpillwayGate)gates.get(i)).release();
		}
		gates.clear();
		
		super.dispose();
	}
	
	public BasinElement getBasin()
	{
		return (BasinElement) owner;
	}
	
	/**
	 * A text match that ignores case returns 0 with no setValue and no notification; otherwise
	 * listeners are told after setValue, whatever code it returns.
	 */
	public synchronized int setCrestLength(String value)
	{
		if(crestLength.toString().compareToIgnoreCase(value) == 0)
			return 0;

		int ret = crestLength.setValue(value);
		notifyLengthChanged();
		return ret;
	}
	
	/**
	 * Same rule as the String overload, but it compares with HecDouble.equals.
	 */
	public synchronized int setCrestLength(HecDouble value)
	{
		if(crestLength.getValue().equals(value))
			return 0;
		
		int ret = crestLength.setValue(value);
		notifyLengthChanged();
		return ret;
	}
	
	public synchronized int setCrestElevation(String value)
	{
		if(crestElevation.toString().compareToIgnoreCase(value) == 0)
			return 0;
		
		int rc = crestElevation.setValue(value);
		notifyElevationChanged();
		return rc;
	}
	
	public synchronized int setCrestElevation(HecDouble value)
	{
		if(crestElevation.getValue().equals(value))
			return 0;
		
		int rc = crestElevation.setValue(value);
		notifyElevationChanged();
		return rc;
	}
	
	protected synchronized SpillwayGate addGate(GateType type)
	{
		// Appends as the next number; with two gates the new one becomes gate 3.
		return setGate(type, gates.size() + 1);
	}
	
	public synchronized int getGateCount()
	{
		return gates.size();
	}
	
	/**
	 * index runs from 1 to count+1. A slot that already holds a gate of the requested type returns
	 * that gate untouched, with no notification and no state reset; otherwise the slot is filled
	 * with a fresh gate.
	 */
	public synchronized SpillwayGate setGate(GateType type, int index)
	{
		boolean replace = false;
		
		SpillwayGate newGate = null, oldGate = null;
		try
		{
			// get throws for an index past the end, which the catch treats as an empty slot to
			// fill.
			oldGate = (SpillwayGate)gates.get(index-1);
			if(oldGate != null && oldGate.getType().equals(type))
				return oldGate;
		}
		catch(IndexOutOfBoundsException ioe)
		{
			oldGate = null;
		}
		
		if(oldGate != null)
		{
			replace = true;
			gates.remove(index - 1);
		}
		// Only SLUICE and RADIAL map to gate classes; any other type leaves newGate null.
		if(type.equals(GateType.SLUICE))
			newGate = new VerticalGate(this);
		else if(type.equals(GateType.RADIAL))
			newGate = new RadialGate(this);
		
		if(newGate == null)
		{
			// With an unsupported type the old gate is already out of the list, so the slot ends
			// up removed and listeners hear of a removal.
			if(replace)
			{
				notifyGateRemoved(oldGate);
				oldGate.release();
				oldGate = null;
			}
			return null;
		}
		
		// gateNumber is set to the 1-based position before insertion, so it matches
		// getGate(index).
		newGate.gateNumber = index;
		gates.add(index-1, newGate);
		// A replacement reaches listeners as onGateReplaced only; a fresh slot goes through
		// notifyGateSet, which also updates the reservoir model.
		if(replace)
		{
			notifyGateChanged(newGate);
			oldGate.release();
			oldGate = null;
		}
		else
			notifyGateSet(newGate);
		
		// The state is reset after listeners have been notified.
		newGate.setState(GateState.INITIAL);
		
		return newGate;
	}
	
	/**
	 * Dispatches on the gate type to the matching copy constructor and returns null for any other
	 * type.
	 */
	private synchronized SpillwayGate copyGate(SpillwayGate gate)
	{
		SpillwayGate newGate = null;
		if(gate.getType().equals(GateType.SLUICE))
			newGate = new VerticalGate((VerticalGate)gate, this);
		else if(gate.getType().equals(GateType.RADIAL))
			newGate = new RadialGate((RadialGate)gate, this);
		
		return newGate;
	}
	
	/**
	 * Takes a 1-based index; the gate is released before listeners receive it in
	 * notifyGateRemoved.
	 */
	public synchronized void removeGate(int index)
	{
		if(index <= gates.size())
		{
			SpillwayGate gate = (SpillwayGate) gates.remove(index - 1);
			gate.release();
			notifyGateRemoved(gate);
			gate = null;
		}
	}
	
	public synchronized SpillwayGate getGate(int index)
	{
		// Any index outside 1..count returns null rather than throwing.
		if(index > gates.size() || index < 1)
			return null;
		return (SpillwayGate)gates.get(index-1);
	}
	
	@Override
	public double computeFlow(double elevation)
	{
		// -3.4028234663852886E38 marks an undefined value
		if(elevation == -3.4028234663852886E38)
			return -3.4028234663852886E38;
		
		// Example: two gates giving 30 and 20 make a total of 50, which is then passed through
		// computeOutflow.
		double total = 0.0;
		int i, k;
		if(gates.size() > 0)
		{
			for(i = 0, k = gates.size(); i < k; i++)
			{
				total += ((SpillwayGate) gates.get(i)).getFlow(elevation);
			}
		}
		else
		{
			total = computeUngatedFlow(elevation);
		}
		// Stored before the check, so a zero or negative total still replaces any earlier output.
		setOutput(total);
		if(total > 0.0)
		{
			// computeOutflow adjusts the value inside the container, and that adjusted value
			// becomes the returned output.
			doubleContainer out = new doubleContainer();
			out.value = total;
			computeOutflow(elevation, out);
			setOutput(out.value);
		}
		return getOutput();
	}
	
	/**
	 * Subclass formulas; these are called only when the spillway has no gates.
	 */
	abstract protected double computeUngatedFlow(double headwater);
	
	abstract protected double computeCrestFlow(double headwater);
	
	@Override
	protected double computeDischarge(double headwater)
	{
		// The undefined marker passes straight through. Unlike computeFlow, this method leaves the
		// stored output unchanged.
		if(headwater == -3.4028234663852886E38)
			return headwater;
		
		double total = 0.0;
		int i, k;
		if(gates.size() > 0)
		{
			for(i = 0, k = gates.size(); i < k; i++)
			{
				// Each gate receives both the component's current headwater and the trial
				// headwater.
				total += ((SpillwayGate) gates.get(i)).getFlowAt(getHeadwater(), headwater);
			}
		}
		else
		{
			total = computeCrestFlow(headwater);
		}
		return total;
	}
	
	@Override
	public synchronized void initialize(int unit)
	{
		// The parent is initialized first, then the crest values, then each gate in list order.
		super.initialize(unit);
		
		crestLength.convertToUnitSystem(unit);
		crestElevation.convertToUnitSystem(unit);
		
		for(int i = 0, k = gates.size(); i < k; i++)
		{
			((SpillwayGate) gates.get(i)).initialize(unit);
		}
	}
	
	public synchronized ParameterValue getCrestLengthValue()
	{
		return new ParameterValue(crestLength);
	}
	
	public synchronized ParameterValue getCrestElevationValue()
	{
		return new ParameterValue(crestElevation);
	}
	
	@Override
	public hms.model.basin.hydraulics.HydraulicType getType()
	{
		return HydraulicType.UNSPECIFIED_SPILLWAY;
	}
	
	/**
	 *
	 * Validate the parameters
	 *
	 * Checks the crest length, the crest elevation and the gates,
	 * and returns the number of errors found.
	 */
	@Override
	public int validate()
	{
		// Each failed check reports one error with this component's index and the owner's name,
		// and adds one to the count.
		int errorCount = 0;
		Object[] args = new Object[2];
		args[0] = Integer.toString(index);
		args[1] = this.owner.getName();

		// Check the crest length
		if (!this.crestLength.isDefined()) {
			ErrorProcessor.notifyError(42200, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		} else if (this.crestLength.getStatus() != 0) {
			ErrorProcessor.notifyError(42201, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}

		// Check the crest elevation
		if (!this.crestElevation.isDefined()) {
			ErrorProcessor.notifyError(42202, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		} else if (this.crestElevation.getStatus() != 0) {
			ErrorProcessor.notifyError(42203, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		} else
		try {
			// Check that the crest elevation is not below the lowest reservoir elevation
			ReservoirModel r = (ReservoirModel)
				((BasinElement2) owner).getRouteElement();
			// This point is reached only when the crest elevation is defined and has status 0, and
			// only if the owner is a BasinElement2 whose route element is a ReservoirModel;
			// otherwise the ClassCastException is caught and both range checks are skipped. A
			// bound equal to the undefined marker skips its own check.
			double bottom = r.getMinimumElevation(
				2
			);
			if (
				bottom != -3.4028234663852886E38 &&
				this.crestElevation.getInternalValue().value() < bottom
			) {
				ErrorProcessor.notifyError(42206, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}

			// Check that the highest reservoir elevation is not below the crest
			double edge = r.getMaximumElevation(2);
			if (edge != -3.4028234663852886E38 && edge < this.crestElevation.getInternalValue().value())
			{
				ErrorProcessor.notifyError(42205, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;
			}
		} catch (ClassCastException cce) {
		}

		// Check the gates
		double	totalWidth = 0.0;
		int		i, k;
		SpillwayGate	gate;

		// Every gate validates itself, and its errors add to the count. Total width is the sum of
		// width times count over gates with both values defined; for example, a width of 5 with a
		// count of 3 gives 15, so a crest length of 15 passes and 16 raises 42204.
		for (i = 0, k = this.gates.size(); i < k; i++)
		{
			gate = (SpillwayGate) this.gates.get(i);

			errorCount += gate.validate();

			if (gate.getGateWidthData().isDefined() && gate.getNumberGatesData().isDefined()) {
				totalWidth += gate.getGateWidthData().doubleValue() * gate.getNumberGatesData().doubleValue();
			}
		}

		// With no gates, or no gate with both values defined, the total stays 0 and the width
		// check is skipped.
		if (totalWidth > 0.0 && Math.abs(totalWidth - this.crestLength.doubleValue()) > 0.00001) {
			ErrorProcessor.notifyError(42204, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
		}

		return errorCount;
	}
	
	@Override
	public synchronized void copyFrom(HydraulicComponent srcc)
	{
		// Any source that is not a spillway is ignored.
		if(!(srcc instanceof AbstractSpillway))
			return;
		
		super.copyFrom(srcc);
		
		AbstractSpillway src = (AbstractSpillway) srcc;
		
		setCrestLength(src.getCrestLengthValue().getValue());
		setCrestElevation(src.getCrestElevationValue().getValue());
		
		int i;
		SpillwayGate	gate;
		// Gate counts are matched first: extra gates are removed from the end, so with 3 here and
		// 1 in the source, gates 3 and then 2 go.
		if(getGateCount() > src.getGateCount())
		{
			int diff = getGateCount() - src.getGateCount();
			for(i = 0; i < diff; i++)
			{
				removeGate(getGateCount());
			}
		}
		else if(getGateCount() < src.getGateCount())
		{
			int diff = src.getGateCount() - getGateCount();
			for(i = 0; i < diff; i++)
			{
				// Placeholders are radial; the loop below replaces any placeholder whose type
				// differs from the source gate.
				setGate(GateType.RADIAL, getGateCount()+1);
			}
		}
		// setGate keeps a gate whose type already matches and swaps one that does not, then
		// copyValuesFrom copies that source gate's values.
		for(i = 1; i <= src.getGateCount(); i++)
		{
			gate = setGate(src.getGate(i).getType(), i);
			gate.copyValuesFrom(src.getGate(i));
		}
	}
	
	@Override
	public synchronized void writeSummary(PrintWriter writer)
	{
		writer.println();
		writer.println("     Spillway: " + getType().toString());
		// isActive true prints Auxiliary, false prints Main.
		writer.println("     Spillway Outlet: " + (isActive() ? "Auxiliary" : "Main"));
		writer.println("     Spillway Crest Length: " + crestLength.format(2));
		writer.println("     Spillway Crest Elevation: " + crestElevation.format(2));
		int	i, k;
		for(i = 0, k = gates.size(); i < k; i++)
		{
			((SpillwayGate)gates.get(i)).print(writer);
		}
	}
	
	@Override
	public void readProperties(List properties)
	{
		ParameterRecord	rec;
		int		i, k;
		// Helper for parsing record text as SI values; the parsed HecDouble is passed to the
		// setters.
		ParameterValue	spillwayException = new ParameterValue();
		spillwayException.setUnitSystem(ParameterValue.SI);
		
		for(i = 0, k = properties.size(); i < k; i++)
		{
			rec = (ParameterRecord) properties.get(i);
			// Records that are already processed are skipped; each record handled here is marked
			// processed.
			if(rec.processed)
				continue;
			
			if(rec.key.equalsIgnoreCase("SpillwayOutlet"))
			{
				// Any value other than Auxiliary, in any case, sets the outlet to Main.
				setActive(rec.value.equalsIgnoreCase("Auxiliary") ? true : false);
				
				rec.processed = true;
			}
			else if(rec.key.compareToIgnoreCase("spillwaycrestlength") == 0)
			{
				spillwayException.setValue(rec.value);
				setCrestLength(spillwayException.getValue());
				rec.processed = true;
			}
			else if(rec.key.compareToIgnoreCase("spillwaycrestelevation") == 0)
			{
				spillwayException.setValue(rec.value);
				setCrestElevation(spillwayException.getValue());
				rec.processed = true;
			}
			else if(rec.key.equalsIgnoreCase("SpillwayGate"))
			{
				// Marked before the gate reads the same list for its own records.
				rec.processed = true;
				SpillwayGate gate = addGate(GateType.fromString(rec.value));
				// An unsupported gate type makes addGate return null, so the record is consumed
				// and no gate is made.
				if(gate != null)
					gate.readProperties(properties);
			}
			// The block ends here; its End Spillway is left for the subclass, and a later
			// spillway's records for that spillway.
			else if(rec.key.equalsIgnoreCase("EndSpillway"))
				break;
			else if(rec.key.compareToIgnoreCase("end") == 0)
				rec.processed = true;
		}
	}
	
	@Override
	public double getInvertElevation()
	{
		// The crest elevation's internal value serves as the invert.
		return crestElevation.getInternalValue().value();
	}
	
	protected void notifyElevationChanged()
	{
		// The listener list is copied under its lock so callbacks can change it. Entries that are
		// not SpillwayListener fail the cast and are skipped, and each listener receives the
		// shared copy made below.
		refreshListeners();
		
		List currListeners = null;
		synchronized(listeners)
		{
			currListeners = new ArrayList(listeners);
		}
		
		ParameterValue elev = new ParameterValue(crestElevation);
		
		SpillwayListener currListener;
		for(Iterator i = currListeners.iterator(); i.hasNext();)
		{
			try
			{
				currListener = (SpillwayListener) i.next();
				currListener.crestElevationChanged(elev);
				currListener = null;
			}
			catch(ClassCastException cce) {}
			
		}
		
		elev = null;
	}
	
	protected void notifyLengthChanged()
	{
		refreshListeners();
		
		List currListeners = null;
		synchronized(listeners)
		{
			currListeners = new ArrayList(listeners);
		}
		
		ParameterValue len = new ParameterValue(crestLength);
		
		SpillwayListener currListener;
		for(Iterator i = currListeners.iterator(); i.hasNext();)
		{
			try
			{
				currListener = (SpillwayListener) i.next();
				currListener.crestLengthChanged(len);
				currListener = null;
			}
			catch(ClassCastException cce) {}
		}
		
		len = null;
	}
	
	protected void notifyGateAdded(SpillwayGate gate)
	{
		// Same snapshot loop as notifyGateSet, but it does not update the reservoir model.
		refreshListeners();
		
		List currListeners = null;
		synchronized(listeners)
		{
			currListeners = new ArrayList(listeners);
		}
		
		SpillwayListener currListener;
		for(Iterator i = currListeners.iterator(); i.hasNext();)
		{
			try
			{
				currListener = (SpillwayListener) i.next();
				currListener.onGateAdded(gate);
				currListener = null;
			}
			catch(ClassCastException cce) {}
		}
	}
	
	protected void notifyGateSet(SpillwayGate gate)
	{
		refreshListeners();
		
		List currListeners = null;
		synchronized(listeners)
		{
			currListeners = new ArrayList(listeners);
		}
		
		SpillwayListener currListener;
		for(Iterator i = currListeners.iterator(); i.hasNext();)
		{
			try
			{
				currListener = (SpillwayListener) i.next();
				currListener.onGateAdded(gate);
				currListener = null;
			}
			catch(ClassCastException cce) {}
		}
		
		// Runs only if the owner is a BasinElement2 whose route element is a ReservoirModel;
		// otherwise the cast fails and the update is skipped.
		try
		{
			ReservoirModel model = (ReservoirModel)((BasinElement2)owner).getRouteElement();
			model.spillwayChanged(this);
		}
		catch(ClassCastException cce) {}
	}
	
	protected void notifyGateRemoved(SpillwayGate gate)
	{
		refreshListeners();
		
		List currListeners = null;
		synchronized(listeners)
		{
			currListeners = new ArrayList(listeners);
		}
		
		SpillwayListener currListener;
		for(Iterator i = currListeners.iterator(); i.hasNext();)
		{
			try
			{
				currListener = (SpillwayListener) i.next();
				currListener.onGateRemoved(gate);
				currListener = null;
			}
			catch(ClassCastException cce) {}
		}
		
		// As in notifyGateSet, the reservoir model is told only when the owner's route element is
		// a ReservoirModel.
		try
		{
			ReservoirModel model = (ReservoirModel)((BasinElement2)owner).getRouteElement();
			model.spillwayChanged(this);
		}
		catch(ClassCastException cce) {}
	}
	
	protected void notifyGateChanged(SpillwayGate gate)
	{
		// Sends onGateReplaced to listeners and leaves the reservoir model unchanged.
		refreshListeners();
		
		List currListeners = null;
		synchronized(listeners)
		{
			currListeners = new ArrayList(listeners);
		}
		
		SpillwayListener currListener;
		for(Iterator i = currListeners.iterator(); i.hasNext();)
		{
			try
			{
				currListener = (SpillwayListener) i.next();
				currListener.onGateReplaced(gate);
				currListener = null;
			}
			catch(ClassCastException cce) {}
		}
	}
}
