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
	private static final ModelParameter invertElevationDefault = new ModelParameter(
	MuskingumCungeParameterType.INVERT_ELEV,
	new ParameterValue(0.0, 20000.0, 4, DimensionType.LENGTH_MEDIUM, "M", "FT"));

	private static final ModelParameter flowDefault = new ModelParameter(MuskingumCungeParameterType.INDEX_FLOW,
	new ParameterValue(0.0, 200000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"));

	private static List defaultParameters;
	private boolean variableTimeStep;
	private ModelParameter flowParameter;
	private ModelParameter elevationParameter;
	private int nodeCount;
	private double[] flowAtNodes;
	private double maxTimeStep;
	private double subreachLength;
	private int configuredNodeCount;
	private double[] configuredFlows;
	private double[] subreachLosses;
	private double configuredLosses[];
	private ModelTimeSeries stageSeries;
	private ModelTimeSeries velocitySeries;

	static
	{
		defaultParameters = new ArrayList();
		defaultParameters.add(flowDefault);
		defaultParameters.add(invertElevationDefault);
	}

	public MuskingumCungeParameters(ReachComponent comp, ModelTimeSeries hmstimeserie, ModelTimeSeries headWaterTimeSeries)
	{
		this(comp, NodeSelection.NONE, hmstimeserie, headWaterTimeSeries);
	}

	public MuskingumCungeParameters(ReachComponent component, NodeSelection nodeselection, ModelTimeSeries hmstimeserie, ModelTimeSeries modeltimeseries1)
	{
		super(component, hmstimeserie, modeltimeseries1);
		setNodeSelection(nodeselection);
		variableTimeStep = false;
		nodeCount = 0;
		flowAtNodes = null;
		// The negative of Float.MAX_VALUE stays in place until a compute or readData sets the
		// step.
		maxTimeStep = -3.4028234663852886E38D;
		configuredNodeCount = 0;
		configuredFlows = null;
		int i = component.getUnitSystem();
		flowParameter = new ModelParameter(flowDefault, i);
		elevationParameter = new ModelParameter(invertElevationDefault, i);
		// The index flow and the elevation are given in the reach's units; a new reach's channel is
		// prismatic, as a file that names no shape reads.
		flowParameter.getValue().convertUnits(i);
		elevationParameter.getValue().convertUnits(i);
		setRouteType(RouteType.PRISMATIC);
	}

	public MuskingumCungeParameters(MuskingumCungeParameters muskingumcungeparameters, ReachComponent comp, ModelTimeSeries hmstimeserie, ModelTimeSeries headWaterTimeSeries)
	{
		super(muskingumcungeparameters, comp, hmstimeserie, headWaterTimeSeries);
		variableTimeStep = muskingumcungeparameters.isUseVariableTimeStep();
		flowParameter = new ModelParameter(muskingumcungeparameters.getFlowParameter());
		elevationParameter = new ModelParameter(muskingumcungeparameters.getElevationParameter());
		nodeCount = muskingumcungeparameters.nodeCount;
		maxTimeStep = muskingumcungeparameters.maxTimeStep;
		configuredNodeCount = muskingumcungeparameters.configuredNodeCount;
		if(nodeCount > 0){
			flowAtNodes = new double[nodeCount];
			for(int i = 0; i < nodeCount; i++){
				flowAtNodes[i] = muskingumcungeparameters.flowAtNodes[i];
			}
			subreachLosses = muskingumcungeparameters.subreachLosses != null ? muskingumcungeparameters.subreachLosses.clone() : new double[nodeCount - 1];

		} else {
			flowAtNodes = null;
		}

		if(configuredNodeCount > 0){
			this.configuredFlows = new double[configuredNodeCount];
			for(int j = 0; j < configuredNodeCount; j++)
			{
				this.configuredFlows[j] = muskingumcungeparameters.configuredFlows[j];

			}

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

	public static boolean isSupportedLossMethod(ChannelLossMethod lossmethod)
	{
		boolean flag = RoutingSegment.supportsLossMethod(lossmethod);
		if(!flag)
		{
			if(lossmethod.equals(ChannelLossMethod.CONSTANT))
				flag = true;
			else
			if(lossmethod.equals(ChannelLossMethod.PERCOLATION))
				flag = true;
		}
		return flag;
	}

	@Override
	public boolean acceptsLossMethod(ChannelLossMethod lossmethod)
	{
		return !isUnsupportedLossMethod(lossmethod);
	}

	@Override
	public boolean isUnsupportedLossMethod(ChannelLossMethod lossmethod)
	{
		return !isSupportedLossMethod(lossmethod);
	}

	private ModelTimeSeries getStageSeries()
	{
		if(stageSeries == null)
		{
			// Created lazily so that setUnits and setTimeRange can run before any compute.
			double d = UnitConversion.computeFactor(100, 200);
			stageSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("M", "FT", d));
			stageSeries.setType(TimeSeriesTypeEnum.STAGE_SIM);
		}
		return stageSeries;
	}

	private ModelTimeSeries getVelocitySeries()
	{
		if(velocitySeries == null)
		{
			double d = UnitConversion.computeFactor(100, 200);
			velocitySeries = new ModelTimeSeries(DssDataType.INST_VAL, 2, new UnitConversion("M/S", "FT/S", d));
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

	public synchronized void setUseVariableTimeStep(boolean flagVariableTimeStep)
	{
		// An unchanged value returns early, so listeners and the modified flag react only to real
		// changes.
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

	@Override
	public synchronized void copyParametersFrom(RoutingSegment routingsegment)
	{
		super.copyParametersFrom(routingsegment);
		// Index flow and elevation are copied only from another Muskingum-Cunge segment.
		if(routingsegment.getRouteMethod().equals(RouteMethod.MUSKINGUM_CUNGE)){
			MuskingumCungeParameters muskingumcungeparameters = (MuskingumCungeParameters)routingsegment;
			setFlow(muskingumcungeparameters.getFlowValue().toHecDouble());
			setElevation(muskingumcungeparameters.getElevationValue().toHecDouble());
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

	@Override
	public List getOutputSeries()
	{
		List list = super.getOutputSeries();
		if(getElevationParameter().getFormat().hasValue()){
			HmsTimeSeries hmstimeseries = getStageSeries().getSeries();
			hmstimeseries.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.STAGE_SIM));
			list.add(hmstimeseries);
		}
		if(DataManager.getModel().isComputeVelocity()){
			HmsTimeSeries hmstimeseries1 = getVelocitySeries().getSeries();
			hmstimeseries1.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.FLOW_VELOCITY));
			list.add(hmstimeseries1);
		}
		return list;
	}

	@Override
	public void applyContext(DataIdentifierSet dataidentifierset)
	{
		super.applyContext(dataidentifierset);
	}

	@Override
	public void loadParameters(List list)
	{
		super.loadParameters(list);
		new ParameterValue().setUnitSystem(2);
		int i = list.size();
		for(int j = 0; j < i; j++){
			ParameterRecord parameterrecord = (ParameterRecord)list.get(j);
			// Records already taken by the base class are skipped. Each one recognised here is
			// marked processed.
			if(!parameterrecord.processed)
				switch(MuskingumCungeParameterType.fromNoBlanksString(parameterrecord.key)){
				case INDEX_FLOW:
					setFlow(ModelParameter.parseDouble(parameterrecord.value));
					parameterrecord.processed = true;
					break;

				case INVERT_ELEV:
					setElevation(ModelParameter.parseDouble(parameterrecord.value));
					parameterrecord.processed = true;
					break;
				}
				if(!parameterrecord.processed && (parameterrecord.key).equalsIgnoreCase("UseVariableTimeStep")){
					parameterrecord.processed = true;
					// Only "Yes", in any case, turns variable stepping on.
					setUseVariableTimeStep((parameterrecord.value).equalsIgnoreCase("Yes"));
				}

		}

	}

	@Override
	public int writeData(PrintWriter printwriter)
	{
		int i = super.writeData(printwriter);
		if(i != 0)
			return i;
		printwriter.println("    Maximum Time Step: " + maxTimeStep);
		if(flowAtNodes != null) {
			printwriter.println("    Number Nodes: " + nodeCount);
			for(int j = 0; j < nodeCount; j++)
				printwriter.println("    Flow at Node: " + flowAtNodes[j]);

			if(subreachLosses != null)
			{
				// One loss is written per subreach, for example 4 losses for 5 nodes.
				for(int k = 0; k < -1 + nodeCount; k++){
					printwriter.println("    Subreach Loss: " + String.valueOf(subreachLosses[k]));
				}

			}

		} else {
			printwriter.println("    Number Nodes: 0");
		}
		printwriter.println("  End Route:");
		return 0;
	}

	@Override
	public int readProperties(List list)
	{
		int i = list.size();
		int j = 0;
		int k = 0;
		int l = 0;
		// Cleared on every read, so a file without SubreachLoss lines leaves no saved losses.
		configuredLosses = null;
		for(int i1 = 0; i1 < i; i1++){
			ParameterRecord parameterrecord = (ParameterRecord)list.get(i1);
			if(!parameterrecord.processed)
				if(parameterrecord.key.compareToIgnoreCase("MaximumTimeStep") == 0){
					// Parsed as a float, so the value keeps only float precision.
					maxTimeStep = Float.parseFloat(parameterrecord.value);
					parameterrecord.processed = true;
				} else{
					if(parameterrecord.key.compareToIgnoreCase("NumberNodes") == 0){
						configuredNodeCount = Integer.parseInt(parameterrecord.value);
						parameterrecord.processed = true;
						// NumberNodes must come before its FlowAtNode lines. Flows beyond the
						// count are left unprocessed.
						if(configuredNodeCount > 0){
							configuredFlows = new double[configuredNodeCount];
							j = 0;
						}
						continue;
						}
					
					if(parameterrecord.key.compareToIgnoreCase("FlowAtNode") == 0) {
						if(j < configuredNodeCount) {
							configuredFlows[j] = Double.parseDouble(parameterrecord.value);
							j++;
							parameterrecord.processed = true;
							continue;
						}
						continue;
					}
					if(parameterrecord.key.compareToIgnoreCase("SubreachLoss") == 0) {
						// The loss array is sized from the node count read so far, one loss per
						// subreach.
						if(configuredLosses == null) {
							l = configuredNodeCount - 1;
							configuredLosses = new double[l];
						}
						if(k < l) {
							configuredLosses[k] = Double.parseDouble(parameterrecord.value);
							k++;
							parameterrecord.processed = true;
							continue;
						}
						continue;
						}
					// EndRoute ends the scan, and later records are left for the caller.
					if(parameterrecord.key.compareToIgnoreCase("EndRoute") == 0){
						parameterrecord.processed = true;
						break;
					}
				}
			}

		return 0;
	}

	/**
	 * With flag false the node state is cleared, so the next compute rebuilds nodes from the index
	 * flow.
	 */
	@Override
	public int computeFlow(boolean flag)
	{
		if(flowAtNodes != null){
			flowAtNodes = null;
			nodeCount = 0;
		}
		if(flag){
			if(configuredNodeCount > 0){
				nodeCount = configuredNodeCount;
				flowAtNodes = new double[configuredNodeCount];
				subreachLosses = new double[configuredNodeCount - 1];
				for(int i = 0; i < configuredNodeCount; i++){
					flowAtNodes[i] = configuredFlows[i];
				}

				// Without saved losses, every subreach loss starts at zero.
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

	@Override
	public int validate()
	{
		// The channel is checked; a blank index flow is taken from the inflow's range by the compute.
		int i = getRouteState() == null ? 0 : getRouteState().validate();
		Object aobj[];
		aobj = new Object[1];
		aobj[0] = reachComponent.getName();
		RouteState routestate = getRouteState();
		// A missing route state or a selection of NONE counts as one error.
		if(routestate == null || (routestate.getNodeSelection().equals(NodeSelection.NONE))){
			ErrorProcessor.notifyError(41065, aobj, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			++i;
		}
		
		return i;
	}

	@Override
	public int getNumberOfIntervals()
	{
		int i = 1;
		HecTime hectime = DataManager.getSimulationStart();
		HecTime hectime1 = DataManager.getSimulationEnd();
		// The result is never below 1.
		return Math.max(1, i + HecTime.computeNumberIntervals(hectime.value(), hectime1.value(), DataManager.getTimeInterval()));
	}

	@Override
	public boolean checkInitialTime(HecTime hectime, String s)
	{
		return super.checkInitialTime(hectime, s);
	}

	@Override
	public int computeOutflow()
	{
		super.beginCompute();
		intContainer intcontainer = new intContainer(0);
		doubleContainer doublecontainer = new doubleContainer(0.0D);
		double d = 0.0D;
		int i = DataManager.getTimeInterval();
		double ad[] = getInflowSeries().getValues();
		double ad3[] = ad;
		int k = ad3.length;
		// For example, an interval of 15 gives 900.
		double d1 = (double)i * 60D;
		if(k > 0){
			double d2 = 0.0D;
			for(int i1 = 0; i1 < k; i1++) {
				d2 += ad3[i1];
			}

			// All-zero inflow only raises a warning, and routing still runs.
			if(d2 == 0.0D){
				Object aobj[] = new Object[1];
				aobj[0] = reachComponent.getName();
				ErrorProcessor.notifyError(41053, aobj, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
			}
			super.prepareInflow(ad3, k, i);
			double ad4[] = new double[k];
			RouteState routestate = getRouteState();
			// Nodes and the maximum step are built only when no nodes exist. Later computes reuse
			// the carried node flows and maxTimeStep.
			if(nodeCount == 0) {
				int j2 = 0;
				ParameterValue parametervalue = getFlowParameter().getFormat();
				double d4;
				if(parametervalue.hasValue() && parametervalue.doubleValue() > 0.0D) {
					d4 = parametervalue.getMetricValue().value();
				} else {
					// no index flow given: use the middle of the inflow range
					d4 = ad3[0];
					double d5 = ad3[0];
					for(int i1 = 0; i1 < k; i1++)
						if(ad3[i1] < d4){
							d4 = ad3[i1];
						}
						else if(ad3[i1] > d5){
							d5 = ad3[i1];
						}

					// For example, a minimum of 10 and a maximum of 50 give an index flow of 30.
					d4 += 0.5D * (d5 - d4);
					j2 = estimateSubreachCount(ad3, k, DataManager.getTimeInterval());
				}
				int k1;
				k1 = computeTimeStepAndNodes(d4, j2, intcontainer, doublecontainer);
				if(k1 != 0)
					return k1;
				nodeCount = intcontainer.value;
				flowAtNodes = new double[nodeCount];
				subreachLosses = new double[-1 + nodeCount];
				// For example, a length of 10000 over 6 nodes gives 5 subreaches of 2000.
				subreachLength = routestate.getLengthParameter().getValue().getMetricValue().value() / (double)(-1 + nodeCount);
				initializeNodeFlows(ad3[0], flowAtNodes, subreachLosses);
				maxTimeStep = doublecontainer.value;
			}
			double d3 = (double)(k - 1) * d1;
			// Example: 97 inflow values at 900 span 86400. A maxTimeStep of 300 gives 289 points
			// spaced 300.
			int i2 = (int)(d3 / maxTimeStep) + 1;
			if(i2 > 1)
				d = d3 / (double)(i2 - 1);
			String s = "m";
			if(reachComponent.getUnitSystem() != 2)
				s = "ft";
			double d6 = routestate.getLengthParameter().getValue().doubleValue() / (double)(-1 + nodeCount);
			Object aobj1[] = new Object[4];
			aobj1[0] = reachComponent.getName();
			NumberFormat numberformat = NumberFormat.getNumberInstance(DataSettings.getLocale());
			numberformat.setMaximumFractionDigits(1);
			aobj1[1] = numberformat.format(d);
			aobj1[2] = s;
			numberformat.setMaximumFractionDigits(4);
			aobj1[3] = numberformat.format(d6);
			ErrorProcessor.notifyError(41054, aobj1, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
			double ad1[] = null;
			double ad2[] = null;
			// Variable stepping routes the inflow at its own spacing. Fixed stepping resamples it
			// onto i2 points spaced d and back again afterwards.
			if(isUseVariableTimeStep()){
				i2 = ad3.length;
				ad1 = ad3;
				ad2 = new double[i2];
				d = d1;
			}
			else{
				ad1 = new double[i2];
				ad2 = new double[i2];
				Util.interpolate(d1, d, k, i2, ad3, ad1);
			}
			// The array stays all zero, so routeFlow adds no distributed inflow along the reach.
			double ad5[] = new double[i2];
			Arrays.fill(ad5, 0.0D);
			double ad6[] = new double[i2];
			int j1 = routeFlow(d, i2, ad1, ad5, ad2, ad6, nodeCount, flowAtNodes, subreachLosses);
			if(j1 != 0){
				return j1;
			}
			if(isUseVariableTimeStep()){
				System.arraycopy(ad2, 0, ad4, 0, ad2.length);
				for(int l1 = 0; l1 < k; l1++)
					reachComponent.getTonnesSeries().setValue(l1, ad6[l1]);

			} else {
				Util.interpolate(d, d1, i2, k, ad2, ad4);
				ad5 = new double[k];
				Util.interpolate(d, d1, i2, k, ad6, ad5);
				for(int i3 = 0; i3 < k; i3++)
					reachComponent.getTonnesSeries().setValue(i3, ad5[i3]);

			}
			ParameterValue parametervalue1 = getElevationParameter().getFormat();
			if(parametervalue1.hasValue()){
				double ad7[] = new double[k];
				for(int j3 = 0; j3 < k; j3++)
					ad7[j3] = parametervalue1.getMetricValue().value() + routestate.getDepth(ad4[j3]);

				ModelTimeSeries modeltimeseries = getStageSeries();
				modeltimeseries.setOutputUnits(getOutflowSeries().getUnits());
				modeltimeseries.setValues(ad7);
				modeltimeseries.writeBuffer();
			}
			if(DataManager.getModel().isComputeVelocity()){
				double ad8[] = new double[k];
				for(int k3 = 0; k3 < k; k3++)
					ad8[k3] = routestate.getVelocity(routestate.getDepth(ad4[k3]));

				ModelTimeSeries modeltimeseries1 = getVelocitySeries();
				modeltimeseries1.setOutputUnits(getOutflowSeries().getUnits());
				modeltimeseries1.setValues(ad8);
				modeltimeseries1.writeBuffer();
			}
			setOutflowValues(ad4);
			super.endCompute();
		}
		// Empty inflow reports an error and returns -1.
		if(k == 0){
			Object aobj2[] = new Object[3];
			aobj2[0] = reachComponent.getName();
			aobj2[1] = getInflowSeries().getLocationName();
			aobj2[2] = getInflowSeries().getParameterName();
			ErrorProcessor.notifyError(41055, aobj2, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		} else{
			return 0;
		}
	}

	// Average duration of the rising limbs of the inflow hydrograph, in minutes.
	protected int estimateSubreachCount(double ad[], int i, int j)
	{
		double d = ad[0];
		double d1 = ad[0];
		double d2 = 0.0D;
		int k = 0;
		int l = 0;
		int i1 = 0;
		double d3 = 0.0D;
		int k1 = 0;
		int l1 = j;
		double d6 = 0.001D;
		// The 0.001 tolerance keeps tiny rises from counting as new troughs. A rise ends when flow
		// drops below half its peak.
		for(int j1 = 0; j1 < i; j1++)
			if(ad[j1] <= d + d6){
				d = ad[j1];
				k = j1;
			} else if(ad[j1] > d + d6)
				if(ad[j1] > d1){
					d1 = ad[j1];
					l = j1;
				} else if(ad[j1] < 0.5D * d1) {
					// Example with interval 60 and flows 10, 20, 40, 80, 30: the trough is at
					// index 0 and the peak at index 3. The drop to 30 closes one rise of 180, and
					// the result is 180.
					if(l > k) {
						double d5 = ad[l] - ad[k];
						i1 = (l - k) * j;
						if(d5 > 0.7D * d2 && d5 / (double)i1 > d2 / (double)l1){
							d2 = d5;
							l1 = i1;
						}
						double d4 = (double)i1;
						d3 += d4;
						k1++;
					}
					d = ad[j1];
					k = j1;
					d1 = ad[j1];
					l = j1;
				}

		if(l > k){
			double d7 = ad[l] - ad[k];
			int i2 = (l - k) * j;
			if(d7 > 0.7D * d2 && d7 / (double)i2 > d2 / (double)l1)
				;
			double d8 = (double)i2;
			d3 += d8;
			k1++;
		}
		// With no completed rise the result is 0, and computeTimeStepAndNodes then applies no rise
		// limit.
		if(k1 > 0)
			return (int)(d3 / (double)k1);
		else
			return 0;
	}

	/**
	 * Picks the time step and node count. The step is the smallest of interval×60, length/celerity
	 * and riseTime×60/20, and is then snapped so that interval×60 divides into it evenly.
	 */
	private int computeTimeStepAndNodes(double d, int i, intContainer intcontainer, doubleContainer doublecontainer)
	{
		double d1 = 60D;
		double d2 = 0.15D;
		int j = 200;
		double d3 = 20D;
		RouteState routestate = getRouteState();
		double d4 = routestate.getDepth(d);
		// A negative depth returns -1, and computeRouting passes that on.
		if(d4 < 0.0D){
			return -1;
		}
		double d5 = routestate.getCelerity(d4);
		if(d5 <= 0.0D)
			d5 = d2;
		double d6 = routestate.getLengthParameter().getValue().getMetricValue().value();
		double d7 = d6 / d5;
		double d8 = DataManager.getTimeInterval();
		d8 *= d1;
		double d9 = d8 >= d7 ? d7 : d8;
		if(i > 0) {
			double d11 = ((double)i * d1) / d3;
			d9 = d9 >= d11 ? d11 : d9;
		}
		if(d9 < d8){
			// For example, with d8 = 3600 and d9 = 1000, 3.6 rounds to 4 and the step becomes 900.
			double d10 = (int)((d8 / d9) + 0.5D);
			d9 = d8 / d10;
		}
		double d12 = routestate.getSlopeParameter().getHecDouble().value();
		double d13 = routestate.getTopWidth(d4);
		double d14 = d5 * d9;
		// Node spacing is the smaller of c·dt and the mean of c·dt and Q/(B·S·c). For example,
		// with Q = 100, B = 50, S = 0.001, c = 2 and dt = 3600, the two are 7200 and 1000, so the
		// spacing is 4100.
		if(d13 > 0.0D && d12 > 0.0D){
			double d15 = d / (d13 * d12 * d5);
			double d16 = 0.5D * (d14 + d15);
			d14 = d14 >= d16 ? d16 : d14;
		}
		// Continuing the example for a 10000 reach: 2.44 rounds to 2 subreaches, giving 3 nodes, a
		// subreach length of 5000 and a maximum step of min(2500, 3600) = 2500. The subreach count
		// is kept within 1 to 200.
		int k = (int)((d6 / d14) + 0.5D);
		if(k < 1){
			k = 1;
		}
		if(k > j){
			k = j;
		}
		double d17 = d6 / (double)k;
		intcontainer.value = k + 1;
		doublecontainer.value = d17 / d5 >= d8 ? d8 : d17 / d5;
		return 0;
	}

	/**
	 * Linear interpolation at time d1 in a series spaced d. Past the last sample it holds the last
	 * value. For example, {10, 20} with d = 300 gives 15 at 150.
	 */
	private double interpolateFlow(double ad[], double d, double d1)
	{
		double d2 = 0.0D;
		int i = (int)(d1 / d);
		if(i < ad.length - 1){
			d2 = ad[i] + ((d1 - (double)i * d) * (ad[i + 1] - ad[i])) / d;
		}	else {
			d2 = ad[ad.length - 1];
		}
		return d2;
	}

	/**
	 * Routes inflow ad through j nodes and writes outflow into ad2 and total loss into ad3. It
	 * returns -1 when fewer than 2 nodes exist.
	 */
	private int routeFlow(double d, int i, double ad[], double ad1[], double ad2[], double ad3[], int j, double ad4[],
	double ad5[])
	{
		double d1 = 0.0D;
		RouteState routestate = getRouteState();
		double d2 = routestate.getSlopeParameter().getHecDouble().value();
		if(j < 2)
			return -1;
		double d4 = 0.0D;
		double d5 = routestate.getLengthParameter().getValue().getMetricValue().value() / (double)(j - 1);
		subreachLength = d5;
		OutputRecorder outputrecorder = getOutputRecorder();
		if(outputrecorder != null){
			outputrecorder.initialize(j);
			outputrecorder.record(0.0D, ad4);
		}
		LossMethodBase lossmethodbase = reachComponent.getTonnesSeries();
		lossmethodbase.setInterval(j - 1);
		double ad7[] = new double[j];
		double ad8[] = new double[j];
		// ad7 is the current flow at each node. Node 0 starts from the first inflow and the others
		// from the carried node flows.
		ad7[0] = ad[0];
		ad8[1] = 2D;
		double d6 = 0.0D;
		for(int l1 = 1; l1 < j; l1++) {
			ad7[l1] = ad4[l1];
			ad8[l1] = 2D;
			d6 += ad5[l1 - 1];
		}

		double d7 = ad4[j - 1];
		double d8 = d6;
		double d9 = 0.0D;
		// The first output values are the carried last-node flow and total subreach loss.
		ad2[0] = d7;
		ad3[0] = d8;
		int k = 1;
		double d10 = d;
		double d11 = 0.0D;
		double d12 = (double)(i - 1) * d;
		int j1 = 1;
		double d13 = d;
		double d14 = d13;
		double d15 = 10D * d;
		double d16 = 0.0D;
		int l = 0;
		int i1 = 0;
		routestate.resetWarnings();
		double d17 = 1.0E-06D;
		// The 1e-6 margin keeps rounding drift from adding a vanishing extra step.
		while(d11 < d12 - d17){
			if(variableTimeStep){
				boolean flag = false;
				double d18 = interpolateFlow(ad, d, d11);
				for(int l3 = 1; l3 < j; l3++)
					d18 = Math.max(d18, ad7[l3]);

				// shrink or grow the step until it matches the subreach travel time
				do {
					d18 = Math.max(d18, interpolateFlow(ad, d, d11 + d13));
					double d20 = routestate.getCelerity(routestate.getDepth(d18 + d5 * interpolateFlow(ad1, d, d11 + d13)));
					// Zero celerity leaves the loop and keeps the previous step.
					if(d20 == 0.0D){
						flag = true;
					} else{
						double d21 = d5 / d20;
						// A step more than 10 below the travel time jumps up to it, and a step
						// above it shrinks to it. A step within that band of 10 is accepted and
						// widens the min/max range reported in the note.
						if(d13 < d21 - 10D)
							d13 = d21;
						else if(d13 > d21)
							d13 = d21;
						else {
							d14 = d21;
							d15 = Math.min(d15, d14);
							d16 = Math.max(d16, d14);
							flag = true;
						}
					}
				} while(!flag);
			} else{
				d14 = d;
			}
			// The last step is cut so that it ends exactly at d12.
			if(d11 + d14 > d12 - d17)
				d14 = d12 - d11;
			double d22 = d11;
			d11 += d14;
			double d23 = d11;
			double d24 = interpolateFlow(ad, d, d11);
			double d25 = interpolateFlow(ad1, d, d11);
			double d26 = d24;
			double d27 = 0.0D;
			routestate.clearStepWarnings();
			for(int i3 = 1; i3 < j; i3++)
				if(d26 != -3.4028234663852886E38D && ad7[i3] != -3.4028234663852886E38D && ad7[i3 - 1] != -3.4028234663852886E38D && d25 != -3.4028234663852886E38D){
					int j3 = 1;
					double d33 = lossmethodbase.computeLoss(d26);
					// The first guess of the reference flow is the mean of the three known flows,
					// plus lateral inflow over the subreach, minus the loss.
					double d31 = (d26 + ad7[i3] + ad7[i3 - 1]) / 3D + d25 * d5 - d33;
					double d34 = d31;
					double d32;
					double d30;
					do {
						double d35;
						double d36;
						if(d31 <= 0.01D){
							d35 = 1.0D;
							d36 = 1.0D;
						}	else{
							double d3 = routestate.getDepth(d31);
							double d28 = routestate.getCelerity(d3);
							double d29 = routestate.getTopWidth(d3);
							ad8[i3] = d3;
							if(d28 > 0.0D && d29 > 0.0D){
								// d35 is the Courant number c·dt/dx and d36 is the cell Reynolds
								// number Q/(B·S·c·dx). Both fall back to 1 when celerity or top
								// width is not positive.
								d35 = (d28 * d14) / d5;
								d36 = d31 / (d29 * d2 * d28 * d5);
							} else
							{
								d35 = 1.0D;
								d36 = 1.0D;
							}
						}
						// Muskingum-Cunge routing coefficients
						double d37 = 1.0D + d35 + d36;
						// For example, with C = D = 1 the divisor is 3, and the weights come to
						// 1/3, 1/3, 1/3 on the three known flows and 2/3 on the lateral term. The
						// first three weights always sum to 1.
						double d38 = ((1.0D + d35) - d36) / d37;
						double d39 = ((-1D + d35) + d36) / d37;
						double d40 = ((1.0D - d35) + d36) / d37;
						double d41 = (2D * d35) / d37;
						// A negative weight on the new inflow is split evenly onto the other two
						// weights. Their sum stays at 1 and no flow enters with a negative weight.
						if(d39 < 0.0D){
							d38 += d39 * 0.5D;
							d40 += d39 * 0.5D;
							d39 = 0.0D;
						}
						d1 = d38 * ad7[i3 - 1] + d39 * d26 + d40 * ad7[i3] + d41 * (d25 * d5 - d33);
						if(d1 < 1.0E-06D)
							d1 = 0.0D;
						d32 = d34 * 0.001D;
						d30 = Math.abs(d34 - d1);
						// Iteration continues until the estimate moves by at most 0.1% of the
						// previous one, with a cap of 20 retries. Each retry averages the four
						// corner flows and recomputes the loss using the new outflow.
						if(d30 > d32 && j3 <= 20){
							d31 = (d1 + ad7[i3 - 1] + ad7[i3] + d26) / 4D;
							d34 = d1;
							d33 = lossmethodbase.computeLoss(d26, d1);
							j3++;
						}
					} while(d30 > d32 && j3 <= 20);
					// The upstream node now holds its new-time flow. The new outflow of this
					// subreach becomes the inflow of the next one.
					ad7[i3 - 1] = d26;
					d26 = d1;
					ad5[i3 - 1] = d33;
					d27 += d33;
				} else{
					ad7[i3 - 1] = d26;
					d1 = -3.4028234663852886E38D;
					d26 = d1;
				}

			ad7[j - 1] = d1;
			double d42 = d1;
			double d43 = d27;
			// Each output time that is a multiple of d and falls inside this step gets a value
			// interpolated linearly between the step's end values. The k guard stops writing at
			// the end of the output arrays.
			for(; d22 < d10 && d10 <= d23 + d17; d10 += d) {
				if (k < ad2.length) {
					double d44 = (d10 - d22) / (d23 - d22);
					ad2[k] = d44 * (d42 - d7) + d7;
					ad3[k] = d44 * (d43 - d8) + d8;
					k++;
				}
			}

			d7 = d42;
			d8 = d43;
			j1++;
			if(outputrecorder != null)
				outputrecorder.record(d14, ad7);
			if(routestate.hasDepthWarning())
				++l;
			if(routestate.hasRangeWarning())
				++i1;
			// The thread yields once per step. Cancellation is checked each step and returns -2.
			Thread.yield();
			d4 += d;
			// Once per simulated year other work gets a longer turn.
			if(d4 > 3.1536E07D){
				Thread.yield();
				d4 = 0.0D;
			}
			if(reachComponent.isComputeCanceled()){
				return -2;
			}
		}

		if(variableTimeStep){
			Object aobj[] = new Object[3];
			aobj[0] = reachComponent.getName();
			NumberFormat numberformat1 = NumberFormat.getNumberInstance(DataSettings.getLocale());
			numberformat1.setMaximumFractionDigits(1);
			aobj[1] = numberformat1.format(d15);
			aobj[2] = numberformat1.format(d16);
			ErrorProcessor.notifyError(41072, aobj, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
		}
		if(l > 0){
			Object aobj1[] = new Object[2];
			aobj1[0] = Integer.toString(l);
			aobj1[1] = reachComponent.getName();
			ErrorProcessor.notifyError(41070, aobj1, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		if(i1 > 0){
			NumberFormat numberformat2 = NumberFormat.getNumberInstance(DataSettings.getLocale());
			numberformat2.setMaximumFractionDigits(4);
			Object aobj2[] = new Object[4];
			aobj2[0] = Integer.toString(i1);
			aobj2[1] = reachComponent.getName();
			aobj2[2] = numberformat2.format(routestate.getWarningValue());
			aobj2[3] = routestate.getLengthParameter().getUnitsText();
			ErrorProcessor.notifyError(41071, aobj2, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
		// Final node flows go back into ad4 so that the next compute continues from them.
		for(int i2 = 0; i2 < j; i2++)
			ad4[i2] = ad7[i2];

		return 0;
	}

	@Override
	public double computeTravelTime(double d)
	{
		double d1 = getRouteState().getDepth(d);
		double d2 = getRouteState().getArea(d1);
		// Returns 0 until a compute has set subreachLength.
		return (d2 * subreachLength) / d;
	}
	@Override
	protected void applyValue(ModelParameter modelparameter)
	{
		super.parameterChanged(modelparameter);
		List list = getListeners();
		ParameterValue parametervalue = new ParameterValue(modelparameter.getFormat());
		if(modelparameter.getType() instanceof MuskingumCungeParameterType){
			MuskingumCungeParameterType muskingumcungeparametertype = (MuskingumCungeParameterType)modelparameter.getType();
			MuskingumCungeListener listener;
			// Listeners of other types fall into the empty catch and are skipped.
			for(Iterator iterator = list.iterator(); iterator.hasNext();)
				try
				{
					listener = (MuskingumCungeListener)iterator.next();
					switch(muskingumcungeparametertype){
					case INDEX_FLOW:
						listener.indexFlowChanged(parametervalue);
						break;

					case INVERT_ELEV:
						listener.invertElevationChanged(parametervalue);
						break;
					}
				}
				catch(ClassCastException classcastexception) { }

			return;
		} else{
			return;
		}
	}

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
			catch(ClassCastException classcastexception) { }
		}
	}

	@Override
	public int setValue(ModelParameter parameter, HecDouble hecdouble)
	{
		// Returns the number of values set. Types not listed here are passed on to the route
		// state.
		int i = 0;
		if(parameter.getType() instanceof MuskingumCungeParameterType)
		{
			MuskingumCungeParameterType muskingumcungeparametertype = (MuskingumCungeParameterType)parameter.getType();
			switch(muskingumcungeparametertype) {
			case INDEX_FLOW:
				setFlow(hecdouble);
				i++;
				break;

			case INVERT_ELEV:
				setElevation(hecdouble);
				i++;
				break;
			default:
				throw new IllegalArgumentException("parameter type = " + muskingumcungeparametertype);
			}
		} else{
			i += getRouteState().setParameterValue(parameter, hecdouble);
		}
		return i;
	}

	@Override
	public ParameterValue getValueView(ModelParameter parameter)
	{
		ParameterValue parametervalue = new ParameterValue();
		if(parameter.getType() instanceof MuskingumCungeParameterType){
			MuskingumCungeParameterType muskingumcungeparametertype = (MuskingumCungeParameterType)parameter.getType();
			switch(muskingumcungeparametertype){
			case INDEX_FLOW:
				parametervalue = getFlowValue();
				break;

			case INVERT_ELEV:
				parametervalue = getElevationValue();
				break;

			default:
				throw new IllegalArgumentException("parameter type = " + muskingumcungeparametertype);
			}
		} else{
			parametervalue = getRouteState().getParameter(parameter);
		}
		return parametervalue;
	}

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

	public static BaseflowFactory findDefaultParameter(String parameterName) {
		BaseflowFactory baseflowfactory;
		// Matching ignores case, and names not found here fall back to RouteState's defaults.
		for(Iterator iterator = defaultParameters.iterator(); iterator.hasNext();){
			baseflowfactory = (BaseflowFactory)iterator.next();
			if(baseflowfactory.getInternalName().equalsIgnoreCase(parameterName)){
				return baseflowfactory;
			}
		}
		return RouteState.findDefaultParameter(parameterName);
	}

	/** The parameter template of the given name, as the route method looks parameters up. */
	public static BaseflowFactory create(String name) {
		return findDefaultParameter(name);
	}
}
