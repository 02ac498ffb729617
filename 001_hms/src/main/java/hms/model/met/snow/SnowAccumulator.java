package hms.model.met.snow;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterBase;
import hms.ParameterValue;
import hms.model.data.AnnualPattern;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.model.met.ComponentKind;
import hms.model.met.MetSubbasin;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Abstract class handling the things that SnowAccumulators do.
 *
 */
public abstract class SnowAccumulator extends SnowElement {
	/** a State-like object for specific ATI-related fields */
	protected SnowState snowState;
	/** precipitation output series */
	protected ModelTimeSeries precipSeries;
	/** cold content output series */
	protected ModelTimeSeries coldContentSeries;
	/** cold content ATI output series */
	protected ModelTimeSeries airTemperatureSeries;
	/** snow liquid water output series */
	protected ModelTimeSeries coldContentAtiSeries;
	/** melt rate ATI output series */
	protected ModelTimeSeries meltRateAtiSeries;
	/** SWE output series */
	protected ModelTimeSeries sweSeries;
	/** period-average air temperature output series */
	protected ModelTimeSeries airTemperatureAverSeries;
	/** LWASS output series */
	protected ModelTimeSeries lwassSeries;
	/** cumulative LWASS output series */
	protected ModelTimeSeries cumulativeLwassSeries;
/**
 * SnowAccumulator constructor - delegates to the parent and creates a local SnowState object.
 * 
 * @param rank int
 * @param subBasin MetSubbasin
 * @param group SnowComputation
 */
public SnowAccumulator(int rank, MetSubbasin subBasin, SnowComputation group) {
	// The parent is built first so this element exists before its SnowState is created with a
	// reference to it.
	super(rank, subBasin, group);
	snowState = new SnowState(this);
}
/**
 * SnowAccumulator constructor - delegates to the parent, clones the local snowState object.
 * 
 * @param original SnowAccumulator
 * @param subBasin MetSubbasin
 * @param group SnowComputation
 */
public SnowAccumulator(SnowAccumulator original, MetSubbasin subBasin, SnowComputation group) {
	super(original, subBasin, group);
	// The copy takes its own SnowState built from the original's, bound to this element rather
	// than to the original.
	snowState = new SnowState(original.snowState, this);
}
/**
 * SnowAccumulator method - delegate disposal to the snowState object.
 */
@Override
public void dispose() {
	// The local state is disposed before the parent so it is released while the element is still
	// intact.
	snowState.dispose();
	super.dispose();
}
/**
 * SnowAccumulator method - create and initialize a new SnowState for this.
 */
public void createSnowState() {
	this.snowState = new SnowState(this);
}
/**
 * The run time interval, in minutes, kept as every met component keeps it.
 */
@Override
public void setInterval(int interval) {
	this.interval = interval;
}
/**
 * SnowAccumulator method - set the snowState rank when this rank changes.
 * 
 * @param newRank int
 */
@Override
public synchronized void setRank (int newRank) {
	// The SnowState rank is kept equal to this element's rank on every change.
	super.setRank (newRank);
	snowState.setRank(newRank);
}
/**
 * SnowAccumulator method - determines if this is active for the specified scenario
 * by checking for LWASS records in the specified scenario.
 * 
 * @return boolean
 * @param scenario java.lang.String
 */
@Override
public boolean isActiveFor(String scenario) {

	// An element that is already active by the parent's rules skips the DSS check entirely.
	if (super.isActiveFor(scenario)) {
		return true;
	}

	boolean active = false;
	// With DSS disabled the element is never active here, whatever the scenario.
	if (DataManager.getSettings().isDssEnabled()) {
		doubleArrayContainer values = new doubleArrayContainer();
		int status = 0;
		// A null or empty scenario reads the LWASS series exactly as it is currently pathed.
		if (scenario == null || scenario.length() <= 0) {
			status = getTimeSeries().getSeries().read(values);
		}
		else {
			HmsTimeSeries series = getTimeSeries().getSeries();
			// The scenario is compared to the F part ignoring case, so a match reuses the existing
			// series rather than building a copy.
			if (series.fPart().compareToIgnoreCase(scenario) == 0) {
				status = series.read(values);
			}
			else {
				// For any other scenario a throwaway series is built with the same file, pathname
				// and time window, and only the F part swapped to the scenario, so the current
				// LWASS series is left untouched.
				HmsTimeSeries cumScenario = new HmsTimeSeries();
				cumScenario.setDSSFileName(series.DSSFileName());
				cumScenario.setPathname(series.pathname());
				cumScenario.setFPart(scenario);
				cumScenario.setStartTime(series.getStartTime());
				cumScenario.setEndTime(series.getEndTime());
				// The reset comes after all the setters so the read uses the rebuilt pathname.
				cumScenario.reset();
				status = cumScenario.read(values);
			}
		}
		// Only a read status of -2 or lower marks the element active; 0 and -1 leave it inactive.
		if (status <= -2) {
			active = true;
		}
	}
	return active;
}
/**
 * SnowAccumulator method - sets the DSS pathname parts of each output series.
 * 
 * @param fPart java.lang.String
 * @param bPart java.lang.String
 * @param cPart java.lang.String
 */
@Override
public void setDataSource(String fPart, String bPart, String cPart) {
	// Every output series gets the same F, B and C parts; only the part from DataSettings differs
	// between them.
	getPrecipSeries().setPathnameParts(fPart, bPart, DataSettings.getPrecipPart(), cPart);
	getColdContentSeries().setPathnameParts(fPart, bPart, DataSettings.getColdContentPart(), cPart);
	getColdContentAtiSeries().setPathnameParts(fPart, bPart, DataSettings.getColdContentAtiPart(), cPart);
	getSnowLiquidWaterSeries().setPathnameParts(fPart, bPart, DataSettings.getSnowLiquidPart(), cPart);
	getTimeSeries().setPathnameParts(fPart, bPart, DataSettings.getLwassPart(), cPart);
	getMeltRateAtiSeries().setPathnameParts(fPart, bPart, DataSettings.getMeltRateAtiPart(), cPart);
	getSweSeries().setPathnameParts(fPart, bPart, DataSettings.getSwePart(), cPart);
	getAirTemperatureAverSeries().setPathnameParts(fPart, bPart, DataSettings.getAirTemperatureAverPart(), cPart);
	getCumulativeLwassSeries().setPathnameParts(fPart, bPart, DataSettings.getCumulativeLwassPart(), cPart);
}
/**
 * SnowAccumulator method - write the time range over which "blocks" of timeseries
 * writing will occur.
 * 
 * @param startTime hec.heclib.util.HecTime
 * @param endTime hec.heclib.util.HecTime
 * @param timeStep int
 */
@Override
public void setTimeWindow(HecTime startTime, HecTime endTime, int timeStep) {
	// All series share one time window and step so their buffers line up index for index.
	getPrecipSeries().setTimes(startTime, endTime, timeStep);
	getColdContentSeries().setTimes(startTime, endTime, timeStep);
	getColdContentAtiSeries().setTimes(startTime, endTime, timeStep);
	getSnowLiquidWaterSeries().setTimes(startTime, endTime, timeStep);
	getTimeSeries().setTimes(startTime, endTime, timeStep);
	getMeltRateAtiSeries().setTimes(startTime, endTime, timeStep);
	getSweSeries().setTimes(startTime, endTime, timeStep);
	getAirTemperatureAverSeries().setTimes(startTime, endTime, timeStep);
	getCumulativeLwassSeries().setTimes(startTime, endTime, timeStep);
}
/**
 * SnowAccumulator method - passes the data references to the super implementation.
 * 
 * @param options DataIdentifierSet
 */
@Override
public void addDataReferences(DataIdentifierSet options) {
	super.addDataReferences(options);
}
/**
 * SnowAccumulator method - initialize and return the precipSeries timeseries.
 * 
 * @see ModelTimeSeries
 * @return ModelTimeSeries
 */
protected ModelTimeSeries getPrecipSeries() {
	// Each output series is created on first use, so these getters never return null.
	if (precipSeries == null) {
		// The conversion factor is looked up once, when the series is created, and kept with it.
		double factor = UnitConversion.getFactor(101, 201);
		precipSeries = new ModelTimeSeries(DssDataType.PER_CUM, 1, new UnitConversion("MM", "IN", factor));
	}
	return precipSeries;
}
/**
 * SnowAccumulator method - initialize and return the coldContentSeries timeseries.
 * 
 * @see ModelTimeSeries
 * @return ModelTimeSeries
 */
protected ModelTimeSeries getColdContentSeries() {
	if (coldContentSeries == null) {
		double factor = UnitConversion.getFactor(101, 201);
		coldContentSeries = new ModelTimeSeries(DssDataType.INST_VAL, 1, new UnitConversion("MM", "IN", factor));
	}
	return coldContentSeries;
}
/**
 * SnowAccumulator method - initialize and return the airTemperatureSeries timeseries.
 * 
 * @see ModelTimeSeries
 * @return ModelTimeSeries
 */
protected ModelTimeSeries getColdContentAtiSeries() {
	if (airTemperatureSeries == null) {
		boolean metric = true;
		airTemperatureSeries = new ModelTimeSeries(DssDataType.INST_VAL, 1, 
				new UnitConversion("DEG C", "DEG F", metric));
	}
	return airTemperatureSeries;
}
/**
 * SnowAccumulator method - initialize and return the coldContentAtiSeries timeseries.
 * 
 * @see ModelTimeSeries
 * @return ModelTimeSeries
 */
protected ModelTimeSeries getSnowLiquidWaterSeries() {
	if (coldContentAtiSeries == null) {
		double factor = UnitConversion.getFactor(101, 201);
		coldContentAtiSeries = new ModelTimeSeries(DssDataType.INST_VAL, 1, new UnitConversion("MM", "IN", factor));
	}
	return coldContentAtiSeries;
}
/**
 * SnowAccumulator method - initialize and return the meltRateAtiSeries timeseries.
 * 
 * @see ModelTimeSeries
 * @return ModelTimeSeries
 */
protected ModelTimeSeries getMeltRateAtiSeries() {
	if (meltRateAtiSeries == null) {
		double factor = UnitConversion.getFactor(161, 261);
		meltRateAtiSeries = new ModelTimeSeries(DssDataType.INST_VAL, 1, new UnitConversion("DEGC-DAY", "DEGF-DAY", factor));
	}
	return meltRateAtiSeries;
}
/**
 * SnowAccumulator method - initialize and return the sweSeries timeseries.
 * 
 * @see ModelTimeSeries
 * @return ModelTimeSeries
 */
protected ModelTimeSeries getSweSeries() {
	if (sweSeries == null) {
		double factor = UnitConversion.getFactor(101, 201);
		sweSeries = new ModelTimeSeries(DssDataType.INST_VAL, 1, new UnitConversion("MM", "IN", factor));
	}
	return sweSeries;
}
/**
 * SnowAccumulator method - initialize and return the lwassSeries timeseries.
 * 
 * @see ModelTimeSeries
 * @return ModelTimeSeries
 */
@Override
public ModelTimeSeries getTimeSeries() {
	if (lwassSeries == null) {
		double factor = UnitConversion.getFactor(101, 201);
		lwassSeries = new ModelTimeSeries(DssDataType.PER_CUM, 1, new UnitConversion("MM", "IN", factor));
	}
	return lwassSeries;
}
/**
 * SnowAccumulator method - initialize and return the cumulativeLwassSeries series.
 * 
 * @see ModelTimeSeries
 * @return ModelTimeSeries
 */
private ModelTimeSeries getCumulativeLwassSeries() {
	if (cumulativeLwassSeries == null) {
		double factor = UnitConversion.getFactor(101, 201);
		cumulativeLwassSeries = new ModelTimeSeries(DssDataType.INST_CUM, 1, new UnitConversion("MM", "IN", factor));
	}
	return cumulativeLwassSeries;
}
/**
 * SnowAccumulator method - initialize and return the airTemperatureAverSeries timeseries.
 * 
 * @see ModelTimeSeries
 * @return ModelTimeSeries
 */
private ModelTimeSeries getAirTemperatureAverSeries() {
	if (airTemperatureAverSeries == null) {
		boolean metric = true;
		airTemperatureAverSeries = new ModelTimeSeries(DssDataType.PER_AVER, 1, 
				new UnitConversion("DEG C", "DEG F", metric));
	}
	return airTemperatureAverSeries;
}
/**
 * SnowAccumulator method - returns a List of the HmsTimeSeries of this element.
 * 
 * @param scenario java.lang.String
 * @return java.util.List
 */
@Override
public List getSeriesList(String scenario) {

	List list = new ArrayList();

	// Series are only listed when their underlying series exists; the precipitation series is
	// written to DSS but is never listed here.
	HmsTimeSeries airSeries = getAirTemperatureAverSeries().getSeries();
	if (airSeries != null) {
		airSeries.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.AIR_TEMPERATURE));
		list.add(airSeries);
	}

	HmsTimeSeries lwass = getTimeSeries().getSeries();
	if (lwass != null) {
		lwass.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.LWASS));
		list.add(lwass);

	}

	HmsTimeSeries cumLwass = getCumulativeLwassSeries().getSeries();
	if (cumLwass != null) {
		cumLwass.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CUMULATIVE_LWASS));
		list.add(cumLwass);
	}

	HmsTimeSeries swe = getSweSeries().getSeries();
	if (swe != null) {
		swe.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SWE));
		list.add(swe);
	}

	// The cold content series are listed only when cold content is enabled, in the same order as
	// getOutputTypes.
	if (DataManager.getSettings().isColdContentEnabled()) {
		HmsTimeSeries coldVal = getColdContentSeries().getSeries();
		if (coldVal != null) {
			coldVal.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COLD_CONTENT));
			list.add(coldVal);
		}

		HmsTimeSeries coldAti = getColdContentAtiSeries().getSeries();
		if (coldAti != null) {
			coldAti.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COLD_CONTENT_ATI));
			list.add(coldAti);
		}

		HmsTimeSeries meltAti = getMeltRateAtiSeries().getSeries();
		if (meltAti != null) {
			meltAti.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.MELT_RATE_ATI));
			list.add(meltAti);
		}

		HmsTimeSeries snowLw = getSnowLiquidWaterSeries().getSeries();
		if (snowLw != null) {
			snowLw.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SNOW_LIQUID_WATER));
			list.add(snowLw);
		}
	}

	return list;
}
/**
 * SnowAccumulator method - returns a List of the TimeSeriesTypeItem's of this element.
 * 
 * @return java.util.List
 */
@Override
public List getOutputTypes() {

	List list = new ArrayList();

	list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.LWASS));
	list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.CUMULATIVE_LWASS));
	list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SWE));
	list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.AIR_TEMPERATURE));

	// This list must stay in step with the cold content condition in getTimeSeries so types and
	// series agree.
	if (DataManager.getSettings().isColdContentEnabled()) {
		list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COLD_CONTENT));
		list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COLD_CONTENT_ATI));
		list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.MELT_RATE_ATI));
		list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SNOW_LIQUID_WATER));
	}

	return list;
}
/**
 * SnowAccumulator method - prepare the output series buffers and set an initial
 * value of zero in most of them.
 * 
 * @param initialValue int
 */
@Override
public void initializeSeries(int initialValue) {

	// All series are prepared for the same step count used later when their buffers are flushed.
	int step = getTimeStepCount();

	ModelTimeSeries series = getTimeSeries();
	series.setOutputUnits(step);

	series = getSweSeries();
	series.setOutputUnits(step);
	// The SWE series starts at zero; the LWASS and average air temperature series get no starting
	// value here.
	series.setValue(0, 0.0);

	series = getAirTemperatureAverSeries();
	series.setOutputUnits(step);

	// Precipitation and the cold content series are only prepared when cold content is enabled.
	if (DataManager.getSettings().isColdContentEnabled()) {
		series = getPrecipSeries();
		series.setOutputUnits(step);
		series.setValue(0, 0.0);

		series = getColdContentSeries();
		series.setOutputUnits(step);
		series.setValue(0, 0.0);

		series = getColdContentAtiSeries();
		series.setOutputUnits(step);
		series.setValue(0, 0.0);

		series = getSnowLiquidWaterSeries();
		series.setOutputUnits(step);
		series.setValue(0, 0.0);

		series = getMeltRateAtiSeries();
		series.setOutputUnits(step);
		series.setValue(0, 0.0);
	}
}
/**
 * SnowAccumulator method - initialize and initialize series buffers.
 * 
 * @return int
 */
@Override
public int getCount() {
	// Initialization has to come before the series are prepared, since the series are sized from
	// this element's step count; the method always returns 0.
	initialize();
	initializeSeries(DataManager.getInitTimeStep());
	return 0;
}
/**
 * SnowAccumulator method - invalidates the output series, then calls the super implementation.
 * 
 * @return int
 */
@Override
public int clearChanged() {

	// The precipitation and cumulative LWASS series are not invalidated here; the cumulative
	// series is invalidated when it is rebuilt in accumulateLwass.
	getTimeSeries().invalidate();
	getColdContentSeries().invalidate();
	getColdContentAtiSeries().invalidate();
	getSnowLiquidWaterSeries().invalidate();
	getMeltRateAtiSeries().invalidate();
	getSweSeries().invalidate();
	getAirTemperatureAverSeries().invalidate();

	return super.clearChanged();
}
/**
 * SnowAccumulator method - flushes the output series and builds the cumulative LWASS
 * series from the LWASS series.
 * 
 * @return int
 */
@Override
public int accumulateLwass () {
	// The same step count is used for every flush so all output series cover the same block.
	int step = getTimeStepCount();
	// flush the output series
	if (DataManager.getSettings().isColdContentEnabled()) {
		// The four cold content series are only flushed when cold content is enabled, matching the
		// only case in which initializeSeries prepares them.
		getColdContentSeries().flushBuffer(step);
		getColdContentAtiSeries().flushBuffer(step);
		getSnowLiquidWaterSeries().flushBuffer(step);
		getMeltRateAtiSeries().flushBuffer(step);
	}
	getSweSeries().flushBuffer(step);
	getAirTemperatureAverSeries().flushBuffer(step);
	// The LWASS series is flushed before its values are read below, so the running total is built
	// from the whole block.
	getTimeSeries().flushBuffer(step);
	double runTotal = 0.0;
	double value;
	int ii;
	ModelTimeSeries series = getTimeSeries();
	ModelTimeSeries cumulativeSeries = getCumulativeLwassSeries();

	int count = series.getNumberOfValues();
	// The cumulative series takes the unit system of the LWASS series so both are written in the
	// same units.
	cumulativeSeries.setUnitSystem(series.getUnitSystem());
	cumulativeSeries.setOutputUnits(step);
	// Index 0 holds the starting total of zero and the loop fills 1 through count inclusive, so
	// the cumulative series has one more slot than there are LWASS values.
	cumulativeSeries.setValue(0, runTotal);
	// For example, LWASS values 1.0, missing, 2.5 give cumulative values 0.0, 1.0, 1.0, 3.5; a
	// missing step repeats the previous total instead of breaking the sum.
	for (ii = 1; ii <= count; ii++) {
		value = series.getValue(ii);
		// missing values are skipped in the running total
		if (value != -3.4028234663852886E38) {
			runTotal += value;
		}
		cumulativeSeries.setValue(ii, runTotal);
	}
	// The cumulative series is flushed and invalidated here because clearChanged does not touch
	// it.
	cumulativeSeries.flushBuffer(step);
	cumulativeSeries.invalidate();

	return 0;
}
/**
 * SnowAccumulator method - checks the parameters and tables of this element and
 * returns the number of errors found.
 * 
 * @return int
 */
@Override
public int getRecordCount() {
// Each check below adds at most one to the count: an unset value and a set value with a nonzero
// status are reported with different codes, never both.
int result = 0;
Object[] words = new Object[] {getName()};
ParameterValue testValue;

	testValue = getInitialMeltRate();
	if (!testValue.isSet()) {
		ErrorProcessor.notifyError(21154, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}
	else if (testValue.getStatus() != 0) {
		ErrorProcessor.notifyError(21155, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}

	testValue = getInitialAirTemperature();
	if (!testValue.isSet()) {
		ErrorProcessor.notifyError(21156, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}
	else if (testValue.getStatus() != 0) {
		ErrorProcessor.notifyError(21157, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}

	testValue = getInitialLiquid();
	if (!testValue.isSet()) {
		ErrorProcessor.notifyError(21158, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}
	else if (testValue.getStatus() != 0) {
		ErrorProcessor.notifyError(21159, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}

	testValue = getInitialSwe();
	if (!testValue.isSet()) {
		ErrorProcessor.notifyError(21160, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}
	else if (testValue.getStatus() != 0) {
		ErrorProcessor.notifyError(21161, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}

	testValue = getInitialDepth();
	if (!testValue.isSet()) {
		ErrorProcessor.notifyError(21162, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}
	else if (testValue.getStatus() != 0) {
		ErrorProcessor.notifyError(21163, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}

	testValue = getInitialTemperature();
	if (!testValue.isSet()) {
		ErrorProcessor.notifyError(21164, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}
	else if (testValue.getStatus() != 0) {
		ErrorProcessor.notifyError(21165, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}

	testValue = getInitialColdContent();
	if (!testValue.isSet()) {
		ErrorProcessor.notifyError(21166, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}
	else if (testValue.getStatus() != 0) {
		ErrorProcessor.notifyError(21167, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}

	testValue = getInitialWater();
	if (!testValue.isSet()) {
		ErrorProcessor.notifyError(21168, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}
	else if (testValue.getStatus() != 0) {
		ErrorProcessor.notifyError(21169, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}

	testValue = getInitialCumulative();
	if (!testValue.isSet()) {
		ErrorProcessor.notifyError(21170, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}
	else if (testValue.getStatus() != 0) {
		ErrorProcessor.notifyError(21171, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		++result;
	}
	// valid starts true so a table whose validity check throws is not reported as invalid.
	String string;
	boolean valid = true;
	HecDoubleArray xValues = new HecDoubleArray();
	HecDoubleArray yValues = new HecDoubleArray();

	string = getPrecipName();
	// The precipitation-percent evaporation table is optional, as the temperature-potential
	// evaporation table below: the melt computed reads neither, so only a named table is checked.
	if (string != null && string.length() > 0) {
		PairedDataTable pdTable =
			DataManager.getPairedTable(string, PairedDataType.PRECIP_TABLE);
		if (pdTable == null) {
			Object[] details = new Object[] {string, getName()};
			ErrorProcessor.notifyError(21183, details, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		}
		else {
			// Errors found by the table itself are added to this element's count before the size
			// check.
			result += pdTable.checkErrors();
			// A table needs at least two points; with fewer, the validity check is skipped and
			// only the size error is reported.
			if (pdTable.getValues(xValues, yValues) < 2) {
				Object[] details = new Object[] {string, getName()};
				ErrorProcessor.notifyError(21184, details, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++result;
			}
			else {
				// A NullPointerException from the validity check is swallowed and leaves valid
				// unchanged.
				try {
					valid = pdTable.isValid(2, 0);
				}
				catch (NullPointerException npe) {
				}
				if (!valid) {
					Object[] details = new Object[] {string, getName()};
					ErrorProcessor.notifyError(21181, details, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++result;
				}
			}
		}
	}

	string = getLiquidWaterName();
	if (string != null && string.length() > 0) {
		// valid and the arrays are reset so a result from the precipitation table cannot carry
		// over to this one.
		valid = true;
		xValues = new HecDoubleArray();
		yValues = new HecDoubleArray();

		PairedDataTable pdTable =
			DataManager.getPairedTable(string, PairedDataType.LIQUID_WATER_TABLE);
		if (pdTable == null) {
			Object[] details = new Object[] {string, getName()};
			ErrorProcessor.notifyError(21185, details, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		}
		else {
			result += pdTable.checkErrors();
			if (pdTable.getValues(xValues, yValues) < 2) {
				Object[] details = new Object[] {string, getName()};
				ErrorProcessor.notifyError(21186, details, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++result;
			}
			else {
				try {
					valid = pdTable.isValid(2, 0);
				}
				catch (NullPointerException npe) {
				}
				if (!valid) {
					Object[] details = new Object[] {string, getName()};
					ErrorProcessor.notifyError(21182, details, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
					++result;
				}
			}
		}
	}

	string = getAirTemperatureName();
	// The pattern value is fetched up front but only checked when no air temperature pattern name
	// is given.
	testValue = getPatternName();
	// A named air temperature pattern takes precedence over the scalar value; the scalar is
	// validated only as the fallback.
	if (string != null && string.length() != 0) {
		if (DataManager.findPairedData(string, PairedDataType.AIR_TEMPERATURE_PATTERN) == null) {
			Object[] details = new Object[] {string, getName()};
			ErrorProcessor.notifyError(21187, details, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		}
		else {
			AnnualPattern pattern = DataManager.getAnnualPattern(string, PairedDataType.AIR_TEMPERATURE_PATTERN);
			result += pattern.checkErrors();
			HecTimeArray times = new HecTimeArray();
			HecDoubleArray values = new HecDoubleArray();
			pattern.getValues(times, values);
			// A pattern whose last defined index is below 1 holds fewer than two values and is
			// reported as an error.
			if (values.lastDefined() < 1) {
				Object[] details = new Object[] {string, getName()};
				ErrorProcessor.notifyError(21188, details, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++result;
			}
		}
	}
	else {
		if (!testValue.isSet()) {
			ErrorProcessor.notifyError(21172, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		}
		else if (testValue.getStatus() != 0) {
			ErrorProcessor.notifyError(21173, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		}
	}

	string = getLwassName();
	// As with air temperature, the initial LWASS value is only validated when no LWASS pattern
	// name is set.
	testValue = getInitialLwass();
	if (string != null && string.length() != 0) {
		AnnualPattern pattern = DataManager.getAnnualPattern(string, PairedDataType.LWASS_PATTERN);
		if (pattern == null) {
			Object[] details = new Object[] {string, getName()};
			ErrorProcessor.notifyError(21189, details, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		}
		else {
			pattern = DataManager.getAnnualPattern(string, PairedDataType.LWASS_PATTERN);
			result += pattern.checkErrors();
			HecTimeArray times = new HecTimeArray();
			HecDoubleArray values = new HecDoubleArray();
			pattern.getValues(times, values);
			if (values.lastDefined() < 1) {
				Object[] details = new Object[] {string, getName()};
				ErrorProcessor.notifyError(21190, details, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++result;
			}
		}
	}
	else {
		if (!testValue.isSet()) {
			ErrorProcessor.notifyError(21174, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		}
		else if (testValue.getStatus() != 0) {
			ErrorProcessor.notifyError(21175, words, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		}
	}

	string = getMeltRateName();
	// The melt rate pattern is optional; with no name nothing is checked for it.
	if (string != null && string.length() > 0) {
		AnnualPattern pattern = DataManager.getAnnualPattern(string, PairedDataType.MELT_RATE_PATTERN);
		if (pattern == null) {
			Object[] details = new Object[] {string, getName()};
			ErrorProcessor.notifyError(21191, details, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++result;
		}
		else {
			pattern = DataManager.getAnnualPattern(string, PairedDataType.MELT_RATE_PATTERN);
			HecTimeArray times = new HecTimeArray();
			HecDoubleArray values = new HecDoubleArray();
			result += pattern.checkErrors();
			pattern.getValues(times, values);
			if (values.lastDefined() < 1) {
				Object[] details = new Object[] {string, getName()};
				ErrorProcessor.notifyError(21192, details, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++result;
			}
		}
	}

	ParameterValue initialWaterValue = getInitialWater();
	ParameterValue initialSweValue = getInitialSwe();
	// Both values must be set before they are compared, so an unset value never triggers the
	// duplicate warning.
	if (initialWaterValue.isSet() && initialSweValue.isSet() &&
			initialSweValue.isDuplicateOf((ParameterBase) initialWaterValue)) {
		// This is reported as a warning and does not add to the error count returned.
		ErrorProcessor.notifyError(21193, words, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
	}

	return result;
}
/**
 * SnowAccumulator method - returns the component kind of this element.
 * 
 * @return ComponentKind
 */
@Override
public ComponentKind getType() {
	return ComponentKind.SNOW;
}
/**
 * SnowAccumulator method - write to the provided PrintWriter.
 * 
 * @return int
 * @param out java.io.PrintWriter
 */
@Override
public synchronized int writeSummary (PrintWriter out) {

	// Any nonzero result from the parent is returned unchanged and the snow header is not written.
	int result = super.writeSummary(out);

	if (result != 0) {
		return result;
	}

	out.println();
	out.println("     Begin Snow:");

	return 0;
}
/**
 * SnowAccumulator method - attach a new Gage of specified type to this 
 * SnowAccumulator.
 * 
 * @return int
 * @param sourceID java.lang.String
 * @param passedPartG java.lang.String
 * @param gageType TimeSeriesGageType
 */
@Override
public int renameGage (String sourceID, String passedPartG, TimeSeriesGageType gageType) {
	return super.renameGage(sourceID, passedPartG, gageType);
}
/**
 * SnowAccumulator method - attach a new named Gage to this SnowAccumulator's current Gage.
 * 
 * @return int
 * @param gageID java.lang.String
 * @param gageType TimeSeriesGageType
 */
@Override
public int validateGage(String gageID, TimeSeriesGageType gageType) {
	return super.validateGage(gageID, gageType);
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return hms.ParameterValue
 */
public ParameterValue getInitialSwe() {
	// A value set on this element overrides the parent's; otherwise the parent, which must be a
	// SnowMethodBase or the cast throws, supplies it.
	if (snowState.getInitialSwe().isSet()) {
		return snowState.getInitialSwe();
	}
	return ((SnowMethodBase)getParent()).getInitialSwe();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return hms.ParameterValue
 */
public ParameterValue getInitialWater() {
	if (snowState.getInitialWater().isSet()) {
		return snowState.getInitialWater();
	}
	return ((SnowMethodBase)getParent()).getInitialWater();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return hms.ParameterValue
 */
public ParameterValue getInitialDepth() {
	if (snowState.getInitialDepth().isSet()) {
		return snowState.getInitialDepth();
	}
	return ((SnowMethodBase)getParent()).getInitialDepth();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return hms.ParameterValue
 */
public ParameterValue getInitialTemperature() {
	if (snowState.getInitialTemperature().isSet()) {
		return snowState.getInitialTemperature();
	}
	return ((SnowMethodBase)getParent()).getInitialTemperature();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return hms.ParameterValue
 */
public ParameterValue getInitialColdContent() {
	if (snowState.getInitialColdContent().isSet()) {
		return snowState.getInitialColdContent();
	}
	return ((SnowMethodBase)getParent()).getInitialColdContent();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return hms.ParameterValue
 */
public ParameterValue getInitialLiquid() {
	if (snowState.getInitialLiquid().isSet()) {
		return snowState.getInitialLiquid();
	}
	return ((SnowMethodBase)getParent()).getInitialLiquid();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return hms.ParameterValue
 */
public ParameterValue getInitialAirTemperature() {
	if (snowState.getInitialAirTemperature().isSet()) {
		return snowState.getInitialAirTemperature();
	}
	return ((SnowMethodBase)getParent()).getInitialAirTemperature();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return hms.ParameterValue
 */
public ParameterValue getInitialMeltRate() {
	if (snowState.getInitialMeltRate().isSet()) {
		return snowState.getInitialMeltRate();
	}
	return ((SnowMethodBase)getParent()).getInitialMeltRate();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return hms.ParameterValue
 */
public ParameterValue getPatternName() {
	if (snowState.getPatternName().isSet()) {
		return snowState.getPatternName();
	}
	return ((SnowMethodBase)getParent()).getPatternName();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return hms.ParameterValue
 */
public ParameterValue getInitialCumulative() {
	if (snowState.getInitialCumulative().isSet()) {
		return snowState.getInitialCumulative();
	}
	return ((SnowMethodBase)getParent()).getInitialCumulative();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return int
 */
public int getInitialStep() {
	// Zero counts as not set here, so a local initial step of 0 can never override the parent's.
	if (snowState.getInitialStep() != 0) {
		return snowState.getInitialStep();
	}
	return ((SnowMethodBase)getParent()).getInitialStep();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return hms.ParameterValue
 */
public ParameterValue getInitialLwass() {
	if (snowState.getInitialLwass().isSet()) {
		return snowState.getInitialLwass();
	}
	return ((SnowMethodBase)getParent()).getInitialLwass();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return java.lang.String
 */
protected String getSweName() {

	String string = snowState.getSweName();

	// A null or empty local name falls through to the parent, so an empty string cannot be used to
	// clear an inherited name.
	if (string != null && string.length() > 0) {
		return string;
	}

	return ((SnowMethodBase)getParent()).getSweName();

}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return java.lang.String
 */
protected String getLwassName() {

	String string = snowState.getLwassName();

	if (string != null && string.length() > 0) {
		return string;
	}

	return ((SnowMethodBase)getParent()).getLwassName();

}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return java.lang.String
 */
protected String getAirTemperatureName() {

	String string = snowState.getAirTemperatureName();

	if (string != null && string.length() > 0) {
		return string;
	}

	return ((SnowMethodBase)getParent()).getAirTemperatureName();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return java.lang.String
 */
protected String getColdContentName() {

	String string = snowState.getColdContentName();

	if (string != null && string.length() > 0) {
		return string;
	}

	return ((SnowMethodBase)getParent()).getColdContentName();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return java.lang.String
 */
protected String getMeltRateName() {

	String string = snowState.getMeltRateName();

	if (string != null && string.length() > 0) {
		return string;
	}

	return ((SnowMethodBase)getParent()).getMeltRateName();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return java.lang.String
 */
protected String getLiquidWaterName() {

	String string = snowState.getLiquidWaterName();

	if (string != null && string.length() > 0) {
		return string;
	}

	return ((SnowMethodBase)getParent()).getLiquidWaterName();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return java.lang.String
 */
protected String getPrecipName() {

	String string = snowState.getPrecipName();

	if (string != null && string.length() > 0) {
		return string;
	}

	return ((SnowMethodBase)getParent()).getPrecipName();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return java.lang.String
 */
protected String getCumulativeName() {

	String string = snowState.getCumulativeName();

	if (string != null && string.length() > 0) {
		return string;
	}

	return ((SnowMethodBase)getParent()).getCumulativeName();
}
/**
 * SnowAccumulator method - return the current value from local snowState object if local;
 * else delegate to the parent object.
 * 
 * @see SnowState
 * @see SnowMethodBase
 * @return java.lang.String
 */
protected String getTemperatureName() {

	String string = snowState.getTemperatureName();

	if (string != null && string.length() > 0) {
		return string;
	}

	return ((SnowMethodBase)getParent()).getTemperatureName();
}
/**
 * SnowAccumulator method - notifies the change, then asks every SnowElementListener
 * among the current listeners to refresh.
 * 
 * @see SnowElementListener
 */
@Override
protected void refreshAll()
{
	// The change notice goes out before any listener is refreshed.
	notifyChanged();

	java.util.List currentListeners;

	// The listener list is copied under its lock so listeners can be added or removed while
	// refresh runs without disturbing the loop.
	synchronized (listeners) {
		currentListeners = new ArrayList(listeners);
	}

	for (Iterator it = currentListeners.iterator(); it.hasNext(); ) {
		// Listeners that are not SnowElementListeners fail the cast and are skipped, so only snow
		// listeners are refreshed and the rest of the loop still runs.
		try {
			((SnowElementListener)it.next()).refresh();
		}
		catch(ClassCastException ex){}
	}
}
/**
 * SnowAccumulator method - the unit system the output series are written in.
 * 
 * @return int
 */
protected int getTimeStepCount() {
	return getCurrentStep();
}
/**
 * SnowAccumulator method - the temperature gage changed: the element computes again.
 */
protected void onGageDataChanged() {
	notifyChanged();
}
/**
 * SnowAccumulator method - writes the SWE of the bands, weighted by their parts of the
 * subbasin, at the step.
 * 
 * @param step int
 */
@Override
protected void storeBands(int step) {
	if (bandWeightSum > 0.0) {
		getSweSeries().setValue(step, getBandAverageSwe());
	}
}
/**
 * SnowAccumulator method - the interception capacity.
 * 
 * @return hms.ParameterValue
 */
public ParameterValue getInitialInterception() {
	return getInitialSwe();
}
/**
 * SnowAccumulator method - the dry melt rate; without an ATI-melt rate table it is the melt
 * rate.
 * 
 * @return hms.ParameterValue
 */
public ParameterValue getInitialAlbedo() {
	return getInitialMeltRate();
}
/**
 * SnowAccumulator method - the ground melt method: 1 by annual pattern, 2 a fixed rate.
 * 
 * @return int
 */
public int getDataMode() {
	return getInitialStep();
}
/**
 * SnowAccumulator method - a pack starts bare: no snow, interception or cold content, a melt
 * rate ATI of zero and a cold content ATI at the base temperature (degrees F).
 * 
 * @return double
 */
public double getDefaultMeltRate() {
	return 0.0;
}
public double getDefaultColdContentAti() {
	ParameterValue base = getInitialTemperature();
	return base != null && base.isSet() ? base.getHecValue().value() : 32.0;
}
public double getDefaultColdContent() {
	return 0.0;
}
public double getDefaultInterception() {
	return 0.0;
}
public double getDefaultSwe() {
	return 0.0;
}
/**
 * SnowAccumulator method - the element sums its bands or cells by their weights.
 */
@Override
public void initEventHandler() {
	eventHandler = new WeightedAverageAccumulator(this);
}

/**
 * Prepares the element at the run's start time, as initialize does.
 */
@Override
public int computeAt(HecTime time, boolean calculate) {
	return initialize(time, calculate);
}
/**
 * All the series of the element.
 */
@Override
public List getAllSeries() {
	return getSeriesList(null);
}
/**
 * A gage was renamed: the element's references to it of every gage type follow.
 */
@Override
public void renameGages(String oldName, String newName, String path) {
	TimeSeriesGageType[] types = TimeSeriesGageType.values();
	for (int i = 0; i < types.length; i++) {
		renameGage(oldName, newName, types[i]);
	}
}
}
