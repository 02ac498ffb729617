/*
 * Holds a reach's Muskingum-Cunge settings (index flow, invert elevation, variable-time-step flag)
 * and routes its inflow series to an outflow series. computeOutflow picks a node count and maximum
 * time step from the channel state unless node flows are already carried. It then resamples the
 * inflow to that step, runs routeFlow through the subreaches and resamples the outflow and losses
 * back to the simulation interval, also filling stage and velocity series when asked. Node flows
 * and subreach losses persist between computes: writeData saves them, readProperties reads them
 * into the configured arrays, and computeFlow decides whether they are reused. Setters are
 * synchronized and notify listeners.
 */
package hms.model.basin.routing;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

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
import hms.model.basin.gainloss.LossMethodBase;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import ralmeZo.Util;

public class MuskingumCungeParameters extends RoutingSegment {
	/**
	 * Template for the invert elevation, a length in M or FT; each instance builds its own
	 * parameter from it in the constructor and converts it to the reach's unit system.
	 */
	private static final ModelParameter invertElevationDefault = new ModelParameter(
	MuskingumCungeParameterType.INVERT_ELEV,
	new ParameterValue(0.0, 20000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));

	/**
	 * Template for the index flow, a flow in M3/S or CFS, used the same way as the elevation
	 * template.
	 */
	private static final ModelParameter flowDefault = new ModelParameter(MuskingumCungeParameterType.INDEX_FLOW,
	new ParameterValue(0.0, 200000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"));

	/**
	 * Both templates, filled by the static block and searched by findDefaultParameter before it
	 * falls back to RouteState.
	 */
	private static List defaultParameters;
	private boolean variableTimeStep;
	private ModelParameter flowParameter;
	private ModelParameter elevationParameter;
	/**
	 * Number of routing nodes carried between computes; 0 means computeOutflow must derive nodes
	 * again. flowAtNodes has this length and subreachLosses one less.
	 */
	private int nodeCount;
	private double[] flowAtNodes;
	/**
	 * Largest routing step in seconds, from computeTimeStepAndNodes or from a saved file. It
	 * starts at the negative of the largest float value, the same value routeFlow treats as
	 * missing flow.
	 */
	private double maxTimeStep;
	/**
	 * Metric length of one subreach (reach length over nodeCount - 1), set by computeOutflow and
	 * routeFlow and used by computeTravelTime.
	 */
	private double subreachLength;
	/**
	 * Node count, flows and losses as read by readProperties; computeFlow(true) copies them into
	 * the live arrays.
	 */
	private int configuredNodeCount;
	private double[] configuredFlows;
	private double[] subreachLosses;
	private double configuredLosses[];
	/**
	 * Created on first use by getStageSeries and getVelocitySeries so that setUnits, setTimeRange,
	 * getOutputSeries and computeOutflow all work on the same instance.
	 */
	private ModelTimeSeries stageSeries;
	private ModelTimeSeries velocitySeries;

	static
	{
		defaultParameters = new ArrayList();
		defaultParameters.add(flowDefault);
		defaultParameters.add(invertElevationDefault);
	}

	public MuskingumCungeParameters(ReachComponent comp, ModelTimeSeries inflowSeries, ModelTimeSeries headWaterTimeSeries)
	{
		// NodeSelection.NONE leaves the reach without a node choice, which validate reports as an
		// error until one is set.
		this(comp, NodeSelection.NONE, inflowSeries, headWaterTimeSeries);
	}

	public MuskingumCungeParameters(ReachComponent component, NodeSelection selection, ModelTimeSeries inflowSeries, ModelTimeSeries headWaterTimeSeries)
	{
		super(component, inflowSeries, headWaterTimeSeries);
		setNodeSelection(selection);
		variableTimeStep = false;
		nodeCount = 0;
		flowAtNodes = null;
		maxTimeStep = -3.4028234663852886E38D;
		configuredNodeCount = 0;
		configuredFlows = null;
		int unitSystem = component.getUnitSystem();
		flowParameter = new ModelParameter(flowDefault, unitSystem);
		elevationParameter = new ModelParameter(invertElevationDefault, unitSystem);
		// The index flow and the elevation are given in the reach's units; a new reach's channel is
		// prismatic, as a file that names no shape reads.
		flowParameter.getValue().convertUnits(unitSystem);
		elevationParameter.getValue().convertUnits(unitSystem);
		setRouteType(RouteType.PRISMATIC);
	}

	/**
	 * Copy constructor: the node flows are copied element by element so the new segment continues
	 * from the same routing state. When the source has nodes but no loss array, zeros of length
	 * nodeCount - 1 are used.
	 */
	public MuskingumCungeParameters(MuskingumCungeParameters source, ReachComponent comp, ModelTimeSeries inflowSeries, ModelTimeSeries headWaterTimeSeries)
	{
		super(source, comp, inflowSeries, headWaterTimeSeries);
		variableTimeStep = source.isUseVariableTimeStep();
		flowParameter = new ModelParameter(source.getFlowParameter());
		elevationParameter = new ModelParameter(source.getElevationParameter());
		nodeCount = source.nodeCount;
		maxTimeStep = source.maxTimeStep;
		configuredNodeCount = source.configuredNodeCount;
		if(nodeCount > 0){
			flowAtNodes = new double[nodeCount];
			for(int i = 0; i < nodeCount; i++){
				flowAtNodes[i] = source.flowAtNodes[i];
			}
			subreachLosses = source.subreachLosses != null ? source.subreachLosses.clone() : new double[nodeCount - 1];

		} else {
			flowAtNodes = null;
		}

		if(configuredNodeCount > 0){
			this.configuredFlows = new double[configuredNodeCount];
			for(int j = 0; j < configuredNodeCount; j++)
			{
				this.configuredFlows[j] = source.configuredFlows[j];

			}

			// Returning here skips only the null assignment below, which applies when no
			// configured nodes exist.
			return;
		}
		this.configuredFlows = null;
	}

	@Override
	public void resetState()
	{
		super.resetState();
	}

	@Override
	public RouteMethod getRouteMethod()
	{
		return RouteMethod.MUSKINGUM_CUNGE;
	}

	/**
	 * Accepts whatever the base segment supports and, beyond that, the CONSTANT and PERCOLATION
	 * loss methods.
	 */
	public static boolean isSupportedLossMethod(ChannelLossMethod method)
	{
		boolean supported = RoutingSegment.supportsLossMethod(method);
		if(!supported)
		{
			if(method.equals(ChannelLossMethod.CONSTANT))
				supported = true;
			else
			if(method.equals(ChannelLossMethod.PERCOLATION))
				supported = true;
		}
		return supported;
	}

	@Override
	public boolean acceptsLossMethod(ChannelLossMethod method)
	{
		// Both overrides go through the static check, so the instance and the static answer always
		// agree.
		return !isUnsupportedLossMethod(method);
	}

	@Override
	public boolean isUnsupportedLossMethod(ChannelLossMethod method)
	{
		return !isSupportedLossMethod(method);
	}

	private ModelTimeSeries getStageSeries()
	{
		// Instantaneous-value series with an M to FT conversion; it takes the STAGE_SIM type so
		// getOutputSeries can label it.
		if(stageSeries == null)
		{
			double factor = UnitConversion.computeFactor(100, 200);
			stageSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("M", "FT", factor));
			stageSeries.setType(TimeSeriesTypeEnum.STAGE_SIM);
		}
		return stageSeries;
	}

	private ModelTimeSeries getVelocitySeries()
	{
		if(velocitySeries == null)
		{
			double factor = UnitConversion.computeFactor(100, 200);
			velocitySeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("M/S", "FT/S", factor));
			velocitySeries.setType(TimeSeriesTypeEnum.FLOW_VELOCITY);
		}
		return velocitySeries;
	}

	@Override
	public void setUnits(String location, String dss, String Interval)
	{
		super.setUnits(location, dss, Interval);
		getStageSeries().setPathnameParts(location, dss, DataSettings.getStageParameterName(), Interval);
		getVelocitySeries().setPathnameParts(location, dss, DataSettings.getVelocityParameterName(), Interval);
	}

	@Override
	public void setTimeRange(HecTime start, HecTime end, int timeinterval)
	{
		super.setTimeRange(start, end, timeinterval);
		getStageSeries().setTimes(start, end, timeinterval);
		getVelocitySeries().setTimes(start, end, timeinterval);
	}

	private synchronized ModelParameter getFlowParameter()
	{
		return flowParameter;
	}

	private synchronized ModelParameter getElevationParameter()
	{
		return elevationParameter;
	}

	/**
	 * Returns a new ParameterValue built from the stored format rather than the stored parameter
	 * itself.
	 */
	public synchronized ParameterValue getElevationValue()
	{
		return new ParameterValue(getElevationParameter().getFormat());
	}

	public synchronized ParameterValue getFlowValue()
	{
		return new ParameterValue(getFlowParameter().getFormat());
	}

	public synchronized boolean isUseVariableTimeStep()
	{
		return variableTimeStep;
	}

	/**
	 * Only a real change marks the segment modified and notifies listeners; setting the same value
	 * does nothing.
	 */
	public synchronized void setUseVariableTimeStep(boolean flagVariableTimeStep)
	{
		if(variableTimeStep == flagVariableTimeStep){
			return;
		} else {
			variableTimeStep =  flagVariableTimeStep;
			propagateTimeStepFlag();
			return;
		}

	}

	public synchronized int setElevationFromString(String value)
	{
		return setParameterFromString(getElevationParameter(), value);
	}

	public synchronized int setElevation(HecDouble inElevation)
	{
		return assignParameter(getElevationParameter(), inElevation);
	}

	public synchronized int setFlow(HecDouble inFlow)
	{
		return assignParameter(getFlowParameter(), inFlow);
	}

	@Override
	public synchronized void setNodeCount(int i)
	{
		getFlowParameter().setDecimals(i);
		getElevationParameter().setDecimals(i);
		super.setNodeCount(i);
	}

	/**
	 * The cast is made only after getRouteMethod confirms the source is also Muskingum-Cunge;
	 * other methods share just the base parameters.
	 */
	@Override
	public synchronized void copyParametersFrom(RoutingSegment source)
	{
		super.copyParametersFrom(source);
		if(source.getRouteMethod().equals(RouteMethod.MUSKINGUM_CUNGE)){
			MuskingumCungeParameters other = (MuskingumCungeParameters)source;
			setFlow(other.getFlowValue().toHecDouble());
			setElevation(other.getElevationValue().toHecDouble());
		}

	}

	@Override
	public synchronized void writeParameters(PrintWriter writer)
	{
		super.writeParameters(writer);
		writer.println("     Use Variable Time Step: " + (variableTimeStep ? "Yes" : "No"));
		getFlowParameter().writeValue(writer);
		getElevationParameter().writeValue(writer);
	}

	/**
	 * Stage is offered only when an invert elevation is set, since computeOutflow writes stage
	 * only in that case; velocity follows the model's compute-velocity switch.
	 */
	@Override
	public List getOutputSeries()
	{
		List series = super.getOutputSeries();
		if(getElevationParameter().getFormat().hasValue()){
			HmsTimeSeries stage = getStageSeries().getSeries();
			stage.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE_SIM));
			series.add(stage);
		}
		if(DataManager.getModel().isComputeVelocity()){
			HmsTimeSeries velocity = getVelocitySeries().getSeries();
			velocity.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.FLOW_VELOCITY));
			series.add(velocity);
		}
		return series;
	}

	@Override
	public void applyContext(DataIdentifierSet references)
	{
		super.applyContext(references);
	}

	/**
	 * Records the base class already processed are skipped. Keys are matched in their no-blank
	 * form, and a UseVariableTimeStep value other than "Yes" (any case) turns variable stepping
	 * off.
	 */
	@Override
	public void loadParameters(List records)
	{
		super.loadParameters(records);
		new ParameterValue().setUnitSystem(ParameterValue.SI);
		int count = records.size();
		for(int j = 0; j < count; j++){
			ParameterRecord record = (ParameterRecord)records.get(j);
			if(!record.processed)
				switch(MuskingumCungeParameterType.fromNoBlanksString(record.key)){
				case INDEX_FLOW:
					setFlow(ModelParameter.parseDouble(record.value));
					record.processed = true;
					break;

				case INVERT_ELEV:
					setElevation(ModelParameter.parseDouble(record.value));
					record.processed = true;
					break;
				}
				// This check runs for every record, after the switch has had its chance to claim
				// it.
				if(!record.processed && (record.key).equalsIgnoreCase("UseVariableTimeStep")){
					record.processed = true;
					setUseVariableTimeStep((record.value).equalsIgnoreCase("Yes"));
				}

		}

	}

	/**
	 * After the base data, writes the maximum step, the node count, one line per node flow and one
	 * per subreach loss, then the End Route line. Without carried nodes only "Number Nodes: 0" is
	 * written.
	 */
	@Override
	public int writeData(PrintWriter writer)
	{
		int status = super.writeData(writer);
		if(status != 0)
			return status;
		writer.println("    Maximum Time Step: " + maxTimeStep);
		if(flowAtNodes != null) {
			writer.println("    Number Nodes: " + nodeCount);
			for(int j = 0; j < nodeCount; j++)
				writer.println("    Flow at Node: " + flowAtNodes[j]);

			if(subreachLosses != null)
			{
				for(int k = 0; k < -1 + nodeCount; k++){
					writer.println("    Subreach Loss: " + String.valueOf(subreachLosses[k]));
				}

			}

		} else {
			writer.println("    Number Nodes: 0");
		}
		writer.println("  End Route:");
		return 0;
	}

	/**
	 * Reads the saved routing state into the configured arrays, not the live ones, and always
	 * returns 0. For example NumberNodes 3, FlowAtNode 1, 2 and 3, and two SubreachLoss lines give
	 * configuredFlows {1, 2, 3} and configuredLosses of length 2. Extra FlowAtNode or SubreachLoss
	 * lines stay unprocessed, and EndRoute stops the scan.
	 */
	@Override
	public int readProperties(List records)
	{
		int count = records.size();
		int flowIndex = 0;
		int lossIndex = 0;
		int lossCount = 0;
		configuredLosses = null;
		for(int i1 = 0; i1 < count; i1++){
			ParameterRecord record = (ParameterRecord)records.get(i1);
			if(!record.processed)
				if(record.key.compareToIgnoreCase("MaximumTimeStep") == 0){
					// The value is parsed as a float and widened to double.
					maxTimeStep = Float.parseFloat(record.value);
					record.processed = true;
				} else{
					if(record.key.compareToIgnoreCase("NumberNodes") == 0){
						configuredNodeCount = Integer.parseInt(record.value);
						record.processed = true;
						if(configuredNodeCount > 0){
							configuredFlows = new double[configuredNodeCount];
							flowIndex = 0;
						}
						continue;
						}
					
					if(record.key.compareToIgnoreCase("FlowAtNode") == 0) {
						if(flowIndex < configuredNodeCount) {
							configuredFlows[flowIndex] = Double.parseDouble(record.value);
							flowIndex++;
							record.processed = true;
							continue;
						}
						continue;
					}
					if(record.key.compareToIgnoreCase("SubreachLoss") == 0) {
						if(configuredLosses == null) {
							lossCount = configuredNodeCount - 1;
							configuredLosses = new double[lossCount];
						}
						if(lossIndex < lossCount) {
							configuredLosses[lossIndex] = Double.parseDouble(record.value);
							lossIndex++;
							record.processed = true;
							continue;
						}
						continue;
						}
					if(record.key.compareToIgnoreCase("EndRoute") == 0){
						record.processed = true;
						break;
					}
				}
			}

		return 0;
	}

	/**
	 * With useConfiguredFlows and a positive configured count, the saved node flows (and losses,
	 * if read) become the live state; losses default to zero. In every other case the live state
	 * ends cleared, so computeOutflow derives nodes afresh. Always returns 0.
	 */
	@Override
	public int computeFlow(boolean useConfiguredFlows)
	{
		if(flowAtNodes != null){
			flowAtNodes = null;
			nodeCount = 0;
		}
		if(useConfiguredFlows){
			if(configuredNodeCount > 0){
				nodeCount = configuredNodeCount;
				flowAtNodes = new double[configuredNodeCount];
				subreachLosses = new double[configuredNodeCount - 1];
				for(int i = 0; i < configuredNodeCount; i++){
					flowAtNodes[i] = configuredFlows[i];
				}

				if(configuredLosses != null) {
					for(int j = 0; j < -1 + nodeCount; j++) {
						subreachLosses[j] = configuredLosses[j];
					}

				}
				return 0;
			}
		} else{
			nodeCount = 0;
			flowAtNodes = null;
			subreachLosses = null;
		}
		return 0;
	}

	/**
	 * Counts the route state's own errors and adds one, reported as 41065 with the reach name,
	 * when there is no state or no node selection.
	 */
	@Override
	public int validate()
	{
		// The channel is checked; a blank index flow is taken from the inflow's range by the compute.
		int errors = getRouteState() == null ? 0 : getRouteState().validate();
		Object args[];
		args = new Object[1];
		args[0] = reachComponent.getName();
		RouteState state = getRouteState();
		if(state == null || (state.getNodeSelection().equals(NodeSelection.NONE))){
			ErrorProcessor.notifyError(41065, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++errors;
		}
		
		return errors;
	}

	/**
	 * Intervals between simulation start and end plus one, never below 1; for example 0 to 60
	 * minutes at a 15-minute interval gives 4 intervals and returns 5.
	 */
	@Override
	public int getNumberOfIntervals()
	{
		int i = 1;
		HecTime start = DataManager.getSimulationStart();
		HecTime end = DataManager.getSimulationEnd();
		return Math.max(1, i + HecTime.computeNumberIntervals(start.value(), end.value(), DataManager.getTimeInterval()));
	}

	@Override
	public boolean checkInitialTime(HecTime time, String computeOption)
	{
		return super.checkInitialTime(time, computeOption);
	}

	/**
	 * Routes one simulation's inflow. Returns a nonzero status from node setup or routeFlow (-1
	 * for too few nodes, -2 when canceled), in which case endCompute and setOutflowValues are not
	 * reached. Returns -1 with error 41055 when the inflow is empty.
	 */
	@Override
	public int computeOutflow()
	{
		super.beginCompute();
		intContainer nodeCountOut = new intContainer(0);
		doubleContainer maxStepOut = new doubleContainer(0.0D);
		double routingStep = 0.0D;
		int interval = DataManager.getTimeInterval();
		double inflowValues[] = getInflowSeries().getValues();
		double inflow[] = inflowValues;
		int count = inflow.length;
		// The simulation interval is in minutes; all routing times are in seconds.
		double intervalSeconds = (double)interval * 60D;
		if(count > 0){
			double inflowSum = 0.0D;
			for(int i1 = 0; i1 < count; i1++) {
				inflowSum += inflow[i1];
			}

			// An all-zero inflow only raises warning 41053; routing still proceeds.
			if(inflowSum == 0.0D){
				Object args[] = new Object[1];
				args[0] = reachComponent.getName();
				ErrorProcessor.notifyError(41053, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			super.prepareInflow(inflow, count, interval);
			double outflow[] = new double[count];
			RouteState state = getRouteState();
			// Node setup happens only when no node flows are carried from an earlier compute or
			// from computeFlow.
			if(nodeCount == 0) {
				int riseTime = 0;
				ParameterValue indexFlowParameter = getFlowParameter().getFormat();
				double indexFlow;
				// A given index flow is used in metric units only when positive; otherwise the
				// inflow range midpoint is taken and the rise time is estimated, which can further
				// shorten the step.
				if(indexFlowParameter.hasValue() && indexFlowParameter.doubleValue() > 0.0D) {
					indexFlow = indexFlowParameter.getMetricValue().value();
				} else {
					// no index flow given: use the middle of the inflow range
					indexFlow = inflow[0];
					double maxFlow = inflow[0];
					for(int i1 = 0; i1 < count; i1++)
						if(inflow[i1] < indexFlow){
							indexFlow = inflow[i1];
						}
						else if(inflow[i1] > maxFlow){
							maxFlow = inflow[i1];
						}

					// For example inflows {10, 50, 30} give a minimum 10 and maximum 50, so the
					// index flow is 10 + 0.5 * 40 = 30.
					indexFlow += 0.5D * (maxFlow - indexFlow);
					riseTime = estimateSubreachCount(inflow, count, DataManager.getTimeInterval());
				}
				int status;
				status = computeTimeStepAndNodes(indexFlow, riseTime, nodeCountOut, maxStepOut);
				if(status != 0)
					return status;
				nodeCount = nodeCountOut.value;
				flowAtNodes = new double[nodeCount];
				subreachLosses = new double[-1 + nodeCount];
				// The metric length over nodeCount - 1 subreaches; computeTimeStepAndNodes always
				// yields at least 2 nodes.
				subreachLength = state.getLengthParameter().getValue().getMetricValue().value() / (double)(-1 + nodeCount);
				initializeNodeFlows(inflow[0], flowAtNodes, subreachLosses);
				maxTimeStep = maxStepOut.value;
			}
			// For example 25 hourly values span 86400 s; with maxTimeStep 900 that gives 97 steps
			// of exactly 900 s. When the span is shorter than maxTimeStep, stepCount is 1 and
			// routingStep stays 0.
			double duration = (double)(count - 1) * intervalSeconds;
			int stepCount = (int)(duration / maxTimeStep) + 1;
			if(stepCount > 1)
				routingStep = duration / (double)(stepCount - 1);
			String lengthUnits = "m";
			// Unit system 2 shows meters, any other shows feet.
			if(reachComponent.getUnitSystem() != 2)
				lengthUnits = "ft";
			// Unlike subreachLength, this uses the displayed length value, so the note matches the
			// user's units.
			double subreachLengthShown = state.getLengthParameter().getValue().doubleValue() / (double)(-1 + nodeCount);
			Object noteArgs[] = new Object[4];
			noteArgs[0] = reachComponent.getName();
			NumberFormat format = NumberFormat.getNumberInstance(DataSettings.getLocale());
			format.setMaximumFractionDigits(1);
			noteArgs[1] = format.format(routingStep);
			noteArgs[2] = lengthUnits;
			format.setMaximumFractionDigits(4);
			noteArgs[3] = format.format(subreachLengthShown);
			// Note 41054 reports the reach name, the routing step to one decimal and the subreach
			// length to four decimals.
			ErrorProcessor.notifyError(41054, noteArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			double routedInflow[] = null;
			double routedOutflow[] = null;
			// Variable stepping routes the inflow at its own spacing. Fixed stepping resamples it
			// onto stepCount points spaced routingStep and back again afterwards.
			if(isUseVariableTimeStep()){
				stepCount = inflow.length;
				routedInflow = inflow;
				routedOutflow = new double[stepCount];
				routingStep = intervalSeconds;
			}
			else{
				routedInflow = new double[stepCount];
				routedOutflow = new double[stepCount];
				Util.interpolate(intervalSeconds, routingStep, count, stepCount, inflow, routedInflow);
			}
			// Lateral inflow is zero at every step here; routeFlow still takes it so its
			// coefficients include the term.
			double lateralInflow[] = new double[stepCount];
			Arrays.fill(lateralInflow, 0.0D);
			// Holds the total channel loss at each routing step, filled by routeFlow.
			double loss[] = new double[stepCount];
			int routeStatus = routeFlow(routingStep, stepCount, routedInflow, lateralInflow, routedOutflow, loss, nodeCount, flowAtNodes, subreachLosses);
			if(routeStatus != 0){
				return routeStatus;
			}
			// With variable stepping the routed arrays already line up with the intervals;
			// otherwise outflow and loss are resampled back, reusing lateralInflow to hold the
			// resampled loss before it goes into the loss method's series.
			if(isUseVariableTimeStep()){
				System.arraycopy(routedOutflow, 0, outflow, 0, routedOutflow.length);
				for(int l1 = 0; l1 < count; l1++)
					reachComponent.getTonnesSeries().setValue(l1, loss[l1]);

			} else {
				Util.interpolate(routingStep, intervalSeconds, stepCount, count, routedOutflow, outflow);
				lateralInflow = new double[count];
				Util.interpolate(routingStep, intervalSeconds, stepCount, count, loss, lateralInflow);
				for(int i3 = 0; i3 < count; i3++)
					reachComponent.getTonnesSeries().setValue(i3, lateralInflow[i3]);

			}
			// Stage is the metric invert elevation plus the channel depth at each outflow.
			ParameterValue elevation = getElevationParameter().getFormat();
			if(elevation.hasValue()){
				double stage[] = new double[count];
				for(int j3 = 0; j3 < count; j3++)
					stage[j3] = elevation.getMetricValue().value() + state.getDepth(outflow[j3]);

				ModelTimeSeries stageOutput = getStageSeries();
				stageOutput.setOutputUnits(getOutflowSeries().getUnits());
				stageOutput.setValues(stage);
				stageOutput.writeBuffer();
			}
			// Velocity comes from the channel state at the depth each outflow produces.
			if(DataManager.getModel().isComputeVelocity()){
				double velocity[] = new double[count];
				for(int k3 = 0; k3 < count; k3++)
					velocity[k3] = state.getVelocity(state.getDepth(outflow[k3]));

				ModelTimeSeries velocityOutput = getVelocitySeries();
				velocityOutput.setOutputUnits(getOutflowSeries().getUnits());
				velocityOutput.setValues(velocity);
				velocityOutput.writeBuffer();
			}
			setOutflowValues(outflow);
			super.endCompute();
		}
		if(count == 0){
			Object errorArgs[] = new Object[3];
			errorArgs[0] = reachComponent.getName();
			errorArgs[1] = getInflowSeries().getLocationName();
			errorArgs[2] = getInflowSeries().getParameterName();
			ErrorProcessor.notifyError(41055, errorArgs, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		} else{
			return 0;
		}
	}

	// Average duration of the rising limbs of the inflow hydrograph, in minutes.
	protected int estimateSubreachCount(double flows[], int count, int interval)
	{
		double trough = flows[0];
		double peak = flows[0];
		double steepestRise = 0.0D;
		int troughIndex = 0;
		int peakIndex = 0;
		int riseTime = 0;
		double totalRiseTime = 0.0D;
		int riseCount = 0;
		int steepestRiseTime = interval;
		double tolerance = 0.001D;
		for(int index = 0; index < count; index++)
			if(flows[index] <= trough + tolerance){
				trough = flows[index];
				troughIndex = index;
			} else if(flows[index] > trough + tolerance)
				if(flows[index] > peak){
					peak = flows[index];
					peakIndex = index;
				} else if(flows[index] < 0.5D * peak) {
					if(peakIndex > troughIndex) {
						double rise = flows[peakIndex] - flows[troughIndex];
						riseTime = (peakIndex - troughIndex) * interval;
						if(rise > 0.7D * steepestRise && rise / (double)riseTime > steepestRise / (double)steepestRiseTime){
							steepestRise = rise;
							steepestRiseTime = riseTime;
						}
						double riseMinutes = (double)riseTime;
						totalRiseTime += riseMinutes;
						riseCount++;
					}
					trough = flows[index];
					troughIndex = index;
					peak = flows[index];
					peakIndex = index;
				}

		if(peakIndex > troughIndex){
			double lastRise = flows[peakIndex] - flows[troughIndex];
			int lastRiseTime = (peakIndex - troughIndex) * interval;
			if(lastRise > 0.7D * steepestRise && lastRise / (double)lastRiseTime > steepestRise / (double)steepestRiseTime)
				;
			double lastRiseMinutes = (double)lastRiseTime;
			totalRiseTime += lastRiseMinutes;
			riseCount++;
		}
		if(riseCount > 0)
			return (int)(totalRiseTime / (double)riseCount);
		else
			return 0;
	}

	/**
	 * Chooses the node count and the largest stable step for an index flow. The step is the
	 * smallest of the interval, the reach travel time and a twentieth of the rise time. Spacing is
	 * celerity times step, cut to its mean with Q/(B·S·c) when smaller, and subreaches are clamped
	 * to 1..200. For example length 10000 m, c = 2 m/s, 60-minute interval, Q = 100, B = 50, S =
	 * 0.001 give spacing 4100, 2 subreaches, 3 nodes and maxStep 2500 s. Returns -1 on a negative
	 * depth.
	 */
	private int computeTimeStepAndNodes(double indexFlow, int riseTime, intContainer nodeCountOut, doubleContainer maxStepOut)
	{
		double secondsPerMinute = 60D;
		double minCelerity = 0.15D;
		int maxSubreaches = 200;
		double stepsPerRise = 20D;
		RouteState state = getRouteState();
		double depth = state.getDepth(indexFlow);
		if(depth < 0.0D){
			return -1;
		}
		double celerity = state.getCelerity(depth);
		// A non-positive celerity is replaced by 0.15 so the travel time stays finite.
		if(celerity <= 0.0D)
			celerity = minCelerity;
		double length = state.getLengthParameter().getValue().getMetricValue().value();
		double travelTime = length / celerity;
		double intervalSeconds = DataManager.getTimeInterval();
		intervalSeconds *= secondsPerMinute;
		double step = intervalSeconds >= travelTime ? travelTime : intervalSeconds;
		if(riseTime > 0) {
			// riseTime is in minutes, so it is turned into seconds before dividing into 20 steps.
			double riseStep = ((double)riseTime * secondsPerMinute) / stepsPerRise;
			step = step >= riseStep ? riseStep : step;
		}
		if(step < intervalSeconds){
			// For example, with intervalSeconds = 3600 and step = 1000, 3.6 rounds to 4 and the step becomes 900.
			double divisions = (int)((intervalSeconds / step) + 0.5D);
			step = intervalSeconds / divisions;
		}
		double slope = state.getSlopeParameter().getHecDouble().value();
		double topWidth = state.getTopWidth(depth);
		double spacing = celerity * step;
		if(topWidth > 0.0D && slope > 0.0D){
			double diffusionSpacing = indexFlow / (topWidth * slope * celerity);
			double meanSpacing = 0.5D * (spacing + diffusionSpacing);
			spacing = spacing >= meanSpacing ? meanSpacing : spacing;
		}
		int subreaches = (int)((length / spacing) + 0.5D);
		if(subreaches < 1){
			subreaches = 1;
		}
		if(subreaches > maxSubreaches){
			subreaches = maxSubreaches;
		}
		double subreachSpacing = length / (double)subreaches;
		nodeCountOut.value = subreaches + 1;
		// The step is the travel time across one subreach, capped at the interval.
		maxStepOut.value = subreachSpacing / celerity >= intervalSeconds ? intervalSeconds : subreachSpacing / celerity;
		return 0;
	}

	/**
	 * Linear interpolation at a time in a series of the given spacing. Past the last sample it holds the last
	 * value. For example, {10, 20} with spacing = 300 gives 15 at 150.
	 */
	private double interpolateFlow(double series[], double spacing, double time)
	{
		double value = 0.0D;
		int index = (int)(time / spacing);
		if(index < series.length - 1){
			value = series[index] + ((time - (double)index * spacing) * (series[index + 1] - series[index])) / spacing;
		}	else {
			value = series[series.length - 1];
		}
		return value;
	}

	/**
	 * Routes the inflow through the given number of nodes and writes outflow into outflow and total loss into totalLoss. It
	 * returns -1 when fewer than 2 nodes exist.
	 */
	private int routeFlow(double step, int count, double inflow[], double lateralInflow[], double outflow[], double totalLoss[], int nodes, double nodeFlows[],
	double losses[])
	{
		// Steps through time with Muskingum-Cunge coefficients per subreach, from the carried
		// nodeFlows and losses, and writes the final node flows back into nodeFlows. Output
		// entries sit every step seconds, matching the input spacing.
		double routed = 0.0D;
		RouteState state = getRouteState();
		double slope = state.getSlopeParameter().getHecDouble().value();
		if(nodes < 2)
			return -1;
		double sinceYield = 0.0D;
		// Metric subreach length; it also refreshes subreachLength for computeTravelTime.
		double dx = state.getLengthParameter().getValue().getMetricValue().value() / (double)(nodes - 1);
		subreachLength = dx;
		OutputRecorder recorder = getOutputRecorder();
		if(recorder != null){
			recorder.initialize(nodes);
			recorder.record(0.0D, nodeFlows);
		}
		LossMethodBase lossMethod = reachComponent.getTonnesSeries();
		lossMethod.setInterval(nodes - 1);
		double currentFlow[] = new double[nodes];
		double nodeDepth[] = new double[nodes];
		// currentFlow is the current flow at each node. Node 0 starts from the first inflow and the others
		// from the carried node flows.
		currentFlow[0] = inflow[0];
		nodeDepth[1] = 2D;
		double initialLoss = 0.0D;
		for(int l1 = 1; l1 < nodes; l1++) {
			currentFlow[l1] = nodeFlows[l1];
			nodeDepth[l1] = 2D;
			// The carried subreach losses are summed to give the loss reported at time 0.
			initialLoss += losses[l1 - 1];
		}

		// The first output is the carried flow at the last node, not a routed value.
		double prevOutflow = nodeFlows[nodes - 1];
		double prevLoss = initialLoss;
		outflow[0] = prevOutflow;
		totalLoss[0] = prevLoss;
		int outIndex = 1;
		double nextOutputTime = step;
		double time = 0.0D;
		double endTime = (double)(count - 1) * step;
		double trialStep = step;
		double dt = trialStep;
		// minStep starts high and maxStep at zero so they bracket the variable steps actually
		// taken for note 41072.
		double minStep = 10D * step;
		double maxStep = 0.0D;
		int depthWarnings = 0;
		int rangeWarnings = 0;
		state.resetWarnings();
		double epsilon = 1.0E-06D;
		while(time < endTime - epsilon){
			// The step is set to the subreach travel time at the largest flow seen: the inflow now
			// and at the trial end, and the carried node flows. A trial more than 10 s below or
			// any amount above the travel time is reset to it, and accepted once within that 10 s
			// band; for example trial 900 against travel time 600 becomes 600 and is accepted next
			// pass. Zero celerity keeps the previous step.
			if(variableTimeStep){
				boolean settled = false;
				double maxFlow = interpolateFlow(inflow, step, time);
				for(int l3 = 1; l3 < nodes; l3++)
					maxFlow = Math.max(maxFlow, currentFlow[l3]);

				// shrink or grow the step until it matches the subreach travel time
				do {
					maxFlow = Math.max(maxFlow, interpolateFlow(inflow, step, time + trialStep));
					double travelCelerity = state.getCelerity(state.getDepth(maxFlow + dx * interpolateFlow(lateralInflow, step, time + trialStep)));
					if(travelCelerity == 0.0D){
						settled = true;
					} else{
						double travelTime = dx / travelCelerity;
						if(trialStep < travelTime - 10D)
							trialStep = travelTime;
						else if(trialStep > travelTime)
							trialStep = travelTime;
						else {
							dt = travelTime;
							minStep = Math.min(minStep, dt);
							maxStep = Math.max(maxStep, dt);
							settled = true;
						}
					}
				} while(!settled);
			} else{
				dt = step;
			}
			// The last step is cut so that it ends exactly at endTime.
			if(time + dt > endTime - epsilon)
				dt = endTime - time;
			double stepStart = time;
			time += dt;
			double stepEnd = time;
			double inflowAtTime = interpolateFlow(inflow, step, time);
			double lateral = interpolateFlow(lateralInflow, step, time);
			double incoming = inflowAtTime;
			double stepLoss = 0.0D;
			state.clearStepWarnings();
			// incoming is the new flow entering each subreach; currentFlow[node - 1] and
			// currentFlow[node] still hold the previous step's values. Any missing value marks
			// every downstream node missing for this step.
			for(int node = 1; node < nodes; node++)
				if(incoming != -3.4028234663852886E38D && currentFlow[node] != -3.4028234663852886E38D && currentFlow[node - 1] != -3.4028234663852886E38D && lateral != -3.4028234663852886E38D){
					int iterations = 1;
					double loss = lossMethod.computeLoss(incoming);
					// The first reference flow for depth and celerity is the mean of the three
					// known corner flows plus lateral inflow, minus loss.
					double referenceFlow = (incoming + currentFlow[node] + currentFlow[node - 1]) / 3D + lateral * dx - loss;
					double previousEstimate = referenceFlow;
					double tolerance;
					double change;
					do {
						double courant;
						double reynolds;
						// At near-zero flow both numbers are 1, giving c1 = c2 = c3 = 1/3 and c4 =
						// 2/3.
						if(referenceFlow <= 0.01D){
							courant = 1.0D;
							reynolds = 1.0D;
						}	else{
							double depth = state.getDepth(referenceFlow);
							double celerity = state.getCelerity(depth);
							double topWidth = state.getTopWidth(depth);
							nodeDepth[node] = depth;
							if(celerity > 0.0D && topWidth > 0.0D){
								// courant is the Courant number c·dt/dx and reynolds is the cell Reynolds
								// number Q/(B·S·c·dx). Both fall back to 1 when celerity or top
								// width is not positive.
								courant = (celerity * dt) / dx;
								reynolds = referenceFlow / (topWidth * slope * celerity * dx);
							} else
							{
								courant = 1.0D;
								reynolds = 1.0D;
							}
						}
						// Muskingum-Cunge routing coefficients
						double divisor = 1.0D + courant + reynolds;
						double c1 = ((1.0D + courant) - reynolds) / divisor;
						double c2 = ((-1D + courant) + reynolds) / divisor;
						double c3 = ((1.0D - courant) + reynolds) / divisor;
						double c4 = (2D * courant) / divisor;
						// c1 + c2 + c3 always sums to 1; moving half of a negative c2 into c1 and
						// half into c3 keeps that sum. For example courant 0.2 and reynolds 0.5
						// give c2 = -0.3/1.7, so c1 becomes 0.55/1.7 and c3 1.15/1.7.
						if(c2 < 0.0D){
							c1 += c2 * 0.5D;
							c3 += c2 * 0.5D;
							c2 = 0.0D;
						}
						// c1 weights the old upstream flow, c2 the new upstream flow and c3 the
						// old downstream flow.
						routed = c1 * currentFlow[node - 1] + c2 * incoming + c3 * currentFlow[node] + c4 * (lateral * dx - loss);
						if(routed < 1.0E-06D)
							routed = 0.0D;
						// The estimate is repeated, with a four-point reference flow and a loss
						// recomputed from the new outflow, until it changes by no more than 0.1%
						// or 20 passes are exceeded.
						tolerance = previousEstimate * 0.001D;
						change = Math.abs(previousEstimate - routed);
						if(change > tolerance && iterations <= 20){
							referenceFlow = (routed + currentFlow[node - 1] + currentFlow[node] + incoming) / 4D;
							previousEstimate = routed;
							loss = lossMethod.computeLoss(incoming, routed);
							iterations++;
						}
					} while(change > tolerance && iterations <= 20);
					// The upstream node takes its new value only now, after the old one has served
					// this subreach; the routed flow then becomes the next subreach's incoming
					// flow.
					currentFlow[node - 1] = incoming;
					incoming = routed;
					losses[node - 1] = loss;
					stepLoss += loss;
				} else{
					currentFlow[node - 1] = incoming;
					routed = -3.4028234663852886E38D;
					incoming = routed;
				}

			currentFlow[nodes - 1] = routed;
			double newOutflow = routed;
			double newLoss = stepLoss;
			// Each output time that is a multiple of step and falls inside this step gets a value
			// interpolated linearly between the step's end values. The outIndex guard stops writing at
			// the end of the output arrays.
			for(; stepStart < nextOutputTime && nextOutputTime <= stepEnd + epsilon; nextOutputTime += step) {
				if (outIndex < outflow.length) {
					// For example with step 3600 and a variable step from 3000 to 4500, the output
					// at 3600 gets fraction 0.4.
					double fraction = (nextOutputTime - stepStart) / (stepEnd - stepStart);
					outflow[outIndex] = fraction * (newOutflow - prevOutflow) + prevOutflow;
					totalLoss[outIndex] = fraction * (newLoss - prevLoss) + prevLoss;
					outIndex++;
				}
			}

			prevOutflow = newOutflow;
			prevLoss = newLoss;
			if(recorder != null)
				recorder.record(dt, currentFlow);
			if(state.hasDepthWarning())
				++depthWarnings;
			if(state.hasRangeWarning())
				++rangeWarnings;
			// The thread yields after every step so other work can run during long routings.
			Thread.yield();
			sinceYield += step;
			// Once per simulated year other work gets a longer turn.
			if(sinceYield > 3.1536E07D){
				Thread.yield();
				sinceYield = 0.0D;
			}
			// A canceled compute returns -2 before node flows are written back.
			if(reachComponent.isComputeCanceled()){
				return -2;
			}
		}

		// Note 41072 reports the shortest and longest variable steps to one decimal.
		if(variableTimeStep){
			Object stepArgs[] = new Object[3];
			stepArgs[0] = reachComponent.getName();
			NumberFormat format = NumberFormat.getNumberInstance(DataSettings.getLocale());
			format.setMaximumFractionDigits(1);
			stepArgs[1] = format.format(minStep);
			stepArgs[2] = format.format(maxStep);
			ErrorProcessor.notifyError(41072, stepArgs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		}
		// Each step that raised a depth or range warning counts once, and each warning is reported
		// once with its count after routing.
		if(depthWarnings > 0){
			Object depthArgs[] = new Object[2];
			depthArgs[0] = Integer.toString(depthWarnings);
			depthArgs[1] = reachComponent.getName();
			ErrorProcessor.notifyError(41070, depthArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		if(rangeWarnings > 0){
			NumberFormat rangeFormat = NumberFormat.getNumberInstance(DataSettings.getLocale());
			rangeFormat.setMaximumFractionDigits(4);
			Object rangeArgs[] = new Object[4];
			rangeArgs[0] = Integer.toString(rangeWarnings);
			rangeArgs[1] = reachComponent.getName();
			rangeArgs[2] = rangeFormat.format(state.getWarningValue());
			rangeArgs[3] = state.getLengthParameter().getUnitsText();
			ErrorProcessor.notifyError(41071, rangeArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		// Final node flows go back into nodeFlows so that the next compute continues from them.
		for(int i2 = 0; i2 < nodes; i2++)
			nodeFlows[i2] = currentFlow[i2];

		return 0;
	}

	/**
	 * Travel time in seconds is the volume of one subreach (flow area times subreachLength) over
	 * the flow; before any compute subreachLength is still 0.
	 */
	@Override
	public double computeTravelTime(double flow)
	{
		double depth = getRouteState().getDepth(flow);
		double area = getRouteState().getArea(depth);
		return (area * subreachLength) / flow;
	}
	/**
	 * After the base notification, each listener that is a MuskingumCungeListener hears of the
	 * index-flow or invert-elevation change; other listeners fail the cast and are skipped.
	 */
	@Override
	protected void applyValue(ModelParameter parameter)
	{
		super.parameterChanged(parameter);
		List listeners = getListeners();
		ParameterValue value = new ParameterValue(parameter.getFormat());
		if(parameter.getType() instanceof MuskingumCungeParameterType){
			MuskingumCungeParameterType type = (MuskingumCungeParameterType)parameter.getType();
			MuskingumCungeListener listener;
			for(Iterator iterator = listeners.iterator(); iterator.hasNext();)
				try
				{
					listener = (MuskingumCungeListener)iterator.next();
					switch(type){
					case INDEX_FLOW:
						listener.indexFlowChanged(value);
						break;

					case INVERT_ELEV:
						listener.invertElevationChanged(value);
						break;
					}
				}
				catch(ClassCastException e) { }

			return;
		} else{
			return;
		}
	}

	/**
	 * Marks the segment modified and passes the new flag to each MuskingumCungeListener, skipping
	 * other listeners.
	 */
	private void propagateTimeStepFlag()
	{
		super.setModified();
		Iterator iterator = getListeners().iterator();
		while(iterator.hasNext()){
			try
			{
				MuskingumCungeListener listener = (MuskingumCungeListener)iterator.next();
				listener.variableTimeStepChanged(variableTimeStep);
			}
			catch(ClassCastException e) { }
		}
	}

	/**
	 * Own parameter types are set here and count 1; any other type is forwarded to the route
	 * state, whose count is returned. Any other Muskingum-Cunge type throws.
	 */
	@Override
	public int setValue(ModelParameter parameter, HecDouble value)
	{
		int count = 0;
		if(parameter.getType() instanceof MuskingumCungeParameterType)
		{
			MuskingumCungeParameterType type = (MuskingumCungeParameterType)parameter.getType();
			switch(type) {
			case INDEX_FLOW:
				setFlow(value);
				count++;
				break;

			case INVERT_ELEV:
				setElevation(value);
				count++;
				break;
			default:
				throw new IllegalArgumentException("parameter type = " + type);
			}
		} else{
			count += getRouteState().setParameterValue(parameter, value);
		}
		return count;
	}

	/**
	 * Own types return a fresh value from the getters; everything else comes from the route state.
	 */
	@Override
	public ParameterValue getValueView(ModelParameter parameter)
	{
		ParameterValue value = new ParameterValue();
		if(parameter.getType() instanceof MuskingumCungeParameterType){
			MuskingumCungeParameterType type = (MuskingumCungeParameterType)parameter.getType();
			switch(type){
			case INDEX_FLOW:
				value = getFlowValue();
				break;

			case INVERT_ELEV:
				value = getElevationValue();
				break;

			default:
				throw new IllegalArgumentException("parameter type = " + type);
			}
		} else{
			value = getRouteState().getParameter(parameter);
		}
		return value;
	}

	/**
	 * Only the index flow is listed; getAllRouteItems also adds the route state's parameters when
	 * a state exists.
	 */
	@Override
	public List getRouteItems(){
		List list = new ArrayList();
		list.add(getFlowParameter());
		return list;
	}
	@Override
	public List getAllRouteItems(){
		List list = new ArrayList();
		list.add(getFlowParameter());
		RouteState routeState = getRouteState();
		if(routeState != null) {
			list.addAll(routeState.getParameters());
		}
		return list;
	}

	/**
	 * Matches the internal name ignoring case among the two templates first, then asks RouteState;
	 * each template is cast to BaseflowFactory.
	 */
	public static BaseflowFactory findDefaultParameter(String parameterName) {
		BaseflowFactory factory;
		for(Iterator iterator = defaultParameters.iterator(); iterator.hasNext();){
			factory = (BaseflowFactory)iterator.next();
			if(factory.getInternalName().equalsIgnoreCase(parameterName)){
				return factory;
			}
		}
		return RouteState.findDefaultParameter(parameterName);
	}

	/** The parameter template of the given name, as the route method looks parameters up. */
	public static BaseflowFactory create(String name) {
		return findDefaultParameter(name);
	}
}
