package hms.model.basin.routing;

import hec.heclib.util.HecDouble;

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

/**
 * Muskingum routing of a reach split into subreaches. Each subreach has the travel time K / n
 * and the weighting X, and routes O2 = C0 I2 + C1 I1 + C2 O1 with
 * C0 = (dt - 2 K X) / D, C1 = (dt + 2 K X) / D, C2 = (2 K (1 - X) - dt) / D and
 * D = 2 K (1 - X) + dt. The outflow starts equal to the first inflow.
 */
public class MuskingumParameters extends RoutingSegment {

	private static final ModelParameter K_PARAMETER = new ModelParameter(MuskingumParameterType.MUSK_K,
		new ParameterValue(0.1, 150.0, 3, DimensionType.NON_DIMENSIONAL, "HR", "HR"));
	private static final ModelParameter X_PARAMETER = new ModelParameter(MuskingumParameterType.MUSK_X,
		new ParameterValue(0.0, 0.5, 3, DimensionType.NON_DIMENSIONAL, "", ""));
	private static final ModelParameter STEPS_PARAMETER = new ModelParameter(MuskingumParameterType.NUMBER_STEPS,
		new ParameterValue(1.0, 100.0, 0, DimensionType.NON_DIMENSIONAL, "", ""));
	private static List parameterList = new ArrayList();

	static {
		parameterList.add(K_PARAMETER);
		parameterList.add(X_PARAMETER);
		parameterList.add(STEPS_PARAMETER);
	}

	private ModelParameter kParameter;
	private ModelParameter xParameter;
	private ModelParameter stepsParameter;

	public MuskingumParameters(ReachComponent reach, ModelTimeSeries inputSeries,
		ModelTimeSeries outputSeries) {
		super(reach, inputSeries, outputSeries);
		kParameter = new ModelParameter(K_PARAMETER);
		xParameter = new ModelParameter(X_PARAMETER);
		stepsParameter = new ModelParameter(STEPS_PARAMETER);
	}

	public MuskingumParameters(MuskingumParameters source, ReachComponent reach,
		ModelTimeSeries inputSeries, ModelTimeSeries outputSeries) {
		super(source, reach, inputSeries, outputSeries);
		kParameter = new ModelParameter(source.kParameter);
		xParameter = new ModelParameter(source.xParameter);
		stepsParameter = new ModelParameter(source.stepsParameter);
	}

	/**
	 * The Muskingum parameter with the name, ignoring case.
	 */
	public static BaseflowFactory create(String name) {
		Iterator iterator = parameterList.iterator();
		while (iterator.hasNext()) {
			BaseflowFactory test = (BaseflowFactory) iterator.next();
			if (test.getName().equalsIgnoreCase(name)) {
				return test;
			}
		}
		throw new IllegalArgumentException(name + " is not a valid Muskingum parameter");
	}

	@Override
	public RouteMethod getRouteMethod() {
		return RouteMethod.MUSKINGUM;
	}

	public ParameterValue getK() {
		return new ParameterValue(kParameter.getValue());
	}

	public ParameterValue getX() {
		return new ParameterValue(xParameter.getValue());
	}

	public ParameterValue getSteps() {
		return new ParameterValue(stepsParameter.getValue());
	}

	/*
	 * Setters from the text of an imported record; each returns the setValueFromString status.
	 */

	public int setMuskingumK(String value) {
		return setValueFromString(kParameter, value);
	}

	public int setMuskingumX(String value) {
		return setValueFromString(xParameter, value);
	}

	public int setStepCount(String value) {
		return setValueFromString(stepsParameter, value);
	}

	@Override
	public boolean acceptsLossMethod(ChannelLossMethod lossMethod) {
		return isNoLoss(lossMethod) || lossMethod.equals(ChannelLossMethod.CONSTANT);
	}

	@Override
	protected void applyValue(ModelParameter parameter) {
		applyAndNotify(parameter);
	}

	private ModelParameter own(ModelParameter parameter) {
		Object type = parameter.getType();
		if (type == MuskingumParameterType.MUSK_K) {
			return kParameter;
		}
		if (type == MuskingumParameterType.MUSK_X) {
			return xParameter;
		}
		if (type == MuskingumParameterType.NUMBER_STEPS) {
			return stepsParameter;
		}
		return null;
	}

	@Override
	public int setValue(ModelParameter parameter, HecDouble value) {
		ModelParameter own = own(parameter);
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
		list.add(kParameter);
		list.add(xParameter);
		list.add(stepsParameter);
		return list;
	}

	/** The parameters under the names readProperties reads. */
	@Override
	public void writeOutput(PrintWriter out) {
		super.writeOutput(out);
		kParameter.writeValue(out);
		xParameter.writeValue(out);
		stepsParameter.writeValue(out);
	}

	@Override
	public int readProperties(List records) {
		int read = 0;
		for (int i = 0; i < records.size(); i++) {
			ParameterRecord record = (ParameterRecord) records.get(i);
			if (record.processed) {
				continue;
			}
			MuskingumParameterType type = MuskingumParameterType.fromNoBlanksString(record.key);
			ModelParameter own = type == MuskingumParameterType.UNDEFINED ? null
				: own(new ModelParameter(type, new ParameterValue()));
			if (own != null) {
				if (setValueFromString(own, record.value) == 0) {
					++read;
				}
				record.processed = true;
			}
		}
		return read;
	}

	@Override
	public int countErrors() {
		return checkParameters();
	}

	/**
	 * Reports a Muskingum K, X or subreach count that is missing or outside its range.
	 *
	 * @return The number of errors.
	 */
	public int checkParameters() {
		int errors = 0;
		Object[] args = new Object[] { getReachComponent().getName() };
		ModelParameter[] parameters = { kParameter, xParameter, stepsParameter };
		int[] missing = { 40850, 40852, 40854 };
		for (int i = 0; i < parameters.length; i++) {
			ParameterValue value = parameters[i].getValue();
			if (!value.isDefined()) {
				ErrorProcessor.notifyError(missing[i], args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			} else if (value.getStatus() != 0) {
				ErrorProcessor.notifyError(missing[i] + 1, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				++errors;
			}
		}
		return errors;
	}

	/**
	 * Checks the parameters before a compute.
	 *
	 * @return 0, or -1 when a parameter is missing or out of range.
	 */
	@Override
	public int computeFlow(boolean flag) {
		return checkParameters() == 0 ? 0 : -1;
	}

	@Override
	public int computeOutflow() {
		double[] inflow = getInputSeries().getValues();
		if (inflow.length == 0) {
			return -1;
		}
		int interval = DataManager.getTimeInterval();
		double[] outflow = route(inflow, kParameter.getValue().getDoubleValue(),
			xParameter.getValue().getDoubleValue(),
			(int) Math.round(stepsParameter.getValue().getDoubleValue()), interval);
		checkNegativeFlows(outflow, outflow.length, interval);
		setFlow(outflow);
		return finishRoute();
	}

	/**
	 * Routes the inflow through the subreaches.
	 *
	 * @param inflow  Inflow per step.
	 * @param k       Travel time of the reach (hours).
	 * @param x       Weighting, 0 to 0.5.
	 * @param steps   Number of subreaches, at least 1.
	 * @param minutes Step length (minutes).
	 * @return Outflow per step.
	 */
	public static double[] route(double[] inflow, double k, double x, int steps, int minutes) {
		int n = Math.max(steps, 1);
		double kSub = k / n;
		double dt = minutes / 60.0;
		double d = 2.0 * kSub * (1.0 - x) + dt;
		double c0 = (dt - 2.0 * kSub * x) / d;
		double c1 = (dt + 2.0 * kSub * x) / d;
		double c2 = (2.0 * kSub * (1.0 - x) - dt) / d;
		double[] upstream = inflow;
		for (int s = 0; s < n; s++) {
			double[] out = new double[upstream.length];
			out[0] = upstream[0];
			for (int t = 1; t < upstream.length; t++) {
				out[t] = c0 * upstream[t] + c1 * upstream[t - 1] + c2 * out[t - 1];
			}
			upstream = out;
		}
		return upstream;
	}
}
