package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Dynamic canopy: the interception balance of Canopy with the storage capacity given by an
 * interception capacity method (a fixed value or a grid) and the crop coefficient of each
 * interval given by a crop coefficient method (a time-series gage or a grid). The canopy starts
 * a run holding the initial interception, a percent of its capacity.
 */
public class CanopyObserver extends Canopy {
	private CanopyMethodSource storage;
	private EditableTree cropCoefficient;
	private final ModelParameter initialInterception;
	/** Crop coefficient used for an interval for which the crop coefficient method gives none. */
	private double baseValue = 1.0;
	private final List observers = new ArrayList();

	public CanopyObserver(BasinModel basin) {
		super(basin);
		initialInterception = new ModelParameter(SimpleCanopyParameterType.INITIAL_STORAGE,
				new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));
		initialInterception.getParameterValue().setValue(0.0);
		storage = new FixedStorageCanopy(this);
		cropCoefficient = new CanopyLabelObserver(this);
	}

	public CanopyObserver(CanopyObserver source, BasinModel basin) {
		this(basin);
		copyFrom(source);
	}

	@Override
	public CanopyMethod getMethod() {
		return CanopyMethod.DYNAMIC;
	}

	public CanopyMethodSource getStorage() {
		return storage;
	}

	public CanopyMethodSource getStorageMethod() {
		return storage;
	}

	public CanopyMethodSource getCapacityCanopy() {
		return storage;
	}

	public EditableTree getCropCoefficient() {
		return cropCoefficient;
	}

	public EditableTree getCropCoefficientSource() {
		return cropCoefficient;
	}

	/** The crop coefficient method when it reads a grid. */
	public CanopyTextObserver getTextObserver() {
		return (CanopyTextObserver) cropCoefficient;
	}

	/** Initial interception storage, percent of the capacity. */
	public ParameterValue getInitialStorage() {
		return initialInterception.getParameterValue();
	}

	/** Names the grid of the interception capacity, when the capacity method reads one. */
	public void setGridName(String name) {
		if (storage instanceof InterceptionCapacityCanopy)
			((InterceptionCapacityCanopy) storage).setGridName(name);
	}

	/** The parameter the canopy's label names: the initial interception storage. */
	public ParameterValue getCanopyParameter() {
		return getInitialStorage();
	}

	/** Defined once every parameter of the canopy has a valid value. */
	public boolean isDefined() {
		return getCount() == 0;
	}

	/** Replaces the interception capacity method unless it is already the given one. */
	public synchronized CanopyMethodSource setCapacityMethod(InterceptionCapacityMethod method) {
		if (storage != null && storage.getMethod().equals(method))
			return storage;
		storage = method.equals(InterceptionCapacityMethod.FIXED_GRID) ? (CanopyMethodSource) new GridInterception(this)
				: new FixedStorageCanopy(this);
		fireChanged();
		return storage;
	}

	/** Replaces the crop coefficient method unless it is already the given one. */
	public synchronized EditableTree setCropCoefficientMethod(CropCoefficientMethod method) {
		if (cropCoefficient != null && cropCoefficient.getMethod().equals(method))
			return cropCoefficient;
		if (cropCoefficient != null)
			cropCoefficient.detach();
		cropCoefficient = method.equals(CropCoefficientMethod.VARIABLE_GRID) ? (EditableTree) new CanopyTextObserver(this)
				: new CanopyLabelObserver(this);
		fireChanged();
		return cropCoefficient;
	}

	/** Initial interception storage, percent of the capacity. */
	public int setMaxInterception(HecDouble value) {
		int status = initialInterception.setHecValue(value);
		notifyParameterChanged(initialInterception);
		return status;
	}

	public void setBaseValue(HecDouble value) {
		baseValue = value.value();
		refresh();
	}

	public void addObserver(CanopyObserverAdapter observer) {
		synchronized (observers) {
			observers.add(observer);
		}
	}

	public void removeObserver(CanopyObserverAdapter observer) {
		synchronized (observers) {
			observers.remove(observer);
		}
	}

	private List copyObservers() {
		synchronized (observers) {
			return new ArrayList(observers);
		}
	}

	/** Something the canopy depends on changed: its results are no longer current. */
	public void refresh() {
		invalidate();
		if (basin != null)
			basin.setModified(true);
		CanopyUpdateEvent event = new CanopyUpdateEvent(this);
		for (java.util.Iterator it = copyObservers().iterator(); it.hasNext(); )
			((CanopyObserverAdapter) it.next()).canopyUpdated(event);
	}

	/** A method or setting of the canopy changed. */
	private void fireChanged() {
		refresh();
		CanopyChangeEvent event = new CanopyChangeEvent(this);
		for (java.util.Iterator it = copyObservers().iterator(); it.hasNext(); )
			((CanopyObserverAdapter) it.next()).canopyChanged(event);
	}

	public void notifyParameterChanged(ModelParameter param) {
		refresh();
		ParameterValue value = new ParameterValue(param.getParameterValue());
		for (java.util.Iterator it = copyObservers().iterator(); it.hasNext(); )
			((CanopyObserverAdapter) it.next()).parameterChanged(value);
	}

	@Override
	protected double getCapacity() {
		return storage == null ? 0.0 : Math.max(storage.getValue(), 0.0);
	}

	@Override
	protected double getStartStorage() {
		ParameterValue value = initialInterception.getParameterValue();
		double percent = value.isSpecified() ? value.value() : 0.0;
		return getCapacity() * percent / 100.0;
	}

	/** Potential evapotranspiration of the interval times the crop coefficient of the interval. */
	@Override
	public double computeTimeStep(int interval, HecTime time, int minutes) {
		double potential = super.computeTimeStep(interval, time, minutes);
		double coefficient = cropCoefficient == null ? 1.0 : cropCoefficient.getCoefficient(time, interval);
		if (coefficient == -3.4028234663852886E38 || coefficient < 0.0)
			coefficient = baseValue;
		return potential * coefficient;
	}

	@Override
	public int prepareRun(boolean abandon) {
		if (storage != null)
			storage.resetState();
		return super.prepareRun(abandon);
	}

	@Override
	public void setIndex(int index) {
		super.setIndex(index);
		if (storage != null)
			storage.setIndex(index);
		if (cropCoefficient != null)
			cropCoefficient.setIndex(index);
	}

	@Override
	public List getParameterItems() {
		List list = new ArrayList(1);
		list.add(initialInterception);
		return list;
	}

	@Override
	public int validate() {
		int errors = 0;
		if (storage != null)
			errors += storage.validate();
		if (cropCoefficient != null)
			errors += cropCoefficient.validate();
		return errors;
	}

	@Override
	public void copyFrom(Canopy source) {
		if (!(source instanceof CanopyObserver))
			return;
		CanopyObserver other = (CanopyObserver) source;
		initialInterception.getParameterValue().setValue(other.initialInterception.getParameterValue());
		baseValue = other.baseValue;
		setCapacityMethod(other.storage.getMethod()).copyFrom(other.storage);
		setCropCoefficientMethod(other.cropCoefficient.getMethod()).copyFrom(other.cropCoefficient);
	}

	@Override
	public int setParameterValue(ModelParameter param, HecDouble value) {
		if (param.getType() != SimpleCanopyParameterType.INITIAL_STORAGE)
			return 0;
		setMaxInterception(value);
		return 1;
	}

	@Override
	public ParameterValue getParameterValue(ModelParameter param) {
		if (param.getType() == SimpleCanopyParameterType.INITIAL_STORAGE)
			return initialInterception.getParameterValue();
		return new ParameterValue();
	}

	@Override
	protected void writeParameters(PrintWriter writer) {
		writer.println("     Initial Interception: " + initialInterception.getParameterValue().format(2));
		if (storage != null)
			storage.writeOutput(writer);
		if (cropCoefficient != null)
			cropCoefficient.writeOutput(writer);
	}

	@Override
	protected boolean readParameter(ParameterRecord record) {
		String key = NameUtil.removeBlanks(record.key);
		if (key.equalsIgnoreCase("InitialInterception")) {
			initialInterception.getParameterValue().setValue(record.value);
			return true;
		}
		if (key.equalsIgnoreCase("InterceptionCapacityMethod")) {
			setCapacityMethod(InterceptionCapacityMethod.FIXED_GRID.toString().equalsIgnoreCase(record.value.trim())
					? InterceptionCapacityMethod.FIXED_GRID : InterceptionCapacityMethod.FIXED);
			return true;
		}
		if (key.equalsIgnoreCase("CropCoefficientMethod")) {
			setCropCoefficientMethod(CropCoefficientMethod.VARIABLE_GRID.toString().equalsIgnoreCase(record.value.trim())
					? CropCoefficientMethod.VARIABLE_GRID : CropCoefficientMethod.TIME_SERIES);
			return true;
		}
		// The capacity and crop coefficient methods' own lines (capacity, gage or grid name).
		List line = java.util.Collections.singletonList(record);
		storage.readInput(line);
		cropCoefficient.readInput(line);
		return record.processed;
	}

	/** The fixed capacity is converted with the other parameters. */
	@Override
	public void setUnitSystem(int unitSystem) {
		super.setUnitSystem(unitSystem);
		if (storage instanceof FixedStorageCanopy)
			((FixedStorageCanopy) storage).getStorageParameter().convertUnits(unitSystem);
	}
}
