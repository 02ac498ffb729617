package hms.model.data;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.AlbersInfo;
import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.grid.GriddedData;
import hec.heclib.grid.HrapInfo;
import hec.heclib.util.HecTime;

/**
 * DSS compliant class for storing grided point data to DSS file
 */
public class GriddedDataWrapper {
	private GriddedData griddedData;
	private GridData gridData;
	private GridInfo gridInfo;

	private UnitConversion pathnameParts;
	private String selectedPart;
	private DssDataType dataType;
	/**
	 * Any other value leaves selectedPart unchanged when passed to setPartMode.
	 */
	private int partMode; // 1 selects the English units, 2 the metric units

	/***************************************************************************
	 * Constructor for the given data type and unit names.
	 **************************************************************************/
	public GriddedDataWrapper(DssDataType dataType,
			UnitConversion pathnameParts) {
		this.pathnameParts = pathnameParts;
		this.dataType = dataType;

		griddedData = new GriddedData();
		gridData = null;
		gridInfo = null;
		// New wrappers start in metric units (part mode 2).
		selectedPart = this.pathnameParts.getMetricUnits();
		partMode = 2;
	}

	/***************************************************************************
	 * Override the default BPART or CPART. Make sure to set this before setting
	 * the grid information.
	 **************************************************************************/
	public void setPartMode(int partMode) {
		this.partMode = partMode;
		if (partMode == 2) {
			this.selectedPart = pathnameParts.getMetricUnits();
		} else if (partMode == 1) {
			this.selectedPart = pathnameParts.getEnglishUnits();
		}
	}

	public int getPartMode() {
		return partMode;
	}

	public String getSelectedPart() {
		return selectedPart;
	}

	/***************************************************************************
	 * Convert the units for the data. It assumes that the grid data has already
	 * been stored.
	 **************************************************************************/
	public void convertUnits(int partMode) {
		if (partMode == this.getPartMode())
			return;
		float[] data = gridData.getData();
		pathnameParts.convertGridValues(data, partMode);
		// Update the part mode now that the units have been converted
		this.setPartMode(partMode);
		// Update grid information part and general information
		gridInfo.setParameterInfo(this.getSelectedPart(), dataType.value());
	}

	/***************************************************************************
	 * Set the grid information
	 **************************************************************************/
	public void setGridInfo(GridInfo aGridInfo) {
		// Only Albers and HRAP info are copied; for any other type gridInfo keeps its earlier
		// value, which may still be null.
		if (aGridInfo instanceof AlbersInfo)
			gridInfo = new AlbersInfo((AlbersInfo) aGridInfo);
		else if (aGridInfo instanceof HrapInfo)
			gridInfo = new HrapInfo((HrapInfo) aGridInfo);

		// Allocate the grid data for all cells
		float[] data = new float[aGridInfo.getNumberOfCellsX()
				* aGridInfo.getNumberOfCellsY()];
		gridData = new GridData(data, gridInfo);
	}

	/***************************************************************************
	 * Set the start and end time for the grid.
	 **************************************************************************/
	public void setGridTimes(HecTime start, HecTime end) {

		if (dataType.equals(DssDataType.INST_VAL)
				|| dataType.equals(DssDataType.INST_CUM)) {
			// An empty HecTime is passed as the second grid time for instantaneous data.
			HecTime e = new HecTime();
			gridInfo.setGridTimes(end, e);
			griddedData.setGridTime(end);
		} else if (dataType.equals(DssDataType.PER_CUM)
				|| dataType.equals(DssDataType.PER_AVER)) {
			gridInfo.setGridTimes(start, end);
			griddedData.setGriddedTimeWindow(start, end);
		}
	}

	/***************************************************************************
	 * Set cell value - be carefull to get row and column right
	 **************************************************************************/
	public void setGridValue(int row, int col, double value) {
		gridData.setValueAt(row, col, value);
	}

	/***************************************************************************
	 * Get cell value - be carefull to get row and column right
	 **************************************************************************/
	public double getGridValue(int row, int col) {
		return gridData.getValueAt(row, col);
	}

	/***************************************************************************
	 * Store the data
	 **************************************************************************/
	public void store() {
		// Make sure parameter info is updated with part and data type
		gridInfo.setParameterInfo(selectedPart, dataType.value());

		// Make sure that there are pathnames
		String a = griddedData.aPart();
		// if A part is null or empty, create a grid name
		if (a == null || a.length() == 0)
			a = gridTypeName(gridInfo);
		String b = griddedData.bPart();
		String c = griddedData.cPart();
		String f = griddedData.fPart();

		// Set the pathname parts for the gridded data
		griddedData.setGriddedPathnameParts(a, b, c, f);
		// Store the grid
		griddedData.storeGriddedData(gridInfo, gridData);
	}

	/***************************************************************************
	 * Create a grid name based on the gridInfo object.
	 **************************************************************************/
	private String gridTypeName(GridInfo info) {
		String gridName = "";
		if (info instanceof HrapInfo) {
			gridName = "HRAP";
		} else if (info instanceof AlbersInfo) {
			double cellSize = info.getCellSize();
			if (cellSize == 10) {
				gridName = "SHG10";
			} else if (cellSize == 20) {
				gridName = "SHG20";
			} else if (cellSize == 50) {
				gridName = "SHG50";
			} else if (cellSize == 100) {
				gridName = "SHG100";
			} else if (cellSize == 200) {
				gridName = "SHG200";
			} else if (cellSize == 500) {
				gridName = "SHG500";
			} else if (cellSize == 1000) {
				gridName = "SHG1K";
			} else if (cellSize == 2000) {
				gridName = "SHG";
			} else if (cellSize == 5000) {
				gridName = "SHG5K";
			} else if (cellSize == 10000) {
				gridName = "SHG10K";
			} else {
				gridName = "Not Valid";
			}
		}
		return gridName;
	}

	public void setDssFileName(String dssName) {
		griddedData.setDSSFileName(dssName);
	}

	public void setPathnameParts(String a, String b, String c, String f) {
		griddedData.setGriddedPathnameParts(a, b, c, f);
	}
}
