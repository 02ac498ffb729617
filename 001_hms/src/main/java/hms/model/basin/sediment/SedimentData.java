package hms.model.basin.sediment;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.model.data.DataManager;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;

import java.util.ArrayList;
import java.util.List;

/**
 * Sediment series of an element: a table with one row for each time of the run and one column
 * for each grain class of the sediment context. Values are held in metric tonnes; when the rows
 * are committed each class is written to its own series (C part followed by the class name)
 * and the sum of the classes to the series of the C part itself.
 */
public class SedimentData {
	/** Short tons in one metric tonne. */
	private static final double TONS_PER_TONNE = 1.102311;

	protected SedimentContext context;
	protected TimeSeriesTypeItem type;
	protected DssDataType dataType;

	private double[][] rows = new double[0][0];
	private HecTime startTime = new HecTime();
	private HecTime endTime = new HecTime();
	private int interval = 60;
	private int unitSystem = 2;
	private int units = 2;
	private String dssFile = "";
	private String location = "";
	private String parameter = "";
	private String fPart = "";
	private ModelTimeSeries totalSeries;
	private ModelTimeSeries[] classSeries;
	private SedimentData input;

	public SedimentData(SedimentContext context, TimeSeriesTypeItem type, DssDataType dataType) {
		this.context = context;
		this.type = type;
		this.dataType = dataType;
	}

	// ------------------------------------------------------------------ shape

	public int getGradeCount() {
		return context == null ? 0 : context.getGradeCount();
	}

	public int getNumberOfGrades() {
		return getGradeCount();
	}

	public int getClassCount() {
		return getGradeCount();
	}

	public int getColumnCount() {
		return getGradeCount();
	}

	public int getRowCount() {
		return rows.length;
	}

	public int getNumberOfValues() {
		return rows.length;
	}

	public int getTimeCount() {
		return rows.length;
	}

	public int getIntervalCount() {
		return rows.length;
	}

	/** Makes room for the given number of rows, all zero. */
	public void allocate(int count) {
		rows = new double[Math.max(count, 0)][getGradeCount()];
	}

	/** One row for each interval boundary of the run. */
	public void setNumberOfIntervals(int intervals) {
		allocate(intervals + 1);
	}

	/** Makes sure there is a row for each time of the run, keeping the rows computed. */
	public void prepare() {
		int count = DataManager.getValueCount();
		if (rows.length < count)
			row(count - 1);
		else if (rows.length > count)
			rows = java.util.Arrays.copyOf(rows, count);
	}

	public void open() {
		prepare();
	}

	public void beginUpdate() {
		prepare();
	}

	public void reset() {
		for (int i = 0; i < rows.length; i++)
			java.util.Arrays.fill(rows[i], 0.0);
	}

	public void clear() {
		reset();
	}

	public void clearValues() {
		reset();
	}

	// ------------------------------------------------------------------ rows

	private double[] row(int index) {
		if (index >= rows.length) {
			double[][] grown = new double[index + 1][];
			System.arraycopy(rows, 0, grown, 0, rows.length);
			for (int i = rows.length; i < grown.length; i++)
				grown[i] = new double[getGradeCount()];
			rows = grown;
		}
		return rows[index];
	}

	private void fill(GradeValues target, int index) {
		double[] values = index < rows.length ? rows[index] : new double[getGradeCount()];
		for (int c = 0; c < Math.min(values.length, target.getGradeCount()); c++)
			target.setValue(c, values[c]);
	}

	private void store(int index, GradeValues source) {
		double[] values = row(index);
		for (int c = 0; c < Math.min(values.length, source.getGradeCount()); c++)
			values[c] = source.getValue(c);
	}

	public GradeValues getGrade(int index) {
		GradeValues result = new GradeValues(getGradeCount());
		fill(result, index);
		return result;
	}

	public void setGrade(int index, GradeValues values) {
		store(index, values);
	}

	public GradeValues getGradeValues(int index) {
		return getGrade(index);
	}

	public void setGradeValues(int index, GradeValues values) {
		store(index, values);
	}

	public SedimentVector getRow(int index) {
		SedimentVector result = new SedimentVector(context);
		fill(result, index);
		return result;
	}

	public void setRow(int index, GradeValues values) {
		store(index, values);
	}

	public SedimentGrainValues getValues(int index) {
		SedimentGrainValues result = new SedimentGrainValues(context);
		fill(result, index);
		return result;
	}

	public void setValues(int index, GradeValues values) {
		store(index, values);
	}

	/** Adds the other's rows, class by class. */
	public void add(SedimentData other) {
		for (int i = 0; i < other.rows.length; i++) {
			double[] target = row(i);
			for (int c = 0; c < Math.min(target.length, other.rows[i].length); c++)
				target[c] += other.rows[i][c];
		}
	}

	public void copyFrom(SedimentData other) {
		rows = new double[other.rows.length][];
		for (int i = 0; i < rows.length; i++)
			rows[i] = other.rows[i].clone();
		startTime = new HecTime(other.startTime);
		endTime = new HecTime(other.endTime);
		interval = other.interval;
	}

	public SedimentData getOutput() {
		return this;
	}

	/** The upstream data this data is computed from. */
	public void setInput(SedimentData data) {
		input = data;
	}

	public SedimentData getInput() {
		return input;
	}

	/** Number of negative loads, each counted once. */
	public int validate() {
		int errors = 0;
		for (int i = 0; i < rows.length; i++)
			for (int c = 0; c < rows[i].length; c++)
				if (rows[i][c] < 0.0)
					errors++;
		return errors;
	}

	/** The total load of each row into the container; returns the number of rows. */
	public int read(doubleArrayContainer container) {
		double[] totals = new double[rows.length];
		for (int i = 0; i < rows.length; i++) {
			double sum = 0.0;
			for (int c = 0; c < rows[i].length; c++)
				sum += rows[i][c];
			totals[i] = unitSystem == 1 ? sum * TONS_PER_TONNE : sum;
		}
		container.array = totals;
		container.length = totals.length;
		return totals.length;
	}

	/** Changes the grain classes; the rows are cleared. */
	public void setScale(GradeScale scale) {
		context = (SedimentContext) scale;
		classSeries = null;
		allocate(rows.length);
		ModelTimeSeries[] series = getClassSeries();
		for (int c = 0; c < series.length; c++) {
			series[c].setPathnameParts(dssFile, location, parameter + "-" + context.getGrade(c).getName(), fPart);
			if (startTime.isDefined())
				series[c].setTimes(startTime, endTime, interval);
			series[c].setOutputUnits(unitSystem);
		}
	}

	// ------------------------------------------------------------------ time and units

	public void setTimes(HecTime start, HecTime end, int interval) {
		startTime = new HecTime(start);
		endTime = new HecTime(end);
		this.interval = interval;
		getTotalSeries().setTimes(start, end, interval);
		ModelTimeSeries[] series = getClassSeries();
		for (int c = 0; c < series.length; c++)
			series[c].setTimes(start, end, interval);
	}

	public void setTimeWindow(HecTime start, HecTime end, int interval) {
		setTimes(start, end, interval);
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	public HecTime getStartTime() {
		return startTime;
	}

	public HecTime getEndTime() {
		return endTime;
	}

	public int getInterval() {
		return interval;
	}

	public int getTimeStep() {
		return interval;
	}

	/** Unit system (1 English, 2 metric) the series report in. */
	public void setUnits(int units) {
		this.units = units;
		setUnitSystem(units);
	}

	public int getUnits() {
		return units;
	}

	public void setUnitSystem(int unitSystem) {
		this.unitSystem = unitSystem;
		getTotalSeries().setOutputUnits(unitSystem);
		ModelTimeSeries[] series = getClassSeries();
		for (int c = 0; c < series.length; c++)
			series[c].setOutputUnits(unitSystem);
	}

	public void convertToUnitSystem(int unitSystem) {
		setUnitSystem(unitSystem);
	}

	public void setOutputUnits(int unitSystem) {
		setUnitSystem(unitSystem);
	}

	public void setPathnameParts(String dssFile, String location, String parameter, String fPart) {
		this.dssFile = dssFile;
		this.location = location;
		this.parameter = parameter;
		this.fPart = fPart;
		getTotalSeries().setPathnameParts(dssFile, location, parameter, fPart);
		ModelTimeSeries[] series = getClassSeries();
		for (int c = 0; c < series.length; c++)
			series[c].setPathnameParts(dssFile, location, parameter + "-" + context.getGrade(c).getName(), fPart);
	}

	/** The pathname parts under the name a diversion gives them. */
	public void setPathname(String dssFile, String location, String parameter, String fPart) {
		setPathnameParts(dssFile, location, parameter, fPart);
	}

	/** Series of the same element, run, time window and grain classes under another type and C part. */
	public SedimentData derive(TimeSeriesTypeItem type, String parameter) {
		SedimentData data = new SedimentData(context, type, dataType);
		data.setPathnameParts(dssFile, location, parameter, fPart);
		if (startTime.isDefined())
			data.setTimes(startTime, endTime, interval);
		data.setUnitSystem(unitSystem);
		return data;
	}

	// ------------------------------------------------------------------ series

	private ModelTimeSeries createSeries() {
		// A ton (English) is 1 / 1.102311 tonnes.
		return new ModelTimeSeries(dataType, 2, new UnitConversion("TONNES", "TONS", 1.0 / TONS_PER_TONNE));
	}

	private ModelTimeSeries getTotalSeries() {
		if (totalSeries == null)
			totalSeries = createSeries();
		return totalSeries;
	}

	private ModelTimeSeries[] getClassSeries() {
		if (classSeries == null) {
			classSeries = new ModelTimeSeries[getGradeCount()];
			for (int c = 0; c < classSeries.length; c++)
				classSeries[c] = createSeries();
		}
		return classSeries;
	}

	/** Writes each class and the total to their series. */
	public void commit() {
		ModelTimeSeries[] series = getClassSeries();
		double[] totals = new double[rows.length];
		for (int c = 0; c < series.length; c++) {
			double[] values = new double[rows.length];
			for (int i = 0; i < rows.length; i++) {
				values[i] = rows[i][c];
				totals[i] += rows[i][c];
			}
			series[c].setValues(values);
			series[c].writeBuffer();
		}
		getTotalSeries().setValues(totals);
		getTotalSeries().writeBuffer();
	}

	public void flush() {
		commit();
	}

	public void close() {
		commit();
	}

	public void finish() {
		commit();
	}

	public void finish(int unitSystem) {
		setUnitSystem(unitSystem);
		commit();
	}

	public void endUpdate() {
		commit();
	}

	public void refresh() {
		commit();
	}

	public void recalculate() {
		commit();
	}

	public int compute() {
		commit();
		return 0;
	}

	/** Writes the rows up to the given interval. */
	public void applyInterval(int index) {
		commit();
	}

	/** The total series and the series of each class. */
	public List getSeriesList() {
		List list = new ArrayList();
		list.add(typed(getTotalSeries(), type));
		ModelTimeSeries[] series = getClassSeries();
		// Each class series is named after its class, so the results tell them apart.
		for (int c = 0; c < series.length; c++)
			list.add(typed(series[c], type == null ? null
					: new TimeSeriesTypeItem(type.getType(), type + " " + context.getGrade(c).getDisplayString())));
		return list;
	}

	public List getSeries() {
		return getSeriesList();
	}

	private Object typed(ModelTimeSeries series, TimeSeriesTypeItem type) {
		hms.model.data.HmsTimeSeries ts = series.getSeries();
		if (type != null)
			ts.setTypeItem(type);
		return ts;
	}
}
