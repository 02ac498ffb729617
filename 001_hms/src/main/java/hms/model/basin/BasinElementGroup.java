/*
 * Manages the grid cells of one basin element for a gridded computation. It binds a Cell grid,
 * scales each cell and gives it canopy, surface, loss rate and transform, then steps the cells
 * through a run and gathers an area-weighted average and standard deviation for each interval. A
 * run goes through initialize, then beginRun to size the interval buffers and reset the owning
 * model's components, then accumulateStep once per interval, which writes the buffers through
 * writeSeries when they fill, and last prepareRun to flush what is left and compute the rest of
 * the model. The check flags are shared state: while any is set, updateCells reruns
 * applyLossRates, which clears them only when the loss-updating value is non-zero and every cell
 * succeeds, and setNeedsCompute sets them again.
 */
package hms.model.basin;

import hec.heclib.dss.DssDataType;
import hec.heclib.grid.GridData;
import hec.heclib.grid.HRAP;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.met.radiation.RadiationType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class BasinElementGroup {

	/**
	 * Owning basin model; the met, loss rate, transform, baseflow and other components are all
	 * reached through it. Once release sets it to null, methods that call getModel cannot be used.
	 */
	private BasinModel model; /* Pointer to the base element */
	/**
	 * Grid whose entries are read as BasinCell objects; null until initialize stores it, and
	 * isInitialized tests exactly that.
	 */
	private Cell grid; /* Pointer to the grid cells */
	/**
	 * Ratio of the loss-updating value to the grid length, set by applyLossRates, or 1.0 when that
	 * value is zero; accumulateStep also multiplies its area divisor by it.
	 */
	private HecDouble scaleFactor;

	// scale data

	private boolean checkInitialLoss;
	/**
	 * Each check flag selects one per-cell step in applyLossRates; rescaleEnabled also multiplies
	 * every cell value by scaleFactor and forces the transform step.
	 */
	private boolean checkSurface;
	private boolean checkLossRate;
	private boolean checkTransform;
	private boolean rescaleEnabled;

	// generated data

	private hms.model.data.ModelTimeSeries depthData;
	/**
	 * Output series built lazily by their getters; depth and incremental depth are per-cumulative,
	 * the instantaneous one is cumulative.
	 */
	private hms.model.data.ModelTimeSeries instDepthData;
	private hms.model.data.ModelTimeSeries incrementalDepthData;

	// results

	private double[] cellAverages;
	/**
	 * Per-interval buffers sized to the run's interval count in beginRun; stepIndex is the next
	 * slot to fill and cellCount is their length.
	 */
	private double[] cellStdDevs;
	private int cellCount;
	private int stepIndex;
	/**
	 * When true, isUpdateRequired reports an update without asking the model; both constructors
	 * and beginRun set it.
	 */
	private boolean skipCheck;

	// warning flags
	private boolean warnedDeficit;
	/**
	 * Each warning flag limits its warning to once per run; beginRun clears all three.
	 */
	private boolean warnedLongWave;
	private boolean warnedShortWave;

	/**
	 * Passes the grid to every cell and stops at the first negative code. The cells share one
	 * counter; if the grid has data and the counter ends above zero, a single warning reports that
	 * count against the total cells and the time.
	 */
	public int processGridData(GridData gridData, double val, HecTime hTime) {

		int code = 0;
		intContainer zero = new intContainer();
		zero.value = 0;
		int nCells = grid.getEntries().size();
		for (int i = 0; i < nCells; i++) {
			BasinCell cell = (BasinCell) grid.getEntries().get(i);
			code = cell.processGrid(gridData, val, hTime, zero);
			if (code < 0) {
				return code;
			}
		}

		if ((gridData.getData() != null) && (zero.value > 0)) {
			String nNullStr = Integer.toString(zero.value);
			String nCellsStr = Integer.toString(nCells);
			String timeStr = hms.model.data.DataSettings.formatTime(hTime,
					false);
			Object[] args = { nNullStr, nCellsStr, timeStr, getModel().getName() };
			ErrorProcessor.notifyError(40503, args,ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		return code;
	}

	/**
	 * Applies both radiation values to each cell; a negative result raises the matching warning
	 * only the first time in a run. Cell results never change the returned code, which stays 0.
	 */
	private int checkRadiation(double longWaveRadiation,
			double shortWaveRadiation) {
		int code = 0;

		for (Iterator iter = getCells().iterator(); iter.hasNext();) {
			BasinCell cell = (BasinCell) iter.next();
			if (cell.applyRadiation(longWaveRadiation,
					RadiationType.LONG_WAVE) < 0 && !warnedLongWave) {
				Object[] args = { getName() };
				ErrorProcessor.notifyError(40506, args,
						ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
				warnedLongWave = true;
			}
			if (cell.applyRadiation(shortWaveRadiation,
					RadiationType.SHORT_WAVE) < 0 && !warnedShortWave) {
				Object[] args = { getName() };
				ErrorProcessor.notifyError(40507, args,
						ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);
				warnedShortWave = true;
			}

		}
		return code;
	}

	/**
	 * Advances short-wave then long-wave radiation to this step and passes their last values to
	 * checkRadiation, whose result, 0, is returned.
	 */
	public int computeRadiation(int currentStep, HecTime hTime, int duration) {

		hms.model.met.radiation.Radiation shortWave = getMetModel()
				.getShortWaveRadiation();
		shortWave.advance(currentStep, hTime, duration);
		double shortWaveRadiation = shortWave.getLastRadiation();

		hms.model.met.radiation.Radiation longWave = getMetModel()
				.getLongWaveRadiation();
		longWave.advance(currentStep, hTime, duration);
		double longWaveRadiation = longWave.getLastRadiation();

		return checkRadiation(longWaveRadiation, shortWaveRadiation);

	}

	/**
	 * Computes evapotranspiration for the step, then checks every cell against that single value.
	 */
	public int computeEvapotranspiration(int currentStep, HecTime hTime,
			int duration) {
		hms.model.met.evapotrans.EvapElement evap = getMetModel()
				.getEvapotranspiration();
		evap.computeAt(currentStep, hTime, duration);
		return validateCells(evap.getValue(), hTime);
	}

	/**
	 * Every cell is checked even after the first deficit; the warning fires once per run and the
	 * result is always 0.
	 */
	public int validateCells(double evaporation, HecTime hTime) {

		int code = 0;

		int nCells = grid.getEntries().size();
		for (int i = 0; i < nCells; i++) {
			BasinCell cell = (BasinCell) grid.getEntries().get(i);
			if (cell.checkValue(evaporation) < 0) {
				if (!warnedDeficit) {
					Object[] args = { getName() };
					ErrorProcessor.notifyError(40505, args,
							ErrorLevel.WARNING,
							ErrorDestination.DISPLAYLIST);
					warnedDeficit = true;
				}
			}
		}
		return code;
	}

	/* An update is required when checks are skipped or the element reports the key as changed */
	protected boolean isUpdateRequired(String key) {
		if (skipCheck) {
			return true;
		}
		if (getModel().needsCompute(key)) {
			return true;
		}
		return false;
	}

	/**
	 * Starts with no grid and no buffers, so initialize must bind a grid before any cell method
	 * runs. checkInitialLoss and checkSurface keep their default false until initialize sets them.
	 */
	public BasinElementGroup(BasinModel parent) {

		this.model = parent;
		grid = null;
		scaleFactor = new HecDouble();
		rescaleEnabled = true;
		checkLossRate = true;
		checkTransform = true;
		skipCheck = true;
		cellAverages = null;
		cellStdDevs = null;
		depthData = null;
		incrementalDepthData = null;
		instDepthData = null;
	}

	public BasinElementGroup(BasinModel parent, BasinElementGroup baseElem) {

		this.model = parent;
		grid = null;
		scaleFactor = new HecDouble();
		rescaleEnabled = true;
		checkLossRate = true;
		checkTransform = true;
		skipCheck = true;
		cellAverages = null;
		cellStdDevs = null;
		depthData = null;
		incrementalDepthData = null;
		instDepthData = null;
	}

	/**
	 * Drops the references held by the group and clears the grid; afterwards isInitialized returns
	 * false and model-dependent methods cannot be used.
	 */
	public void release() {
		this.model = null;
		scaleFactor = null;
		depthData = null;
		incrementalDepthData = null;
		instDepthData = null;
		cellAverages = null;
		cellStdDevs = null;
		if (grid != null) {
			grid.clear();
			grid = null;
		}
	}

	protected void setSkipCheck(boolean skipDataCheck) {
		skipCheck = skipDataCheck;
	}

	/**
	 * Binds the grid, lets the model prepare from it, sets every check flag, and runs
	 * applyLossRates once if the model's run status is 0. Any non-zero run status returns -1
	 * without touching the cells.
	 */
	protected int initialize(Cell gridCells) {

		int code = 0;
		grid = gridCells;
		BasinModel base;

		// The grid length is later a divisor, so an empty grid or a length under 0.00001 returns
		// -1. The grid is already stored here, so isInitialized reports true even when this check
		// fails.
		if ((grid.getEntries().size() == 0) || (grid.getLength() < 0.00001)) {
			return -1;
		}
		base = getModel();
		code = base.prepareFromBasin(gridCells);

		if (code < 0) {
			return code;
		}
		setCheckInitialLoss(true);
		setCheckSurface(true);
		setCheckLossRate(true);
		setCheckTransform(true);
		setRescaleEnabled(true);

		if ((getRunStatus() != 0)) {
			code = -1;
		} else {
			code = applyLossRates();
		}

		return code;
	}

	protected int getRunStatus() {
		return getModel().getRunStatus();
	}

	protected BasinModel getModel() {
		return model;
	}

	/**
	 * @return the depth data
	 */
	public hms.model.data.ModelTimeSeries getDepthData() {
		// Built on first use with a millimetre-to-inch conversion whose factor is looked up by
		// index; the other two getters repeat the same construction.
		if (depthData == null) {
			int toIndex = 201;
			int fromIndex = 101;

			double f = hms.model.data.UnitConversion.lookupFactor(fromIndex, toIndex);
			depthData = new hms.model.data.ModelTimeSeries(DssDataType.PER_CUM,
					2,
					new hms.model.data.UnitConversion("MM", "IN", f));
		}
		return depthData;
	}

	public hms.model.data.ModelTimeSeries getInstDepthData() {
		if (instDepthData == null) {
			int toIndex = 201;
			int fromIndex = 101;

			double f = hms.model.data.UnitConversion.lookupFactor(fromIndex, toIndex);
			// Cumulative series that writeSeries fills with the running sum of interval averages.
			instDepthData = new hms.model.data.ModelTimeSeries(DssDataType.INST_CUM,
					2,
					new hms.model.data.UnitConversion("MM", "IN", f));
		}
		return instDepthData;
	}

	/**
	 * @return the incrementalDepth data
	 */
	public hms.model.data.ModelTimeSeries getIncrementalDepthData() {

		if (incrementalDepthData == null) {

			int toIndex = 201;
			int fromIndex = 101;

			double f = hms.model.data.UnitConversion.lookupFactor(fromIndex, toIndex);
			// writeSeries fills this series with the per-interval standard deviations.
			incrementalDepthData = new hms.model.data.ModelTimeSeries(
					DssDataType.PER_CUM, 2,
					new hms.model.data.UnitConversion("MM", "IN", f));
		}
		return incrementalDepthData;
	}

	protected HRAP getHrapOrigin() {
		return grid.getOrigin();
	}

	protected HRAP getHrapExtent() {
		return grid.getExtent();
	}

	public boolean isInitialized() {
		boolean flag = false;
		if (grid != null) {
			flag = true;
		}
		return flag;
	}

	public String getName() {
		return getModel().getName();
	}

	public Cell getGrid() {
		return grid;
	}

	public List getCells() {
		return grid.getEntries();
	}

	/**
	 * Scales and prepares every cell in one pass. With a non-zero loss-updating value, scaleFactor
	 * becomes that value over the grid length: 110 over a length of 100 gives 1.1, inside the 0.85
	 * to 1.15 band, so no warning, while 120 gives 1.2 and warns. Each cell is then rescaled and
	 * given canopy, surface, loss rate and transform as the flags select, and its time step is set
	 * last.
	 */
	protected int applyLossRates() {

		int code = 0;
		BasinCell cell;
		BasinModel base = getModel();

		// A zero value skips all cell work, sets the factor to 1.0 and leaves every flag set, so
		// updateCells calls this method again on each update.
		if (base.getLossUpdating().getValue().value() != 0.0) {
			scaleFactor.set(base.getLossUpdating().getValue());
			scaleFactor.divide(grid.getLength());
			if ((scaleFactor.value() > 1.15)
					|| (scaleFactor.value() < 0.85)) {

				NumberFormat areaFormat = NumberFormat
						.getNumberInstance(hms.model.data.DataSettings.getLocale());
				areaFormat.setMaximumFractionDigits(4);
				Object[] args = { base.getName(), base.getLossUpdating().getValue(),
						areaFormat.format(grid.getLength()) };

				ErrorProcessor.notifyError(40500, args, ErrorLevel.WARNING,
						ErrorDestination.DISPLAYLIST);

			}
			int interval = hms.model.data.DataManager.getTimeInterval();
			int nErrors = 0;
			int nCells = grid.getEntries().size();
			// Errors are counted across a cell's steps, and the loop stops after the first cell
			// with any error, leaving later cells unprepared.
			for (int i = 0; i < nCells; i++) {
				cell = (BasinCell) grid.getEntries().get(i);
				if (rescaleEnabled) {
					cell.setValue(cell.getValue() * scaleFactor.value());
				}
				if (checkInitialLoss) {
					code = cell.applyCanopy(base.getSedimentOutSeries());
					if (code != 0) {
						nErrors++;
					}
				}
				if (checkSurface) {
					code = cell.applySurface(base.getStageSeriesRaw());
					if (code != 0) {
						nErrors++;
					}
				}
				if (checkLossRate) {
					code = cell.applyLossRate(base.sortChildren(), interval);
					if (code != 0) {
						nErrors++;
					}
				}
				// The transform is integrated into the cell whenever rescaling is on, even if
				// checkTransform is clear.
				if (checkTransform || rescaleEnabled) {
					hms.model.basin.transform.ModClarkTransform transform = (hms.model.basin.transform.ModClarkTransform) base
							.isPairedAdjusted();
					// tc is the R parameter measured in intervals: an R of 2.0 with an interval of
					// 60 gives 60*2/60 = 2.0. Below 0.5 the warning reports minTc, half the
					// interval over 60, which is 0.5 for an interval of 60.
					double tc = 60.0 * transform.getRParameter().getValue().doubleValue() / interval;
					double minTc = interval;
					minTc = 0.5 * minTc / 60.0;
					if (tc < 0.5) {
						NumberFormat tcFormat = NumberFormat
								.getNumberInstance(hms.model.data.DataSettings.getLocale());
						tcFormat.setMaximumFractionDigits(3);
						Object[] args = {
								tcFormat.format(minTc),
								model.getName() };
						ErrorProcessor.notifyError(40508,
								args, ErrorLevel.WARNING,
								ErrorDestination.DISPLAYLIST);
					}
					// Integrate the transform
					cell.applyTransform(transform, grid.getArea(), interval);
				}
				cell.setTimeStep(interval);
				if (nErrors > 0) {
					break;
				}
			}
			// On any error the check flags stay set, so the next updateCells repeats the whole
			// pass.
			if (nErrors > 0) {
				Object[] args = { base.getName() };
				ErrorProcessor.notifyError(40501, args,
						ErrorLevel.ERROR,
						ErrorDestination.DISPLAYLIST);
				return -1;
			}
			// Clearing the flags after a full pass makes later updateCells calls skip this method.
			rescaleEnabled = false;
			checkInitialLoss = false;
			checkSurface = false;
			checkLossRate = false;
			checkTransform = false;
		} else {
			scaleFactor.set(1.0);
			return 0;
		}
		return 0;
	}

	/**
	 * Sets the pathname parts of the three output series, which differ only in the part taken from
	 * DataSettings; the getters build any series not yet created.
	 */
	public void writeDataSets(String basin, String param,
			String scenario) {

		getDepthData().setPathnameParts(basin,
				param, hms.model.data.DataSettings.getPrecipPart(),
				scenario);

		getIncrementalDepthData().setPathnameParts(basin,
				param, hms.model.data.DataSettings.getPrecipStd(),
				scenario);

		getInstDepthData().setPathnameParts(basin,
				param, hms.model.data.DataSettings.precipCumulativePart(),
				scenario);
	}

	/**
	 * Gives all three series the same time window and interval.
	 */
	public void fillDataSets(HecTime start, HecTime end, int interval) {
		getDepthData().setTimes(start, end, interval);
		getIncrementalDepthData().setTimes(start, end, interval);
		getInstDepthData().setTimes(start, end, interval);
	}

	public hms.model.met.MetSubbasin getMetModel(){
		return getModel().getMetModel();
	}

	/**
	 * Set the time-step size for all the cells
	 * 
	 * @param step
	 */
	public void setTimeStep(int step) {
		int nCells = grid.getEntries().size();
		for (int i = 0; i < nCells; i++) {
			BasinCell cell = (BasinCell) grid.getEntries().get(i);
			cell.setTimeStep(step);
		}		
	}

	/**
	 * Reruns applyLossRates while any check flag is set, then validates every cell and simulates
	 * baseflow. It stops at the first negative cell code or any non-zero baseflow code, and a
	 * model with no baseflow returns -1.
	 */
	protected int updateCells(HecTime index, boolean updateTotal) {

		int code = 0;
		int nCells;

		if (rescaleEnabled || checkInitialLoss || checkSurface || checkLossRate
				|| checkTransform) {
			code = applyLossRates();
			if (code < 0) {
				return code;
			}
		}

		nCells = grid.getEntries().size();
		for (int i = 0; i < nCells; i++) {
			BasinCell cell = (BasinCell) grid.getEntries().get(i);
			code = cell.validateAt(updateTotal);
			if (code < 0) {
				return code;
			}
		}

		BasinModel base = getModel();

		if (base.getBaseflow() != null) {

			code = base.getBaseflow()
					.simulate(updateTotal);
			if (code != 0) {
				return code;
			}

		} else {
			return -1;
		}
		return code;
	}

	/**
	 * Writes the loss and transform method names, each cell's own summary, the baseflow summary if
	 * there is one, and an End: line that parseRecords marks as processed.
	 */
	protected int writeSummary(PrintWriter writer) {

		BasinModel base = getModel();

		writer.println("  Loss method: " + base.sortChildren().getLossRateMethod());
		writer.println("  Transform method: " + base.isPairedAdjusted().getTransformMethod()); 

		int nCells = grid.getEntries().size();
		for (int i = 0; i < nCells; i++) {
			BasinCell cell = (BasinCell) grid.getEntries().get(i);
			cell.writeSummary(writer);
		}

		if (base.getBaseflow() != null) { 
			base.getBaseflow().printSummary(writer);
		}
		writer.println("End:");

		return 0;

	}

	/**
	 * Reads records in the shape writeSummary produces; records already marked processed are
	 * skipped. A loss method that differs from the model's fails with -1. Any record with a key it
	 * does not know is cached, and on EndGridCell the cache is handed to every cell at the row and
	 * column from the last GridCell record.
	 */
	protected int parseRecords(List entries) {

		int nRecords = entries.size();
		int nCells = grid.getEntries().size();
		BasinCell cell;
		BasinModel base = getModel();
		int position, row = -1, col = -1;
		ParameterRecord rec;
		Vector cache = new Vector();

		for (int i = 0; i < nRecords; i++) {
			rec = (ParameterRecord) entries.get(i);
			if (rec.processed) {
				continue;
			}
			if (rec.key.compareToIgnoreCase("LossMethod") == 0) {
				rec.processed = true;
				if (!rec.value.equalsIgnoreCase(base.sortChildren().getLossRateMethod().toString())) {					 
					Object[] args = { base.getName() };
					ErrorProcessor.notifyError(
							40504, args,
							ErrorLevel.ERROR,
							ErrorDestination.DISPLAYLIST);
					return -1;
				}
			} else if (rec.key.equalsIgnoreCase("TransformMethod")) {
				rec.processed = true;
			} else if (rec.key.equalsIgnoreCase("GridCell")) {
				rec.processed = true;
				cache.clear();
				// The value is "row,col", so "12,7" gives row 12 and column 7; with no comma,
				// indexOf returns -1 and substring throws.
				position = rec.value.indexOf(",");
				row = Integer.parseInt(rec.value.substring(0, position));
				col = Integer.parseInt(rec.value.substring(position + 1, rec.value.length()));
			} else if (rec.key.compareToIgnoreCase("EndGridCell") == 0) {
				rec.processed = true;
				// If no cell matches, the cached records reach no cell and no error is raised; row
				// and col stay -1 until a GridCell record is read.
				for (int j = 0; j < nCells; j++) {
					cell = (BasinCell) grid.getEntries().get(j);
					if (cell.getRow() == row && cell.getCol() == col) {
						cell.parseRecords(cache);
					}
				}
				continue;
			} else if (rec.key.compareToIgnoreCase("Baseflow") == 0) {
				rec.processed = true;
				// The baseflow parser receives the whole record list, not only the records after
				// this one.
				if (base.getBaseflow() != null) {
					base.getBaseflow().readEndRecord(entries);
				}
			} else if (rec.key.compareToIgnoreCase("End") == 0) {
				rec.processed = true;
			} else {
				cache.add(rec);
			}
		}
		return 0;

	}

	/**
	 * Prepares the model's components for a run. It sizes both result buffers to the run's
	 * interval count, resets each component and allocates it for that count, then feeds every cell
	 * to the met, canopy, snow, surface and loss components before their finishing calls. The
	 * summed cell lengths go to the transform as its value at index 0, and the per-run warnings
	 * and stepIndex are reset.
	 */
	protected int beginRun(int timeStep) {

		setSkipCheck(true);
		BasinModel base = getModel();
		hms.model.met.MetSubbasin metBase = base.getMetModel();
		metBase.setTimeStep(timeStep);

		base.sortChildren().resetTimeStep();
		cellCount = hms.model.data.DataManager.getNumberOfIntervals();
		cellAverages = new double[cellCount];
		cellStdDevs = new double[cellCount];

		Canopy erosion = base.getSedimentOutSeries();
		hms.model.met.snow.SnowElement snow = base.getSnowModel();
		hms.model.basin.surface.SurfaceBase surface = base.getStageSeriesRaw();
		hms.model.basin.lossrate.LossRate loss = base.sortChildren();
		hms.model.basin.transform.Transform baseTransform = base
				.isPairedAdjusted();

		metBase.startRun();

		erosion.resetState();

		snow.resetState();

		surface.initAccumulator();

		loss.update();

		metBase.setStartIndex(cellCount);

		erosion.allocate(cellCount);

		snow.allocate(cellCount);

		surface.updateSeries(cellCount);

		loss.setSeriesInterval(cellCount);

		baseTransform.setSeriesStart(cellCount);

		resetStepState();

		double area = 0.0;
		BasinCell cell;

		int nCells = grid.getEntries().size();
		for (int i = 0; i < nCells; i++) {

			cell = (BasinCell) grid.getEntries().get(i);
			area += cell.getLength();

			metBase.loadCell(cell);

			erosion.accumulateCell(cell);

			snow.accumulateCell(cell);

			surface.accumulateCell(cell);

			loss.accumulateCell(cell);

		}

		metBase.finishRun();
		erosion.finishStep();
		snow.finish();
		surface.resetAccumulator();
		loss.applyDefault();

		baseTransform.setValue(0, area);

		/* Initialize state for the run */

		stepIndex = 0;
		warnedDeficit = false;
		warnedShortWave = false;
		warnedLongWave = false;

		return 0;
	}

	/**
	 * Clears per-step state in the met, canopy, snow, surface and loss components; beginRun calls
	 * it once and accumulateStep calls it at the start of every step.
	 */
	private void resetStepState() {

		BasinModel base = getModel();

		base.getMetModel().stopRun();
		base.getSedimentOutSeries().resetStep();
		base.getSnowModel().resetSnow();
		base.getStageSeriesRaw().resetStep();
		base.sortChildren().clearState();
	}

	/**
	 * Adds one cell's state to the same five components; accumulateStep calls it for each cell
	 * after computing it.
	 */
	private void storeCellState(BasinCell cell) {

		BasinModel base = getModel();

		base.getMetModel().storeCell(cell);
		base.getSedimentOutSeries().addCell(cell);
		base.getSnowModel().addCell(cell);
		base.getStageSeriesRaw().addCell(cell);
		base.sortChildren().addCell(cell);
	}

	/**
	 * Stores the step in each of the five components; accumulateStep passes stepIndex as the first
	 * argument.
	 */
	private void storeStepState(int duration, double area) {

		BasinModel base = getModel();

		base.getMetModel().setStepSize(duration);
		base.getSedimentOutSeries().storeStep(duration);
		base.getSnowModel().storeStep(duration);
		base.getStageSeriesRaw().writeAccumulated(duration);
		base.sortChildren().setDelegateIndex(duration);
	}

	/**
	 * Computes every cell for the step and fills one buffer slot with the weighted mean and
	 * standard deviation of the cell values over the scaled grid length. For weights 1 and 1,
	 * values 2 and 4 and a scaled length of 2, the mean is 6/2 = 3 and the second moment 20/2 =
	 * 10, so 10 - 9 = 1 gives a deviation of 1. A negative cell code returns before any slot is
	 * written.
	 */
	protected int accumulateStep(int currentStep, HecTime hTime,
			int duration) {

		resetStepState();

		double sumA = 0.0;
		double sumB = 0.0;
		double sumC = 0.0;
		double sumS = 0.0;
		double sumZ = 0.0;
		double sumD = 0.0;
		double sumNG = 0.0; /* weighted sum of values */
		double sumNNG = 0.0; /* weighted sum of squared values */
		int nCells = grid.getEntries().size();
		BasinCell cell;

		for (int i = 0; i < nCells; i++) {

			cell = (BasinCell) grid.getEntries().get(i);
			int code = 0;

			code = cell.computeAt(currentStep, hTime, duration);

			if (code < 0) {
				return code;
			}

			double value = cell.getValue();
			double weight = cell.getWeight();
			sumNG += weight * value;
			sumNNG += weight * value * value;
			sumA += weight * value;
			sumB += cell.getArea() * value;
			sumD += cell.getDepth();

			/*
			 * Accumulate deficit and constant loss totals
			 */
			if (cell.getLossRate().getMethod().equals(LossRateMethod.DEFICIT_CONSTANT)) {
				sumC += cell.getDeficitAmount() * value;
				sumS += cell.getRunoffAmount() * value;
				sumZ += cell.getInfiltrationAmount() * value;
			}

			/* Store the cell state into the reference element */

			storeCellState(cell);

		}

		double totalArea = grid.getLength();

		// The divisor is the grid length times scaleFactor, which is 1.0 when no loss-updating
		// value is set.
		totalArea *= scaleFactor.value();

		/* Compute standard deviation, which can be negligible */

		double variance = sumNG;

		variance /= totalArea;

		double stdDev = sumNNG;

		stdDev /= totalArea;
		stdDev -= variance * variance;

		// Differences up to 1.0e-6, including small negatives from rounding, give 0, so the square
		// root never sees a negative number.
		if (stdDev > 1.0e-6) {
			stdDev = Math.pow(stdDev, 0.5);
		} else {
			stdDev = 0.0;
		}

		cellStdDevs[stepIndex] = stdDev;
		cellAverages[stepIndex] = sumA / totalArea;

		BasinModel base = getModel();

		/*
		 * Adjust loss rate parameters
		 */
		sumC /= totalArea;
		base.sortChildren().getRunoffAdjust(sumC, stepIndex);

		sumS /= totalArea;
		base.sortChildren().getDeficitAdjust(sumS, stepIndex + 1);

		sumZ /= totalArea;
		base.sortChildren().getLossAmount(sumZ, stepIndex + 1);
		/*
		 * Execute the convolution
		 */
		base.isPairedAdjusted().convolveUnitHydrograph(currentStep, hTime,
				duration);

		storeStepState(stepIndex, totalArea);

		stepIndex++;
		if (stepIndex >= cellCount) {

			/*
			 * The series is full, write it
			 */

			writeSeries();
			stepIndex = 0;

		}

		return 0;

	}

	/**
	 * Finishes the element's computation. It flushes any partly filled buffers, resets the met
	 * model, computes baseflow, applies the flow ratio and tonnes scaling when set, blends, and
	 * computes erosion and paired stage when enabled. Then it marks this element computed and its
	 * downstream element dirty; a failing stage returns early and leaves the element still needing
	 * compute.
	 */
	protected int prepareRun() {

		int code = writeSeries();
		if (code < 0) {
			return code;
		}
		BasinModel base = getModel();

	    base.getMetModel().setLeadIndex(base.getUnitSystem());

		base.getMetModel().setEndIndex(base.getUnitSystem());

		base.getMetModel().reset();

		code = base.getBaseflow().compute();
		if (code < 0) {
			return code;
		}

		if (base.getFlowRatio().isEnabled()) {
			base.scaleSeries(
					base.getFlowRatio().getValue().value());
		}

		// The tonnes scaling is skipped when the value equals this marker, the negative of the
		// largest float.
		if (base.getTonnesSeries() != -3.4028234663852886E38) {
			base.scaleSeries(base.getTonnesSeries());
		}

		if (base.getBlendObject() != null) {
			code = base.getBlendObject().applyBlend();
			if (code < 0) {
				return code;
			}
		}

		// Erosion computes only when the basin computes sediment, as for a subbasin without cells.
		if (base.isSedimentEnabled()) {
			code = base.getErosion().compute();

			if (code != 0) {
				return code;
			}
		}

		if (base.hasPaired()) {
			code = base.computeStageOut();
			if (code < 0) {
				return code;
			}
		}

		/* Mark the element state as computed */

		base.setNeedsCompute(false);

		/* Mark the downstream element as dirty */

		BasinElement3 downStream = base.getDownstreamElement();
		if (downStream != null) {
			downStream.setDirty(true);
		}

		return 0;
	}

	/**
	 * @param rescaleEnabled
	 *            The rescaleEnabled to set.
	 */
	public void setRescaleEnabled(boolean rescaleEnabled) {
		this.rescaleEnabled = rescaleEnabled;
	}

	/**
	 * Marks the cells for a full update when results change or are cleared, so the next update
	 * applies the canopy, surface, loss rate and transform to every cell again.
	 */
	public void setNeedsCompute(boolean needed) {
		// A false argument leaves every flag unchanged, and rescaleEnabled is not touched in
		// either case.
		if (needed) {
			checkInitialLoss = true;
			checkSurface = true;
			checkLossRate = true;
			checkTransform = true;
		}
	}

	public void setCheckInitialLoss(boolean checkInitialLoss) {
		this.checkInitialLoss = checkInitialLoss;
	}

	public void setCheckSurface(boolean checkSurface) {
		this.checkSurface = checkSurface;
	}

	public void setCheckLossRate(boolean checkLossRate) {
		this.checkLossRate = checkLossRate;
	}

	public void setCheckTransform(boolean checkTransform) {
		this.checkTransform = checkTransform;
	}

	/**
	 * Writes the buffers only when at least one slot was filled, and with stepIndex 0 it returns 0
	 * at once. Averages go to the depth series, and when saving is enabled a running sum of them
	 * goes to the cumulative series and the standard deviations to the incremental one. After
	 * that, the snow, evapotranspiration, canopy, surface, loss and transform parts finish their
	 * own series.
	 */
	protected int writeSeries() {

		if (stepIndex > 0) {
			int code = 0;
			BasinModel base = getModel();
			int timeStep = base.getUnitSystem();

			getDepthData().setOutputUnits(timeStep);
			getDepthData().setValues(cellAverages);
			getDepthData().flushBuffer(timeStep);
			double[] accumulation = null;
			if (hms.model.data.DataManager.getModel().isSaveEnabled()) {
				// accumulation has one slot more than the filled steps and starts at 0, so
				// averages 1.0 and 2.5 give 0, 1.0, 3.5; a slot holding the marker value adds
				// nothing and the sum carries over.
				accumulation = new double[stepIndex + 1];
				accumulation[0] = 0;
				for (int i = 1; i < stepIndex + 1; i++) {
					if (cellAverages[i - 1] != -3.4028234663852886E38) {
						accumulation[i] = accumulation[i - 1]
								+ cellAverages[i - 1];
					} else {
						accumulation[i] = accumulation[i - 1];
					}
				}

				getInstDepthData().setOutputUnits(timeStep);
				getInstDepthData().setValues(accumulation);
				getInstDepthData().flushBuffer(timeStep);
			}
			this.cellAverages = null;
			accumulation = null;


			if (code < 0) {
				return code;
			}

			if (hms.model.data.DataManager.getModel().isSaveEnabled()) {
				getIncrementalDepthData().setOutputUnits(timeStep);
				getIncrementalDepthData().setValues(cellStdDevs);
				getIncrementalDepthData().flushBuffer(timeStep);
			}
			this.cellStdDevs = null;
			if (code < 0) {
				return code;
			}
			
			// Component series are finished only after the depth series are written; a negative
			// code from snow or the loss computation returns before the transform buffer is
			// flushed.
			code = base.getSnowModel().computeSnow();
			if (code < 0) {
				return code;
			}

			base.getMetModel().getEvapotranspiration().setRunState(timeStep);

			base.getSedimentOutSeries().finalizeCanopy();
			base.getStageSeriesRaw().finalizeSeries();

			code = base.sortChildren().runComputation();
			if (code < 0) {
				return code;
			}

			base.isPairedAdjusted().getSeriesBuffer().flushBuffer(timeStep);
		}
		return 0;
	}
}
