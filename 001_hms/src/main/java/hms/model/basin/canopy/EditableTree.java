package hms.model.basin.canopy;

import hec.heclib.util.HecTime;

import hms.model.data.DataIdentifierSet;
import hms.model.data.TimeSeriesGageType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Crop coefficient method of a dynamic canopy (CanopyObserver): it gives the crop coefficient of
 * each interval and tells its children (editors and listeners) of changes.
 */
public abstract class EditableTree {
	protected final Canopy owner;
	private final List children = new ArrayList();

	public EditableTree(Canopy owner) {
		this.owner = owner;
	}

	public abstract CropCoefficientMethod getMethod();

	/** Crop coefficient for the interval that ends at the given time. */
	public abstract double getCoefficient(HecTime time, int interval);

	/** Number of errors in the method's settings, each reported. */
	public abstract int validate();

	public abstract void setIndex(int index);

	/** Takes the settings of another method of the same kind. */
	public abstract void copyFrom(EditableTree source);

	/** Reads the method's records up to the end of the canopy block. */
	public abstract void readInput(List inputData);

	/** The method line of the canopy block; a method adds its own lines. */
	public void writeOutput(PrintWriter printer) {
		printer.println("     Crop Coefficient Method: " + getMethod().toString());
	}

	public CropCoefficientMethod getMethodType() {
		return getMethod();
	}

	/** Name of the subbasin whose canopy this is, for messages. */
	public String getName() {
		return owner == null || owner.getBasin() == null ? "" : owner.getBasin().getName();
	}

	/** The dynamic canopy that owns this method. */
	public CanopyObserver getOwnerNode() {
		return (CanopyObserver) owner;
	}

	public Canopy getCanopy() {
		return owner;
	}

	public void addChild(CropChild child) {
		synchronized (children) {
			children.add(child);
		}
	}

	public void removeChild(CropChild child) {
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

	/** Drops the children; the method is not used afterwards. */
	public void detach() {
		synchronized (children) {
			children.clear();
		}
	}

	/** The method's data references; a method that reads a gage adds it. */
	public void collectIdentifiers(DataIdentifierSet set) {
	}

	/** Renames the method's references to a gage; returns how many there were. */
	public int replaceGage(String oldName, String newName, TimeSeriesGageType type) {
		return 0;
	}

	/** Clears the method's references to a gage; returns how many there were. */
	public int removeGage(String name, TimeSeriesGageType type) {
		return 0;
	}

	/** True when the method's own data changed after the given time. */
	public boolean isBeforeEnd(HecTime time) {
		return false;
	}
}
