package hms.model.basin.canopy;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * Gridded simple canopy (GridNamedCanopy; a subbasin creates it as GriddedSimpleCanopy): the simple
 * canopy of a gridded subbasin, its storage capacity taken
 * from a storage capacity grid and both storages multiplied by their scale factors.
 */
public class GridNamedCanopy extends CanopyAmounts {
	private String gridName;
	protected ModelParameter capacityScale;
	protected ModelParameter initialScale;

	public GridNamedCanopy(BasinModel basin) {
		super(basin);
		capacityScale = new ModelParameter(SimpleCanopyParameterType.STORAGE_CAPACITY_SF,
				new ParameterValue(0.0, 100.0, 3, DimensionType.NON_DIMENSIONAL, "", ""));
		initialScale = new ModelParameter(SimpleCanopyParameterType.INITIAL_STORAGE_SF,
				new ParameterValue(0.0, 100.0, 3, DimensionType.NON_DIMENSIONAL, "", ""));
		capacityScale.getParameterValue().setValue(1.0);
		initialScale.getParameterValue().setValue(1.0);
	}

	public GridNamedCanopy(GridNamedCanopy source, BasinModel basin) {
		super(source, basin);
		gridName = source.gridName;
		capacityScale = new ModelParameter(source.capacityScale);
		initialScale = new ModelParameter(source.initialScale);
	}

	@Override
	public CanopyMethod getMethod() {
		return CanopyMethod.GRIDDED_SIMPLE;
	}

	/** The crop coefficient of the canopy. */
	public ParameterValue getValueParameter() {
		return getCropValue();
	}

	public String getGridName() {
		return gridName;
	}

	/** The canopy's own storage capacity grid gives the interception capacity. */
	@Override
	public GridNamedCanopy getInterception() {
		return this;
	}

	/** The storage capacity grid the canopy names; null when the project has none of the name. */
	public ParameterGrid getObserver() {
		return DataManager.findParameterGrid(gridName, ParameterGridType.STORAGE_CAPACITY);
	}

	/** The storage capacity at the grid cell, scaled; -Float.MAX_VALUE where the grid has none. */
	public double getPrimaryValueAt(int column, int row) {
		ParameterGrid grid = getObserver();
		double value = grid == null ? -Float.MAX_VALUE : grid.getValueAt(column, row);
		if (value == -Float.MAX_VALUE || value == -3.4028234663852886E38)
			return -Float.MAX_VALUE;
		return value * factor(capacityScale);
	}

	/** The initial storage of the cell: the canopy's own, which no grid varies. */
	public double getSecondaryValueAt(int column, int row) {
		return getSecondaryValue();
	}

	public void setGridName(String name) {
		gridName = name;
	}

	private static double factor(ModelParameter param) {
		ParameterValue value = param.getParameterValue();
		return value.isSpecified() ? value.value() : 1.0;
	}

	@Override
	protected double getCapacity() {
		return super.getCapacity() * factor(capacityScale);
	}

	@Override
	protected double getStartStorage() {
		return super.getStartStorage() * factor(initialScale);
	}

	/** The cells of a gridded canopy come from the subbasin's gridded loss method. */
	@Override
	public boolean needsParentData(LossRateMethod method) {
		return !LossRateMethod.isGridded(method);
	}

	@Override
	public void collectReferences(DataIdentifierSet references) {
		if (gridName != null && gridName.length() > 0)
			references.add(new DataIdentifier(references, gridName, ParameterGridType.STORAGE_CAPACITY));
	}

	@Override
	public List getParameterItems() {
		List list = super.getParameterItems();
		list.add(initialScale);
		list.add(capacityScale);
		return list;
	}

	@Override
	public void copyFrom(Canopy source) {
		super.copyFrom(source);
		if (source instanceof GridNamedCanopy) {
			GridNamedCanopy gridded = (GridNamedCanopy) source;
			gridName = gridded.gridName;
			capacityScale.getParameterValue().setValue(gridded.capacityScale.getParameterValue());
			initialScale.getParameterValue().setValue(gridded.initialScale.getParameterValue());
		}
	}

	private ModelParameter findScale(ModelParameter param) {
		if (param.getType() == SimpleCanopyParameterType.STORAGE_CAPACITY_SF)
			return capacityScale;
		if (param.getType() == SimpleCanopyParameterType.INITIAL_STORAGE_SF)
			return initialScale;
		return null;
	}

	@Override
	public int setParameterValue(ModelParameter param, HecDouble value) {
		ModelParameter own = findScale(param);
		if (own == null)
			return super.setParameterValue(param, value);
		own.getParameterValue().setValue(value);
		return 1;
	}

	@Override
	public ParameterValue getParameterValue(ModelParameter param) {
		ModelParameter own = findScale(param);
		return own == null ? super.getParameterValue(param) : own.getParameterValue();
	}

	@Override
	protected void writeParameters(PrintWriter writer) {
		if (gridName != null)
			writer.println("     Storage Capacity Grid: " + gridName);
		super.writeParameters(writer);
	}

	@Override
	protected boolean readParameter(ParameterRecord record) {
		if (hms.util.NameUtil.removeBlanks(record.key).equalsIgnoreCase("StorageCapacityGrid")) {
			gridName = record.value.trim();
			return true;
		}
		SimpleCanopyParameterType type = SimpleCanopyParameterType.fromNoBlanksString(hms.util.NameUtil.removeBlanks(record.key));
		ModelParameter own = findScale(new ModelParameter(type));
		if (own == null)
			return super.readParameter(record);
		own.getParameterValue().setValue(record.value);
		return true;
	}
}
