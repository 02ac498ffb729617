package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;

import hms.model.ModelParameter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Interception capacity method of a dynamic canopy (CanopyObserver): it gives the canopy's
 * storage capacity (mm) and tells its children (editors and listeners) of changes.
 */
public abstract class CanopyMethodSource {
	protected final Canopy owner;
	private final List children = new ArrayList();

	public CanopyMethodSource(Canopy owner) {
		this.owner = owner;
	}

	public abstract InterceptionCapacityMethod getMethod();

	public InterceptionCapacityMethod getCapacityMethod() {
		return getMethod();
	}

	/** Number of errors in the method's parameters, each reported. */
	public abstract int validate();

	public abstract void setIndex(int index);

	/** Takes the settings of another method of the same kind. */
	public abstract void copyFrom(CanopyMethodSource source);

	/** Reads the method's records up to the end of the canopy block. */
	public abstract void readInput(List inputData);

	protected abstract void onParameterChanged(ModelParameter param);

	/** Storage capacity (mm) of the canopy. */
	public double getValue() {
		return 0.0;
	}

	/** Brings the capacity returned by getValue up to date with the parameters. */
	protected void updateValue() {
	}

	/** Readies the method for a run. */
	public void resetState() {
		updateValue();
	}

	/** The method line of the canopy block; a method adds its own lines. */
	public void writeOutput(PrintWriter printer) {
		printer.println("     Interception Capacity Method: " + getMethod().toString());
	}

	/** The dynamic canopy that owns this method. */
	public CanopyObserver getOwnerNode() {
		return (CanopyObserver) owner;
	}

	public Canopy getCanopy() {
		return owner;
	}

	public void addChild(CanopyChild child) {
		synchronized (children) {
			children.add(child);
		}
	}

	public void removeChild(CanopyChild child) {
		synchronized (children) {
			children.remove(child);
		}
	}

	/** A copy of the children, so a child may remove itself while being told. */
	public List getChildren() {
		synchronized (children) {
			return new ArrayList(children);
		}
	}

	/** Sets the parameter from its text; 0 when unchanged or set, -3 for text that is no number. */
	protected int indexOf(ModelParameter param, String text) {
		if (!param.setValueFromString(text))
			return text != null && Double.isNaN(ModelParameter.parseValue(text)) ? -3 : 0;
		onParameterChanged(param);
		return 0;
	}

	/** Sets the parameter; 0 when unchanged, else the status of setting it. */
	protected int indexOf(ModelParameter param, HecDouble value) {
		if (param.getParameterValue().getHecDouble().equals(value))
			return 0;
		int status = param.setHecValue(value);
		onParameterChanged(param);
		return status;
	}
}
