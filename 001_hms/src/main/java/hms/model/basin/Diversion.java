/*
 * Models a basin element that splits its combined inflow into an outflow passed downstream and a
 * diverted flow sent to one connected target element. A Diverter picked by method does the split,
 * and optional sediment and water-quality companions are created or cleared as those features are
 * switched on. Setup needs setOutputPaths before setTimeWindow, because the first lazily builds
 * the sediment and quality series that the second times. prepareRun then lets the diverter compute
 * and marks both receiving elements dirty, while compute writes the two flow series before
 * blending, stage, sediment, quality and residuals; any change of method rebuilds the companion
 * and notifies a snapshot of the element's listeners.
 */
package hms.model.basin;

import hms.model.basin.diversion.DiversionListener;
import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.util.ParameterRecord;
import hms.model.basin.BasinElementListener;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.diversion.ConstantDiversion;
import hms.model.basin.diversion.Diverter;
import hms.model.basin.diversion.DiversionSediment;
import hms.model.basin.diversion.EfficiencySedimentDiversion;
import hms.model.basin.diversion.InflowDiversion;
import hms.model.basin.diversion.LateralWeirDiversion;
import hms.model.basin.diversion.NoneDiversion;
import hms.model.basin.diversion.PumpDiverter;
import hms.model.basin.diversion.SpecifiedFlowDiversion;
import hms.model.basin.diversion.SpecifiedLoadDiversion;
import hms.model.basin.diversion.ZeroSedimentDiversion;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.project.ComponentType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Diversion extends FlowElement {

	/**
	 * Built lazily by getDivertedFlowSeries and filled by compute with the diverted part of each
	 * inflow value.
	 */
	private hms.model.data.ModelTimeSeries divertedFlowSeries;
	/**
	 * Starts as a NoneDiversion so a new element always has a diverter; setDiverter replaces it
	 * and copyFrom may set it to null.
	 */
	private Diverter diverter = new NoneDiversion(this);
	/**
	 * Stays null until sediment is enabled and updateOptions, setSedimentMethod or a sediment
	 * compute creates it.
	 */
	private DiversionSediment sediment;
	/**
	 * Created by setOutputPaths when sediment is enabled; setTimeWindow and getSedimentSeries rely
	 * on that having happened.
	 */
	private hms.model.basin.sediment.SedimentData sedimentSeries;
	private hms.model.basin.waterquality.WaterQualityDiversion waterQuality;
	/**
	 * Created and initialized by setOutputPaths when water quality is enabled, then given times by
	 * setTimeWindow.
	 */
	private hms.model.basin.waterquality.QualityState waterQualityData;

	public Diversion(String name, int index, Basin basin, double x, double y, double z, double backColorValue) {
		super(name, index, basin, x, y, z, backColorValue);
		sedimentSeries = null;
		sediment = null;
		waterQualityData = null;
		waterQuality = null;
		// Only water quality is built eagerly here; sediment waits for updateOptions or the first
		// sediment compute.
		if (isWaterQualityEnabled()) {
			getWaterQuality3();
		}
	}
	
	public Diversion ( Basin basin, Diversion de2 ) {
		super( basin, de2 );
		// The diverter is always deep-copied by method, so the two elements never share one
		// diverter.
		diverter = copyDiverter( de2.diverter );
		sedimentSeries = null;
		sediment = null;
		// Sediment is copied only when sediment is on; otherwise it stays null even if the source
		// has one.
		if ( isSedimentEnabled() )
			copySediment( de2.sediment );
		waterQualityData = null;
		waterQuality = null;
		if ( isWaterQualityEnabled() )
			getWaterQuality3();
	}
	
	@Override
	public void release() {
		// Companions are released before the base class so they can still reach this element while
		// they release.
		if (diverter != null) {
			diverter.release();
			diverter = null;
		}
		if (sediment != null) {
			sediment.release();
			sediment = null;
		}
		sedimentSeries = null;
		super.release();
	}
	
	/**
	 * Brings the companions in line with the enabled flags: a switched-on feature gets a default
	 * object and a switched-off one is released.
	 */
	protected void updateOptions() {
		if (isSedimentEnabled()) { 
			getSediment3();
		} else {
			clearSediment();
		}
		if (isWaterQualityEnabled()) { 
			getWaterQuality3();
		} else {
			clearWaterQuality();
		}
	
	}

	/**
	 * Creates a ZERO sediment method on first use and keeps an existing one untouched.
	 */
	private DiversionSediment getSediment3() {
		if (sediment == null) {
			setSedimentMethod(DiversionSedimentMethod.ZERO);
		}
		return sediment;
	}
	private void clearSediment() {
		if ( sediment != null ) {
			sediment.release();
		}
		sediment = null;
	}

	/**
	 * Registers the new object with the base class as well, so the base class and this field refer
	 * to the same companion.
	 */
	private hms.model.basin.waterquality.WaterQualityDiversion getWaterQuality3() {
		if ( waterQuality == null ) {
			waterQuality = new hms.model.basin.waterquality.WaterQualityDiversion(this);
			super.setWaterQuality( waterQuality );
		}
		return waterQuality;
	}
	private void clearWaterQuality() {
		if ( waterQuality != null ) {
			waterQuality.release();
		}
		waterQuality = null;
		// Passing null tells the base class that water quality is gone too.
		super.setWaterQuality( waterQuality );
	}
	
	 /**
	  * Picks the copy constructor from the source's method; an unhandled method, such as
	  * UNSPECIFIED, throws instead of returning null.
	  */
	 private Diverter copyDiverter(Diverter de2) {
		Diverter result = null;
		DiversionMethod method = de2.getMethod();
		switch (method) {
		case INFLOW_DIVERSION:
			result = new InflowDiversion((InflowDiversion)de2, this) ;
			break;
		case LATERAL_WEIR:
			result = new LateralWeirDiversion((LateralWeirDiversion)de2, this);
			break;
		case NONE:
			result = new NoneDiversion((NoneDiversion)de2, this);
			break;
		case PUMP:
			result = new PumpDiverter((PumpDiverter)de2, this);
			break;
		case SPECIFIED:
			result = new SpecifiedFlowDiversion((SpecifiedFlowDiversion)de2, this);
			break;
		case CONSTANT:
			result = new ConstantDiversion((ConstantDiversion)de2, this);
			break;
		default:
			throw new IllegalArgumentException("Diversion.copyDiverter: method = " + method);
		}
		return result;
	}
	 
	/**
	 * Asking for the current method returns the existing object unchanged, and listeners hear
	 * nothing.
	 */
	private synchronized DiversionSediment replaceSediment( DiversionSedimentMethod method ) {
		if( sediment != null ) {
			if( sediment.getMethod().equals( method ) )
				return sediment;
		}

		// The old object is kept so its settings can be carried into the new one before it is
		// released.
		DiversionSediment parent = sediment;

		if( method.equals( DiversionSedimentMethod.EFFICIENCY ) ) {
			sediment = new EfficiencySedimentDiversion( this );
		}
		else if( method.equals( DiversionSedimentMethod.SPECIFIED_LOAD ) ) {
			sediment = new SpecifiedLoadDiversion( this );
		}
		else {
			sediment = new ZeroSedimentDiversion( this );
		}

		if( parent != null ) {
			sediment.copyFrom( parent );
			parent.release();
			parent = null;
		}

		// Listeners are told only when an object was actually replaced.
		notifySedimentMethod();
		return sediment;
	}

	/**
	 * Unlike replaceSediment, this always drops the current object and sends no notification; a
	 * null source, or one with an unhandled method, leaves sediment null.
	 */
	private synchronized DiversionSediment copySediment( DiversionSediment de2 ) {
		if( sediment != null ) {
			sediment.release();
			sediment = null;
		}
		if( de2 != null ) {
			DiversionSedimentMethod method = de2.getMethod();
			
			if( method.equals( DiversionSedimentMethod.EFFICIENCY ) ) {
				sediment = new EfficiencySedimentDiversion( (EfficiencySedimentDiversion)de2, this );

			}
			else if( method.equals( DiversionSedimentMethod.SPECIFIED_LOAD ) ) {
				sediment = new SpecifiedLoadDiversion( (SpecifiedLoadDiversion)de2, this );

			}
			else if( method.equals( DiversionSedimentMethod.ZERO ) ) {
				sediment = new ZeroSedimentDiversion( (ZeroSedimentDiversion)de2, this );

			}
			else {
				sediment = null;
			}
		}
		return sediment;
	}

	/**
	 * Hands out the current sediment object, which may be null.
	 */
	public synchronized DiversionSediment attachComputationSet() {
		return sediment;
	}

	public synchronized DiversionSediment setSedimentMethod( DiversionSedimentMethod method ) {
		replaceSediment(method);
		return sediment;
	}

	/**
	 * Hands out the current diverter, which may be null after copyFrom.
	 */
	public synchronized Diverter detachComputationSet() {
		return diverter;
	}
	
	/**
	 * Returns the diversion method of the diverter, or UNSPECIFIED when there is none.
	 * 
	 * @return The diversion method
	 */
	public synchronized DiversionMethod findParentComputation() {
		if(diverter != null)
			return diverter.getMethod();
		else
			return DiversionMethod.UNSPECIFIED;
	}
	
	@Override
	public void setName(String name) {
		// An equal name under the data-settings comparator returns early, so the base class
		// setName is not reached.
		if(getName() != null && name != null) {
			if(DataSettings.getNameComparator().compare(getName(), name) == 0)
				return;
		}
		super.setName( name );
	}

	public synchronized Diverter setDiverter(DiversionMethod method) {
		// Choosing the current method keeps the existing diverter and its settings; only a
		// different method discards them.
		if( diverter != null ) {
			if( diverter.getMethod().equals( method ) )
				return diverter;
		}
		if (diverter != null) {
			diverter.release();
			diverter = null;
		}
		if( method.equals( DiversionMethod.INFLOW_DIVERSION ) ) {
			diverter = new InflowDiversion( this );
		}
		else if( method.equals( DiversionMethod.LATERAL_WEIR ) ) {
			diverter = new LateralWeirDiversion( this );
		}
		else if( method.equals( DiversionMethod.PUMP ) ) {
			diverter = new PumpDiverter( this );
		}
		else if( method.equals( DiversionMethod.CONSTANT ) ) {
			diverter = new ConstantDiversion( this );
		}
		else if( method.equals( DiversionMethod.SPECIFIED ) ) {
			diverter = new SpecifiedFlowDiversion( this );
		}
		else {
			// NONE, UNSPECIFIED and any other unlisted method all get a NoneDiversion.
			diverter = new NoneDiversion( this );
		}

		notifyDiverterMethod();
		return diverter;
	}

	@Override
	public synchronized void setTimeStep(int timeStep) {
		// The diverter, the base element and sediment all follow the same time step.
		diverter.setTimeStep(timeStep);
		super.setTimeStep( timeStep );
		if ( sediment != null ) {
			sediment.setTimeStep(timeStep);
		}
	}
	
	//--- Setup methods
	@Override
	public void setOutputPaths( String p1, String p2) {
		super.setOutputPaths(p1, p2);
		// The diverted-flow path shares the A and F parts given here with the element's B part and
		// the diverted-flow C part.
		String b = getBPart();
		getDivertedFlowSeries().setPathname(p1, b, DataSettings.getDivertedFlow(), p2);
		getDivertedFlowSeries().setOutputUnits(getUnitSystem());
		diverter.setPathnames(p1, p2);
		if (isSedimentEnabled()) {
			// The series is created only once; later calls only reset its pathname.
			if ( sedimentSeries == null )
				sedimentSeries = new hms.model.basin.sediment.SedimentData(getSedimentContext(),
						hms.model.data.TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.DIVERTED_SEDIMENT),
						DssDataType.PER_CUM);
			sedimentSeries.setPathname(p1, getBPart(), DataSettings.getSedimentParameter(), p2);
		}
		if (isWaterQualityEnabled()) {
			if ( waterQualityData == null ) {
				waterQualityData = new hms.model.basin.waterquality.QualityState();
				waterQualityData.initialize();
			}
			waterQualityData.setPathnames(p1, getBPart(), p2);
		}
	}
	
	@Override
	public void setTimeWindow( HecTime time1, HecTime time2, int interval) {
		super.setTimeWindow(time1,time2,interval);
		getDivertedFlowSeries().setTimes(time1, time2, interval);
		diverter.setTimes(time1, time2, interval);
		// Assumes setOutputPaths already built the sediment and quality series for the enabled
		// features.
		if (isSedimentEnabled()) {
			sedimentSeries.setTimes(time1, time2, interval);
		}
		if (isWaterQualityEnabled()) {
			waterQualityData.setTimes(time1, time2, interval);
		}
	}

	//--- Model Item Management Methods
	@Override
	public List getOutflowSeries() {
		// Adds combined inflow and diverted flow after the base series, then the diverter's own
		// outputs, keeping the same order as getOutflowSeriesIds.
		List series = super.getOutflowSeries();
		HmsTimeSeries  s;
		s = getFlowSeries2().getTimeSeries();
		if	(s != null) {
			s.setTypeItem(hms.model.data.TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_INFLOW));
			series.add(s);
		}
		s = getDivertedFlowSeries().getTimeSeries();
		if	(s != null) {
			s.setTypeItem(hms.model.data.TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.DIVERTED_FLOW));
			series.add(s);
		}
		series.addAll(diverter.getOutputSeries());
		return series;
	}
	
	@Override
	public List getOutflowSeriesIds() {
		// Must list identifiers in the order getOutflowSeries adds series.
		List ids = super.getOutflowSeriesIds();
		ids.add(hms.model.data.TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.COMBINED_INFLOW));
		ids.add(hms.model.data.TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.DIVERTED_FLOW));
		ids.addAll(diverter.getOutputSeriesIds());
		return ids;
	}

	@Override
	public List getSedimentSeries() {
		List series = super.getSedimentSeries();
		if (isSedimentEnabled()) { 
			series.addAll(getSedimentData().getSeries());
			// Both the element's sediment data and the diverted-sediment series are reported.
			series.addAll(sedimentSeries.getSeries());
		}
		return series;
				
	}

	@Override
	public List getQualitySeries() {
		List series = super.getQualitySeries();
		if (isWaterQualityEnabled()) { 
			series.addAll(getWaterQuality().getSeries());
			// Adds the element's quality series, then the diverted-quality state built by
			// setOutputPaths.
			series.addAll(getWaterQualityDataRaw().getSeries());
		}
		return series;
	}
	
	@Override
	public void collectReferences(hms.model.data.DataIdentifierSet set) {
		// Every reference held by the base element, the diverter and the sediment method goes into
		// the same set.
		super.collectReferences(set);
		if(diverter != null) {
			diverter.addReferences(set);
		}
		if(sediment != null)
			sediment.addReferences(set);
	}

	@Override
	public ComponentType getComponentType() {
		return ComponentType.DIVERSION;
	}

	/**
	 * Returns the element at the end of the diversion connection, or null when no connection
	 * exists.
	 */
	public BasinElement getDivertTo() {
		// Default to a null pointer if there is no out
		if( connection != null )
			return (BasinElement) connection.getTarget();
		
		return null;
	}

	public int readDivertedFlow( boolean reset, doubleArrayContainer container ) {
		HmsTimeSeries outTs = getDivertedFlowSeries().getTimeSeries();
		// A reset re-stamps the B and C parts only when the series is dirty, then rewinds it
		// before reading.
		if( reset ) {
			if (outTs.dirty()) {
				outTs.setBPart( getBPart() );
				outTs.setCPart( DataSettings.getDivertedFlow() );
			}
			outTs.reset();
		}
		int nvals = outTs.read(container);
		// Statuses of -1 and -2 come back to the caller without a reported error; only lower
		// values are reported.
		if (nvals < -2) {
			ErrorProcessor.notifyError(40360, new Object[]{getName(), outTs.pathname()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		return nvals;
	}
	
	public int readSeriesInto(HecDoubleArray storage) {
		boolean reset = true;
		doubleArrayContainer container = new doubleArrayContainer();
		int status = readDivertedFlow(reset, container);
		// A positive status is the number of values read, and storage is sized to exactly that.
		if (status > 0) {
			storage.setSize(status);
			double val;
			for (int i=0; i<status; i++) {
				String orv = Double.toString(container.array[i]);
				try {
					val = Double.parseDouble(orv);
				} catch (NumberFormatException e) {
					val = -3.4028234663852886E38;
				}
				// An entry equal to this constant is skipped, so that slot of storage keeps
				// whatever it held.
				if (val != -3.4028234663852886E38) storage.value(i).set(val);
			}
		} else {
			storage.setSize(0);
		}
		return status;
	}


	public HmsTimeSeries getFlowSeries2Raw() {
		return getDivertedFlowSeries().getTimeSeries();
	}
	
	public hms.model.basin.sediment.SedimentData getSedimentOutSeriesRaw() {
		return sedimentSeries;
	}
	
	public hms.model.basin.waterquality.QualityState getWaterQualityDataRaw() {
		return waterQualityData;
	}

	//--- Multiple Diversion Methods
	/**
	 * Set the element to divert to
	 * @param be - the destination element
	 * @param check - flag to indicate whether legality checks should be done
	 * @return -1 indicates an error
	 */
	public int connectDivertTo(BasinElement3 be, boolean check ) {
		if (containsLocation(be.getName())) {					// cannot divert to self
			ErrorProcessor.notifyError(40361, new Object[]{getName(), be.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return -1;
		}
		// With check false the legality test is skipped, but diverting to itself is still refused
		// above.
		if ( !check || be.isLegalConnection(this) ) {
			if ( connection == null ) {
				// The element allows one diversion target, so a second connection is reported and
				// refused.
				new ConnectionEvent(this, be);
				fireDiversionChanged();
				return 0;
			}
			else {
				ErrorProcessor.notifyError(40362, new Object[]{getName(), be.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				return -1;
			}
		}
		else
			return -1;
	}

	public ConnectionEvent getConnection() {
		return connection;
	}

	@Override
	public int disconnect(BasinElement3 link) {
		int ok = 0;
		// Only the diversion link is handled here, without notifying the target or firing a
		// change; any other link goes to the base class.
		if (link != null && connection != null && link == connection.getTarget()) {
			connection.dispose();
			connection = null;
		} else {
			ok = super.disconnect(link);
		}
		return ok;
	}

	public int disconnectDivert() {
		// Returns -1 when no diversion exists; otherwise the target is told and diversion
		// listeners are fired.
		if ( connection != null ) {
			BasinElement3 be = connection.getTarget();
			connection.detach();
			connection = null;
			be.connectionRemoved();
			fireDiversionChanged();
			return 0;
		} else
			return -1;
	}

	public int setConnection( ConnectionEvent ce ) {
		// Refuses to overwrite an existing connection and reports the same error as
		// connectDivertTo.
		if ( connection == null ) {
			connection = ce;
			return 0;
		}
		else {
			ErrorProcessor.notifyError( 40362, new Object[]{ getName(), ce.getTarget().getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
			return -1;
		}
	}

	
	/**
	 * Return a timeseries that holds the computed diverted flow
	 * @return The diverted flow timeseries
	 */
	public hms.model.data.ModelTimeSeries getDivertedFlowSeries() {
		// Built on first request, so later calls return this same instance.
		if ( divertedFlowSeries == null ) {
			double tmp = hms.model.data.UnitConversion.getFactor( 120, 220 );
			divertedFlowSeries = new hms.model.data.ModelTimeSeries( DssDataType.INST_VAL, 2, new hms.model.data.UnitConversion( "M3/S", "CFS", tmp ) );
			divertedFlowSeries.setType(TimeSeriesTypeEnum.DIVERTED_FLOW);
		}
		return divertedFlowSeries;
	}
	
	/** The basin's check before a compute counts the problems validate reports. */
	@Override
	public int countErrors() {
		return validate();
	}

	@Override
	public int validate() {
		// Sums the diverter's problems with the sediment method's; with sediment on but no method,
		// one error is added.
		int error_count = diverter.validate();
		if ( isSedimentEnabled() ) {
			if ( sediment == null ) {
				ErrorProcessor.notifyError(40372, new Object[]{ getName() }, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST );
				error_count += 1;
			}
			else
				error_count += sediment.validate();
		}
		return error_count;
	}

	@Override
	public boolean hasDataChanged(HecTime time, String version) {
		// A known state short-circuits the check; only UNKNOWN walks the base element and each
		// companion.
		if (!computeState.is(hms.ComputeState.UNKNOWN)) {
			if (computeState.is(hms.ComputeState.UNCHANGED)) return false;
			return true;
		}
		boolean ok = false;
		// Checks stop at the first source that reports a change, and the answer is cached in
		// computeState as CHANGED or UNCHANGED.
		ok = super.hasDataChanged(time, version);
		if (!ok) ok = diverter.hasDataChanged(time, version);
		if (!ok && isSedimentEnabled() && sediment != null) ok = sediment.hasDataChanged(time, version);
		if (!ok && isWaterQualityEnabled() && waterQuality != null) ok = waterQuality.hasDataChanged(time, version);
		computeState = (ok ? hms.ComputeState.CHANGED : hms.ComputeState.UNCHANGED);
		return ok;
	}
	
	@Override
	public int prepareRun(HecTime stopTime, boolean trapDoubleCompute) {
		int ok = 0;
		// The base preparation runs only when the element has inflows; a negative result stops
		// here.
		if (getInflowCount() > 0) {
			ok = super.prepareRun(stopTime, trapDoubleCompute);
			if (ok < 0) return ok;
		}
		// Without data the diverter is not computed and earlier results are kept.
		if (!hasDataFor("")) return ok;
		super.clearResults();
		// Results are cleared first so the diverter computes into empty series.
		ok = diverter.compute(trapDoubleCompute);

		// notify downstream element and divert-to element so that they will know
		// that their upstream flows have changed and will be dirty.
		BasinElement3 bW = getDownstreamElement();
		if (bW != null) bW.setDirty(true);
		bW = getDivertTo();
		if (bW != null) bW.setDirty(true);
		return ok;
	}

	
	@Override
	public synchronized int compute() {
		// A base result of 1 with no data marks the element computed without dividing any flow.
		int ok = super.compute();
		if (ok < 0) return ok;
		if (ok == 1 && !hasDataFor("")) {
			setComputed(true);
			return 1;
		}

		prepareCompute();
		double[]	dif = getFlowSeries2().getValues();
		int	n = dif.length;
		// The interval in minutes is passed both to the negative-flow cleanup and to the diverter.
		int	srIndex = hms.model.data.DataManager.getIntervalMinutes();

		// clean up inflow data for negative flows
		zeroNegativeFlows(dif, n, srIndex);

		int tu = getUnitSystem();
		hms.model.data.ModelTimeSeries of = getDivertedFlowSeries();
		hms.model.data.ModelTimeSeries pof = getOutflowSeriesData();
		of.setOutputUnits(tu);
		pof.setOutputUnits(tu);
		// The diverter fills rof with the flow passed downstream and lof with the diverted flow,
		// one value per inflow value.
		double[] rof = new double[n];
		double[] lof = new double[n];
		ok = diverter.divert(srIndex, dif, rof, lof);
		if (ok < 0) return ok;
		Thread.yield();

		// Now it is OK to propagate dirtiness
		of.setValues(lof);
		of.updateStatistics();
		of.commit();
		// The passed-on part becomes the element's outflow, so downstream elements see inflow
		// minus the diverted flow.
		pof.setValues(rof);
		pof.updateStatistics();
		pof.commit();
		Thread.yield();

		//--- Blend of observed flows ---
		if (getBlendObject() != null) {
			// Blending runs on the committed outflow, and a negative result stops the compute.
			ok = getBlendObject().applyBlend();
			if (ok < 0) return ok;
		}

		if (hasPaired()) {	// stage from the rating
			ok = computeStageOut();
			if (ok < 0) return ok;
		}
		Thread.yield();

		// Sediment and quality run after the flows exist because they are computed from them.
		if (isSedimentEnabled()) {
			ok = computeSediment3();
			if (ok < 0) return ok;
			Thread.yield();
		}

		if (isWaterQualityEnabled()) {
			computeWaterQuality();
			Thread.yield();
		}

		String gage = getFlowGage();
		// Residuals are computed only for elements that name a gage; setDirty(false) comes first
		// each time.
		if (gage != null && gage.length() > 0) {
			setDirty(false);
			computeResidualFlow();
		}
		if (hasPaired()) {
			gage = getStageGage();
			if (gage != null && gage.length() > 0) {
				setDirty(false);
				computeResidualStage();
			}
		}


		// Now it is safe to propagate dirtiness for this element
		setComputed(true);
		// A cancel still leaves the element marked computed but returns -1.
		if (isComputeCanceled()) return -1;
		Thread.yield();
		return 0;
	}

	/** A change to the diversion's gage or method leaves it to compute again. */
	public void setComputeCurrent(boolean current) {
		// Passes the flag to setComputed, so false marks the element as not computed.
		setComputed(current);
	}

	private int computeSediment3() {
		// A missing method defaults to ZERO so a sediment compute never runs without one.
		if (sediment == null) {
			setSedimentMethod(DiversionSedimentMethod.ZERO);
		}

		int sedunits = hms.model.data.DataManager.getSedimentUnits();
		getSedimentData().setUnits(sedunits);
		getSedimentOutSeriesRaw().setUnits(sedunits);
		int ok = sediment.compute();
		// Unit conversion happens only on success, yet both series are committed whatever the
		// result.
		if (ok == 0) {
			getSedimentData().convertToUnitSystem(getUnitSystem());
			getSedimentOutSeriesRaw().convertToUnitSystem(getUnitSystem());
		}
		getSedimentData().commit();
		getSedimentOutSeriesRaw().commit();
		return ok;
	}
	
	private int computeWaterQuality() {
		// Creates and registers a companion first if none exists.
		if (waterQuality == null) getWaterQuality3();
		return waterQuality.compute();
	}

	//--- Copy Methods
	@Override
	public synchronized int copyFrom(BasinElement3 o) {
		// Any other component type is ignored, though 0 is still returned.
		if(o.getComponentType().equals(ComponentType.DIVERSION)) {
			super.copyFrom(o);
			Diversion theOther = (Diversion) o;
			// setDiverter reuses or replaces the diverter by method, then its settings are copied
			// over; a source with no diverter leaves this one null.
			if(theOther.diverter != null) {
				setDiverter(theOther.findParentComputation());
				if(diverter != null)
					diverter.copyFrom(theOther.diverter);
			} 
			else {
				if(diverter != null) {
					diverter.release();
					diverter = null;
				}
			}
			// The sediment method is matched through replaceSediment, which may notify listeners,
			// before settings are copied.
			if(theOther.sediment != null) {
				replaceSediment(theOther.attachComputationSet().getMethod());
				if(sediment != null)
					sediment.copyFrom(theOther.sediment);
			}
			else {
				if(sediment != null) {
					sediment.release();
					sediment = null;
				}
			}
		}
		return 0;
	}
	
	@Override
	public void print( PrintWriter retval ) {
		super.print(retval);
		// The divert-to line is printed only when a connection exists.
		if(connection != null)
			retval.println("     Divert To: " + connection.getTargetName());
		diverter.print( retval );
		// Companions print only when they exist and their feature is enabled.
		if(sediment != null) {
			if ( isSedimentEnabled() )
				sediment.print( retval );
		}
		if ( waterQuality != null ) {
			if (isWaterQualityEnabled() )
				waterQuality.print(retval);
		}
		// Printing counts as saving, so the modified flag is cleared.
		setModified(false);
	}
	
	//=== PROJECT_IO REPRESENTATION ===

	/** Reads the element's records, then the diverter's and the sediment method's. */
	@Override
	public void readProperties( List records ) {
		super.readProperties( records );
		setProperties( records );
	}

	public void setProperties( List temp ) {
		hms.HmsDouble tempHS = new hms.HmsDouble();
		tempHS.setPrecision( 2 );
		// The inflow diverter is the default when no Diverter record is found.
		setDiverter( DiversionMethod.INFLOW_DIVERSION );

		for (int rCount = 0, numRecords = temp.size(); rCount < numRecords; rCount++ ) {
			ParameterRecord curRecord = (ParameterRecord) temp.get( rCount );

			// Records already claimed by the base class or by a companion's readProperties are
			// skipped.
			if ( curRecord.processed )
				continue;

			// The new diverter reads its own records from the whole list and marks the ones it
			// uses.
			if ( curRecord.key.equalsIgnoreCase("Diverter") ) {
				setDiverter( DiversionMethod.fromString( curRecord.value ) );
				curRecord.processed = true;
				diverter.readProperties(temp);
			}
			else if ( curRecord.key.equalsIgnoreCase("MaximumDiversionVolume") ) {
				// Maximum values go to whichever diverter exists at this point, so if they come
				// before the Diverter record a differing method discards them.
				curRecord.processed = true;
				tempHS.parse( curRecord.value );
				diverter.setMaximumVolume( tempHS.getValue() );
			}
			else if ( curRecord.key.equalsIgnoreCase("MaximumDiversionFlow") ) {
				curRecord.processed = true;
				tempHS.parse( curRecord.value );
				diverter.setMaximumFlow( tempHS.getValue() );
			}
			else if ( curRecord.key.equalsIgnoreCase("InflowDiversionTableName") ) {
				// Only an inflow diverter takes a table name; for any other diverter the record is
				// consumed without effect.
				curRecord.processed = true;
				try {
					((InflowDiversion)diverter).setTableName(curRecord.value);
				} catch (ClassCastException cce) {
					
				}
			}
			else if ( curRecord.key.equalsIgnoreCase("DiversionTableInDSS") ) {
				// This key is consumed so no other reader acts on it, and nothing is stored.
				curRecord.processed = true;
			}
			else if ( curRecord.key.equalsIgnoreCase( "SedimentMethod" ) ) {
				curRecord.processed = true;
				// The sediment method is chosen before its own records are read, so they land on
				// the new object.
				setSedimentMethod( DiversionSedimentMethod.valueOf( curRecord.value ) );
				
				if( sediment != null ) {
					sediment.readProperties( temp );
				}
			}
		}
	}
	
	public int writeProperties(PrintWriter out) {
		// Only the diverter's records are written here.
		return diverter.writeProperties(out);
	}

	@Override
	public int checkTimeSeries(List pud) {
		// Delegates to the diverter, which adds its properties to the given list and returns its
		// count.
		return diverter.addProperties(pud);
	}

	protected int zeroNegativeFlows(double[] dif, int n, int dataUnits) {
		int retval = 0;
		double[] negsum = new double[] {0.0};
		// Each negative value is counted, summed and set to zero in place, so the diverter only
		// sees non-negative flow.
		for (int i=0; i<n; i++) {
			if (dif[i] < 0.0) {
				++retval;
				negsum[0] += dif[i];
				dif[i] = 0.0;
			}
		}
		
		if (retval > 0) {
			// change units if necessary, then multiply by the interval in seconds
			String units = "cu m";
			// For example, values -1.5 and -0.5 at 15 minutes in unit system 2 give -2.0 times 15
			// times 60, a volume of -1800 reported as cu m; other unit systems convert the sum
			// first and report cu ft.
			if ( getUnitSystem() != 2 ) {
				HecDataConversion.convertDoubleUnits(negsum, 1, 120, 220);
				units = "cu ft";
			}
			double volume = negsum[0] * dataUnits * 60.0;
			ErrorProcessor.notifyError(40371, new Object[] {Integer.toString(retval), getName(), units, Double.toString(volume)}, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}

		return retval;
	}

	private void notifyDiverterMethod() {
		// A method change marks the element both modified and dirty, so it must be saved and
		// computed again.
		setModified(true);
		setDirty(true);

		List temp;
		// Listeners are copied under the lock, so a callback may add or remove listeners without
		// breaking this loop.
		synchronized( listeners ) {
			temp = new ArrayList(listeners);
		}

		Iterator iter = temp.iterator();

		while( iter.hasNext() ) {
			try {
				// Listeners that are neither kind are skipped through the caught cast exception.
				Object v = iter.next();
				// The basin's notifier of the element tells the basin's listeners.
				if (v instanceof ElementNotifier)
					((ElementNotifier) v).diverterMethodChanged(diverter.getMethod());
				else
					((DiversionListener)v).diverterMethodChanged(diverter.getMethod());
			} catch(ClassCastException cce) {

			}
		}
		// General change listeners are fired after the method-specific ones.
		fireChanged();
	}
	
	private void notifySedimentMethod() {

		setModified(true);
		setDirty(true);

		List temp;
		// Uses the same snapshot of listeners as notifyDiverterMethod.
		synchronized( listeners ) {
			temp = new ArrayList(listeners);
		}

		Iterator iter = temp.iterator();

		while( iter.hasNext() ) {
			try {
				Object listener = iter.next();
				// An element notifier gets only the method change and skips the detail step.
				if (listener instanceof ElementNotifier) {
					((ElementNotifier) listener).sedimentMethodChanged(sediment.getMethod());
					continue;
				}
				DiversionListener v = (DiversionListener)listener;
				v.sedimentMethodChanged(sediment.getMethod());

				// Detail listeners also get the selection callback; plain diversion listeners fail
				// the cast and skip it.
				try {
					((DiversionDetailListener)v).sedimentMethodSelected(sediment.getMethod());
				} catch(ClassCastException cce) {				

				}

			} catch(ClassCastException cce) {

			}
		}
		fireChanged();
	}
	
	public void notifyDivertedChanged() {
		// Only detail listeners receive the changed diverter, and others are passed over by the
		// caught cast exception.
		setModified( true );
		setDirty( true );

		List temp;
		synchronized (listeners) {
			temp = new ArrayList(listeners);
		}

		Iterator iter = temp.iterator();

		while (iter.hasNext()) {
			try {
				((DiversionDetailListener) (BasinElementListener) iter.next()).diverterChanged(diverter);
			} catch (ClassCastException cce) {
			}
		}

		fireChanged();
	}

	public void notifySedimentChanged() {
		// Like notifyDivertedChanged, but sends the sediment method to detail listeners.
		setModified( true );
		setDirty( true );

		List temp;
		synchronized (listeners) {
			temp = new ArrayList(listeners);
		}
		
		Iterator iter = temp.iterator();
		
		while (iter.hasNext()) {
			try {
				((DiversionDetailListener) (BasinElementListener) iter.next()).sedimentChanged(sediment);
			} catch (ClassCastException cce) {
			}
		}
		
		fireChanged();
	}

	public synchronized void setSedimentAdjusted( boolean adj ) {
		final Diverter tmp;

		tmp = detachComputationSet();
		
		// Only a specified-flow diverter uses the flag, as its allow-missing setting; any other
		// method ignores the call.
		if ( tmp != null && tmp.getMethod().equals( DiversionMethod.SPECIFIED ) ) {
			((SpecifiedFlowDiversion)tmp).setAllowMissing( adj );
		}
	}
	
	@Override
	public int renameGage(String oldName, String newName, TimeSeriesGageType type) {
		// Counts from the base element, diverter, sediment and water quality are added together
		// into one total.
		int ok = super.renameGage(oldName, newName, type);
		ok += diverter.renameReference(oldName, newName, type);
		if (sediment != null) ok += sediment.renameReference(oldName, newName, type);
		if (waterQuality != null) ok += waterQuality.renameReference(oldName, newName, type);
		return ok;
	}
	@Override
	public int countGageUses(String name, TimeSeriesGageType type) {
		// The total is the sum of uses by the base element, the diverter and any existing
		// companions.
		int ok = super.countGageUses(name, type);
		ok += diverter.countReferences(name, type);
		if (sediment != null) ok += sediment.countReferences(name, type);
		if (waterQuality != null) ok += waterQuality.countReferences(name, type);
		return ok;
	}
	@Override
	public int renamePairedData(String oldName, String newName, PairedDataType type) {
		// Paired-data renames reach the same parts as gage renames.
		int ok = super.renamePairedData(oldName, newName, type);
		ok += diverter.renameReference(oldName, newName, type);
		if (sediment != null) ok += sediment.renameReference(oldName, newName, type);
		if (waterQuality != null) ok += waterQuality.renameReference(oldName, newName, type);
		return ok;
	}
	@Override
	public int countPairedDataUses(String name, PairedDataType type) {
		// Paired-data uses are summed across the base element, the diverter and any companions.
		int ok = super.countPairedDataUses(name, type);
		ok += diverter.countReferences(name, type);
		if (sediment != null) ok += sediment.countReferences(name, type);
		if (waterQuality != null) ok += waterQuality.countReferences(name, type);
		return ok;
	}
	/**
	 * Any parameter returns 0 and changes nothing.
	 */
	@Override
	public int setParameterValue(hms.model.ModelParameter param, HecDouble out) {
		// No parameters for diversion
		return 0;
	}
	/**
	 * Each call returns a new, empty ParameterValue.
	 */
	@Override
	public hms.ParameterValue getParameterValue( hms.model.ModelParameter param ) {
		// No parameters for diversion
		return new hms.ParameterValue();
	}
}
