package hms.model.basin;

import hec.heclib.grid.GridData;
import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.model.basin.canopy.Canopy;
import hms.model.basin.lossrate.LossRate;
import hms.model.basin.surface.SurfaceBase;
import hms.model.basin.transform.ModClarkTransform;
import hms.model.data.MissingRecordAction;
import hms.model.met.radiation.Radiation;
import hms.model.met.radiation.RadiationType;
import hms.model.met.snow.GridCellTemperatureIndex;
import hms.model.met.snow.GriddedComputation;
import hms.model.met.snow.GriddedEnergyBudgetSnow;
import hms.model.met.snow.SnowCellState;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

/**
 * One grid cell of a gridded subbasin: its column and row in the grid, its elevation and ground
 * depth (undefined until set), the snow state the gridded snow method binds to it, its area and
 * travel length, and the water balance of each step. The grid value of a step (precipitation
 * depth) is split by the cell's deficit and constant loss: the precipitation first fills the
 * soil deficit, then infiltrates at the constant rate, and the rest is excess; without
 * precipitation the deficit recovers at the constant rate up to the maximum deficit. The cell's
 * value stays the step's precipitation, and the ModClark transform routes its excess: the excess
 * reaches the outlet after the transform's Tc times the cell's travel length over the subbasin's
 * longest, and drains through a linear reservoir of the transform's R.
 */
public class BasinCell {
	/** The value a grid holds where it has no data. */
	public static final double UNDEFINED = -3.4028234663852886E38;

	/** How a grid without a value at a cell is treated; shared by all cells. */
	private static MissingRecordAction missingRecordAction = MissingRecordAction.STOP_ON_MISSING;
	/** Steps gathered into the current output step, -1 when gathering is off; shared. */
	public static int stepAccumulation = 0;
	/** The first step's grid value, -1 when none is kept; shared. */
	public static double firstStepValue = 0.0;

	private int gridX;
	private int gridY;
	private double elevation = UNDEFINED;
	private double groundDepth = UNDEFINED;
	private SnowCellState snowState;

	private double area;
	private double travelLength;
	private double longestLength;
	private double[] transit = new double[0];
	private double outflow;
	private double weight = 1.0;
	private double totalWeight = 1.0;

	private double value;
	private double depth;
	private double precipitation;
	private double infiltration;
	private double excess;
	private double infiltrationAmount;
	private double runoffAmount;

	private double deficit;
	private double maximumDeficit;
	private double constantRate;

	private BasinModel element;
	private Canopy canopy;
	private SurfaceBase surface;
	private LossRate lossRate;
	private ModClarkTransform transform;
	private int timeStep = 60;
	private HecTime time = new HecTime();
	private int stepHours = 1;

	private Radiation shortWaveRadiation;
	private Radiation longWaveRadiation;
	private double shortWaveValue;
	private double longWaveValue;

	public BasinCell(int gridX, int gridY) {
		this.gridX = gridX;
		this.gridY = gridY;
	}

	/** A cell of the given area and travel length. */
	public BasinCell(int gridX, int gridY, double area, double travelLength) {
		this(gridX, gridY);
		this.area = area;
		this.travelLength = travelLength;
	}

	public static void setMissingRecordAction(MissingRecordAction action) {
		missingRecordAction = action;
	}

	public static MissingRecordAction getMissingRecordAction() {
		return missingRecordAction;
	}

	public int getGridX() {
		return gridX;
	}

	public int getGridY() {
		return gridY;
	}

	public double getElevation() {
		return elevation;
	}

	public double getGroundDepth() {
		return groundDepth;
	}

	public SnowCellState getSnowState() {
		return snowState;
	}

	public SnowCellState getSnowCell() {
		return snowState;
	}

	/**
	 * Gives the cell a new temperature-index snow state bound to the gridded method; a state it
	 * held before is disposed. Answers what binding the state answers, 0 when it succeeded.
	 */
	public int bindSnowMethod(GriddedComputation method) {
		if (snowState != null) {
			snowState.dispose();
		}
		snowState = new GridCellTemperatureIndex(this);
		return snowState.setState(method);
	}

	/** Disposes the cell's snow state. */
	public void dispose() {
		if (snowState != null) {
			snowState.dispose();
			snowState = null;
		}
	}
	// ------------------------------------------------------------------ position and size

	public int getColumn() {
		return gridX;
	}

	public int getCol() {
		return gridX;
	}

	public int getGridColumn() {
		return gridX;
	}

	public int getI() {
		return gridX;
	}

	public int getRow() {
		return gridY;
	}

	public int getGridRow() {
		return gridY;
	}

	public int getJ() {
		return gridY;
	}

	public double getArea() {
		return area;
	}

	/** The cell's routed outflow (m3/s), its part of the subbasin's direct runoff; 0 as a run starts. */
	public double getLength() {
		return outflow;
	}

	/** The cell's weight in the subbasin's averages: its area. */
	public double getWeight() {
		return weight;
	}

	public double getTotalWeight() {
		return totalWeight;
	}

	public BasinModel getElement() {
		return element;
	}

	// ------------------------------------------------------------------ methods of the subbasin

	public int applyCanopy(Canopy canopy) {
		this.canopy = canopy;
		if (canopy != null && canopy.getBasin() != null)
			element = canopy.getBasin();
		return 0;
	}

	public int applySurface(SurfaceBase surface) {
		this.surface = surface;
		if (surface != null && surface.getContext() != null)
			element = surface.getContext();
		return 0;
	}

	public int applyLossRate(LossRate lossRate, int interval) {
		this.lossRate = lossRate;
		if (lossRate != null && lossRate.getBasin() != null)
			element = lossRate.getBasin();
		timeStep = interval;
		return 0;
	}

	public LossRate getLossRate() {
		return lossRate;
	}

	/** The cell takes the transform that routes it and the longest travel length of its subbasin. */
	public void applyTransform(ModClarkTransform transform, double longestLength, int interval) {
		this.transform = transform;
		this.longestLength = longestLength;
		weight = area;
		timeStep = interval;
	}

	/** Starts a run's routing: no excess is on its way and the cell gives no flow. */
	public void startRouting() {
		transit = new double[0];
		outflow = 0.0;
	}

	/**
	 * Routes the step's excess (mm over the cell's km2): it is translated by the cell's travel
	 * time, split between the two steps about it, and the part reaching the outlet in this step
	 * drains through the linear reservoir, O = CA I + (1 - CA) O', CA = dt / (R + dt / 2).
	 *
	 * @return the cell's outflow (m3/s) at the end of the step.
	 */
	public double routeExcess() {
		double hours = timeStep / 60.0;
		double tc = transform.getTcParameter().getFormat().getHecDouble().value();
		double r = transform.getRParameter().getFormat().getHecDouble().value();
		double lag = longestLength > 0.0 ? tc * travelLength / longestLength / hours : 0.0;
		int first = (int) lag;
		if (transit.length < first + 2)
			transit = java.util.Arrays.copyOf(transit, first + 2);
		double inflow = excess * area * 1000.0 / (timeStep * 60.0);
		transit[first] += inflow * (first + 1 - lag);
		transit[first + 1] += inflow * (lag - first);
		double arriving = transit[0];
		System.arraycopy(transit, 1, transit, 0, transit.length - 1);
		transit[transit.length - 1] = 0.0;
		double ca = hours / (r + 0.5 * hours);
		outflow = ca * arriving + (1.0 - ca) * outflow;
		return outflow;
	}

	public void setTimeStep(int minutes) {
		timeStep = minutes;
	}

	public void setTime(HecTime time) {
		this.time = new HecTime(time);
	}

	public HecTime getTime() {
		return time;
	}

	public void setStepHours(int hours) {
		stepHours = hours;
	}

	public int getStepMinutes() {
		return stepHours * 60;
	}

	// ------------------------------------------------------------------ grid values

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	/**
	 * The grid's value at the cell times the factor, or -1 where the grid has none: counted in
	 * missing, and taken as 0 when missing values are set to the default.
	 */
	private double readGrid(GridData grid, double factor, intContainer missing) {
		GridInfo info = grid == null ? null : grid.getGridInfo();
		double v = -1.0;
		if (info != null) {
			int column = gridX - info.getLowerLeftCellX();
			int row = gridY - info.getLowerLeftCellY();
			if (column >= 0 && row >= 0 && column < info.getNumberOfCellsX() && row < info.getNumberOfCellsY())
				v = grid.getValueAt(row, column);
		}
		if (v < 0.0 || v == UNDEFINED || Double.isNaN(v)) {
			if (missing != null)
				missing.value++;
			return -1.0;
		}
		return v * factor;
	}

	/**
	 * Takes the grid's value of the step of the given minutes, a depth; a missing value stops only
	 * when missing values stop the run.
	 */
	public int processGrid(GridData grid, double minutes, HecTime when, intContainer missing) {
		double v = readGrid(grid, 1.0, missing);
		if (v < 0.0) {
			if (!missingRecordAction.equals(MissingRecordAction.SET_TO_DEFAULT))
				return -1;
			v = 0.0;
		}
		value = v;
		setTime(when);
		return 0;
	}

	public int applyGrid(GridData grid, double minutes, HecTime when, intContainer missing) {
		return processGrid(grid, minutes, when, missing);
	}

	/** The grid's value at the cell into result; state is 1 when the grid has none there. */
	public int getGridValue(GridData grid, HecTime when, doubleContainer result, intContainer state) {
		intContainer missing = new intContainer();
		missing.value = 0;
		double v = readGrid(grid, 1.0, missing);
		state.value = missing.value;
		if (v < 0.0) {
			if (!missingRecordAction.equals(MissingRecordAction.SET_TO_DEFAULT))
				return -1;
			v = 0.0;
		}
		result.value = v;
		return 0;
	}

	/** Binds the cell's snow state to the energy budget snow method; a cell without one has none to bind. */
	public int process(GriddedEnergyBudgetSnow method) {
		return snowState == null ? 0 : snowState.setState(method);
	}

	/** An evaporation below zero is an error. */
	public int checkValue(double evaporation) {
		return evaporation < 0.0 ? -1 : 0;
	}

	// ------------------------------------------------------------------ radiation

	public void attachShortWaveRadiation(Radiation radiation) {
		shortWaveRadiation = radiation;
	}

	public void attachLongWaveRadiation(Radiation radiation) {
		longWaveRadiation = radiation;
	}

	public Radiation getBasinRadiation() {
		return shortWaveRadiation;
	}

	public int applyRadiation(double radiation, RadiationType type) {
		if (type == RadiationType.LONG_WAVE)
			longWaveValue = radiation;
		else
			shortWaveValue = radiation;
		return checkRadiation(radiation, type);
	}

	public int applyRadiation(int radiation, RadiationType type) {
		return applyRadiation((double) radiation, type);
	}

	/** A radiation below zero is out of bounds. */
	public int checkRadiation(double radiation, RadiationType type) {
		return radiation < 0.0 ? -1 : 0;
	}

	public double getShortWaveValue() {
		return shortWaveValue;
	}

	public double getLongWaveValue() {
		return longWaveValue;
	}

	public double getRadiationValue() {
		return shortWaveValue;
	}

	// ------------------------------------------------------------------ water balance

	/**
	 * Splits the step's precipitation (the cell's value) into infiltration and excess.
	 */
	public int computeAt(int step, HecTime when, int minutes) {
		double p = value > 0.0 ? value : 0.0;
		double capacity = constantRate * minutes / 60.0;
		if (p > 0.0) {
			double filled = Math.min(p, deficit);
			deficit -= filled;
			double rest = p - filled;
			double constant = Math.min(rest, capacity);
			infiltration = filled + constant;
			excess = rest - constant;
		} else {
			deficit = Math.min(maximumDeficit, deficit + capacity);
			infiltration = 0.0;
			excess = 0.0;
		}
		precipitation = p;
		depth += p;
		infiltrationAmount += infiltration;
		runoffAmount += excess;
		if (when != null)
			setTime(when);
		return 0;
	}

	/** A cell with a negative deficit, constant rate or area can not run. */
	public int validateAt(boolean total) {
		if (deficit < 0.0 || constantRate < 0.0 || area < 0.0)
			return -1;
		if (total) {
			depth = 0.0;
			infiltrationAmount = 0.0;
			runoffAmount = 0.0;
		}
		return 0;
	}

	public double getDepth() {
		return depth;
	}

	public double getPrecipitation() {
		return precipitation;
	}

	public double getInfiltration() {
		return infiltration;
	}

	public double getExcess() {
		return excess;
	}

	public double getDeficit() {
		return deficit;
	}

	public double getDeficitAmount() {
		return deficit;
	}

	public double getInfiltrationAmount() {
		return infiltrationAmount;
	}

	public double getRunoffAmount() {
		return runoffAmount;
	}

	// ------------------------------------------------------------------ state file

	/** The records of the cell's block in the state file, as writeSummary writes them. */
	public int parseRecords(Vector records) {
		for (int i = 0; i < records.size(); i++) {
			ParameterRecord record = (ParameterRecord) records.get(i);
			try {
				if (record.key.equalsIgnoreCase("Deficit")) {
					deficit = Double.parseDouble(record.value.trim());
					record.processed = true;
				} else if (record.key.replace(" ", "").equalsIgnoreCase("MaximumDeficit")) {
					maximumDeficit = Double.parseDouble(record.value.trim());
					record.processed = true;
				} else if (record.key.replace(" ", "").equalsIgnoreCase("ConstantRate")) {
					constantRate = Double.parseDouble(record.value.trim());
					record.processed = true;
				} else if (record.key.equalsIgnoreCase("Area")) {
					area = Double.parseDouble(record.value.trim());
					record.processed = true;
				} else if (record.key.replace(" ", "").equalsIgnoreCase("TravelLength")) {
					travelLength = Double.parseDouble(record.value.trim());
					record.processed = true;
				}
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		return 0;
	}

	public void writeSummary(PrintWriter writer) {
		writer.println("     Grid Cell: " + gridY + "," + gridX);
		writer.println("     Area: " + area);
		writer.println("     Travel Length: " + travelLength);
		writer.println("     Deficit: " + deficit);
		writer.println("     Maximum Deficit: " + maximumDeficit);
		writer.println("     Constant Rate: " + constantRate);
		writer.println("     End Grid Cell:");
	}
}
