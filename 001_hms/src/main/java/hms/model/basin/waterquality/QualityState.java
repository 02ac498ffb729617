package hms.model.basin.waterquality;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;

import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;

import java.util.ArrayList;
import java.util.List;

/**
 * Water quality of the flow at an element: the concentration (mg/L) of each constituent at each
 * time of the run, with the flow that carries it. Flows from upstream mix by mass: each adds its
 * concentration times its flow, and the sum is divided by the element's flow.
 */
public class QualityState {
	/** The constituents, in the order of their columns. */
	private static final TimeSeriesTypeEnum[] CONSTITUENTS = {
		TimeSeriesTypeEnum.WQ_NO2, TimeSeriesTypeEnum.WQ_NO3, TimeSeriesTypeEnum.WQ_NH4,
		TimeSeriesTypeEnum.WQ_ORGANIC_NITROGEN, TimeSeriesTypeEnum.WQ_ORGANIC_PHOSPHORUS,
		TimeSeriesTypeEnum.WQ_INORGANIC_PHOSPHORUS, TimeSeriesTypeEnum.WQ_CHLOROPHYLL_A,
		TimeSeriesTypeEnum.WQ_CBOD, TimeSeriesTypeEnum.WQ_DISSOLVED_OXYGEN
	};

	/** Mass rate (concentration times flow) of each constituent at each time. */
	private double[][] loads = new double[0][CONSTITUENTS.length];
	private double[] flows = new double[0];
	private ModelTimeSeries[] series;
	private int unitSystem = 2;

	public QualityState() {
	}

	/** Creates the series of the constituents. */
	public void initialize() {
		series = new ModelTimeSeries[CONSTITUENTS.length];
		for (int k = 0; k < series.length; k++) {
			series[k] = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("MG/L", "MG/L", 1.0));
			series[k].setType(CONSTITUENTS[k]);
		}
	}

	private ModelTimeSeries[] getSeriesArray() {
		if (series == null)
			initialize();
		return series;
	}

	public int getConstituentCount() {
		return CONSTITUENTS.length;
	}

	/** Clears the loads. */
	public void reset() {
		for (int i = 0; i < loads.length; i++)
			java.util.Arrays.fill(loads[i], 0.0);
	}

	/** Clears the loads and reports in the given unit system. */
	public void begin(int unitSystem) {
		reset();
		setUnitSystem(unitSystem);
	}

	/** The flow at each time; the loads keep one row per flow. */
	public void setFlows(double[] values) {
		flows = values == null ? new double[0] : values.clone();
		if (loads.length != flows.length) {
			double[][] resized = new double[flows.length][CONSTITUENTS.length];
			for (int i = 0; i < Math.min(loads.length, resized.length); i++)
				resized[i] = loads[i];
			loads = resized;
		}
	}

	/** Concentration (mg/L) of constituent k at time i; zero without flow. */
	public double getConcentration(int i, int k) {
		if (i >= flows.length || flows[i] <= 0.0)
			return 0.0;
		return loads[i][k] / flows[i];
	}

	public void setConcentration(int i, int k, double value) {
		if (i < loads.length)
			loads[i][k] = value * Math.max(flows[i], 0.0);
	}

	/** Takes the flows and concentrations of the other state. */
	public void copyFrom(QualityState other) {
		flows = other.flows.clone();
		loads = new double[other.loads.length][];
		for (int i = 0; i < loads.length; i++)
			loads[i] = other.loads[i].clone();
	}

	/** Adds the mass the upstream flow carries. */
	public void add(QualityState upstream) {
		int n = Math.min(loads.length, upstream.loads.length);
		for (int i = 0; i < n; i++)
			for (int k = 0; k < CONSTITUENTS.length; k++)
				loads[i][k] += upstream.getConcentration(i, k) * Math.max(upstream.flows[i], 0.0);
	}

	/** Takes the concentrations of the source for the flows of this state. */
	public void setSource(QualityState source) {
		for (int i = 0; i < loads.length; i++)
			for (int k = 0; k < CONSTITUENTS.length; k++)
				loads[i][k] = source.getConcentration(i, k) * Math.max(flows[i], 0.0);
	}

	public void setUnitSystem(int unitSystem) {
		this.unitSystem = unitSystem;
		ModelTimeSeries[] all = getSeriesArray();
		for (int k = 0; k < all.length; k++)
			all[k].setOutputUnits(unitSystem);
	}

	public void setOutputUnits(int unitSystem) {
		setUnitSystem(unitSystem);
	}

	public void setPathnameParts(String dssFile, String location, String fPart) {
		ModelTimeSeries[] all = getSeriesArray();
		for (int k = 0; k < all.length; k++)
			all[k].setPathnameParts(dssFile, location, CONSTITUENTS[k].toString(), fPart);
	}

	/** The pathnames under the name a diversion gives them. */
	public void setPathnames(String dssFile, String location, String fPart) {
		setPathnameParts(dssFile, location, fPart);
	}

	/** The pathnames of a reservoir's outflow quality. */
	public void updateData(String dssFile, String location, String fPart) {
		setPathnameParts(dssFile, location, fPart);
	}

	/** The pathnames of a reservoir's quality when its outflow is fixed: the pool. */
	public void updateFixedFlowData(String dssFile, String location, String fPart) {
		setPathnameParts(dssFile, location + "-POOL", fPart);
	}

	public void setTimes(HecTime start, HecTime end, int interval) {
		ModelTimeSeries[] all = getSeriesArray();
		for (int k = 0; k < all.length; k++)
			all[k].setTimes(start, end, interval);
	}

	public void setTimeWindow(HecTime start, HecTime end, int interval) {
		setTimes(start, end, interval);
	}

	/** Writes the concentrations to the series, reported in the given unit system. */
	public void finish(int unitSystem) {
		setUnitSystem(unitSystem);
		ModelTimeSeries[] all = getSeriesArray();
		for (int k = 0; k < all.length; k++) {
			double[] values = new double[loads.length];
			for (int i = 0; i < values.length; i++)
				values[i] = getConcentration(i, k);
			all[k].setValues(values);
			all[k].writeBuffer();
		}
	}

	public List getSeriesList() {
		List list = new ArrayList();
		ModelTimeSeries[] all = getSeriesArray();
		for (int k = 0; k < all.length; k++) {
			hms.model.data.HmsTimeSeries ts = all[k].getSeries();
			ts.setTypeItem(TimeSeriesTypeItem.fromType(CONSTITUENTS[k]));
			list.add(ts);
		}
		return list;
	}

	public List getSeries() {
		return getSeriesList();
	}
}
