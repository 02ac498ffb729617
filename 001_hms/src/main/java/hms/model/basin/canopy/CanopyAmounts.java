package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Simple canopy (CanopyAmounts; a subbasin creates it as SimpleCanopy): one storage with a fixed
 * capacity, an initial storage given as a percent of the
 * capacity, and a crop coefficient on the potential evapotranspiration.
 */
public class CanopyAmounts extends Canopy {
	protected ModelParameter capacity;
	protected ModelParameter initialStorage;
	protected ModelParameter cropCoefficient;
	/** The canopy or grid a cell's amounts were taken from, and the table or grid they follow. */
	private String sourceName = "";
	private String sourceTable = "";
	private final List observers = new ArrayList();

	public CanopyAmounts(BasinModel basin) {
		super(basin);
		capacity = new ModelParameter(SimpleCanopyParameterType.STORAGE_CAPACITY,
				new ParameterValue(0.0, 1500.0, 3, DimensionType.LENGTH_SHORT, "MM", "IN"));
		initialStorage = new ModelParameter(SimpleCanopyParameterType.INITIAL_STORAGE,
				new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));
		cropCoefficient = new ModelParameter(SimpleCanopyParameterType.CROP_COEFFICIENT,
				new ParameterValue(0.0, 2.0, 3, DimensionType.NON_DIMENSIONAL, "", ""));
		initialStorage.getParameterValue().setValue(0.0);
		cropCoefficient.getParameterValue().setValue(1.0);
	}

	public CanopyAmounts(CanopyAmounts source, BasinModel basin) {
		super(source, basin);
		capacity = new ModelParameter(source.capacity);
		initialStorage = new ModelParameter(source.initialStorage);
		cropCoefficient = new ModelParameter(source.cropCoefficient);
	}

	@Override
	public CanopyMethod getMethod() {
		return CanopyMethod.SIMPLE;
	}

	@Override
	protected double getCapacity() {
		ParameterValue value = capacity.getParameterValue();
		return value.isSpecified() ? value.getSiValue().value() : 0.0;
	}

	/** The initial storage percent of the capacity, in millimetres. */
	@Override
	protected double getStartStorage() {
		ParameterValue value = initialStorage.getParameterValue();
		double percent = value.isSpecified() ? value.value() : 0.0;
		return getCapacity() * percent / 100.0;
	}

	@Override
	protected double getCropFactor() {
		ParameterValue value = cropCoefficient.getParameterValue();
		return value.isSpecified() ? value.value() : 1.0;
	}

	/** Initial storage, percent of the capacity. */
	public ParameterValue getInterceptionValue() {
		return initialStorage.getParameterValue();
	}

	public ParameterValue getCapacityValue() {
		return capacity.getParameterValue();
	}

	public ParameterValue getCropValue() {
		return cropCoefficient.getParameterValue();
	}

	/** Sets the crop coefficient, as a grid or gage gives it for this canopy's cell. */
	public int setValue(HecDouble value) {
		return cropCoefficient.setHecValue(value);
	}

	public void setSourceName(String name) {
		sourceName = name == null ? "" : name;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceTable(String name) {
		sourceTable = name == null ? "" : name;
	}

	public String getSourceTable() {
		return sourceTable;
	}

	/** The canopy whose grid gives the interception capacity; plain amounts have none. */
	public GridNamedCanopy getInterception() {
		return null;
	}

	/** The sources (crop coefficient method, parameter grid) the amounts follow. */
	public List getObservers() {
		return observers;
	}

	/** Sets the storage capacity (the primary value). */
	public int setPrimaryValue(HecDouble value) {
		return setMaxStorage(value);
	}

	/** Sets the initial storage percent (the secondary value). */
	public int setSecondaryValue(HecDouble value) {
		return initialStorage.setHecValue(value);
	}

	public void setActive(boolean active) {
		setSelected(active);
	}

	/** Sets the storage capacity; 0 when set, else the value's check code. */
	public int setMaxStorage(HecDouble value) {
		return capacity.getParameterValue().setValue(value);
	}

	/** Sets the initial storage percent from text; 0 when set. */
	public int setInitialStorage(String text) {
		return initialStorage.getParameterValue().setValue(text);
	}

	public int setCropCoefficient(String text) {
		return cropCoefficient.getParameterValue().setValue(text);
	}

	@Override
	public List getParameterItems() {
		List list = new ArrayList(3);
		list.add(initialStorage);
		list.add(capacity);
		list.add(cropCoefficient);
		return list;
	}

	/** Reports a missing or out-of-range capacity or initial storage; returns the number of errors. */
	@Override
	public int validate() {
		int errors = 0;
		Object[] args = { basin == null ? "" : basin.getName() };
		ParameterValue[] values = { capacity.getParameterValue(), initialStorage.getParameterValue() };
		for (int i = 0; i < values.length; i++) {
			if (!values[i].isSpecified() || !values[i].isValid()) {
				ErrorProcessor.notifyError(45032, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			} else if (values[i].getStatus() != 0) {
				ErrorProcessor.notifyError(45033, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errors++;
			}
		}
		return errors;
	}

	@Override
	public void copyFrom(Canopy source) {
		if (source instanceof CanopyAmounts) {
			CanopyAmounts simple = (CanopyAmounts) source;
			capacity.getParameterValue().setValue(simple.capacity.getParameterValue());
			initialStorage.getParameterValue().setValue(simple.initialStorage.getParameterValue());
			cropCoefficient.getParameterValue().setValue(simple.cropCoefficient.getParameterValue());
		}
	}

	private ModelParameter find(ModelParameter param) {
		if (param.getType() == SimpleCanopyParameterType.STORAGE_CAPACITY)
			return capacity;
		if (param.getType() == SimpleCanopyParameterType.INITIAL_STORAGE)
			return initialStorage;
		if (param.getType() == SimpleCanopyParameterType.CROP_COEFFICIENT)
			return cropCoefficient;
		return null;
	}

	/** Returns 1 when the parameter belongs to this method and was set, otherwise 0. */
	@Override
	public int setParameterValue(ModelParameter param, HecDouble value) {
		ModelParameter own = find(param);
		if (own == null)
			return 0;
		own.getParameterValue().setValue(value);
		return 1;
	}

	@Override
	public ParameterValue getParameterValue(ModelParameter param) {
		ModelParameter own = find(param);
		return own == null ? new ParameterValue() : own.getParameterValue();
	}

	@Override
	protected void writeParameters(PrintWriter writer) {
		List items = getParameterItems();
		for (int i = 0; i < items.size(); i++) {
			ModelParameter param = (ModelParameter) items.get(i);
			if (param.getParameterValue().isSpecified())
				writer.println("     " + param.getName() + ": " + param.getParameterValue().format(param.getParameterValue().getPrecision()));
		}
	}

	@Override
	protected boolean readParameter(ParameterRecord record) {
		SimpleCanopyParameterType type = SimpleCanopyParameterType.fromNoBlanksString(NameUtil.removeBlanks(record.key));
		ModelParameter own = find(new ModelParameter(type));
		if (own == null)
			return false;
		own.getParameterValue().setValue(record.value);
		return true;
	}
}
