/*
 * Holds what every route of a reach shares: the reach, its inflow and outflow series, a buffer of
 * routed flows, an optional output recorder, the channel state and its listeners. A route's
 * computeOutflow sizes the loss series, builds its flows, stores them with setFlow, and
 * finishRoute writes them to the outflow and clears the buffer. setRouteType and
 * readRouteProperties replace the channel state. Parameter edits reach applyValue, and the notify
 * methods pass changes to the reach and to snapshots of the listeners. Many methods only forward
 * to these under other names.
 */
package hms.model.basin.routing;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DataSeries;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.basin.ReachComponent;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.gainloss.LossMethodBase;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.ModelTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class RoutingSegment {
	/**
	 * The owning reach; release sets it to null, and markModified is the only method here that
	 * checks for that.
	 */
	protected ReachComponent reachComponent;

	private ModelTimeSeries inputSeries;
	private ModelTimeSeries outputSeries;
	/**
	 * Flows routed by the last computeOutflow, kept from setFlow until finishRoute writes and
	 * clears them; null otherwise, so finishRoute must follow a setFlow.
	 */
	private double [] flowBuffer;
	private OutputRecorder outputRecorder;
	/**
	 * The channel state, null until a type is set; setRouteType and rebuildState release the state
	 * they replace.
	 */
	private RouteState state;
	private NodeSelection nodeSelection = NodeSelection.AUTOMATIC;
	/**
	 * Guarded by synchronizing on the list itself; notifications run over a copy taken under the
	 * lock, so a listener may add or remove listeners from its callback.
	 */
	private List listeners;
	
	public RoutingSegment(ReachComponent reach_component, ModelTimeSeries input_series, ModelTimeSeries output_series){
		this.reachComponent = reach_component;
		this.inputSeries = input_series;
		this.outputSeries = output_series;
		this.flowBuffer = null;
		this.outputRecorder = null;
		
		this.listeners = new ArrayList();
	}
	/**
	 * Copies only the channel state, as a new state of the source's type; the listeners, recorder
	 * and node selection start fresh. routing_seg must not be null.
	 */
	public RoutingSegment(RoutingSegment routing_seg, ReachComponent reachComp, ModelTimeSeries input_series, ModelTimeSeries output_series){
		this.reachComponent = reachComp;
		this.inputSeries = input_series;
		this.outputSeries = output_series;
		this.outputRecorder = null;
		
		this.listeners = new ArrayList();
		
		rebuildState(routing_seg.getState());
	}

	public void release() {
		this.reachComponent = null;
		this.inputSeries = null;
		this.outputSeries = null;
		this.flowBuffer = null;
		if(this.listeners != null && this.listeners.size() > 0) {
			synchronized(this.listeners) {
				// Released over a copy because each listener's release calls removeListener on
				// this same list, and removing while iterating the list itself would throw a
				// ConcurrentModificationException; the lock is reentrant, so those calls from the
				// same thread do not block.
				Iterator i = new ArrayList(this.listeners).iterator();
				while ( i.hasNext()) {
					RouteListener listener = (RouteListener)i.next();
					listener.release();
				}
				this.listeners.clear();
			}
		}
		if(this.state != null) {
			this.state.release();
		}
	}
	
	/**
	 * Duplicates are kept: a listener added twice gets every callback twice, and one
	 * removeListener drops only one entry.
	 */
	public void addListener(RouteListener listener) {
		synchronized(this.listeners) {
			this.listeners.add(listener);
		}
	}
	
	public void removeListener(RouteListener listener) {
		synchronized(this.listeners) {
			this.listeners.remove(listener);
		}
	}
	
	protected List getListeners() {
		synchronized(this.listeners) {
			return new ArrayList(this.listeners);
		}
	}
	
	protected void applyParameter(ModelParameter param) {
		this.getReachComponent().applyParameter(param);
		notifyListeners();
	}
	
	/**
	 * The reach is told first, then each listener gets onChanged; the callbacks run outside the
	 * lock.
	 */
	protected void notifyListeners() {
		ReachComponent reachC = this.getReachComponent();
		reachC.fireRoutingChanged();
		List listenersList = null;
		synchronized(this.listeners) {
			listenersList = new ArrayList(this.listeners);
		}
		Iterator i = listenersList.iterator();
		while ( i.hasNext()) {
			RouteListener listener = (RouteListener)i.next();
			listener.onChanged();
		}
	}
	
	
	/**
	 * 0 when there is no channel state.
	 */
	public int countPairedData(String routeItem, String tableName, PairedDataType type){
		int seg_count = 0;
		if (this.state!=null){
			seg_count = seg_count + this.state.countPairedData(routeItem, tableName, type);
		}
		return seg_count;
	}
	
	public int countPairedData(String routeItem, PairedDataType type){
		int seg_count = 0;
		if (this.state!=null){
			seg_count = seg_count + this.state.countPairedData(routeItem, type);
		}
		return seg_count;
	}
    public ReachComponent getReachComponent() { return this.reachComponent; }
	public ReachComponent getRouteContext() { return this.reachComponent; }
	public ReachComponent getOwner() { return this.reachComponent; }
	public ReachComponent getElement() { return this.reachComponent; }
	public ModelTimeSeries getInflowSeries() { return this.inputSeries; }
	public ModelTimeSeries getOutflowSeries() { return this.outputSeries; }
	public RouteState getRouteState() { return this.state; }
	public RouteMethod getMethod() { return getRouteMethod(); }
	public void dispose() { release(); }
	/** The losses every segment supports: none. */
	public static boolean supportsLossMethod(ChannelLossMethod loss_method) { return isNoLoss(loss_method); }
	public static boolean isSupportedLoss(ChannelLossMethod loss_method) { return isNoLoss(loss_method); }
	/**
	 * True for any method acceptsLossMethod rejects; ChannelRoute rejects none.
	 */
	public boolean isIncompatible(ChannelLossMethod loss_method) { return !acceptsLossMethod(loss_method); }
	public OutputRecorder getOutputRecorder(){ return this.outputRecorder; }
	public void setOutputRecorder(OutputRecorder recorder ){ this.outputRecorder = recorder; }
	public void recordSeries(String dss_file_name, String dss_pathname, String description){ }
	public void recordPeriod(HecTime begin_time, HecTime ref_time, int time_interval){ }
	/** The outflow series' pathname: the run's A and F parts and the reach's location. */
	public void setRunDates(String a_part, String location, String f_part){
		if (this.outputSeries != null)
			this.outputSeries.setPathnameParts(a_part, location, DataSettings.getOutflowCPart(), f_part);
	}
	
	/**
	 * Synchronized with getState. The type is first mapped through stateType(), and an equal
	 * current type ends the call with no notification. Each new state is built with the old one
	 * passed in, which is released only afterwards, so the new state can still read it. Any type
	 * other than the six tested leaves the segment without a state. routeType must not be null.
	 */
	public synchronized void setRouteType(RouteType routeType){
		routeType = routeType.stateType();
		if (this.state!=null && this.state.getType().equals(routeType))
			return;
		RouteState oldState = this.state;
		
		if (routeType.equals(RouteType.PRI_SHAPE)) {
			this.state = new PriShapeState(this, oldState);
		} else if (routeType.equals(RouteType.KINEMATIC)) {
			this.state = new KinematicState(this, oldState);
		} else if (routeType.equals(RouteType.CIR_SHAPE)){ 
			this.state = new CirShapeState(this, oldState);
		} else if (routeType.equals(RouteType.CHANNEL)){ 
			this.state = new ChannelState(this, oldState);
		} else if (routeType.equals(RouteType.MODEL)){
			this.state = new ModelState(this, oldState);
		} else if (routeType.equals(RouteType.WAVE)){				
			this.state = new WaveState(this, oldState);
		} else {
			if(this.state != null) {
				this.state.release();
				this.state = null;
			}
		}
		if(oldState != null) {
			oldState.release();
		}
		// A channel chosen, its nodes are spaced by the program (the Muskingum-Cunge reach starts with
		// none); its values are given in the reach's units.
		if (this.state != null) {
			setNodeSelection(NodeSelection.AUTOMATIC);
			this.state.setUnitSystem(getUnitSystem());
		}
		// Called even when the state became null; listeners then get onChanged but no
		// onTypeChanged, as there is no type to report.
		notifyStateChange();
	}
	
	/**
	 * Builds a state of route_state's class from it, casting to that class. A null route_state
	 * returns null and leaves the current state alone; an unlisted type leaves the state null
	 * after the current one is released.
	 */
	private RouteState rebuildState(RouteState route_state){
		if (route_state==null)
			return null;
		if(this.state != null) {
			this.state.release();
			this.state = null;
		}
		RouteType routeType = route_state.getType();
		if (routeType.equals(RouteType.PRI_SHAPE) ) {
			this.state = new PriShapeState(this, (PriShapeState)route_state);
		} else if (routeType.equals(RouteType.KINEMATIC)){
			this.state = new KinematicState(this, (KinematicState)route_state);
		} else if (routeType.equals(RouteType.CIR_SHAPE)){
			this.state = new CirShapeState(this, (CirShapeState)route_state);
		} else if (routeType.equals(RouteType.CHANNEL)){
			this.state = new ChannelState(this, (ChannelState)route_state);
		} else if (routeType.equals(RouteType.MODEL)){
			this.state = new ModelState(this, (ModelState)route_state);
		} else if (routeType.equals(RouteType.WAVE)){
			this.state = new WaveState(this, (WaveState)route_state);
		}
		return this.state;
	}
	public synchronized RouteState getState() { return this.state; }
	/** The digits the state's parameters keep; 4 before there is a state. */
	public int getPrecision() { return this.state != null ? this.state.getPrecision() : 4; }
	public NodeSelection getNodeSelection() { return this.nodeSelection; }
	public void setNodeSelection(NodeSelection selection) { this.nodeSelection = selection; }
	public void setRouteName(String route_name){ }
	/**
	 * Ignored without a state; setTimeWindow also calls it.
	 */
	public void setTimeStep(int time_interval){ if (this.state!=null) this.state.setTimeStep(time_interval); }
	public int getUnitSystem() { return this.reachComponent.getUnitSystem(); }
	public RouteMethod getRouteMethod(){ return RouteMethod.UNSPECIFIED_ROUTE; }
	
	/**
	 * Calls equals on loss_method, so a null argument throws a NullPointerException.
	 */
	public static boolean isNoLoss(ChannelLossMethod loss_method){ 
		boolean no_loss = false;
		if (loss_method.equals(ChannelLossMethod.NONE))
			no_loss = true;
		return no_loss; 
	}
	
	/**
	 * Counting has an effect: a kinematic state gets resetState before its items are counted,
	 * while other types are only counted. 0 without a state.
	 */
	public int countStateItems(){
		int count = 0;
		RouteState route_state = this.getState();
		if (route_state!=null){
			if (route_state.getType().equals(RouteType.KINEMATIC)) {
				((KinematicState)route_state).resetState();
			}
			count += route_state.countItems();
		}
		return count;
	}
	
	public abstract boolean acceptsLossMethod(ChannelLossMethod loss_method);
	
	/**
	 * The reach's own data for compute_option settles the answer as true; only otherwise is the
	 * state asked, and without a state the result is false.
	 */
	public boolean isTimeInRange(HecTime ref_time, String compute_option){
		boolean ret = this.reachComponent.hasDataFor(compute_option);
		if (ret)
			return ret;
		if (getState()!=null)
			ret = getState().isTimeInRange(ref_time, compute_option);
				
		return ret;
	}
	
	/**
	 * Listeners get onChanged through notifyListeners first, then onTypeChanged from a second
	 * snapshot. A ClassCastException is caught per listener, so it does not stop the rest.
	 */
	private void notifyStateChange(){
		notifyListeners();
		List listeners = null;
		synchronized(this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext()) {
			try {
				RouteListener listener = (RouteListener)iterator.next();
				if (getState() != null)
					listener.onTypeChanged(getState().getType());
			} catch(ClassCastException cce) {
			}
		}
	} 
	
	/**
	 * onNameChanged carries the kinematic state's summary; with any other state type the cast
	 * fails, the ClassCastException is caught, and listeners keep only the onChanged from
	 * notifyListeners.
	 */
	protected void notifyShapeChange(){
		notifyListeners();
		List listeners = null;
		synchronized(this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext()) {
			try {
				((RouteListener)iterator.next()).onNameChanged(((KinematicState)state).getSummary());
			} catch(ClassCastException cce) {
			}
		}
	}
	
	/**
	 * A value counts as unchanged only if precision and value both match: 2.5 against 2.5 with a
	 * different precision() still counts as a change. Unchanged returns 0 without calling
	 * applyValue; changed returns setHecValue's code after applyValue has run.
	 */
	protected int validateAndSet(ModelParameter param, HecDouble new_value){
		int error = 0;
		boolean change = false;
		HecDouble value = param.getValue().getHecDouble();
		if ( !(value.precision()==new_value.precision() &&
				value.equals(new_value)) ){
			change = true;
		}
		if(change) {
			error = param.setHecValue(new_value);
			applyValue(param);
		}
		return error;
	}
	
	/**
	 * A false from setFromString returns 0 without applyValue, a NumberFormatException returns -3,
	 * and a true calls applyValue and returns 0.
	 */
	protected int setValueFromString(ModelParameter param, String new_value){
		try {
			if (!param.setFromString(new_value))
				return 0;
		}
		catch (NumberFormatException nfe) {
			return -3;
		}
		applyValue(param);
		return 0;		
	}
	
	protected abstract void applyValue(ModelParameter parameter);
	
	/**
	 * The parameter reaches the reach and every listener gets onChanged (applyParameter) before
	 * any listener gets onValueChanged. The notify methods below keep the same order and differ
	 * only in the callback.
	 */
	protected void applyAndNotify(ModelParameter parameter){
		applyParameter(parameter);
		List listeners = null;
		synchronized(this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		// Built once, after the parameter was applied, and the same object goes to each listener.
		ParameterValue pvalue = new ParameterValue(parameter.getValue());
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext()) {
			((RouteListener)iterator.next()).onValueChanged(pvalue);
		}
	}
	
	protected void notifyUpdated(ModelParameter parameter){
		applyParameter(parameter);
		List listeners = null;
		synchronized(this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		ParameterValue pvalue = new ParameterValue(parameter.getValue());
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext()) {
			((RouteListener)iterator.next()).onValueUpdated(pvalue);
		}
	}
	protected void notifyAdded(ModelParameter parameter){
		applyParameter(parameter);
		List listeners = null;
		synchronized(this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		ParameterValue pvalue = new ParameterValue(parameter.getValue());
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext()) {
			((RouteListener)iterator.next()).onValueAdded(pvalue);
		}
	}
	protected void notifyReset(ModelParameter parameter){
		applyParameter(parameter);
		List listeners = null;
		synchronized(this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		ParameterValue pvalue = new ParameterValue(parameter.getValue());
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext()) {
			((RouteListener)iterator.next()).onValueReset(pvalue);
		}
	}
	protected void notifySet(ModelParameter parameter){
		applyParameter(parameter);
		List listeners = null;
		synchronized(this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		ParameterValue pvalue = new ParameterValue(parameter.getValue());
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext()) {
			((RouteListener)iterator.next()).onValueSet(pvalue);
		}
	}
	protected void notifyCleared(ModelParameter parameter){
		applyParameter(parameter);
		List listeners = null;
		synchronized(this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		ParameterValue pvalue = new ParameterValue(parameter.getValue());
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext()) {
			((RouteListener)iterator.next()).onValueCleared(pvalue);
		}
	}
	protected void notifyEdited(ModelParameter parameter){
		applyParameter(parameter);
		List listeners = null;
		synchronized(this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		ParameterValue pvalue = new ParameterValue(parameter.getValue());
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext()) {
			((RouteListener)iterator.next()).onValueEdited(pvalue);
		}
	}
	protected void notifyRemoved(ModelParameter parameter){
		applyParameter(parameter);
		List listeners = null;
		synchronized(this.listeners) {
			listeners = new ArrayList(this.listeners);
		}
		ParameterValue pvalue = new ParameterValue(parameter.getValue());
		Iterator iterator = listeners.iterator();
		while(iterator.hasNext()) {
			((RouteListener)iterator.next()).onValueRemoved(pvalue);
		}
	}
	
    public abstract int setValue(ModelParameter param, HecDouble value);
    public abstract ParameterValue getValueView(ModelParameter parameter);

	/**
	 * After release the reach is null and this does nothing.
	 */
	public void markModified(){
		if (this.reachComponent!=null) 
			this.reachComponent.setDirty(true);
	}
	public abstract List getRouteItems();
	public List getAllRouteItems() {
		return getRouteItems();
	}
	public DataSeries createSeries(ModelParameter param) {
		return new DataSeries(getValueView(param));
	}
	/**
	 * Route items come only when method equals this segment's route method: a KINEMATIC_WAVE_ROUTE
	 * segment asked for MUSKINGUM_CUNGE gets an empty list.
	 */
	public List getItemsFor(ComputationMethod method) {
		List list = new ArrayList();
		if(getRouteMethod().equals(method)) {
			list.addAll(getRouteItems());
		}
		return list;
	}
	public abstract int readProperties(List records);
	/**
	 * Sets the channel type from the records, then lets the state read the same list. Keys compare
	 * ignoring case, and a shape value is matched by its prefix, case sensitive. A later record of
	 * the same key overrides an earlier one, as each calls setRouteType again.
	 */
	public void readRouteProperties(List records){
		int count = records.size();
		for (int i = 0; i<count; i++){
			ParameterRecord record = (ParameterRecord) records.get(i);
			if (!record.processed){
				if (record.key.compareToIgnoreCase("channel")==0){
					record.processed = true;
					setRouteType(RouteType.fromString(record.value));
				}
				else if (record.key.compareToIgnoreCase("shape")==0){ 
					RouteState route_state = getState();
					// Under a WAVE state, or with a value starting with neither PRI nor CIR, the
					// shape record stays unprocessed.
					if(route_state != null && route_state.getType().equals(RouteType.WAVE)) {
						// dont change the type if this is a wave shape route
					}
					else if (record.value.indexOf("PRI")==0){
						setRouteType(RouteType.PRI_SHAPE);
						record.processed = true;
					}
					else if (record.value.indexOf("CIR")==0) {
						setRouteType(RouteType.CIR_SHAPE);
						record.processed = true;
					}
				}
			}
		}
		// A Muskingum-Cunge or kinematic wave route that no record gave a channel defaults to
		// PRI_SHAPE.
		if (getState()==null) {
			if (getRouteMethod().equals(RouteMethod.MUSKINGUM_CUNGE)) {
				setRouteType(RouteType.PRI_SHAPE);
			}
			else if (getRouteMethod().equals(RouteMethod.KINEMATIC_WAVE_ROUTE)) {
				setRouteType(RouteType.PRI_SHAPE);
			}
		}
		// The state gets the whole list, with the records used here marked processed.
		if (getState()!=null)
			getState().readRouteProperties(records);
	}
	
	public abstract int computeFlow(boolean flag);
	public abstract int computeOutflow();
	
	public int getSeriesCount() { return 1; }
	/**
	 * With a state present, values are copied into it from the source's state; with none, a state
	 * of the source's type is built. ChannelRoute overrides this to do nothing.
	 */
	public void setStateFrom(RoutingSegment route_seg) {
		if (this.state!=null)
			this.state.copyFrom( route_seg.getState() );
		else
			rebuildState( route_seg.getState());
	}
	public List getDependencies() { return new ArrayList(); }
	public List getTimeItems() { return new ArrayList(); }
	public void addReferences(DataIdentifierSet id_set){
		if (this.state!=null)
			this.state.addReferences(id_set);
	}
	public void writeDetails(PrintWriter out){ writeParams(out); }
	/** The routes add their parameters under the names below, each calling on to the next. */
	public void writeParams(PrintWriter out) { writeParameters(out); }
	public void writeParameters(PrintWriter out) { writeOutput(out); }
	/**
	 * End of the writeDetails chain: a blank line, the route method, then the state's details when
	 * there is one.
	 */
	public void writeOutput(PrintWriter out){
		out.println();
		out.println("     Route: " + getRouteMethod().toString());
		if (getState()!=null)
			getState().writeDetails(out);
	}
    public int writeSummary(PrintWriter out){ return writeRouteSummary(out); }
	/** The routes add their summaries under the names below, each calling on to the next. */
	public int writeRouteSummary(PrintWriter out) { return writeData(out); }
	public int writeData(PrintWriter out) { return writeTo(out); }
	public int writeTo(PrintWriter out) { return writeRoute(out); }
    /**
     * End of the writeSummary chain; it always returns 0.
     */
    public int writeRoute(PrintWriter out){
    	out.println("  Route: " + getRouteMethod().toString());
		return 0;
	}

	public double computeLoss(double in_flow){ return 0.; }

	/**
	 * The wetted surface of the channel at the flow: the top width at the flow's depth times the
	 * reach length. A percolation rate times it gives the channel's loss. 0 for no flow or without
	 * a channel state.
	 */
	public double computeFactor(double flow) {
		if (this.state == null || flow <= 0.0)
			return 0.0;
		double depth = this.state.getDepth(flow);
		return this.state.getTopWidth(depth) * this.state.getLength().doubleValue();
	}
   	protected ModelTimeSeries getInputSeries(  ){ return this.inputSeries; }
	/**
	 * The series the route adds to its reach's results: none of its own, as its outflow is the
	 * reach's outflow record, which the reach lists.
	 */
	public List getOutputSeries(  ){
		return new ArrayList();
	}
	private void clearFlow(){ this.flowBuffer = null; }
	private double[] getFlow(){ return this.flowBuffer; }
	protected void setFlow( double[] flows ){ this.flowBuffer = flows; }
	
	protected void allocateLossBuffer(){
		int total_values = getInputSeries().getTotalValues();
		this.reachComponent.getTonnesSeries().allocate(total_values);
	}

	/**
	 * Fills outFlow node by node: node 0 gets first_flow and each later node the flow before it
	 * minus its loss, with losses[i-1] holding that loss. outFlow needs at least one entry and
	 * losses at least one fewer. The loss series is told the step count, flowCount - 1, and
	 * finally gets the summed loss at index 0.
	 */
	protected void routeSegments(double first_flow, double[] outFlow, double[] losses) {
		int flowCount = outFlow.length;
		outFlow[0] = first_flow;
		int interval = flowCount - 1;
		LossMethodBase linksTonnes = this.reachComponent.getTonnesSeries();
		linksTonnes.setInterval(interval);
		int i = 0;
		double addTonnes = 0;
		for(i = 1; i < flowCount; i++) {
			double dtonnesOld = 0.;
			double upstream = outFlow[i - 1];
			// dtonnesOld stays the loss at the upstream flow, and each pass averages it with the
			// loss at the current outflow estimate. If computeLoss returned 20% of its flow,
			// upstream 10 gives loss 2 and 8, then avg(2, 1.6) = 1.8 gives 8.2, then 1.82 gives
			// 8.18, converging on 9/1.1 ≈ 8.1818.
			dtonnesOld = linksTonnes.computeLoss(upstream);
			// Clamped so that a loss larger than the flow leaves 0 rather than a negative outflow.
			double out = Math.max(0., upstream - dtonnesOld);
			int iterations = 0;
			double dtonnesAvg;
			double dtonnesNew;
			double outNew;
			// average the loss at the old and new outflow until the outflow settles
			do {
				++iterations;
				outNew = out;
				dtonnesNew = linksTonnes.computeLoss(out);
				dtonnesAvg = 0.5 * (dtonnesOld + dtonnesNew);
				out = Math.max(0., upstream - dtonnesAvg);
			} while(Math.abs(out - outNew) > 0.0001 && iterations < 20);
			addTonnes += dtonnesAvg;
			losses[i - 1] = dtonnesAvg;
			// Flows under 0.000001 become exactly 0, while the recorded loss stays as averaged.
			if (out<0.000001){
				out = 0;
			}
			outFlow[i] = out;
		}
		linksTonnes.setValue(0, addTonnes);
	}
	
	/**
	 * The order matters: the loss series is flushed, the outflow gets the reach's unit system, the
	 * buffer is written, and only then cleared. It always returns 0.
	 */
	protected int finishRoute(){
		
		reachComponent.getTonnesSeries().flush();

		getOutflowSeries().setOutputUnits(getReachComponent().getUnitSystem());
		getOutflowSeries().setValues(getFlow());
		getOutflowSeries().writeBuffer();

		clearFlow();
		
		return 0;
	}
	/**
	 * Sets each negative value among the first count flows to 0 in place and returns how many
	 * there were. The sum sits in a one-element array because convertDoubleUnits works on arrays.
	 * The warning reports it as a volume, sum times interval times 60: -2 and -3 with interval 15
	 * in unit system 2 give -5 × 15 × 60 = -4500 cu m, shown with at most 4 decimals in the
	 * configured locale.
	 */
	protected int checkNegativeFlows(double[] flows, int count, int interval){
		int neg_count = 0;
		double[] neg_sums = new double[1];
		neg_sums[0] = 0.0;
		for(int i=0;i<count;i++){
			if (flows[i] < 0.0){
				neg_count++;
				neg_sums[0] += flows[i];
				flows[i] = 0.0;
			}
		}
		if(neg_count > 0){	
			String units = new String("cu m");
			double dss_val = 0.0;
			// report the volume in cubic feet unless the reach uses SI units
			if(this.reachComponent.getUnitSystem() != 2){
				HecDataConversion.convertDoubleUnits(neg_sums, 1, 120, 220);
				units = new String("cu ft");
			}
			dss_val =  neg_sums[0] * (double)interval * 60.0;

			NumberFormat number_format = NumberFormat.getNumberInstance( DataSettings.getLocale() );
			number_format.setMaximumFractionDigits(4);
			ErrorProcessor.notifyError(
					 41660, 
					 new Object[] { 
							 Integer.toString(neg_count), 
							 this.reachComponent.getName(),
							 units,
							 number_format.format(dss_val)},
					 ErrorLevel.WARNING,
					 ErrorDestination.DISPLAYLIST);
		}
		return neg_count;
	}

	/*
	 * The reach (ReachComponent) reaches the members above under the names below.
	 */

	/** Checks the segment before the reach routes it. */
	public int compute(boolean cancel) { return computeFlow(cancel); }
	/** Routes the inflow series into the outflow series. */
	public int route() { return computeOutflow(); }
	public void setRecorder(OutputRecorder recorder) { setOutputRecorder(recorder); }
	/**
	 * copyFrom, copyRouteFrom and copyParametersFrom all end in setStateFrom.
	 */
	public void copyFrom(RoutingSegment source) { copyRouteFrom(source); }
	public boolean loadParameters(HecTime ref_time, String compute_option) { return isTimeInRange(ref_time, compute_option); }
	public void setDataIdentifiers(DataIdentifierSet id_set) { addReferences(id_set); }
	public int countPairedDataUses(String name, PairedDataType type) { return countPairedData(name, type); }
	/**
	 * Sized from getRouteItems on each call.
	 */
	public int getParameterCount() { return getRouteItems().size(); }
	public ParameterValue getParameterValue(ModelParameter param) { return getValueView(param); }
	public int setParameterValue(ModelParameter param, HecDouble value) { return setValue(param, value); }
	public DataSeries getParameterSeries(ModelParameter param) { return createSeries(param); }
	public List getParameters(ComputationMethod method) { return getItemsFor(method); }

	public int countErrors() { return countValidationErrors(); }
	public int countValidationErrors() { return validate(); }
	/** Counts the route parameters that have no value, and the errors the channel reports. */
	public int validate() {
		// Each route item must be a ModelParameter, or the cast throws.
		int errors = 0;
		for (Iterator i = getRouteItems().iterator(); i.hasNext(); ) {
			if (!((ModelParameter) i.next()).getValue().isDefined())
				errors++;
		}
		if (this.state != null)
			errors += this.state.validate();
		return errors;
	}

	/** The outflow series gets the run's window and interval. */
	public void setTimeWindow(HecTime start, HecTime end, int time_interval) {
		if (this.outputSeries != null)
			this.outputSeries.setTimes(start, end, time_interval);
		// The time step goes to the state even when there is no outflow series.
		setTimeStep(time_interval);
	}

	public List getOutputSeriesIds() {
		return new ArrayList();
	}

	/*
	 * The routes' compute steps under the names the kinematic wave, Muskingum-Cunge, lag and
	 * straddle stagger routes call.
	 */

	/** Prepares the channel loss series for the run. */
	protected void beginCompute() { allocateLossBuffer(); }
	protected void startCompute() { allocateLossBuffer(); }
	/** Writes the routed flow and the losses; see finishRoute. */
	protected int endCompute() { return finishRoute(); }
	protected int processInflow(double[] flows, int count, int interval) { return checkNegativeFlows(flows, count, interval); }
	protected int prepareInflow(double[] flows, int count, int interval) { return checkNegativeFlows(flows, count, interval); }
	protected int applyInputs(double[] flows, int count, int interval) { return checkNegativeFlows(flows, count, interval); }
	protected void setOutflow(double[] flows) { setFlow(flows); }
	protected void setOutflowValues(double[] flows) { setFlow(flows); }
	protected void storeOutputs(double[] flows) { setFlow(flows); }
	protected void initializeFlows(double first_flow, double[] outFlow, double[] losses) { routeSegments(first_flow, outFlow, losses); }
	protected void initializeNodeFlows(double first_flow, double[] outFlow, double[] losses) { routeSegments(first_flow, outFlow, losses); }
	/** The routes copy their parameters under the names below, each calling on to the next. */
	public void copyRouteFrom(RoutingSegment source) { copyParametersFrom(source); }
	public void copyParametersFrom(RoutingSegment source) { setStateFrom(source); }
	public void loadParams(List records) { readRouteProperties(records); }
	public boolean isUnsupportedLossMethod(ChannelLossMethod loss_method) { return isIncompatible(loss_method); }
	public OutputRecorder getRecorder() { return getOutputRecorder(); }
	protected void fireParameterChanged(ModelParameter param) { applyBase(param); }
	/**
	 * Changes the outflow's and the state's units but not the reach's, which getUnitSystem and
	 * finishRoute read; finishRoute sets the outflow back to the reach's units when it writes.
	 */
	public void setUnitSystem(int unitSystem) {
		if (this.outputSeries != null)
			this.outputSeries.setOutputUnits(unitSystem);
		if (this.state != null)
			this.state.setUnitSystem(unitSystem);
	}
	public void setSeriesTimeWindow(HecTime start, HecTime end, int interval) { setTimeWindow(start, end, interval); }
	public static boolean acceptsChannelLoss(ChannelLossMethod loss_method) { return isNoLoss(loss_method); }
	public boolean rejectsChannelLoss(ChannelLossMethod loss_method) { return isIncompatible(loss_method); }
	public boolean isVariableLoss(ChannelLossMethod loss_method) { return isIncompatible(loss_method); }
	public void loadParameters(List records) { readRouteProperties(records); }
	/**
	 * Read from DataManager, not from this segment's series.
	 */
	public int getNumberOfIntervals() { return DataManager.getNumberOfIntervals(); }
	/**
	 * Gives computeLoss's value, which is 0 unless a subclass overrides computeLoss.
	 */
	public double computeTravelTime(double in_flow) { return computeLoss(in_flow); }
	protected int assignParameter(ModelParameter param, HecDouble value) { return validateAndSet(param, value); }
	protected int assignParameter(ModelParameter param, String value) { return setValueFromString(param, value); }
	protected int assignValue(ModelParameter param, HecDouble value) { return validateAndSet(param, value); }
	protected int assignString(ModelParameter param, String value) { return setValueFromString(param, value); }
	protected int storeParameterValue(ModelParameter param, HecDouble value) { return validateAndSet(param, value); }
	protected int setParameterFromString(ModelParameter param, String value) { return setValueFromString(param, value); }
	/** A route's changed parameter reaches the reach and the listeners (applyParameter's work). */
	private void applyBase(ModelParameter param) {
		this.getReachComponent().applyParameter(param);
		notifyListeners();
	}
	protected void storeParameter(ModelParameter param) { applyBase(param); }
	protected void updateParameter(ModelParameter param) { applyBase(param); }
	protected void parameterChanged(ModelParameter param) { applyBase(param); }
	protected void fireChanged() { notifyListeners(); }
	public void setModified() { markModified(); }
	public void applyContext(DataIdentifierSet id_set) { addReferences(id_set); }
	public boolean checkInitialTime(HecTime ref_time, String compute_option) { return isTimeInRange(ref_time, compute_option); }
	public void setTimeRange(HecTime start, HecTime end, int interval) { setTimeWindow(start, end, interval); }
	/**
	 * Passes through setSeriesUnits to recordSeries, which does nothing in this class.
	 */
	public void setUnits(String units, String type, String timeZone) { setSeriesUnits(units, type, timeZone); }
	public void readData(List records) { readRouteProperties(records); }
	public void readParameters(List records) { readRouteProperties(records); }
	protected ModelTimeSeries getInput() { return getInputSeries(); }
	/** Sizes the flow buffer for the run's values (or nodes). */
	public void setNumberOfValues(int count) { setFlow(new double[count]); }
	public void setNumberFlows(int count) { setNumberOfValues(count); }
	public void setNodeCount(int count) { setNumberOfValues(count); }
	/** Forgets the flows of the last route, so the next starts from its initial condition. */
	public void resetState() { clearCache(); }
	public void clear() { clearCache(); }
	/** Drops the flows kept from the last route. */
	public void clearCache() { clearFlow(); }
	public void setSeriesUnits(String units, String type, String timeZone) { recordSeries(units, type, timeZone); }
}//end class RoutingSegment
