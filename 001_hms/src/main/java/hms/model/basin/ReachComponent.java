/*
 * Models a river reach in a basin: it owns one routing segment, one channel loss method, an
 * optional sediment router and an optional water quality series owner, and it swaps each of them
 * when its method changes. Run settings such as time step, run dates, time window and data
 * identifiers are passed on to whichever of these exist. A compute routes the flow, applies any
 * blend, computes stage, routes sediment from the recorded route state, then the residuals.
 * Property reading and writing, error counting and gage or paired data bookkeeping all fan out to
 * the same children, and each change is announced to listeners through the fire methods.
 */
package hms.model.basin;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DataSeries;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterSource;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ModelParameter;
import hms.model.ViewSettings;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.ConstantChannelLoss;
import hms.model.basin.gainloss.LossMethodBase;
import hms.model.basin.gainloss.NoChannelLoss;
import hms.model.basin.gainloss.PercolationChannelLoss;
import hms.model.basin.routing.ChannelRoute;
import hms.model.basin.routing.KinematicWaveParameters;
import hms.model.basin.routing.LagParameters;
import hms.model.basin.routing.ModifiedPulsParameters;
import hms.model.basin.routing.MuskingumCungeParameters;
import hms.model.basin.routing.MuskingumParameters;
import hms.model.basin.routing.OutputRecorder;
import hms.model.basin.routing.RouteState;
import hms.model.basin.routing.RouteType;
import hms.model.basin.routing.RoutingFlow;
import hms.model.basin.routing.RoutingSegment;
import hms.model.basin.routing.StraddleStaggerRoute;
import hms.model.basin.sediment.SedimentData;
import hms.model.basin.sediment.SedimentRoute;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.sediment.SedimentRouter;
import hms.model.basin.waterquality.SeriesOwner;
import hms.model.data.DataIdentifierSet;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.project.ComponentType;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReachComponent extends FlowElement {
	/**
	 * Replaced, never edited in place, by setRouteMethod, copyRouting and copyFrom; writeDetails,
	 * writeSummary, compute and getParameterCount use it without a null check.
	 */
	private RoutingSegment routing = null;
	private LossMethodBase channelLoss;
	/**
	 * The flag that setSedimentAdjusted toggles and attachComputationSet returns; isSedimentActive
	 * needs it to be true.
	 */
	private boolean routeSediment;
	private boolean routeQuality;
	/**
	 * Null until sediment routing is switched on or a sediment method is set; removeSediment and
	 * setSedimentRouteMethod dispose it before dropping it.
	 */
	private SedimentRouter sediment;
	/**
	 * Also registered with the base through super.setWaterQuality, so the two must be changed
	 * together.
	 */
	private SeriesOwner waterQuality;
	
	public ReachComponent(String name, ViewSettings properties, int newId, Basin parent, double x, double y,
			double width, double height) {
		super(name, newId, parent, x, y, width, height);

		// Builds the routing segment from the view's default method and a loss method of NONE,
		// which becomes a NoChannelLoss.
		setRouteMethod(properties.getDefaultRouteMethod());
		setChannelLossMethod(ChannelLossMethod.NONE);
		routeSediment = false;
		routeQuality = false;
		sediment = null;
		if (isQualityActive())
			createWaterQuality();
	}

	public ReachComponent(Basin root, ReachComponent source) {
		super(root,source);

		// The source must already have a routing segment and a loss method, as both copy helpers
		// read their method at once.
		copyRouting(source.routing);
		copyChannelLoss(source.channelLoss);
		routeSediment = source.routeSediment;
		// routeQuality is copied before isQualityActive is checked below, because that check reads
		// it through sortChildren.
		routeQuality = source.routeQuality;
		if (source.sediment == null)
			sediment = null;
		else
			sediment = new SedimentRouter(source.sediment, this);
		if (isQualityActive())
			copyWaterQuality(source.waterQuality);
		else
			waterQuality = null;
	}

	@Override
	public void dispose() {
		// Each child is disposed and nulled before the base is disposed.
		if (routing != null) {
			routing.dispose();
			routing = null;
		}
		if (channelLoss != null) {
			channelLoss.dispose();
			channelLoss = null;
		}
		if (sediment != null) {
			sediment.dispose();
			sediment = null;
		}
		if(waterQuality!=null)
		{
			waterQuality.dispose();
			waterQuality = null;
		}
		super.dispose();
	}
	
	@Override
	public boolean isCancelled() {
		return super.isCancelled();
	}

	/**
	 * Asking for the method already in use returns the existing segment without firing anything.
	 * Otherwise the old segment is disposed and a new one is built on the flow series and outflow,
	 * and listeners are told. UNSPECIFIED_ROUTE and ROUTE_NONE both give a ChannelRoute;
	 * MUSKINGUM_CUNGE and MUSK_CUNGE_STD give a default MuskingumCungeParameters, while
	 * MUSK_CUNGE_8PT also sets its route type to EIGHT_POINT. Any other value throws
	 * IllegalArgumentException after the old segment is gone.
	 */
	public synchronized RoutingSegment setRouteMethod(final RouteMethod rm) {
		RoutingSegment rs;

		if (routing != null && routing.getRouteMethod().equals(rm)) {
			rs = routing;
		} else {
			if (routing != null) {
				routing.dispose();
				routing = null;
			}
			
			ModelTimeSeries columnText = getFlowSeries2();
			ModelTimeSeries flow = getOutflow();
			switch (rm) {
			case UNSPECIFIED_ROUTE:
			case ROUTE_NONE:
				routing = new ChannelRoute(this, columnText, flow);
				break;
			case MUSKINGUM:
				routing = new MuskingumParameters(this, columnText, flow);
				break;
			case KINEMATIC_WAVE_ROUTE:
				routing = new KinematicWaveParameters(this, columnText, flow);
				break;
			case LAG:
				routing = new LagParameters(this, columnText, flow);
				break;
			case MUSKINGUM_CUNGE:
				routing = new MuskingumCungeParameters(this, columnText, flow);
				break;
				
			case MUSK_CUNGE_STD:
				routing = new MuskingumCungeParameters(this, columnText, flow);
			break;
			
			case MUSK_CUNGE_8PT:
				routing = new MuskingumCungeParameters(this, columnText, flow);
				((MuskingumCungeParameters)routing).setRouteType(RouteType.EIGHT_POINT);
				break;
				
			case MODIFIED_PULS:
				routing = new ModifiedPulsParameters(this, columnText, flow);
				break;
			case STRADDLE_STAGGER:
				routing = new StraddleStaggerRoute(this, columnText, flow);
				break;
			default:
				throw new IllegalArgumentException("Route Method: " + rm);
			}
			fireRouteMethodChanged();
			rs = routing;
		}
		
		return rs;
	}

	/**
	 * Same method returns the existing loss object. Otherwise CONSTANT and PERCOLATION get their
	 * own classes, and UNSPECIFIED and NONE both get a NoChannelLoss; listeners are then told of
	 * the new method.
	 */
	public synchronized LossMethodBase setChannelLossMethod(final ChannelLossMethod method) {
		LossMethodBase lm;

		if (channelLoss != null && channelLoss.getMethod().equals(method)) {
			lm = channelLoss;
		} else {
			if (channelLoss != null) {
				channelLoss.dispose();
				channelLoss = null;
			}
			if (method.equals(ChannelLossMethod.CONSTANT))
				channelLoss = new ConstantChannelLoss(this);
			else if (method.equals(ChannelLossMethod.PERCOLATION))
				channelLoss = new PercolationChannelLoss(this);
			else if (method.equals(ChannelLossMethod.UNSPECIFIED) || method.equals(ChannelLossMethod.NONE))
				channelLoss = new NoChannelLoss(this);
			fireChannelLossChanged();
			lm = channelLoss;
		}

		return lm;
	}

	/**
	 * The same method as the current router's returns its route unchanged. Otherwise a fresh
	 * router is always built, and any value not listed ends up as UNSPECIFIED. Example: FISCHER
	 * with sediment routing off builds a FISCHER router, fires the method change, then
	 * setSedimentAdjusted(true) flips the flag; createSediment keeps this router because sediment
	 * is already set.
	 */
	public synchronized SedimentRoute setSedimentRouteMethod(final SedimentRouteMethod method) {
		SedimentRoute sr;

		if (sediment != null && sediment.getRoute().getMethod().equals(method)) {
			sr = sediment.getRoute();
		} else {
			if (sediment != null) {
				sediment.dispose();
				sediment = null;
			}

			if (method.equals(SedimentRouteMethod.FISCHER)) {
				sediment = new SedimentRouter(this);
				sediment.setMethod(SedimentRouteMethod.FISCHER);
			} else if (method.equals(SedimentRouteMethod.LINEAR_RESERVOIR)) {
				sediment = new SedimentRouter(this);
				sediment.setMethod(SedimentRouteMethod.LINEAR_RESERVOIR);
			} else if (method.equals(SedimentRouteMethod.SWAT)) {
				sediment = new SedimentRouter(this);
				sediment.setMethod(SedimentRouteMethod.SWAT);
			} else if (method.equals(SedimentRouteMethod.NONE)) {
				sediment = new SedimentRouter(this);
				sediment.setMethod(SedimentRouteMethod.NONE);
			}
			else {
				sediment = new SedimentRouter(this);
				sediment.setMethod(SedimentRouteMethod.UNSPECIFIED);
			}
			fireSedimentMethodChanged();
			// A reach given a route method routes its sediment (and writes Route Sediment: Yes).
			if (!method.equals(SedimentRouteMethod.UNSPECIFIED))
				setSedimentAdjusted(true);
			sr = sediment.getRoute();
		}

		return sr;
	}

	/**
	 * A value equal to the current flag does nothing and fires nothing. Turning it on keeps any
	 * router that is already there; turning it off disposes the router and reports the method as
	 * UNSPECIFIED, because detachComputationSet then returns null.
	 */
	public void setSedimentAdjusted(final boolean routeSedment) {
		if (routeSedment == this.routeSediment)
			return;
		this.routeSediment = routeSedment;

		if (routeSediment) {
			createSediment();
		} else {
			removeSediment();
			fireSedimentMethodChanged();
		}
		fireRouteSedimentChanged();
	}

	public boolean attachComputationSet() {
		return routeSediment;
	}

	private void createSediment() {
		// Leaves an existing router, with its method, untouched.
		if (sediment == null) {
			sediment = new SedimentRouter(this);
			fireSedimentCreated();
		}
	}

	private void removeSediment() {
		// Listeners hear of the removal while the router is still set, so fireSedimentRemoved
		// passes them the router being dropped.
		if (sediment != null) {
			fireSedimentRemoved();
			sediment.dispose();
			sediment = null;
		}
	}

	public SedimentRouter detachComputationSet() {
		return sediment;
	}

	@Override
	public boolean isSedimentActive() {
		// True only when the base allows sediment and this reach's routeSediment flag is set.
		if (super.isSedimentActive() && attachComputationSet())
			return true;
		return false;
	}

	@Override
	public boolean isQualityActive() {
		// True only when the base allows quality and routeQuality is set.
		if (super.isQualityActive() && sortChildren())
			return true;
		return false;
	}

	@Override
	public void setBlendName(final String name) {
		// Only the routing segment receives the name; without one the call does nothing.
		if (routing != null)
			routing.setRouteName(name);
	}
	
	@Override
	public synchronized void setTimeStep(final int time) {
		// Routing and channel loss each notify their listeners after taking the new step; sediment
		// and water quality take it silently.
		super.setTimeStep(time);
		if (routing != null) {
			routing.setTimeStep(time);
			fireRoutingChanged();
		}
		if (channelLoss != null) {
			channelLoss.setTimeStep(time);
			fireChannelLossChangedForListeners();
		}
		if (sediment != null)
			sediment.setTimeStep(time);
		if(waterQuality!=null)
			waterQuality.setTimeStep(time);
	}

	@Override
	public void setRunDates(final String start, final String end) {
		super.setRunDates(start, end);
		// The children take the parent's name between the start and end dates.
		if (routing != null)
			routing.setRunDates(start, getParentName(), end);
		if (channelLoss != null)
			channelLoss.setRunDates(start, getParentName(), end);
		if (sediment != null)
			sediment.setRunDates(start, getParentName(), end);
	}
	
	@Override
	public void setTimeWindow(final HecTime start, final HecTime end, int pastSeries)
	{
		super.setTimeWindow(start, end, pastSeries);
		if (routing != null)
			routing.setTimeWindow(start, end, pastSeries);
		if (channelLoss != null)
			channelLoss.setTimeWindow(start, end, pastSeries);
		if (sediment != null)
			sediment.setTimeWindow(start, end, pastSeries);
	}

	public synchronized RoutingSegment getRouting() {
		return routing;
	}

	public synchronized RouteMethod getRouteMethod() {

		if (routing != null)
			return routing.getRouteMethod();
		else
			return RouteMethod.UNSPECIFIED_ROUTE;
	}

	public synchronized LossMethodBase getChannelLoss() {
		return channelLoss;
	}

	/** The channel loss, as the routes name it when they take their losses from it. */
	public LossMethodBase getTonnesSeries() {
		return getChannelLoss();
	}

	public synchronized ChannelLossMethod getChannelLossMethod() {
		if (channelLoss != null)
			return channelLoss.getMethod();
		else
			return ChannelLossMethod.UNSPECIFIED;
	}

	/** The sediment flowing into the reach (the combined upstream load) and out of it. */
	public SedimentData getInflowSediment() {
		return getSediment();
	}

	public SedimentData getOutflowSediment() {
		return getSedimentData();
	}

	public synchronized SedimentRouter getSedimentRouter() {
		return sediment;
	}

	public synchronized SedimentRouteMethod getSedimentRouteMethod() {
		if (sediment != null)
			return sediment.getRoute().getMethod();
		else
			return SedimentRouteMethod.UNSPECIFIED;
	}

	@Override
	public List getOutflowSeries() {
		List list = super.getOutflowSeries();
		// The combined inflow is tagged COMBINED_INFLOW before it joins the list, ahead of the
		// routing and loss outputs.
		HmsTimeSeries hmsTimeSeries = getInflowTimeSeries();
		if (hmsTimeSeries != null) {
			hmsTimeSeries.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_INFLOW));
			list.add(hmsTimeSeries);
		}

		if (routing != null) {
			list.addAll(routing.getOutputSeries());
		}
		
		if (channelLoss != null) {
			list.addAll(channelLoss.getOutputSeries());
		}

		return list;
	}

	@Override
	public List getOutflowSeriesIds() {
		List list = super.getOutflowSeriesIds();
		// The combined inflow id is added even when getOutflowSeries would find no inflow series.
		list.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_INFLOW));
		if (routing != null)
			list.addAll(routing.getOutputSeriesIds());
		if (channelLoss != null)
			list.addAll(channelLoss.getOutputSeriesIds());
		return list;
	}
	
	@Override
	public List getSedimentSeries() {
		List list = super.getSedimentSeries();

		// Inflow sediment series are listed only when a router exists, since they feed its
		// routing.
		if (sediment != null) {
			if (getInflowSediment() != null)
				list.addAll(getInflowSediment().getSeries());
			list.addAll(sediment.getSedimentSeries());
		}
		return list;
	}
	
	@Override
	public List getQualitySeries() {
		List list = super.getQualitySeries();
		
		if (isQualityActive() && waterQuality != null) {
			list.addAll(getWaterQuality().getSeries());
		}
		return list;
	}

	@Override
	public void setDataIdentifiers(DataIdentifierSet set) {
		super.setDataIdentifiers(set);
		if (routing != null)
			routing.setDataIdentifiers(set);
		if (channelLoss != null)
			channelLoss.setDataIdentifiers(set);
		if (sediment != null)
			sediment.setDataIdentifiers(set);
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.REACH;
	}

	@Override
	public int getParameterCount() {
		// Needs a routing segment; sediment and water quality parameters are added only while each
		// is active.
		int count = getRouting().getParameterCount();
		if (isSedimentActive())
			count += detachComputationSet().getParameterCount();
		if (isQualityActive())
			count += isResidualFlowAdjusted().getParameterCount();
		return count;
	}

	@Override
	public int countErrors() {
		// Each missing routing segment or loss method counts as one error. A loss method that the
		// route reports as incompatible counts as one error in place of the loss method's own
		// errors.
		int erroCount = 0;
		if (routing != null) {
			erroCount += routing.countErrors();
		} else {
			ErrorProcessor.notifyError(41420, new Object[] { getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			erroCount++;
		}
		if (channelLoss != null) {
			if (routing.isIncompatible(getChannelLossMethod())) {
				Object args[] = { getChannelLossMethod().getDisplayString(), getRouteMethod().getDisplayString(), getName() };
				ErrorProcessor.notifyError(41422, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST); 
				erroCount++;
			}
			else			
				erroCount += channelLoss.countErrors();
		} else {
			ErrorProcessor.notifyError(41421, new Object[] { getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST); 
			erroCount++;
		}

		if (isSedimentActive()) {
			// Sediment is routed from the route state, so any route other than ROUTE_NONE must
			// have one; ROUTE_NONE passes sediment straight through and needs none.
			if((!routing.getRouteMethod().equals(RouteMethod.ROUTE_NONE) )&& routing.getRouteState() == null) {
				ErrorProcessor.notifyError(41423, new Object[] { getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);	
				erroCount++;
			}
			assert (this.sediment != null);
			erroCount += sediment.countErrors();
		}

		if (isQualityActive())
			erroCount += isResidualFlowAdjusted().countErrors();

		return erroCount;
	}

	@Override
	public int prepareRun(HecTime dss, boolean cancel) {
		int rval = 0;
		// The base's preparation runs only when something flows in, and a negative result stops
		// here.
		if (getInflowCount() > 0) {
			rval = super.prepareRun(dss,cancel);
			if (rval < 0)
				return rval;
		}
		// Without discharge the routing is not computed and the downstream element is not marked
		// dirty.
		if (!hasDischarge(""))
			return rval;

		super.prepareCompute();

		if (routing != null)
			rval = routing.compute(cancel);

		// Marks the element downstream dirty, since this reach's outflow feeds it.
		BasinElement3 elem = getDownstreamElement();
		if (elem != null)
			elem.setDirty(true);

		return rval;
	}

	public void resetRoute() {
		resetForCompute();
	}
	
	/**
	 * Order matters: route flow, adjust it, compute the stage from the rating, then route sediment
	 * from the recorded route state, then the flow and stage residuals. Returns a negative status
	 * on failure or cancel, 1 when there is no discharge, 0 otherwise.
	 */
	@Override
	public synchronized int compute() {
		// The base result decides the start: negative stops, and 1 with no discharge marks the
		// reach computed and returns 1 without routing.
		int status = super.compute();
		if (status < 0)
			return status;

		if (status == 1 && !hasDischarge("")) {
			setComputed(true);
			return 1;
		}

		clearResults();
		
		OutputRecorder recorder = null;
		// The recorder is made only when sediment will be routed; it keeps what the route does so
		// computeSediment can build its inflow from it.
		if (isSedimentActive())
			recorder = new OutputRecorder();

		routing.setRecorder(recorder);
		status = routing.route();
		if (status < 0)
			return status;

		Thread.yield();

		// The blend of observed flows is applied to the routed outflow.
		if (getBlendObject() != null) {
			status = getBlendObject().applyBlend();
			if (status < 0)
				return status;
		}

		if (hasPaired()) {
			status = computeStageOut();
			if (status < 0)
				return status;
		}

		Thread.yield();

		if (isSedimentActive()) {
			status = computeSediment(recorder);
			if (status < 0)
				return status;
			// The routed rows become the outflow sediment series.
			getOutflowSediment().finish(getOutputUnitSystem());

			Thread.yield();
		}
		// The recorder is detached so a later route does not write into this run's recorder.
		routing.setRecorder((OutputRecorder) null);

		final String downstreamPairedDataName = getFlowGage();
		// A residual flow is computed only when a flow gage name is set; an empty name is skipped.
		if (downstreamPairedDataName != null && downstreamPairedDataName.length() > 0) {
			// Cleared first, as the other elements do, so the residual is computed.
			setDirty(false);
			computeResidualFlow();
		}
		if (hasPaired()) {
			final String pairedDataName = getStageGage();
			if (pairedDataName != null && pairedDataName.length() > 0) {
				setDirty(false);
				computeResidualStage();
			}
		}

		setComputed(true);

		// A cancel during the compute still leaves the reach marked computed but returns -1.
		if (isCancelled())
			return -1;
		Thread.yield();
		return 0;
	}

	/**
	 * Returns the sediment route status, or -1 if routing throws an Exception or Error. With
	 * ROUTE_NONE the inflow sediment is copied to the outflow with the same start, end and
	 * interval, and 0 is returned.
	 */
	private int computeSediment(OutputRecorder recorder) {
		
		int rval = 0;
		SedimentData sediIn = getInflowSediment();
		SedimentData sediOut = getOutflowSediment();
		if(!routing.getRouteMethod().equals(RouteMethod.ROUTE_NONE))
		{
			final RouteState rvals = routing.getRouteState();
			
			// The sediment inflow is built from the route state that the flow routing recorded.
			RoutingFlow inflow = new RoutingFlow(rvals);
			sediment.setInflow(inflow);
			sediment.setRecorder(recorder);
			try{
				return sediment.route();
			}catch (final Exception e) {
				e.printStackTrace();
				return -1;
			} catch (final Error e) {
				e.printStackTrace();
				return -1;
			}finally{
				// The recorder and inflow are always detached, even after a failure, so the next
				// run starts without them.
				sediment.setRecorder((OutputRecorder)null);
				sediment.setInflow((RoutingFlow)null);
				inflow = null;
			}
		}
		else
		{
			// Without routing the sediment passes straight through
			sediOut.clear();
			sediOut.copyFrom(sediIn);
			sediOut.setTimes(sediIn.getStartTime(), sediIn.getEndTime(), sediIn.getInterval());
		}
		
		return rval;
	}

	@Override
	protected void onUpdate()
	{ 
		// Brings the sediment and quality parts in line with the base's settings. Since
		// isSedimentActive needs routeSediment, the true branch changes nothing; if the base
		// disallows sediment, routeSediment is cleared and the router is disposed.
		super.onUpdate();
		if (isSedimentActive())
			setSedimentAdjusted(true);
		else
			setSedimentAdjusted(false);
		if (isQualityActive())
			createWaterQuality();
		else
			removeWaterQuality();
	}

	
	/**
	 * A value equal to the current flag does nothing; otherwise the water quality owner is created
	 * or removed to match, and listeners are told.
	 */
	public void setFlowAdjusted(final boolean routeQual) {
		if (routeQual == this.routeQuality)
			return;
		this.routeQuality = routeQual;
		if (routeQuality)	
			createWaterQuality();
		else
			removeWaterQuality();
		fireRouteQualityChanged();
	}
	
	public boolean sortChildren() {
		return routeQuality;
	}

	/**
	 * An existing owner is kept; a new one is also handed to the base.
	 */
	private SeriesOwner createWaterQuality() {
		if (waterQuality == null) {
			waterQuality = new SeriesOwner(this);
			super.setWaterQuality(waterQuality);
		}
		return waterQuality;
	}

	private SeriesOwner copyWaterQuality(final SeriesOwner quality) {
		// Any existing owner is disposed before the copy replaces it.
		if (waterQuality != null)
			removeWaterQuality();
		waterQuality = new SeriesOwner(quality, this);
		super.setWaterQuality(waterQuality);
		return waterQuality;
	}

	private void removeWaterQuality() {
		if(waterQuality!=null)
			waterQuality.dispose();
		waterQuality = null;
		// The base is handed null so it drops the disposed owner too.
		super.setWaterQuality(waterQuality);		
	}

	public SeriesOwner isResidualFlowAdjusted() {
		return waterQuality;
	}

	/**
	 * Checks only once: the answer is latched in the base's state until clearState.
	 */
	@Override
	public boolean loadParameters(final HecTime gtime, final String projDir) {
		// After the first call the answer comes from state: OUT_OF_RANGE gives false and any other
		// value other than DEFAULT gives true.
		if (!state.is(ParameterSource.DEFAULT)) {
			if (state.is(ParameterSource.OUT_OF_RANGE))
				return false;

			return true;
		}

		// Checked in order, and the first true skips the rest: base, then routing, then sediment,
		// then water quality.
		boolean ok = super.loadParameters(gtime, projDir);
		if (!ok && routing != null) {
			ok = routing.loadParameters(gtime, projDir);

		}
		if (!ok && sediment != null)
			ok = sediment.loadParameters(gtime, projDir);
		
		if (!ok && waterQuality != null)
		{
			ok = waterQuality.hasDataChanged(gtime, projDir);
		}
		if (ok)
			state = ParameterSource.IN_RANGE;
		else
			state = ParameterSource.OUT_OF_RANGE;
		return ok;
	}

	// //////////////////// BEGIN HMSMODEL BASIN REACH METHODS ////////////////////

	/** Copy All the data from another BasinElement3. The types must match.
	 */
	@Override
	public synchronized int copyFrom(BasinElement3 basinElement) {

		// Copies nothing when the element is not a reach, yet still returns 0.
		if (basinElement.getComponentType().equals(
			hms.model.project.ComponentType.REACH))
		{
			ReachComponent component = (ReachComponent)basinElement;
			super.copyFrom(basinElement);
			// The route method is matched first so that the copy goes into a segment of the same
			// type; a source with no segment leaves this reach with none.
			if (component.routing != null) {
				setRouteMethod(component.getRouteMethod());
				if (routing != null)
					routing.copyFrom(component.routing);
			} else if (routing != null) {
				routing.dispose();
				routing = null;
			}

			// Loss is matched the same way: the method is set first and then the data is copied,
			// or the local loss method is disposed when the source has none.
			if (component.channelLoss != null) {
				setChannelLossMethod(component.getChannelLossMethod());
				if (channelLoss != null)
					channelLoss.copyFrom(component.channelLoss);
			} else if (channelLoss != null) {
				channelLoss.dispose();
				channelLoss = null;
			}
		}
		
		return 0;
	}

	public void readProperties(List props) {
		super.readProperties(props);

		int count = props.size();
		ParameterValue param = new ParameterValue();
		param.setType(2); 

		// Records already marked processed are skipped, and each key handled here is marked so the
		// children skip it. The order of records matters: a WaterQuality record is read only if a
		// RouteQuality Yes record has already created the owner.
		for (int j = 0; j < count; j++) {
			ParameterRecord line = (ParameterRecord) props.get(j);
			if (line.processed)
				continue;

			if (line.key.compareToIgnoreCase("Route") == 0) {

				line.processed = true;
				RoutingSegment xRoutingData = setRouteMethod(RouteMethod.fromString(line.value));
				// The channel and its shape first, as checkTimeSeries reads them.
				if(xRoutingData != null) {
					xRoutingData.readRouteProperties(props);
					xRoutingData.readProperties(props);
				}
			} else if (line.key.equalsIgnoreCase("ChannelLoss")) {
				line.processed = true;
				LossMethodBase lossData = setChannelLossMethod(ChannelLossMethod.fromString(line.value));
				if (lossData != null)
					lossData.readProperties(props);
			} else if (line.key.equalsIgnoreCase("RouteSediment")) {
				line.processed = true;
				// Any value other than Yes, in any case, turns sediment routing off.
				setSedimentAdjusted(line.value.equalsIgnoreCase("Yes"));
			} else if (line.key.equalsIgnoreCase("RouteQuality")) {
				line.processed = true;
				setFlowAdjusted(line.value.equalsIgnoreCase("Yes"));
			} else if (line.key.equalsIgnoreCase("WaterQuality")) {
				line.processed = true;
				if (isResidualFlowAdjusted() != null)
					isResidualFlowAdjusted().readProperties(props);
			}
		}

		// The router reads its properties after the loop, so a RouteSediment Yes record anywhere
		// in the list has created it first.
		if (detachComputationSet() != null)
			detachComputationSet().readProperties(props);

	}

	@Override
	public synchronized void writeDetails(PrintWriter stream) {

		super.writeDetails(stream);
		// Needs a routing segment.
		routing.writeDetails(stream);
		if (channelLoss != null)
			channelLoss.writeDetails(stream);
		if (isSedimentActive()) {
			stream.println();
			// This line is printed only while isSedimentActive holds, and that needs
			// routeSediment, so it always reads Yes when written.
			stream.println("     Route Sediment: " + (routeSediment ? "Yes" : "No"));
		}

		if (sediment != null && isSedimentActive())
			sediment.writeDetails(stream);

		if (isQualityActive()) {
			stream.println();
			// As with sediment, the quality line is printed only when active, so it reads Yes.
			stream.println("     Route Quality: " + (routeQuality ? "Yes" : "No"));
		}
		
		if (waterQuality != null && isQualityActive())
			waterQuality.writeDetails(stream);
		
		// Writing the details marks the reach as saved.
		setModified(false);
		setChanged(false);
	}

	/**
	 * Read the route parameters from the summary file. Returns -1 if the stored route method differs from the
	 * current one.
	 */
	@Override
	public int checkTimeSeries(List props) {
		int count = props.size();
		int response = 0;
		ParameterRecord currentRecord;

		// The scan stops at the first record keyed End, or at the end of the list. A Route record
		// whose value differs from the current method's string returns -1 before any route data is
		// read.
		for (int t = 0; t < count; t++) {
			currentRecord = (ParameterRecord) props.get(t);
			if (currentRecord.processed)
				continue;

			if (currentRecord.key.compareToIgnoreCase("Route") == 0) {
				if (currentRecord.value.compareToIgnoreCase(getRouteMethod().toString()) != 0)
					return -1;
				currentRecord.processed = true; 
				// Returns the routing segment's read result, which the End record then passes
				// back.
				routing.readRouteProperties(props); response = routing.readProperties(props);

			} else if (currentRecord.key.compareToIgnoreCase("End") == 0) {
				currentRecord.processed = true;
				return response;
			}
		}
		return response;
	}

	@Override
	public int writeSummary(PrintWriter summary) {
		// A nonzero result from the base or the routing summary stops the write before the End:
		// line.
		int response = super.writeSummary(summary);
		if (response != 0)
			return response;

		response = routing.writeSummary(summary);
		if (response != 0)
			return response;

		// checkTimeSeries stops its scan at the record keyed End.
		summary.println("End:");
		return response;
	}

	/**
	 * The listener list is copied under its lock, so listeners can add or remove themselves during
	 * the loop. Listeners that are not ReachElement2 are skipped through the caught
	 * ClassCastException. Every fire method below marks the reach modified and in need of compute,
	 * and ends with setUpdating(false).
	 */
	public void fireRoutingChanged() {
		setModified(true);
		setNeedsCompute(true);
		List copy;
		synchronized (this.listeners) {
			copy = new ArrayList(this.listeners);
		}

		for (final Iterator i = copy.iterator(); i.hasNext();) {
			try {
				final ReachElement2 rce = (ReachElement2) i.next();
				rce.routingChanged(routing);
			}
			catch (final ClassCastException e) {
			}
		}
		setUpdating(false);
	}

	/**
	 * Same pattern as fireRoutingChanged, passing the current loss object to ReachElement2
	 * listeners.
	 */
	public void fireChannelLossChangedForListeners() {
		setModified(true);
		setNeedsCompute(true);
		List copy;
		synchronized (this.listeners) {
			copy = new ArrayList(this.listeners);
		}

		for (final Iterator i = copy.iterator(); i.hasNext();) {
			try {
				final ReachElement2 rce = (ReachElement2) i.next();
				rce.channelLossChanged(channelLoss);
			}
			catch (final ClassCastException e) {
			}
		}
		setUpdating(false);
	}

	public void fireSedimentChanged() {
		setModified(true);
		setNeedsCompute(true);
		List copy;
		synchronized (this.listeners) {
			copy = new ArrayList(this.listeners);
		}

		for (final Iterator i = copy.iterator(); i.hasNext();) {
			try {
				final ReachElement2 rce = (ReachElement2) i.next();
				rce.sedimentChanged(sediment);
			}
			catch (final ClassCastException e) {
			}
		}
		setUpdating(false);
	}

	public void fireSedimentMethodChanged() {
		setModified(true);
		setNeedsCompute(true);
		List copy;
		synchronized (this.listeners) {
			copy = new ArrayList(this.listeners);
		}

		// Listeners get the router's current method, or UNSPECIFIED when there is no router, as
		// after sediment routing is turned off.
		for (final Iterator iterator = copy.iterator(); iterator.hasNext();) {
			try {
				BasinComponent comp = (BasinComponent) iterator.next();
				SedimentRouter sc = detachComputationSet();
				if (sc != null)
					comp.sedimentMethodChanged(sc.getRoute().getMethod());
				else
					comp.sedimentMethodChanged(SedimentRouteMethod.UNSPECIFIED);
			}
			catch (final ClassCastException e) {
			}
		}
		setUpdating(false);
	}

	/**
	 * Reads the new loss object's method, so channelLoss must be set before this runs.
	 */
	private void fireChannelLossChanged() {
		setModified(true);
		setNeedsCompute(true);
		List copy;
		synchronized (this.listeners) {
			copy = new ArrayList(this.listeners);
		}

		for (final Iterator i = copy.iterator(); i.hasNext();) {
			try {
				final BasinComponent rce = (BasinComponent) i.next();
				rce.channelLossMethodChanged(channelLoss.getMethod());
			}
			catch (final ClassCastException e) {
			}
		}
		setUpdating(false);
	}

	/**
	 * Reads the new segment's method, so routing must be set before this runs.
	 */
	private void fireRouteMethodChanged() {
		setModified(true);
		setNeedsCompute(true);
		List copy;
		synchronized (this.listeners) {
			copy = new ArrayList(this.listeners);
		}

		for (final Iterator i = copy.iterator(); i.hasNext();) {
			try {
				final BasinComponent rce = (BasinComponent) i.next();
				rce.routeMethodChanged(routing.getRouteMethod());
			}
			catch (final ClassCastException e) {
			}
		}
		setUpdating(false);
	}

	private void fireSedimentCreated() {
		setModified(true);
		setNeedsCompute(true);
		List copy;
		synchronized (this.listeners) {
			copy = new ArrayList(this.listeners);
		}

		for (final Iterator i = copy.iterator(); i.hasNext();) {
			try {
				final ReachElement2 rce = (ReachElement2) i.next();
				// Called after the router is assigned, so listeners receive the new router.
				rce.sedimentCreated(detachComputationSet());
			}
			catch (final ClassCastException e) {
			}
		}
		setUpdating(false);
	}

	private void fireSedimentRemoved() {
		setModified(true);
		setNeedsCompute(true);
		List copy;
		synchronized (this.listeners) {
			copy = new ArrayList(this.listeners);
		}

		for (final Iterator i = copy.iterator(); i.hasNext();) {
			try {
				final ReachElement2 rce = (ReachElement2) i.next();
				rce.sedimentRemoved(detachComputationSet());
			}
			catch (final ClassCastException e) {
			}
		}
		setUpdating(false);
	}

	private void fireRouteSedimentChanged() {
		setModified(true);
		setNeedsCompute(true);
		List copy;
		synchronized (this.listeners) {
			copy = new ArrayList(this.listeners);
		}

		for (final Iterator i = copy.iterator(); i.hasNext();) {
			try {
				final ReachElement2 rce = (ReachElement2) i.next();
				rce.routeSedimentChanged(attachComputationSet());
			}
			catch (final ClassCastException e) {
			}
		}
		setUpdating(false);
	}

	/**
	 * Notifies in two passes: BasinComponent listeners first, then ReachElement2 listeners. A
	 * listener that is both types is called twice.
	 */
	private void fireRouteQualityChanged() {
		setModified(true);
		setNeedsCompute(true);
		List copy;
		synchronized (this.listeners) {
			copy = new ArrayList(this.listeners);
		}

		for (final Iterator i = copy.iterator(); i.hasNext();) {
			try {
				final BasinComponent rce = (BasinComponent) i.next();
				rce.routeQualityChanged(sortChildren());
			}
			catch (final ClassCastException e) {
			}
		}

		// Notify the reach listeners as well
		synchronized (this.listeners) {
			copy = new ArrayList(this.listeners);
		}

		for (final Iterator i = copy.iterator(); i.hasNext();) {
			try {
				final ReachElement2 rce = (ReachElement2) i.next();
				rce.routeQualityChanged(sortChildren());
			}
			catch (final ClassCastException e) {
			}
		}

		setUpdating(false);
	}

	/**
	 * Disposes the current segment, then builds a new one from the source, casting it to the class
	 * that matches its method. UNSPECIFIED_ROUTE and the Muskingum–Cunge variants other than
	 * MUSKINGUM_CUNGE are not listed, so they reach default and throw IllegalArgumentException.
	 */
	public synchronized RoutingSegment copyRouting(final RoutingSegment connectedElement) {
		if (routing != null) {
			routing.dispose();
			routing = null;
		}

		final RouteMethod rm = connectedElement.getRouteMethod();
		ModelTimeSeries flvect = getFlowSeries2();
		ModelTimeSeries flow = getOutflow();
		switch (rm) {
		case ROUTE_NONE:
			routing = new ChannelRoute((ChannelRoute) connectedElement, this, flvect, flow);
			break;
		case MUSKINGUM:
			routing = new MuskingumParameters((MuskingumParameters) connectedElement, this, flvect, flow);
			break;
		case KINEMATIC_WAVE_ROUTE:
			routing = new KinematicWaveParameters((KinematicWaveParameters) connectedElement, this, flvect, flow);
			break;
		case LAG:
			routing = new LagParameters((LagParameters) connectedElement, this, flvect, flow);
			break;
		case MUSKINGUM_CUNGE:
			routing = new MuskingumCungeParameters((MuskingumCungeParameters) connectedElement, this, flvect, flow);
			break;
		case MODIFIED_PULS:
			routing = new ModifiedPulsParameters((ModifiedPulsParameters) connectedElement, this, flvect, flow);
			break;
		case STRADDLE_STAGGER:
			routing = new StraddleStaggerRoute((StraddleStaggerRoute) connectedElement, this, flvect, flow);
			break;
		default:
			throw new IllegalArgumentException("Route Method: " + connectedElement.getRouteMethod());

		}

		return routing;
	}

	/**
	 * Copies CONSTANT, NONE and PERCOLATION losses into their matching classes; any other method
	 * leaves channelLoss null. Unlike setChannelLossMethod, no listener is told.
	 */
	public synchronized LossMethodBase copyChannelLoss(final LossMethodBase data) {
		if (channelLoss != null) {
			channelLoss.dispose();
			channelLoss = null;
		}

		final ChannelLossMethod m = data.getMethod();
		if (m.equals(ChannelLossMethod.CONSTANT))
			channelLoss = new ConstantChannelLoss((ConstantChannelLoss) data, this);
		else if (m.equals(ChannelLossMethod.NONE))
			channelLoss = new NoChannelLoss((NoChannelLoss) data, this);
		else if (m.equals(ChannelLossMethod.PERCOLATION))
			channelLoss = new PercolationChannelLoss((PercolationChannelLoss) data, this);
		else
			channelLoss = null;

		return channelLoss;
	}

	@Override
	public int renameGage(final String selectedSeries, final String gageName, final TimeSeriesGageType gageType) {
		// Counts from the base, the sediment router and water quality are summed.
		int count = super.renameGage(selectedSeries, gageName, gageType);
		if (sediment != null)
			count += sediment.renameGage(selectedSeries, gageName, gageType);
		if (waterQuality != null)
			count += waterQuality.renameGage(selectedSeries, gageName, gageType);
		return count;
	}

	@Override
	public int countGageUses(final String nat, final TimeSeriesGageType tsType) {
		int c = super.countGageUses(nat, tsType);
		if (sediment != null)
			c += sediment.countGageUses(nat, tsType);
		if (waterQuality != null)
			c += waterQuality.countGageUses(nat, tsType);
		return c;
	}

	@Override
	public int renamePairedData(final String selectedSeries, final String pairedName, final PairedDataType dataType) {
		int count = super.renamePairedData(selectedSeries, pairedName, dataType);
		// The routing segment's count is added along with those from sediment and water quality.
		if (routing != null)
			count += routing.countPairedData(selectedSeries, pairedName, dataType);
		if (sediment != null)
			count += sediment.renamePairedData(selectedSeries, pairedName, dataType);
		if (waterQuality != null)
			count += waterQuality.renamePairedData(selectedSeries, pairedName, dataType);
		return count;
	}

	@Override
	public int countPairedDataUses(final String natural, final PairedDataType type) {
		int c = super.countPairedDataUses(natural, type);
		if (routing != null)
			c += routing.countPairedDataUses(natural, type);
		if (sediment != null)
			c += sediment.countPairedDataUses(natural, type);
		if (waterQuality != null)
			c += waterQuality.countPairedDataUses(natural, type);

		return c;
	}

	@Override
	public int setParameterValue(final ModelParameter parameter, final HecDouble newValue) {
		int response = 0;
		// Only loss and route parameters reach a child; any other category returns 0 and changes
		// nothing.
		ComputationMethodCategory category= parameter.getMethod().category();
		
		switch (category){
		case CHANNEL_LOSS_GAIN:		
			response += getChannelLoss().setParameterValue(parameter, newValue);
			break;
		case CHANNEL_ROUTE:
			response += getRouting().setParameterValue(parameter, newValue);
			break;
		default:
			break;
		}
			return response;
	}

	@Override
	public ParameterValue getParameterValue(final ModelParameter parameter) {
		ParameterValue pData = new ParameterValue();
		// For any other category the result is a new, empty ParameterValue.
		ComputationMethodCategory category= parameter.getMethod().category();
		
		switch (category){
		case CHANNEL_LOSS_GAIN:
			pData = getChannelLoss().getParameterValue(parameter);
			break;
		case CHANNEL_ROUTE:
			pData = getRouting().getParameterValue(parameter);
			break;
		default:
			break;
		}
		return pData;
	}

	@Override
	public List getBlendSeries() {
		 // Starts from the base's blend series and adds every route item plus the loss method's
		 // blend series.
		 List blendSeries = super.getBlendSeries();
	   		 		 
		 RoutingSegment routingData = getRouting();
		 if (routingData != null)
			 blendSeries.addAll(routingData.getAllRouteItems());
	  		 
		 LossMethodBase lossData = getChannelLoss();
		 if (lossData != null)
			 blendSeries.addAll(lossData.getBlendSeries());
		 return blendSeries;
	}

	@Override
	public List getEmptyList() {
		 // Starts from the same base list as getBlendSeries, but adds only getRouteItems and the
		 // loss method's empty blend series.
		 List blendSeries = super.getBlendSeries();
	   		 		 
		 RoutingSegment routingData = getRouting();
		 if (routingData != null)
			 blendSeries.addAll(routingData.getRouteItems());
	  		 
		 LossMethodBase lossData = getChannelLoss();
		 if (lossData != null)
			 blendSeries.addAll(lossData.getEmptyBlendSeries());
		 
		 return blendSeries;
	}

	@Override
	public DataSeries getParameterSeries(final ModelParameter parameter) {
		// For any other category the series is built from the parameter's own value.
		DataSeries ds = new DataSeries(parameter.getValue());
		ComputationMethodCategory category= parameter.getMethod().category();
		
		switch (category){
		case CHANNEL_LOSS_GAIN:
			ds = getChannelLoss().getParameterSeries(parameter);
			break;
		case CHANNEL_ROUTE:
			ds = getRouting().getParameterSeries(parameter);
			break;
		default:
			break;
		}
		return ds;
	}

	/**
	 * Get the parameters for the specified method.
	 */
	@Override
	public List getParameters(final ComputationMethod method) {
		List response = super.getParameters(method);

		// The base's parameters are extended with those of the loss or route child, picked by the
		// method's category.
		switch (method.category()) {
			case CHANNEL_LOSS_GAIN:
			{
				response.addAll(getChannelLoss().getParameters(method));
				break;
			}
			case CHANNEL_ROUTE:
			{
				response.addAll(getRouting().getParameters(method));
				break;
			}
			default:
				break;
			}

		return response;
	}

}
