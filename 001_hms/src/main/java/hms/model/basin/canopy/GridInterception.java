package hms.model.basin.canopy;

import hec.heclib.grid.GridData;
import hec.heclib.util.intContainer;

import hms.model.data.DataManager;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

/**
 * Interception capacity read from a storage capacity grid: the canopy's capacity is the mean of
 * the grid's defined cells.
 */
public class GridInterception extends InterceptionCapacityCanopy {
	private double capacityValue;

	public GridInterception(Canopy owner) {
		super(owner);
	}

	public GridInterception(GridInterception source, Canopy owner) {
		super(owner);
		setGridName(source.getGridName());
	}

	@Override
	public InterceptionCapacityMethod getMethod() {
		return InterceptionCapacityMethod.FIXED_GRID;
	}

	/** Mean (mm) of the defined cells of the grid; 0 without a grid. */
	@Override
	protected void updateValue() {
		capacityValue = 0.0;
		String name = getGridName();
		if (name == null || name.length() == 0)
			return;
		ParameterGrid grid = DataManager.findParameterGrid(name, ParameterGridType.STORAGE_CAPACITY);
		if (grid == null)
			return;
		GridData data = grid.getCurrentGrid(2, new intContainer());
		if (data == null || data.getData() == null)
			return;
		float[] cells = data.getData();
		double sum = 0.0;
		int count = 0;
		for (int i = 0; i < cells.length; i++) {
			if (!Float.isNaN(cells[i]) && cells[i] > -Float.MAX_VALUE / 2) {
				sum += cells[i];
				count++;
			}
		}
		if (count > 0)
			capacityValue = sum / count;
	}

	@Override
	public double getValue() {
		return capacityValue;
	}
}
