package hms.model.basin.routing;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ModelTimeSeries;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Modified Puls routing through a storage-outflow table, the reach split into subreaches that
 * each hold 1/n of the storage. Each step solves
 * 2 S2 / dt + O2 = I1 + I2 + 2 S1 / dt - O1 and reads O2 from the table of 2 S / dt + O
 * against O. The outflow starts at the given initial outflow, or at the first inflow.
 */
public class ModifiedPulsParameters extends RoutingSegment {

	private static final ModelParameter STEPS_PARAMETER = new ModelParameter(ModifiedPulsParameterType.NUMBER_STEPS,
		new ParameterValue(1.0, 100.0, 0, DimensionType.NON_DIMENSIONAL, "", ""));
	private static final ModelParameter INITIAL_PARAMETER = new ModelParameter(ModifiedPulsParameterType.INITIAL_FLOW,
		new ParameterValue(0.0, 1.0e7, 3, DimensionType.VOLUME_SMALL, "M3/S", "CFS"));
	private static List parameterList = new ArrayList();

	static {
		parameterList.add(STEPS_PARAMETER);
		parameterList.add(INITIAL_PARAMETER);
	}

	private ModelParameter stepsParameter;
	private ModelParameter initialParameter;
	private boolean initialEqualsInflow = true;
	private String tableName = "";

	public ModifiedPulsParameters(ReachComponent reach, ModelTimeSeries inputSeries,
		ModelTimeSeries outputSeries) {
		super(reach, inputSeries, outputSeries);
		stepsParameter = new ModelParameter(STEPS_PARAMETER);
		initialParameter = new ModelParameter(INITIAL_PARAMETER);
		// The initial flow is given in the reach's units.
		initialParameter.getValue().convertUnits(reach.getUnitSystem());
	}

	public ModifiedPulsParameters(ModifiedPulsParameters source, ReachComponent reach,
		ModelTimeSeries inputSeries, ModelTimeSeries outputSeries) {
		super(source, reach, inputSeries, outputSeries);
		stepsParameter = new ModelParameter(source.stepsParameter);
		initialParameter = new ModelParameter(source.initialParameter);
		initialEqualsInflow = source.initialEqualsInflow;
		tableName = source.tableName;
	}

	/**
	 * The Modified Puls parameter with the name, ignoring case.
	 */
	public static BaseflowFactory create(String name) {
		Iterator iterator = parameterList.iterator();
		while (iterator.hasNext()) {
			BaseflowFactory test = (BaseflowFactory) iterator.next();
			if (test.getName().equalsIgnoreCase(name)) {
				return test;
			}
		}
		throw new IllegalArgumentException(name + " is not a valid Modified Puls parameter");
	}

	@Override
	public RouteMethod getRouteMethod() {
		return RouteMethod.MODIFIED_PULS;
	}

	public int setSubreachCount(String value) {
		return setValueFromString(stepsParameter, value);
	}

	public int setInitialOutflow(String value) {
		initialEqualsInflow = false;
		return setValueFromString(initialParameter, value);
	}

	public void setInitialOutflowEqualsInflow(boolean flag) {
		initialEqualsInflow = flag;
		markModified();
	}

	public void setStorageOutflowTable(String name) {
		tableName = name == null ? "" : name;
		markModified();
	}

	/**
	 * The storage-outflow table changed: the reach must compute again.
	 */
	public void refresh() {
		markModified();
		notifyListeners();
	}

	public String getStorageOutflowTable() {
		return tableName;
	}

	/** The reach follows its storage-outflow table renamed in the paired data manager. */
	@Override
	public int countPairedData(String oldName, String newName, PairedDataType type) {
		if (!type.equals(PairedDataType.STORAGE_OUTFLOW) || !DataSettings.getNameComparator().equals(oldName, tableName))
			return super.countPairedData(oldName, newName, type);
		setStorageOutflowTable(newName);
		return 1;
	}

	/** The reach lets go of its storage-outflow table deleted in the paired data manager. */
	@Override
	public int countPairedData(String name, PairedDataType type) {
		if (!type.equals(PairedDataType.STORAGE_OUTFLOW) || !DataSettings.getNameComparator().equals(name, tableName))
			return super.countPairedData(name, type);
		setStorageOutflowTable("");
		return 1;
	}

	@Override
	public boolean acceptsLossMethod(ChannelLossMethod lossMethod) {
		return isNoLoss(lossMethod);
	}

	@Override
	protected void applyValue(ModelParameter parameter) {
		applyAndNotify(parameter);
	}

	private ModelParameter own(ModelParameter parameter) {
		Object type = parameter.getType();
		if (type == ModifiedPulsParameterType.NUMBER_STEPS) {
			return stepsParameter;
		}
		if (type == ModifiedPulsParameterType.INITIAL_FLOW) {
			return initialParameter;
		}
		return null;
	}

	@Override
	public int setValue(ModelParameter parameter, HecDouble value) {
		ModelParameter own = own(parameter);
		// An initial flow given is used in place of the first inflow; a blank one gives that back.
		if (own == initialParameter)
			initialEqualsInflow = !value.isDefined();
		return own == null ? 0 : validateAndSet(own, value);
	}

	@Override
	public ParameterValue getValueView(ModelParameter parameter) {
		ModelParameter own = own(parameter);
		return own == null ? new ParameterValue() : new ParameterValue(own.getValue());
	}

	@Override
	public List getRouteItems() {
		List list = new ArrayList();
		list.add(stepsParameter);
		if (!initialEqualsInflow) {
			list.add(initialParameter);
		}
		return list;
	}

	/** The table and parameters under the names readProperties reads. */
	@Override
	public void writeOutput(PrintWriter out) {
		super.writeOutput(out);
		if (tableName.length() > 0) {
			out.println("     Storage Outflow Table: " + tableName);
		}
		stepsParameter.writeValue(out);
		if (!initialEqualsInflow) {
			initialParameter.writeValue(out);
		}
	}

	@Override
	public int readProperties(List records) {
		int read = 0;
		for (int i = 0; i < records.size(); i++) {
			ParameterRecord record = (ParameterRecord) records.get(i);
			if (record.processed) {
				continue;
			}
			if (record.key.compareToIgnoreCase("StorageOutflowTable") == 0) {
				setStorageOutflowTable(record.value);
				record.processed = true;
				++read;
				continue;
			}
			ModifiedPulsParameterType type = ModifiedPulsParameterType.fromNoBlanksString(record.key);
			if (type == ModifiedPulsParameterType.NUMBER_STEPS) {
				setSubreachCount(record.value);
				record.processed = true;
				++read;
			} else if (type == ModifiedPulsParameterType.INITIAL_FLOW) {
				setInitialOutflow(record.value);
				record.processed = true;
				++read;
			}
		}
		return read;
	}

	/**
	 * Reads the storage-outflow table: storage (1000 m3) against outflow (m3/s).
	 *
	 * @return The storage and outflow columns, or null with an error when the table is missing
	 *         or empty.
	 */
	private double[][] readTable() {
		PairedDataTable table = tableName.length() == 0 ? null
			: DataManager.getPairedData(tableName, PairedDataType.STORAGE_OUTFLOW);
		HecDoubleArray storage = new HecDoubleArray();
		HecDoubleArray outflow = new HecDoubleArray();
		int count = table == null || table.getData() == null ? 0 : table.getData().read(storage, outflow);
		if (count <= 1) {
			ErrorProcessor.notifyError(40860, new Object[] { getReachComponent().getName(), tableName },
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		}
		// An English table holds acre-feet and cubic feet per second.
		boolean english = table.localUnitSystem() == 1;
		double[][] columns = new double[2][count];
		for (int i = 0; i < count; i++) {
			columns[0][i] = storage.element(i).value() * (english ? 1.2334818375475 : 1.0);
			columns[1][i] = outflow.element(i).value() * (english ? 0.028316846592 : 1.0);
		}
		return columns;
	}

	/**
	 * Checks the table and the subreach count before a compute.
	 *
	 * @return 0, or -1 when the table cannot be read or the count is missing.
	 */
	@Override
	public int computeFlow(boolean flag) {
		if (!stepsParameter.getValue().isDefined()) {
			ErrorProcessor.notifyError(40862, new Object[] { getReachComponent().getName() },
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		return readTable() == null ? -1 : 0;
	}

	@Override
	public int computeOutflow() {
		double[] inflow = getInputSeries().getValues();
		double[][] table = readTable();
		if (inflow.length == 0 || table == null) {
			return -1;
		}
		int interval = DataManager.getTimeInterval();
		double initial = initialEqualsInflow ? inflow[0] : initialParameter.getValue().getMetricValue().value();
		double[] outflow = route(inflow, table[0], table[1],
			(int) Math.round(stepsParameter.getValue().getDoubleValue()), interval, initial);
		checkNegativeFlows(outflow, outflow.length, interval);
		setFlow(outflow);
		return finishRoute();
	}

	/**
	 * Routes the inflow through the subreaches.
	 *
	 * @param inflow  Inflow per step (m3/s).
	 * @param storage Storage column of the table (1000 m3), rising.
	 * @param outflow Outflow column of the table (m3/s), rising.
	 * @param steps   Number of subreaches, at least 1.
	 * @param minutes Step length (minutes).
	 * @param initial Initial outflow (m3/s).
	 * @return Outflow per step.
	 */
	public static double[] route(double[] inflow, double[] storage, double[] outflow, int steps,
		int minutes, double initial) {
		int n = Math.max(steps, 1);
		double dt = minutes * 60.0;
		double[] indication = new double[storage.length];
		for (int i = 0; i < storage.length; i++) {
			indication[i] = 2.0 * storage[i] * 1000.0 / n / dt + outflow[i];
		}
		double[] upstream = inflow;
		for (int s = 0; s < n; s++) {
			double[] out = new double[upstream.length];
			out[0] = initial;
			double current = lookup(outflow, indication, initial);
			for (int t = 1; t < upstream.length; t++) {
				double next = upstream[t - 1] + upstream[t] + current - 2.0 * out[t - 1];
				out[t] = lookup(indication, outflow, next);
				current = next;
			}
			upstream = out;
		}
		return upstream;
	}

	/**
	 * Straight-line interpolation of y at x in a rising x column, extended past its ends by the
	 * end segments.
	 */
	private static double lookup(double[] xs, double[] ys, double x) {
		int last = xs.length - 1;
		int i = 1;
		while (i < last && x > xs[i]) {
			i++;
		}
		double span = xs[i] - xs[i - 1];
		if (span == 0.0) {
			return ys[i];
		}
		return ys[i - 1] + (x - xs[i - 1]) / span * (ys[i] - ys[i - 1]);
	}
}
