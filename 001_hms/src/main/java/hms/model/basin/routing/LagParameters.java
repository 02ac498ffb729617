/*
 * Routes a reach's inflow through a fixed time lag, keeping the lag as one ModelParameter and the
 * delayed flows in a LagTable ring buffer. Before a run, computeFlow sizes the table from the lag
 * and the model time interval, then either seeds it from a saved table or marks it for filling.
 * computeOutflow then pushes each inflow through the table, reports inflow and outflow to any
 * recorder and stores the outputs. readProperties and readData parse the lag and a saved table
 * from parameter records, and writeTo saves the table back. The pendingReset flag carries the
 * seeding choice from computeFlow to the next computeOutflow.
 */
package hms.model.basin.routing;

import hec.heclib.util.HecDouble;

import hms.DataSeries;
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
import hms.model.data.ModelTimeSeries;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LagParameters extends RoutingSegment {

	/**
	 * Template lag parameter: each constructor builds the instance's own ModelParameter from it,
	 * and it is the single entry of LAG_PARAMETERS.
	 */
	private static final ModelParameter DEFAULT_PARAMETER = new ModelParameter(LagParameterType.LAG,
		new ParameterValue(0.0, 30000.0, 4, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"));

	private ModelParameter lagParameter;
	private LagTable lagTable;
	/**
	 * Set by computeFlow when the run does not start from saved flows; the next computeOutflow
	 * fills the table with its first inflow and then clears it.
	 */
	private boolean pendingReset;

	/**
	 * Searched by lookupParameter; the static block puts DEFAULT_PARAMETER in it, and nothing else
	 * adds entries.
	 */
	private static List LAG_PARAMETERS = new ArrayList();
	static {
		LAG_PARAMETERS.add(DEFAULT_PARAMETER);
	}

	/**
	 * The table starts unsized; computeFlow must call initialize on it before computeOutflow
	 * pushes flows.
	 */
	public LagParameters(ReachComponent parent, ModelTimeSeries input_series, ModelTimeSeries output_series) {
		super(parent, input_series, output_series);
		this.lagParameter = new ModelParameter(DEFAULT_PARAMETER);
		this.lagTable = new LagTable();
	}

	/**
	 * Copies the lag from the parent segment and the whole table state, including its indices and
	 * any flows read from a file.
	 */
	public LagParameters(LagParameters parent, ReachComponent new_parent, ModelTimeSeries inputSeries,
		ModelTimeSeries outputSeries) {
		super(parent, new_parent, inputSeries, outputSeries);
		this.lagParameter = new ModelParameter(parent.getParameter());
		this.lagTable = new LagTable(parent.lagTable);
	}

	@Override
	public void dispose() {
		// The table is cleared and dropped before the base disposal, so no compute or write call
		// may follow dispose.
		lagTable.clear();
		lagTable = null;
		super.dispose();
	}

	public synchronized int findIndex(String name) {
		return setParameterFromString(getParameter(), name);
	}

	public synchronized int applyValue(HecDouble value) {
		return storeParameterValue(getParameter(), value);
	}

	@Override
	public synchronized void setNumberFlows(int number_flows) {
		// Sets the lag parameter's decimals to the given count before the base class takes it.
		ModelParameter lag_parameter = getParameter();
		lag_parameter.setDecimals(number_flows);
		super.setNumberFlows(number_flows);
	}

	private synchronized ModelParameter getParameter() {
		return lagParameter;
	}

	public synchronized ParameterValue getValue() {
		return new ParameterValue(getParameter().getFormat());
	}

	@Override
	public RouteMethod getRouteMethod() {
		return RouteMethod.LAG;
	}

	/**
	 * True when the base class supports the method or it is CONSTANT. isVariableLoss negates this
	 * and acceptsLossMethod negates it again, so lag accepts exactly the methods for which this
	 * returns true.
	 */
	public static boolean isConstantLoss(ChannelLossMethod channel_loss_method) {
		boolean result = RoutingSegment.isSupportedLoss(channel_loss_method);
		if (!result) {
			if (channel_loss_method.equals(ChannelLossMethod.CONSTANT)) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean isVariableLoss(ChannelLossMethod channel_loss_method) {
		return !isConstantLoss(channel_loss_method);
	}

	@Override
	public boolean acceptsLossMethod(ChannelLossMethod channel_loss_method) {
		return !isVariableLoss(channel_loss_method);
	}

	@Override
	public int validate() {

		// Adds at most one error to the base count: 40800 when the lag is undefined, otherwise
		// 40801 when its status is not zero.
		int num_errors = super.validate();

		Object[] args = new Object[] { reachComponent.getName() };
		ModelParameter parameter = getParameter();
		ParameterValue lag_value = parameter.getFormat();

		if (!lag_value.isDefined()) {
			ErrorProcessor.notifyError(40800, args, // lag not defined
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++num_errors;
		} else if (lag_value.getStatus() != 0) {
			ErrorProcessor.notifyError(40801, args, // lag status not valid
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++num_errors;
		}

		return num_errors;
	}

	/**
	 * The lag is cast to int, so any fraction is dropped: a lag of 50.7 with an interval of 15
	 * gives a table of 50 / 15 + 2 = 5 slots and a remainder of 5. With initial_flow the table is
	 * seeded from flows read by readProperties. Otherwise reset zeroes it and pendingReset defers
	 * seeding to computeOutflow, when the first inflow is known. The result is always 0, the
	 * status from reset.
	 */
	@Override
	public int computeFlow(boolean initial_flow) {
		int status = 0;
		// The table length comes from the lag (minutes) and the model interval.
		this.lagTable.initialize((int) getParameter().getValue().getDoubleValue(), DataManager.getTimeInterval());
		if (initial_flow) {
			pendingReset = false;
		} else {
			pendingReset = true; // don't reset until we have data
		}
		status = lagTable.reset(initial_flow);
		return status;
	}

	/**
	 * Returns 0 on success, -1 when the input series has no values, and -2 when the reach is
	 * cancelled at either check; a cancelled run reaches neither storeOutputs nor endCompute.
	 */
	@Override
	public int computeOutflow() {

		super.beginCompute();

		int time_interval = DataManager.getTimeInterval();
		double[] inflow_compute_array = getInputSeries().getValues();
		final int num_flows = inflow_compute_array.length;

		if (num_flows > 0) {

			double flow_sum = 0.0;
			for (int fi = 0; fi < num_flows; ++fi) {
				flow_sum += inflow_compute_array[fi];
			}
			// A series of all zeros only draws warning 40802; routing still goes on.
			if (flow_sum == 0.0) {
				Object[] args = new Object[] { reachComponent.getName() };
				ErrorProcessor.notifyError(40802, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST); // all flows are zero
			}

			super.applyInputs(inflow_compute_array, num_flows, time_interval);
			// Filling with the first inflow starts the routing from a steady flow at that value
			// instead of from zeros; if that value is the one fill ignores, the table keeps its
			// zeros.
			if (pendingReset) {
				lagTable.fill(inflow_compute_array[0]);
				pendingReset = false;
			}

			double[] outflow_compute_array = new double[num_flows];
			// Each push stores one inflow and returns the lagged, interpolated outflow for the
			// same step, so output i matches input i.
			for (int i = 0; i < num_flows; i++) {
				outflow_compute_array[i] = lagTable.push(inflow_compute_array[i]);
			}

			Thread.yield();
			if (reachComponent.isCancelled()) {
				return -2;
			}

			// Steps the table indices back one slot after the last push, without restoring the
			// overwritten flow.
			lagTable.rewind();

			reachComponent.getTonnesSeries().setValuesAt(1, outflow_compute_array);

			final OutputRecorder recorder = getRecorder();
			if (recorder != null) {
				// Each record holds the pair (inflow, outflow) for one step.
				final int numRecordValues = 2;
				recorder.setValueCount(numRecordValues);
				final double[] recordValues = new double[numRecordValues];
				// With a time interval of 15, this offset is 60 * 15 = 900.
				double minutesPerInterval = 60 * time_interval;

				// the first step is recorded with a zero time offset, the rest with one interval each
				recordValues[0] = inflow_compute_array[0];
				recordValues[1] = outflow_compute_array[0];
				recorder.record(0.0, recordValues);

				for (int i = 1; i < num_flows; i++) {
					recordValues[0] = inflow_compute_array[i];
					recordValues[1] = outflow_compute_array[i];
					recorder.record(minutesPerInterval, recordValues);
				}
			}

			Thread.yield();
			if (reachComponent.isCancelled()) {
				return -2;
			}

			storeOutputs(outflow_compute_array);
			super.endCompute();
		}

		// Reached only when the input series is empty; the message names the reach, the DSS file
		// and the pathname.
		if (num_flows == 0) {
			Object[] args = new Object[] { reachComponent.getName(), getInputSeries().getDssFileName(), getInputSeries().getPathname() };
			ErrorProcessor.notifyError(40803, args, // couldn't read source file
				ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}

		return 0;
	}

	@Override
	public synchronized void copyFrom(RoutingSegment a_segment) {
		// Acts only when the other segment's method is LAG, passing the maximum of that segment's
		// lag value to setNumberFlows; any other method leaves this segment unchanged.
		if (a_segment.getMethod().equals(RouteMethod.LAG)) {
			LagParameters a_surrogate = (LagParameters) a_segment;
			ParameterValue parameter_value = a_surrogate.getValue();
			int number_flows = parameter_value.getMaxValue();
			setNumberFlows(number_flows);
		}
	}

	@Override
	public synchronized void writeOutput(PrintWriter writer) {
		super.writeOutput(writer);
		this.getParameter().writeValue(writer);
	}

	@Override
	public int writeTo(PrintWriter writer) {
		// Writes the base block, then the table, then the closing route line; the first nonzero
		// status is returned at once, leaving the rest unwritten.
		int status = super.writeTo(writer);
		if (status != 0) {
			return status;
		}
		status = lagTable.writeFlows(writer);
		if (status != 0) {
			return status;
		}
		writer.println("  End Route:");
		return 0;
	}

	@Override
	public int readProperties(List records) {

		// readData runs first and marks the lag and ShowLagInHours records as processed. This loop
		// then hands the table to LagTable.readFlows, which scans the whole list itself and marks
		// its own records, so they are skipped here; the loop stops at EndRoute. The result is the
		// status of the last readFlows call, or 0 when there was none.
		int status = 0;
		readData(records);
		int num_records = records.size();

		for (int ri = 0; ri < num_records; ++ri) {
			ParameterRecord record = (ParameterRecord) records.get(ri);
			if (record.processed) {
				continue;
			}
			if (record.key.compareToIgnoreCase("LagTableNumberFlows") == 0) {
				status = lagTable.readFlows(records);
				continue;
			}
			if (record.key.compareToIgnoreCase("EndRoute") == 0) {
				record.processed = true;
				return status;
			}
		} // next record

		return status;
	}

	@Override
	public void readData(List records) {

		// After the base class reads its records, each unprocessed key is mapped to a
		// LagParameterType. A LAG record is parsed and applied through applyValue(HecDouble), and
		// ShowLagInHours is accepted but has no effect.
		super.readData(records);

		// set output format
		ParameterValue parameter_format = new ParameterValue();
		final int formatDecimals = 2;
		parameter_format.setDecimals(formatDecimals);

		// parse file data

		int num_records = records.size();
		for (int ri = 0; ri < num_records; ++ri) {

			ParameterRecord record = (ParameterRecord) records.get(ri);
			if (record.processed) {
				continue;
			}

			LagParameterType parameter_type = LagParameterType.fromNoBlanksString(record.key);
			switch (parameter_type) {
				case LAG: {
					ModelParameter model_parameter = ModelParameter.parse(record.value);
					applyValue(model_parameter.getHecDouble());
					record.processed = true;
					continue;
				}
			} // next case

			if (record.processed) {
				continue;
			}

			// parse optional format data

			if (record.key.compareToIgnoreCase("ShowLagInHours") == 0) {
				record.processed = true;
				continue;
			}

		} // next record
	}

	@Override
	protected void applyValue(ModelParameter new_format) {
		// Stores the new parameter, then for a LAG type calls updateTable on each listener that is
		// a LagComponent; for a listener of any other class the cast throws ClassCastException and
		// that listener is skipped.
		super.storeParameter(new_format);
		List listeners = getListeners();
		ParameterValue parameter_format = new ParameterValue(new_format.getFormat());
		LagParameterType parameter_type = (LagParameterType) new_format.getType();
		Iterator iterator = listeners.iterator();
		while (iterator.hasNext()) {
			RouteListener route_listener = (RouteListener) iterator.next();
			try {
				LagComponent lag_component = (LagComponent) route_listener;
				switch (parameter_type) {
					case LAG:
						lag_component.updateTable(parameter_format);
						break;
				} // endswitch parameter type
			} catch (ClassCastException ignore) {
				// listeners that are not lag components are skipped
			}
		} // next listener
	}

	@Override
	public int setValue(ModelParameter update_parameter, HecDouble new_value) {
		// Returns 1 when the lag was set and 0 when the parameter type is not a LagParameterType;
		// a LagParameterType other than LAG throws.
		int status = 0;
		if (update_parameter.getType() instanceof LagParameterType) {
			final LagParameterType parameter_type = (LagParameterType) update_parameter.getType();
			switch (parameter_type) {
				case LAG:
					applyValue(new_value);
					++status;
					break;
				default:
					throw new IllegalArgumentException("parameter type = " + parameter_type);
			} // endswitch parameter type
		}
		return status;
	}

	@Override
	public ParameterValue getValueView(ModelParameter paramater) {
		// A parameter whose type is not a LagParameterType gets a new, empty ParameterValue.
		ParameterValue parameter_value = new ParameterValue();
		if (paramater.getType() instanceof LagParameterType) {
			final LagParameterType parameter_type = (LagParameterType) paramater.getType();
			switch (parameter_type) {
				case LAG:
					parameter_value = getValue();
					break;
				default:
					throw new IllegalArgumentException("parameter type = " + parameter_type);
			}
		}
		return parameter_value;
	}

	@Override
	public List getRouteItems() {
		// This method and getAllRouteItems both return a new list holding only the lag parameter.
		List dependents = new ArrayList();
		dependents.add(getParameter());
		return dependents;
	}

	@Override
	public List getAllRouteItems() {
		List dependents = new ArrayList();
		dependents.add(getParameter());
		return dependents;
	}

	@Override
	public DataSeries createSeries(ModelParameter changed_parameter) {

		final ParameterValue parameter_value = getParameterValue(changed_parameter);
		final DataSeries table = new DataSeries(parameter_value);
		if (changed_parameter.getType() instanceof LagParameterType) {
			final LagParameterType parameter_type = (LagParameterType) changed_parameter.getType();
			switch (parameter_type) {
				case LAG:
					table.setFirstValue(0.001, 3);
					break;
				default:
					throw new IllegalArgumentException("parameter type = " + parameter_type);
			}
		}
		return table;
	}

	public static BaseflowFactory lookupParameter(String parameter_name) {

		// Compares internal names case-insensitively against LAG_PARAMETERS and throws
		// IllegalArgumentException when none matches.
		Iterator iterator = LAG_PARAMETERS.iterator();
		while (iterator.hasNext()) {
			BaseflowFactory parameter = (BaseflowFactory) iterator.next();
			if (parameter.getInternalName().equalsIgnoreCase(parameter_name)) return parameter;
		}

		throw new IllegalArgumentException(parameter_name + " is not a valid Lag parameter");
	}


	/** The parameter template of the given name, as the route method looks parameters up. */
	public static BaseflowFactory create(String name) {
		return lookupParameter(name);
	}
}
