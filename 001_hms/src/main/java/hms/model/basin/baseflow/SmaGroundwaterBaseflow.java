package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.DeficitConstantLoss;
import hms.model.basin.lossrate.GriddedDeficitConstantLoss;
import hms.model.basin.lossrate.GriddedSoilMoistureAccountLoss;
import hms.model.basin.lossrate.LossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.SoilMoistureAccountLoss;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.transform.TransformParameters;
import hms.model.data.DataManager;
import hms.model.data.ModelTimeSeries;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 Baseflow is the delegate object that computes additional flow
 from lower zones to be added to total surface flows.
 This occurs after losses are removed.
 The baseflow algorithm is selected using the BaseflowMethod.
 When using Gridded Losses, the lower zones have gridded data.

 */

public class SmaGroundwaterBaseflow extends Baseflow
{
	protected Vector layers = new Vector();

	public SmaGroundwaterBaseflow(BasinModel basin) {
		super(basin);
	}

	public SmaGroundwaterBaseflow(SmaGroundwaterBaseflow source, BasinModel basinModel) {
		super(basinModel);
		int layerCount = source.layers.size();
		for (int i = 0; i < layerCount; i++) {
			BaseflowTransform t = (BaseflowTransform)source.layers.get(i);
			// Only reservoir layers are copied; other layer types are skipped, and the copies are
			// renumbered from 1 in source order.
			if (t.getTransformMethod().equals(SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR)) {
				SmaGroundwaterReservoirTransform st = new SmaGroundwaterReservoirTransform((SmaGroundwaterReservoirTransform)t, basinModel);
				st.setDataSink(this);
				// The new index follows the position in the copied list, so it can differ from the
				// source index when layers were skipped.
				st.setLayerIndex(i + 1);
				layers.add(st);
			}
		}
	}

	@Override
	public void clear() {
		layers.clear();
	}

	/** The layers' parameters are converted to the given unit system. */
	@Override
	public synchronized void setUnitSystem(int unitSystem) {
		for (int i = 0; i < layers.size(); i++)
			for (Iterator it = ((BaseflowTransform) layers.get(i)).getParameters().iterator(); it.hasNext(); )
				((ModelParameter) it.next()).getValue().convertUnits(unitSystem);
		super.setUnitSystem(unitSystem);
	}

	private List getLayers() {
		return layers;
	}

	/**
	 Get a pointer to a baseflow Layer.  If the layer does not exist, it
	 is created and added to the Baseflow.  Our layers are indexed 1.

	 @param layerIndex Index of the layer (1 to number of layers).
	 @param method BaseflowTransform Method for the layer.
	 @return BaseflowTransform pointer.  The pointer is owned by the Baseflow, do not free.
	 */
	public synchronized BaseflowTransform getOrAddLayer(int layerIndex, SmaGroundwaterTransformMethod method) {
		// The index is 1-based. Any index at or below the current count returns the existing
		// layer, and the method ignored in that case. Index 0 would read element -1, so callers
		// keep layerIndex at least 1.
		if ((layerIndex - 1) < layers.size() )
			return (BaseflowTransform) layers.get(layerIndex - 1);

		if ( method.equals(SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR)) {
			SmaGroundwaterReservoirTransform t = new SmaGroundwaterReservoirTransform(basin, layerIndex);
			t.setDataSink(this);
			layers.add(t);
			fireLayerCountChanged();
			return t;
		}
		// Only the reservoir method can create a layer; any other method returns null and nothing
		// is added.
		return null;
	}

	/**
	 Set number of snapshot records for each transform.

	 @param n number of snapshot records for transform.
	 */
	@Override
	public synchronized void setIndex(int n) {
		int count = layers.size();
		for (int i=0; i<count; i++) {
			SmaGroundwaterReservoirTransform lt =
			(SmaGroundwaterReservoirTransform) layers.elementAt(i);
			// Every layer is cast to the reservoir type, so only reservoir layers may be present
			// here.
			lt.setValueCount(n);
		}
		super.setIndex(n);
	}

	/**
	 @return The number of layers in the Baseflow.
	 */
	public synchronized int layerCount() {
		return layers.size();
	}

	/**
	 @return The desired baseflow Layer (pointer), or null.
	 @param layerIndex The index of the layer wanted (1 to numberInstances).
	 */
	public synchronized BaseflowTransform getLayer(int layerIndex) {
		// The 1-based lookup returns null past the end; an index of 0 or less is not guarded here.
		if ((layerIndex - 1) < layers.size() )
			return (BaseflowTransform) layers.elementAt(layerIndex - 1);
		return (BaseflowTransform) null;
	}

	/**
	 @return the transform method of the baseflow.
	 All layers must use the same transform method.
	 */
	public SmaGroundwaterTransformMethod getTransformMethod() {
		// The first layer stands for all layers; with no layers the method reports UNSPECIFIED.
		if (layers.size() > 0)
			return ((BaseflowTransform) layers.elementAt(0)).getTransformMethod();
		return SmaGroundwaterTransformMethod.UNSPECIFIED;
	}

	/**
	 @return the baseflow method.
	 */
	@Override
	public BaseflowMethod getMethod() {
		return BaseflowMethod.SMA_GROUNDWATER;
	}

	/**
	 Remove a layer from the Baseflow.
	 @param layerIndex the 1-n layer to remove.
	 @return 0 if removed, -1 if the index is past the last layer, -2 if not found.
	 */
	public synchronized int removeLayer(int layerIndex) {
		// Indexes past the end return -1 without changing the list, and index 0 is not guarded.
		if (layerIndex > layers.size() ) {
			return -1;  // not found
		}

		BaseflowTransform lt = (BaseflowTransform) layers.remove(layerIndex - 1);

		if (lt == null) {
			return -2;
		}
		lt.clear();
		lt=null;
		fireLayerCountChanged();
		return 0;    //success
	}


	/**
	 validate the baseflow transforms and data, notify of errors.
	 @return number of errors detected.
	 */
	@Override
	public int validateLayers() {
		int countValFailed = 0;

		// must have 1 layer
		int nLayers = layerCount();
		if (nLayers < 1) {
			Object args[] = new Object[1];
			args[0] = basin.getName();
			ErrorProcessor.notifyError(41860, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			countValFailed += 1;
		}

		// validate each layer
		for (int i=0; i<nLayers; i++) {
			BaseflowTransform layer = (BaseflowTransform) layers.get(i);
			countValFailed += layer.validate();
		}

		return countValFailed;
	}


	/**
	 initialize the outflow of each layer when a simulation begins.
	 @return 0 if okay, otherwise error.
	 */
	@Override
	public int calculate(boolean isInit) {
		int ierr = 0;
		int nLayer = layers.size();
		for (int iLayer = 0; iLayer < nLayer; iLayer ++) {
			SmaGroundwaterReservoirTransform transform = (SmaGroundwaterReservoirTransform)layers.elementAt(iLayer);
			// Layers are initialized in order, and the first nonzero code stops the loop, so later
			// layers stay uninitialized.
			ierr = transform.initializeOutflow(isInit);
			if (ierr != 0) return ierr;
		}
		return ierr;
	}

	/**
	 Route the baseflow, based on runoff depth timeseries.
	 @return 0 if successful, error code if not.
	 */
	@Override
	public int computeBaseflow() {
		super.prepareSeries();

		BasinModel basinModel = getBasin();
		ModelTimeSeries basef = basinModel.isPairedAdjusted().getBaseflowSeries();

		// set up for run period
		int calculationTime = DataManager.getTimeStepMinutes();
		HecTime endTime = new HecTime(DataManager.getStartTime());
		endTime.addMinutes(calculationTime);

		LossRateMethod lossMethod = basinModel.getLossRateMethod();
		// Loss methods other than the four listed are allowed but produce a warning; percolation
		// then comes from the generic loss series.
		switch (lossMethod) {
			case DEFICIT_CONSTANT:
			case GRIDDED_DEFICIT_CONSTANT:
			case SOIL_MOISTURE_ACCOUNT:
			case GRIDDED_SOIL_MOISTURE_ACCOUNT:
				break;
			default:
				Object args[] = new Object[1];
				args[0] = basinModel.getName();
				ErrorProcessor.notifyError(41862,
			args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				break;
		}

		// get timeseries with baseflow and all other parameters
		double[] baseFlow = basef.getValues();
		int nValues = baseFlow.length;

		if (nValues > 0) {
			// create the timeseries with computed flows
			layerFlows = new double[nValues];
			totalFlows = new double[nValues];
			// initialize the layer flows to zero
			for (int i=0; i<nValues; i++) {
				layerFlows[i] = 0.0;
			}
			// route each soil layer
			double[] runoffValues = new double[nValues];
			int nLayers = this.layers.size();
			for (int layer=0; layer<nLayers; layer++) {
				// Each layer is routed with its own inflow. routeFlow overwrites runoffValues on
				// every pass, so the per-layer sum must be taken before the next layer runs.
				double[] layerFlow = getLayerFlows(layer);

				// route the flow
				SmaGroundwaterReservoirTransform _transform =
				(SmaGroundwaterReservoirTransform)layers.elementAt(layer);
				_transform.routeFlow(layerFlow, runoffValues, nValues, calculationTime);

				// add new layer flow to running total
				for (int i=0; i<nValues; i++) {
					layerFlows[i] += runoffValues[i];
				}
				layerFlow=null;
			}

			// Add diffuse baseflow
			for (int i=0; i<nValues; i++) {
				// Total flow is the diffuse baseflow from the basin series plus the summed routed
				// layer flow, step by step.
				totalFlows[i] = baseFlow[i] + layerFlows[i];
			}


		    runoffValues=null;
			// finishSeries runs while layerFlows and totalFlows still hold values; they are
			// released only after that call.
			super.finishSeries();
			layerFlows=null;
			totalFlows=null;
		}

		// An empty baseflow series is reported as an error and fails the compute.
		if (nValues <= 0) {
			Object args[] = new Object[3];
			args[0] = basinModel.getName();
			args[1] = basef.getDssFileName();
			args[2] = basef.getPathname();
			ErrorProcessor.notifyError(41861,
		args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
		}
		else {
			return 0;
		}
		return -1;
	}


	/**
	 @return the percolation series for a specific layer.
	 Each layer may have a different percolation series.
	 Some Loss Methods is only one percolation.
	 */
	private double[] getLayerFlows(int layer) {
		double[] flows;
		// Kinematic wave also folds in the residual-loss percolation; other transforms use only
		// the primary loss series.
		if ( getBasin().getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
			flows = computeKinematicFlow(layer);
		}
		else {
			flows = computeNonKinematicFlow(layer);
		}
		return flows;
	}

	/**
	 Computes flow for kinematic wave = depth * conversion factor
	 @param layer the layer index of this layer.
	 @return the percolation series for a specific layer.
	 Each layer may have a different percolation series.
	 Some Loss Methods is only one percolation.
	 */
	private double[] computeKinematicFlow(int layer) {

		// compute percolation routing using various methods
		// make sure the percolation series is properly set

		BasinModel basinModel = getBasin();
		LossRateMethod lossMethod = basinModel.getLossRateMethod();

		// get percolation series, but Residual uses it ATL percolation series
		ModelTimeSeries pSeries = null;
		ModelTimeSeries pSeries2 = null;
		double pPct = 1.0;
		int nLayers = layers.size();
		switch (lossMethod) {
			// single percolation
			case DEFICIT_CONSTANT:
				DeficitConstantLoss dcl = (DeficitConstantLoss) basinModel.getLossSpec();
				DeficitConstantLoss dclr = (DeficitConstantLoss) basinModel.isResidualFlowAdjusted();
				pSeries = dcl.getPercolationRateSeries();
				if(dclr != null)
					pSeries2 = dclr.getPercolationRateSeries();
				// distribute percolation to layers
				pPct = 1.0/nLayers;
				break;

			case GRIDDED_DEFICIT_CONSTANT:
				GriddedDeficitConstantLoss griddedDeficitConstant = (GriddedDeficitConstantLoss) basinModel.getLossSpec();
				GriddedDeficitConstantLoss rGriddedDeficitConstant = (GriddedDeficitConstantLoss) basinModel.isResidualFlowAdjusted();
				pSeries = griddedDeficitConstant.getGridPercolationSeries();
				if(rGriddedDeficitConstant != null)
					pSeries2 = rGriddedDeficitConstant.getGridPercolationSeries();
				// distribute percolation to layers
				pPct = 1.0/nLayers;
				break;

			// two percolation series
			case GRIDDED_SOIL_MOISTURE_ACCOUNT:
				GriddedSoilMoistureAccountLoss gridded= (GriddedSoilMoistureAccountLoss) basinModel.getLossSpec();
				GriddedSoilMoistureAccountLoss rGriddedSoilMoistureAccountLoss= (GriddedSoilMoistureAccountLoss) basinModel.isResidualFlowAdjusted();
				// Soil moisture accounting has separate upper and lower percolation. Layer 0 takes
				// the upper series, layer 1 takes the lower, and any further layer gets no series
				// and therefore zero flow. pPct stays 1.0 because nothing is shared.
				if (layer == 0) {
					pSeries = gridded.getUpperGridPercolationSeries();
					if(rGriddedSoilMoistureAccountLoss != null)
						pSeries2 = rGriddedSoilMoistureAccountLoss.getUpperGridPercolationSeries();
				}
				else if (layer == 1) {
					pSeries = gridded.getLowerGridPercolationSeries();
					if(rGriddedSoilMoistureAccountLoss != null)
						pSeries2 = rGriddedSoilMoistureAccountLoss.getLowerGridPercolationSeries();
				}
				break;

			case SOIL_MOISTURE_ACCOUNT:
				SoilMoistureAccountLoss soilMoistureAccount = (SoilMoistureAccountLoss) basinModel.getLossSpec();
				SoilMoistureAccountLoss rSoilMoistureAccountLoss = (SoilMoistureAccountLoss) basinModel.isResidualFlowAdjusted();
				if (layer == 0) {
					pSeries = soilMoistureAccount.getUpperPercolationSeries();
					if(rSoilMoistureAccountLoss != null)
						pSeries2 = rSoilMoistureAccountLoss.getUpperPercolationSeries();
				}
				else if (layer == 1) {
					pSeries = soilMoistureAccount.getLowerPercolationSeries();
					if(rSoilMoistureAccountLoss != null)
						pSeries2 = rSoilMoistureAccountLoss.getLowerPercolationSeries();
				}
				break;

			default:
				LossRate lossSpec = basinModel.getLossSpec();
				LossRate rLossSpec = basinModel.isResidualFlowAdjusted();
				pSeries = lossSpec.getPercolationSeries();
				if(rLossSpec != null)
					pSeries2 = rLossSpec.getPercolationSeries();
				// distribute percolation to layers
				pPct = 1.0/nLayers;
				break;
		}

		// When neither series exists the layer gets all-zero flow sized to the run's value count,
		// not to any series length.
		if (pSeries == null && pSeries2 == null) {
			int nValues = DataManager.getValueCount();
			double[] calcFlow = new double[nValues];
			Arrays.fill(calcFlow, 0.0);
			return calcFlow;
		}

		// Now, compute depth equivalents for each percolation series
		// percolation rates as decimals; -3.4028234663852886E38 marks undefined values
		double[] atlDepth = null;
		double[] ltlDepth = null;
		TransformParameters lp;
		lp = (TransformParameters)basinModel.isPairedAdjusted();
		double ratePct = lp.getPlane(1).getAreaPercent().doubleValue();
		// The plane-1 area percent is read before isDefined(1) is checked, so getPlane(1) must
		// return a usable object even when no rate is set; a missing or undefined rate becomes 0,
		// which leaves atlDepth null and drops that series.
		if (!lp.isDefined(1) || ratePct == -3.4028234663852886E38)
			ratePct = 0.;
		if (ratePct > 0.) {
			// Rates are stored as percentages; 25 becomes 0.25 here. pSeries is dereferenced only
			// when the rate is positive, so a positive layer-1 rate with no primary series would
			// fail.
			ratePct = ratePct/100.0;
			atlDepth = pSeries.getValues();
		}
		double rate2Pct = lp.getPlane(2).getAreaPercent().doubleValue();
		// Same rule as the layer-1 rate, applied to the residual series: a positive layer-2 rate
		// requires pSeries2 to be non-null.
		if (!lp.isDefined(2) || rate2Pct == -3.4028234663852886E38)
			rate2Pct = 0.;
		if (rate2Pct > 0.) {
			rate2Pct = rate2Pct/100.0;
			ltlDepth = pSeries2.getValues();
		}

		// decimals of impervious area and remaining pervious area
		double impPct = basinModel.getLossSpec().getImperviousFraction();
		double impPercentR = 0.0;
		LossRate rl = basinModel.isResidualFlowAdjusted();
		if(rl != null) {
			// The residual factor is the pervious fraction of the residual loss, for example 1 -
			// 20/100 = 0.8; it stays 0 when there is no residual loss, so the residual term adds
			// nothing.
			impPercentR = 1.0 - rl.getImperviousFraction();
		}
		double impPercent = 1.0 - impPct;

		double effectiveImpFactor = basinModel.getArea().getMetricValue().value();
		double mm_m = 1000.;
		// Scales depth to flow by 1000 times the subbasin area; every series value
		// is multiplied by this factor.
		double impFactor = mm_m * effectiveImpFactor;

		// The output length comes from pSeries even when only pSeries2 has values, so this line
		// needs pSeries to be non-null whenever it is reached.
		int nValues = pSeries.getNumberOfValues();
		double[] calcFlow = new double[nValues];

		// calculate impervious percolation

		// if no percolation series, flows are zero
		if (atlDepth == null && ltlDepth == null) {
			for (int i=0; i<nValues; i++) {
				calcFlow[i] = 0.0;
			}
			return calcFlow;
		}

		else if (atlDepth == null) {
			for (int i=0; i<nValues; i++) {
				calcFlow[i] = 0.0;
				if (ltlDepth[i] != -3.4028234663852886E38 ) {
					// Only the residual series contributes here. -3.4028234663852886E38 marks
					// undefined values, and those steps contribute 0 instead of a huge negative
					// flow.
					calcFlow[i] += ltlDepth[i] * impFactor * rate2Pct * impPercentR * pPct;
				}
			}
		}

		else if (ltlDepth == null) {
			for (int i=0; i<nValues; i++) {
				calcFlow[i] = 0.0;
				if (atlDepth[i] != -3.4028234663852886E38 ) {
					calcFlow[i] += atlDepth[i] * impFactor * ratePct * impPercent * pPct;
				}
			}
		}

		else {
			for (int i=0; i<nValues; i++) {
				calcFlow[i] = 0.0;
				if (atlDepth[i] != -3.4028234663852886E38 ) {
					calcFlow[i] += atlDepth[i] * impFactor * ratePct * impPercent * pPct;
				}
				if (ltlDepth[i] != -3.4028234663852886E38 ) {
					calcFlow[i] += ltlDepth[i] * impFactor * rate2Pct * impPercentR * pPct;
				}
			}
		}

		return calcFlow;
	}

	/**
	 @return the percolation series for a specific layer.
	 Each layer may have a different percolation series.
	 Some Loss Methods is only one percolation.
	 */
	private double[] computeNonKinematicFlow(int layer) {

		// compute percolation routing using various methods
		// make sure the percolation series is properly set

		BasinModel basinModel = getBasin();
		LossRateMethod lossMethod = basinModel.getLossRateMethod();

		// get percolation series, but Residual uses it ATL percolation series
		ModelTimeSeries pSeries = null;
		double pPct = 1.0;
		int nLayers = layers.size();
		switch (lossMethod) {
			// single percolation
			case DEFICIT_CONSTANT:
				pSeries = ((DeficitConstantLoss) basinModel.getLossSpec()).getPercolationRateSeries();
				// distribute percolation to layers
				pPct = 1.0/nLayers;
				break;

			case GRIDDED_DEFICIT_CONSTANT:
				pSeries = ((GriddedDeficitConstantLoss) basinModel.getLossSpec()).getGridPercolationSeries();
				// distribute percolation to layers
				pPct = 1.0/nLayers;
				break;

			// two percolation series
			case GRIDDED_SOIL_MOISTURE_ACCOUNT:
				GriddedSoilMoistureAccountLoss gridded= (GriddedSoilMoistureAccountLoss) basinModel.getLossSpec();
				if (layer == 0)
					pSeries = gridded.getUpperGridPercolationSeries();
				else if (layer == 1)
					pSeries = gridded.getLowerGridPercolationSeries();
				break;

			case SOIL_MOISTURE_ACCOUNT:
				SoilMoistureAccountLoss soilMoistureAccount = (SoilMoistureAccountLoss) basinModel.getLossSpec();
				if (layer == 0)
					pSeries = soilMoistureAccount.getUpperPercolationSeries();
				else if (layer == 1)
					pSeries = soilMoistureAccount.getLowerPercolationSeries();
				break;

			default:
				LossRate lossSpec = basinModel.getLossSpec();
				pSeries = lossSpec.getPercolationSeries();
				// distribute percolation to layers
				pPct = 1.0/nLayers;
				break;
		}

		if (pSeries == null) {
			int nValues = DataManager.getValueCount();
			double[] calcFlow = new double[nValues];
			Arrays.fill(calcFlow, 0.0);
			return calcFlow;
		}

		// Now, compute depth equivalents for each percolation series
		double[] _baseFlow = pSeries.getValues();

		// decimals of impervious area and remaining pervious area
		double impPct = basinModel.getLossSpec().getImperviousFraction();
		double impPercent = 1.0 - impPct;

		double effectiveImpFactor = basinModel.getArea().getMetricValue().value();
		double mm_m = 1000.;
		double _impFactor = mm_m * effectiveImpFactor;

		int nValues = pSeries.getNumberOfValues();
		double[] calcFlow = new double[nValues];

		// calculate impervious percolation

		// if no percolation series, flows are zero
		if (_baseFlow == null) {
			for (int i=0; i<nValues; i++) {
				calcFlow[i] = 0.0;
			}
			return calcFlow;
		}

		// convert depth to flow; -3.4028234663852886E38 marks undefined values
		else {
			for (int i=0; i<nValues; i++) {
				calcFlow[i] = 0.0;
				if (_baseFlow[i] != -3.4028234663852886E38 ) {
					// Flow is depth times the scale factor times the pervious fraction times the
					// layer share. For example, 0.002 * 1000 * 0.8 * 0.5 gives 0.8 when the factor
					// from the area is 1. Undefined steps stay 0.
					calcFlow[i] = _baseFlow[i] * _impFactor * impPercent * pPct;
				}
			}
		}
		return calcFlow;
	}

	/**
	 Synchronize this Baseflow object with another.
	 The transforms and parameter lists must be equivalent.
	 */
	@Override
	public synchronized void synchronizeWith(Baseflow spec) {
		if (!spec.getMethod().equals(BaseflowMethod.SMA_GROUNDWATER)) return;

		// layers
		SmaGroundwaterBaseflow gw = (SmaGroundwaterBaseflow)spec;
		int existingCount = layers.size();
		int desiredCount = gw.layerCount();
		if (existingCount > desiredCount ) {
			// remove layers - remove existing layers at end of list
			int howMany = existingCount - desiredCount;
			int layerCount = layerCount();
			// Layers are removed from the end. Each index is computed from the count taken before
			// the loop, for example 5, 4 and then 3 when going from 5 layers down to 2.
			for (int i=0; i<howMany; i++) {
				int layer = layerCount - i;
				removeLayer(layer);
			}
		}
		else if (desiredCount > existingCount ) {
			// create layers - all transforms are converted to one prototype type
			int offset = layerCount();
			int howMany = desiredCount - existingCount;
			// New layers are numbered on from the current count (1-based), and getOrAddLayer
			// appends them in order, so this always creates reservoir layers.
			for (int i = offset; i < (howMany + offset); i++) {
				getOrAddLayer( (i+1), SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
			}
		}

		// parameters - sync layer parameters
		int layerCount = layerCount();
		for (int iLayer=0; iLayer<layerCount; iLayer++) {
			SmaGroundwaterReservoirTransform ui = (SmaGroundwaterReservoirTransform)layers.get(iLayer);
			// After the counts match, each layer copies its parameters from the source layer with
			// the same 1-based index.
			BaseflowTransform uiSpec = gw.getLayer(iLayer + 1);
			ui.copyFrom(uiSpec);
		}
	}


	@Override
	public synchronized void printSummary(PrintWriter out) {
		super.printSummary(out);
		out.println("     Sma Groundwater Transform: " + getTransformMethod().toString());
		int layerCount = layers.size();
		for (int i=0; i<layerCount; i++) {
			Integer intObj = new Integer(i + 1);
			out.println("     Sma Groundwater Layer: " + intObj.toString());
			SmaGroundwaterReservoirTransform gt = (SmaGroundwaterReservoirTransform)layers.get(i);
			gt.writeParameters(out);
		}
	}

	@Override
	public void parseRecords(List records) {
		SmaGroundwaterTransformMethod transformMethod = SmaGroundwaterTransformMethod.UNSPECIFIED;
		BaseflowTransform layer = null;
		ParameterRecord rec;

		int recCount = records.size();
		int layerIndex;

		// first find the transform record
		for (int i=0; i<recCount; i++) {
			rec = (ParameterRecord) records.get(i);
			if(rec.processed) continue;
			// Records are scanned in order, so the transform record must come before the layer
			// records; otherwise getOrAddLayer receives UNSPECIFIED and creates no layer.
			if (rec.key.compareToIgnoreCase("smagroundwatertransform") ==0) {
				transformMethod = SmaGroundwaterTransformMethod.fromString(rec.value);
				rec.processed=true;
			}
			else if (rec.key.compareToIgnoreCase("smagroundwaterlayer") ==0) {
				layerIndex = Integer.parseInt(rec.value);
				// A non-positive layer index is skipped, but layer keeps its value from the
				// previous record, so that earlier layer reads these records again.
				if(layerIndex > 0)
					layer = getOrAddLayer(layerIndex, transformMethod);
				if (layer != null) {
					layer.readRecords(records, layerIndex);
				}
				rec.processed=true;
			}
			else if (rec.key.compareToIgnoreCase("end")==0) {
				rec.processed=true;
			}
		}
		return;
	}

	@Override
	public int printDetails(PrintWriter out) {
		super.printDetails(out);
		int layerCount = layers.size();
		out.println("    Number Baseflow Layers: " + layerCount);
		for (int i=0; i<layerCount; i++) {
			SmaGroundwaterReservoirTransform transform = (SmaGroundwaterReservoirTransform)layers.get(i);
			transform.writeTransform(out);
		}
		out.println("  End Baseflow:");
		return 0;
	}

	@Override
	public int readRecords(List recs) {

		int count = recs.size();
		ParameterRecord rec;
		int iLayer = 0;
		int eachLayer = 0;

		for (int i = 0; i < count; i++) {
			rec = (ParameterRecord)recs.get(i);
			if (rec.processed) continue;
			if (rec.key.compareToIgnoreCase("NumberBaseflowLayers") == 0) {
				iLayer = Integer.parseInt(rec.value);
				rec.processed = true;
				// A stored layer count that differs from the configured count rejects the whole
				// block with -1. Records seen up to that point stay marked done.
				if (iLayer != layers.size()) return -1;
			}
			else if (rec.key.compareToIgnoreCase("GroundwaterTransform") == 0) {
				rec.processed = true;
				// Surplus transform records beyond the existing layers are marked done and
				// ignored.
				if (eachLayer < layers.size()) {
					SmaGroundwaterReservoirTransform layer =
						(SmaGroundwaterReservoirTransform)layers.get(eachLayer);
					layer.readResidualOutflow(recs);
					eachLayer += 1;
				}
			}
			else if (rec.key.compareToIgnoreCase("EndBaseflow") == 0) {
				rec.processed = true;
				return 0;
			}
		}
		return 0;
	}

	@Override
	protected void handleChange(ModelParameter mp) {
		super.notifyParameterChanged(mp);
	}

	/**
	 * fire changed to registered listeners
	 * @param idx - baseflow layer index (1-n)
	 */
	protected void initialFlowRatioChanged(int idx) {
		super.notifyChanged();
		List l;
		// Listeners are copied while the lock is held, so callbacks run without holding it and may
		// register or remove listeners.
		synchronized(listeners) {
			l = new ArrayList(listeners);
		}

		// idx is 1-based and must name an existing layer; otherwise get throws.
		SmaGroundwaterReservoirTransform layer = (SmaGroundwaterReservoirTransform)layers.get(idx - 1) ;
		ParameterValue pv = new ParameterValue(layer.getInitialFlowRatioSpec());
		Iterator i = l.iterator();
		while (i.hasNext()) {
			try {
				BaseflowListener li = (BaseflowListener)i.next();
				li.capacityChanged(idx, pv);
			} catch (ClassCastException e) {}
		}
	}

	/**
	 * fire changed to registered listeners
	 * @param idx - baseflow layer index (1-n)
	 */
	protected void initialBaseflowChanged(int idx) {
		super.notifyChanged();
		List l;
		synchronized(listeners) {
			l = new ArrayList(listeners);
		}

		SmaGroundwaterReservoirTransform layer = (SmaGroundwaterReservoirTransform)layers.get(idx - 1) ;
		ParameterValue pv = new ParameterValue(layer.getInitialBaseflowSpec());
		Iterator i = l.iterator();
		while (i.hasNext()) {
			try {
				BaseflowListener li = (BaseflowListener)i.next();
				li.initialChanged(idx, pv);
			} catch (ClassCastException e) {
			}
		}
	}

	/**
	 * fire changed to registered listeners
	 * @param idx - baseflow layer index (1-n)
	 */
	protected void numberReservoirsChanged(int idx) {
		super.notifyChanged();
		List l;
		synchronized(listeners) {
			l = new ArrayList(listeners);
		}

		SmaGroundwaterReservoirTransform layer = (SmaGroundwaterReservoirTransform)layers.get(idx - 1) ;
		ParameterValue pv = new ParameterValue(layer.getNumberReservoirsSpec());
		Iterator i = l.iterator();
		while (i.hasNext()) {
			try {
				BaseflowListener li = (BaseflowListener)i.next();
				li.rateChanged(idx, pv);
			} catch (ClassCastException e) {}
		}
	}

	/**
	 * fire changed to registered listeners
	 * @param idx - baseflow layer index (1-n)
	 */
	protected void routeCoefficientChanged(int idx) {
		super.notifyChanged();
		List l;
		synchronized(listeners) {
			l = new ArrayList(listeners);
		}

		SmaGroundwaterReservoirTransform layer = (SmaGroundwaterReservoirTransform)layers.get(idx - 1) ;
		ParameterValue pv = new ParameterValue(layer.getRouteCoefficientSpec());
		Iterator i = l.iterator();
		while (i.hasNext()) {
			try {
				BaseflowListener li = (BaseflowListener)i.next();
				li.thresholdChanged(idx, pv);
			} catch (ClassCastException e) {}
		}
	}


	/**
	 * fire reset to registered listeners
	 */
	protected void fireReset() {
		super.notifyChanged();
		List l;
		synchronized(listeners) {
			l = new ArrayList(listeners);
		}

		Iterator i = l.iterator();
		while (i.hasNext()) {
			try {
				BaseflowListener li = (BaseflowListener)i.next();
				li.reset();
			} catch (ClassCastException e) {}
		}
	}
	/**
	 * fire layer count changed to registered listeners
	 */
	protected void fireLayerCountChanged() {
		super.notifyChanged();
		List l;
		synchronized(listeners) {
			l = new ArrayList(listeners);
		}

		Iterator i = l.iterator();
		while (i.hasNext()) {
			try {
				BaseflowListener li = (BaseflowListener)i.next();
				// The count is read again for each listener at the moment it is notified, so a
				// concurrent change can show different counts to different listeners.
				li.layerCountChanged(layerCount());
			} catch (ClassCastException e) {}
		}
	}
	@Override
	public int addToLayer(ModelParameter p, HecDouble value) {
		int ret = 0;
		int layer = p.getLayerIndex() ;
		if ( layer > 0) {
			// A method chosen in the editor has no layers yet: the value makes them, as the readers do.
			for (int i = 1; i < layer; i++) getOrAddLayer(i, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
			BaseflowTransform bt = this.getOrAddLayer(layer, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
			if ( bt != null) {
				ret = bt.setParameter(p, value);
			}
		}
		return ret;
	}

	@Override
	public ParameterValue getLayerData(ModelParameter p) {
		ParameterValue pv = new ParameterValue() ;
		int layer = p.getLayerIndex() ;
		if ( layer > 0) {
			BaseflowTransform bt = this.getLayer(layer);
			if ( bt != null) {
				pv = bt.getParameterSpec(p) ;
			}
		}
		return pv ;
	}

	@Override
	public List getLayerItems() {
		List items = new ArrayList() ;
		BaseflowMethod bfm = this.getMethod() ;
		if (bfm.equals(BaseflowMethod.SMA_GROUNDWATER)) {
			Iterator i = this.getLayers().iterator() ;
			while(i.hasNext()) {
				BaseflowTransform t = (BaseflowTransform)i.next();
				items.addAll(t.getParameters()) ;
			}
		}
		return items ;
	}

	@Override
	public List getOtherItems() {
		List items = new ArrayList() ;
		BaseflowMethod bfm = this.getMethod() ;
		if (bfm.equals(BaseflowMethod.SMA_GROUNDWATER)) {
			Iterator i = this.getLayers().iterator() ;
			while(i.hasNext()) {
				BaseflowTransform t = (BaseflowTransform)i.next();
				items.addAll(t.getOutputParameters()) ;
			}
		}
		return items ;
	}

	public static BaseflowFactory fromString(String name) {
        BaseflowFactory m = null;
        m = BaseflowTransform.parameterFromString(name);
		return  m;

	}

	/*
	 * The members every baseflow method gives, answered by the layered forms above.
	 */

	/** A run starts the layers' outflow from the state read (when a start state was loaded) or from the parameters. */
	@Override
	public int prepareRun(boolean abandon) {
		int status = calculate(abandon);
		return status != 0 ? status : super.prepareRun(abandon);
	}

	@Override
	public int simulate(boolean rewindSeries) {
		int status = calculate(rewindSeries);
		return status != 0 ? status : computeBaseflow();
	}

	@Override
	public int run() {
		return computeBaseflow();
	}

	@Override
	public int validate() {
		return validateLayers();
	}

	@Override
	public void copyFrom(Baseflow source) {
		synchronizeWith(source);
	}

	@Override
	public int computeFlow(ModelParameter parameter, HecDouble value) {
		return addToLayer(parameter, value);
	}

	@Override
	public ParameterValue createResult(ModelParameter parameter) {
		return getLayerData(parameter);
	}

	/** The baseflow series, as the other methods give it (the layer items are parameters). */
	@Override
	public List getOutputSeries() {
		return getTimeSeries();
	}

	@Override
	public List getOutputs() {
		return getOtherItems();
	}

	@Override
	public int readEndRecord(List commands) {
		parseRecords(commands);
		return 0;
	}

	@Override
	protected void applyModel(ModelParameter parameter) {
		handleChange(parameter);
	}

	/** A layer's changed parameter reaches the subbasin and the listeners. */
	void linkParameter(ModelParameter parameter) {
		handleChange(parameter);
	}

	/** Writes the transform, then each layer's number and parameters, as parseRecords reads them. */
	@Override
	public void writeRecords(List out) {
		out.add(new ParameterRecord("SmaGroundwaterTransform", getTransformMethod().toString()));
		int layerCount = layers.size();
		for (int i = 0; i < layerCount; i++) {
			out.add(new ParameterRecord("SmaGroundwaterLayer", Integer.toString(i + 1)));
			Iterator it = ((BaseflowTransform) layers.get(i)).getParameters().iterator();
			while (it.hasNext()) {
				ModelParameter parameter = (ModelParameter) it.next();
				out.add(new ParameterRecord(hms.util.NameUtil.removeBlanks(parameter.getName()),
					String.valueOf(parameter.getValue().getDoubleValue())));
			}
		}
	}
}
