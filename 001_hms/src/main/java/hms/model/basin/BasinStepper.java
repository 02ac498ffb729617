package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.model.basin.canopy.Canopy;
import hms.model.basin.lossrate.LossRateModel;
import hms.model.basin.surface.SurfaceBase;
import hms.model.data.DataManager;
import hms.model.met.MetSubbasin;
import hms.model.met.evapotrans.EvapElement;
import hms.model.met.radiation.Radiation;

import java.util.ArrayList;
import java.util.List;

/////
/////  The BasinStepper class sequences the execution of the
/////  cooperating sub-models (canopy, soil, surface, and loss
/////  rate) of a basin element through a run.
/////
/////  The simulate method is the main loop: it pulls met data
/////  for a window of time, then calls stepInterval for each
/////  interval, which divides the interval into sub-steps.
/////
public class BasinStepper {
	
	
	//////
	//////  Either a BasinModel or a BasinCell is associated with this stepper.
	//////  The met model is retrieved through the basin model reference.
	//////
	BasinModel model;
	BasinCell source;

	
	//////
	//////  This is the set of models that are stepped together: the
	//////  canopy, the soil, the surface, and the loss rate model.
	//////
	Canopy canopy;
	ModelParams soil;
	SurfaceBase surface;
	LossRateModel lossRate;

	
	//////
	//////  Clears out the stepper.  This sets the component variables
	//////  to null so that no further calls reach models that are no
	//////  longer in use.
	//////
	protected void clearModels() {
		model = null;
		source = null;
		canopy = null;
		soil = null;
		surface = null;
		lossRate = null;
	}
	
	
	//////
	//////  Attaches the models that are in operation for an element to
	//////  this stepper so that the correct computational path is used.
	//////
	protected void attachModels(Canopy canopy, ModelParams soil, SurfaceBase surface,
			LossRateModel lossRate) {
		this.canopy = canopy;
		this.soil = soil;
		this.surface = surface;
		this.lossRate = lossRate;
		
		//////
		//////  Cross attach each of the models together so they
		//////  can communicate with one another
		//////
		this.canopy.setLossRate(this.lossRate);
		this.soil.setSurfaceElement(this.surface);
		this.surface.setCanopy(this.canopy);
		this.surface.setBasin(this.soil);
		this.surface.setLossRate(this.lossRate);
	}
	
	
	//////
	//////  Passes the activation flag on to each of the models.
	//////
	protected void applyFlag(boolean bFlag) {
		canopy.setEnabled(bFlag);
		soil.setActive(bFlag);
		surface.setActive(bFlag);
		lossRate.setSelection(bFlag);
	}

	
	//////
	//////  The getMetModel method will return the met model of the basin
	//////  model.  This is used by simulate so that it can dig out the
	//////  necessary met information.
	//////
	private MetSubbasin getMetModel() {
		return model.getMetModel();
	}
	
	
	//////
	//////  This retrieves the metset shortwave radiation for the current
	//////  model element.
	//////
	private Radiation getShortwaveRadiation() {
		return getMetModel().getShortWaveRadiation();
	}

	
	//////
	//////  This retrieves the metset longwave radiation for the current
	//////  model element.
	//////
	private Radiation getLongwaveRadiation() {
		return getMetModel().getLongWaveRadiation();
	}

	
	//////
	//////  This retrieves the evapotranspiration element in the current
	//////  model metset.
	//////
	private EvapElement getEvapotranspiration() {
		return getMetModel().getEvapotranspiration();
	}

	
	//////
	//////  The applyStep method is responsible for telling all of the
	//////  models that there is a new block of data coming down the
	//////  pipe.  This prepares the models for computation.
	//////
	protected void applyStep(int iStepCount) {
		
		//////
		//////  First tell the met models the number of values in the block.
		//////
		getLongwaveRadiation().startStep(iStepCount);
		getShortwaveRadiation().startStep(iStepCount);
		getEvapotranspiration().initializeSeries(iStepCount);

		
		//////
		//////  Then we tell the canopy and soil models that the block
		//////  of data is coming down the pipe.
		//////
		canopy.initializeSeries(iStepCount);
		soil.setStep(iStepCount);

		
		//////
		//////  Then the surface model.
		//////
		surface.updateSeries(iStepCount);

		
		//////
		//////  And finally the loss rate model.
		//////
		lossRate.setSeriesInterval(iStepCount);
	}

	
	//////
	//////  The finalizeState method tells the met models and all of the
	//////  models that the block of data has been processed.
	//////
	private void finalizeState() {
		getLongwaveRadiation().refreshSeries();
		getShortwaveRadiation().refreshSeries();
		getEvapotranspiration().finalizeSeries();
		canopy.finalizeSeries();
		soil.initialize();
		surface.finalizeSeries();
		lossRate.runComputation();
	}
	
	
	//////
	//////  The initializeState method clears the met models and all of
	//////  the models so they are ready for the next block of data.
	//////
	private void initializeState() {
		getLongwaveRadiation().clearSeries();
		getShortwaveRadiation().clearSeries();
		getEvapotranspiration().clearSeries();
		canopy.clearSeries();
		soil.commit();
		surface.clearSeries();
		lossRate.finalizeSeries();
	}
	
	
	//////
	//////  This is what does all the work, together with stepInterval.
	//////  It returns 0 on success, -2 when the run was cancelled, and
	//////  a negative status when a model failed.
	//////
	protected int simulate(HecTime timeBegin, HecTime timeEnd) {
		
		//////
		//////  First, we need to create a container and fill it with the
		//////  met data for the time window.
		//////
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		model.getMetModel().fillTimeSeries(tsc, timeBegin, timeEnd);

		
		// The window may hold no values; the loop below then runs zero times and finalizeState and
		// initializeState still run, returning 0.
		int iStepCount = tsc.numberValues;
		double[] dataValues;
		double dUnitCorrection = 1.0;
		
		//////
		//////  Find out if we need to do a unit conversion.  Data in the
		//////  US unit system is converted.
		//////
		if( HecDataConversion.getUnitSystem(tsc.units) == 1 ) {
			// Only the unit system of the container decides the factor; values in any other system
			// are used with a factor of 1.0.
			dUnitCorrection = HecDataConversion.conversionFactor(101, 201);			
		}
		
		
		//////
		//////  Build an array of the converted values
		//////
		dataValues = new double[iStepCount];
		for( int iStep = 0; iStep < iStepCount; iStep++) {
			dataValues[iStep] = tsc.values[iStep] * dUnitCorrection;
		}

		
		//////
		//////  Tell the models about the new block of data
		//////
		applyStep( iStepCount );

		
		//////
		//////  Set up the list of met models that is handed on to the
		//////  gridded met computation.
		//////
		MetSubbasin pMetSubbasin = getMetModel();
		List rowOfmetModels = new ArrayList();
		DataManager.getRunState().reset();
		rowOfmetModels.add( pMetSubbasin );

		
		//////
		//////  We can get the other models to come along for the ride
		//////
		Radiation pShortwave = getShortwaveRadiation();
		Radiation pLongwave = getLongwaveRadiation();
		
		//////
		//////  The time of the first step is one interval after the
		//////  beginning of the window.
		//////
		int iStepInterval = tsc.interval;
		HecTime timeForStep = new HecTime(timeBegin);
		timeForStep.addMinutes( iStepInterval );
		
		// Step indices handed to the models start at 1, not 0: the first value of dataValues is
		// computed as interval 1 and written with updateStoreIndex(1).
		int iCurrent = 0;
		
		//////
		//////  Now crank through each of the values in the dataValues
		//////  array.  Gridded met models are computed for each step first.
		//////
		for( int iStep = 0; iStep < iStepCount; iStep++ ) {
			iCurrent += 1;
			if( pMetSubbasin.isGridded2() ) {
				// Gridded met is computed before radiation and the interval step, so a failing
				// status stops the run before any model sees this interval.
				int iMetStatus = pMetSubbasin.getOwner().computeInterval(rowOfmetModels,iCurrent,timeForStep,iStepInterval);
				if( iMetStatus < 0 ) {
					return iMetStatus;
				}
			}

			
			//////
			//////  Compute the radiation and the evapotranspiration for this step.
			//////
			pLongwave.advanceAndCompute(iCurrent,timeForStep,iStepInterval);
			pShortwave.advanceAndCompute(iCurrent,timeForStep,iStepInterval);
			int iEtStatus = getEvapotranspiration().computeStep(iCurrent,timeForStep,iStepInterval);
			if( iEtStatus < 0 ) {
				return iEtStatus;
			}

			
			//////
			//////  This is where the work gets done.
			//////
			int iStepStatus = stepInterval( iCurrent, timeForStep, iStepInterval, dataValues[iStep] );
			if( iStepStatus < 0 ) {
				return iStepStatus;
			}

			
			//////
			//////  Write the results of this interval into the models
			//////
			updateStoreIndex(iCurrent);

			
			//////
			//////  Move to the time associated with the next time step
			//////
			timeForStep.addMinutes( iStepInterval  );

			
			//////
			//////  Let other threads run.
			//////
			Thread.yield();
			
			
			//////
			//////  Check to see if we've been told to cancel the run.
			//////
			if( model.isCancelled() ) {
				// Cancelling returns before finalizeState and initializeState, so the block is
				// left unfinalized.
				return -2;
			}
		}

		
		//////
		//////  Tell the models the block has been processed.
		//////
		finalizeState();

		
		//////
		//////  Clear the internals so that they aren't accidentally
		//////  reused in the next round of data.
		//////
		initializeState();

		
		//////
		//////  Return zero for a successful run.
		//////
		return 0;
	}

	
	//////
	//////  The stepInterval method is responsible for taking a single
	//////  interval and performing the computation for its rainfall.
	//////  The interval is divided into sub-steps chosen by the models.
	//////
	protected int stepInterval(int iInterval,  HecTime time, int iIntervalInMinutes, double dRainfall ) {
		
		//////
		//////  Translate from minutes to hours as the computation is
		//////  done in hours.
		//////
		double dIntervalInHours = iIntervalInMinutes / 60.0;
		
		//////
		//////  Find out whether there is rainfall in this interval.
		//////
		boolean bIsPrecipitating = dRainfall > 0;

		
		//////
		//////  Tell the canopy, surface, and loss rate models whether
		//////  it is precipitating.
		//////
		canopy.setPrecipitating(bIsPrecipitating);
		surface.setManual( bIsPrecipitating );
		lossRate.setFlagged(bIsPrecipitating);
		
		//////
		//////  The canopy computes its value for the interval, which is
		//////  kept by setTimeStepHours and turned into a rate.
		//////
		double dIntervalsPerHour = canopy.computeTimeStep(iInterval,time,iIntervalInMinutes);
		// Saved before the rates are formed so getTimeStepHours reports the canopy value for the
		// interval now being stepped.
		setTimeStepHours(dIntervalsPerHour);
		
		//////
		//////  Turn the interval amounts into rates per hour.
		//////
		double dCanopyRate = dIntervalsPerHour / dIntervalInHours;
		double dRainFallRate = dRainfall / dIntervalInHours;
		
		//////
		//////  We start out with our full interval of time
		//////
		double dTimeRemaining = dIntervalInHours;
		
		//////
		//////  Prepare the models for accumulating the sub-steps.
		//////
		prepareFluxes();

		
		//////
		//////  The time of each sub-step is the end of the interval minus
		//////  the time that remains.
		//////
		HecTime timeRemaining = new HecTime(time);
		timeRemaining.setTimeGranularity(HecTime.SECOND_GRANULARITY);
		// Seconds are truncated to an int, so a fraction of a second of remaining time is dropped
		// from the sub-step time.
		timeRemaining.subtractSeconds((int)(dTimeRemaining * 3600.0));

		// The loop ends only when dTimeRemaining reaches zero or below; computeSubstep never
		// returns less than one minute and takes the whole remainder when under a minute would be
		// left.
		while( dTimeRemaining > 0.0 ) {
			double dTimeStep = computeSubstep( dIntervalInHours, dTimeRemaining,
					dRainFallRate,dCanopyRate);
			int iStepStatus = stepSubinterval( timeRemaining, dTimeStep,
					dTimeStep * dRainFallRate,dTimeStep * dCanopyRate );
			if( iStepStatus < 0 ) {
				return iStepStatus;
			}

			//////
			//////  Add the results of the sub-step to the models.
			//////
			commitFluxes();
			
			//////
			//////  Remove the time of the sub-step from the interval
			//////
			dTimeRemaining -= dTimeStep;
			
			
			//////
			//////  Before doing another loop, set the remaining time up
			//////
			timeRemaining.set(time);
			timeRemaining.setTimeGranularity(HecTime.SECOND_GRANULARITY);
			timeRemaining.subtractSeconds((int)(dTimeRemaining * 3600.0));

			
			//////
			//////  Let other threads run.
			//////
			Thread.yield();
		}
		
		return 0;
	}
	
	
	//////
	//////  The stepSubinterval method computes a single sub-step.  The
	//////  canopy, soil, surface, and loss rate models are computed in
	//////  turn, repeated until all of the models have converged.
	//////
	private int stepSubinterval(HecTime timeRemaining, double dTimeStep, double dRainFallRate,double dIntervalsPerHour ) {
		
		//////
		//////  The iterations are limited so the loop cannot run forever.
		//////
		int iIterations = 0;
		
		//////
		//////  Save the state of the models before iterating.
		//////
		prepareStores();
		do {
			iIterations += 1;
			resetStoreState();
			updateStores();

			
			//////
			//////  Compute the canopy for the sub-step.
			//////
			int iCanopyStatus = canopy.computeStep(dTimeStep, dRainFallRate, dIntervalsPerHour);
			if( iCanopyStatus < 0 ) {
				return iCanopyStatus;
			}
			

			
			//////
			//////  Let the canopy pass its results to the soil
			//////
			double dCanopyReleaseRate = canopy.getReleaseRate();
			double dUpdatedIntervalsPerHour = canopy.getSecondaryRate();
			
			//////
			//////  The soil computes how much is passed on to the surface.
			//////
			int iBasinResult = soil.storeValues(timeRemaining,dTimeStep,
						dCanopyReleaseRate,dUpdatedIntervalsPerHour);
			if( iBasinResult < 0) {
				return iBasinResult;
			}
			
			//////
			//////  Gather up the results of the soil
			//////
			double dBasinReleaseRate = soil.getFirstValue();;
			double dSubsurface = soil.getSecondValue();

			//////
			//////  The surface accepts the results of the soil.
			//////
			int iSurfaceResult = surface.computeStep(timeRemaining,dTimeStep,dBasinReleaseRate,dSubsurface);
			if( iSurfaceResult < 0) {
				return iSurfaceResult;
			}
			
			
			//////
			//////  Finally the loss rate is computed from its storage.
			//////
			double dDasBoot = lossRate.getStorage();
			int iLossRateStatus = lossRate.computeLoss( dTimeStep, dDasBoot );
			if( iLossRateStatus < 0 ) {
				return iLossRateStatus;
			}

			
		} while( !allStoresConverged() && iIterations < 20 );
		

		return 0;
	}
	
	
	//////
	//////  Store the data state for the cell
	//////
	private void prepareStores() {
		canopy.saveState();
		surface.saveValue();
		soil.start();
		lossRate.saveState();
	}
	
	
	//////
	//////  Reset the data for the cell
	//////
	private void updateStores() {
		canopy.restoreState();
		surface.restoreValue();
		soil.update();
		lossRate.restoreState();
	}
	
	
	//////
	//////  Mark the storage state for the cell
	//////
	private void resetStoreState() {
		canopy.markState();
		soil.complete();
		surface.markValue();
		lossRate.finish();
	}
	
	
	//////
	//////  Check to make sure that all of the models are done
	//////
	private boolean allStoresConverged() {
		// Every check runs even after one has failed.
		boolean bDone = true;
		if( !canopy.isConverged() ) {
			bDone = false;
		}
		if( !soil.isDone() ) {
			bDone = false;
		}
		if( !surface.isMarkEqual() ) {
			bDone = false;
		}
		if( !lossRate.isActive() ) {
			bDone = false;
		}
		return bDone;
	}
	
	
	//////
	//////  Prepare all of the models for accumulating the sub-steps
	//////
	private void prepareFluxes() {
		canopy.resetAccumulated();
		soil.flush();
		surface.resetAccumulated();
		lossRate.resetAccumulator();
	}
	
	
	//////
	//////  Add the results of the sub-step to all of the models
	//////
	private void commitFluxes() {
		canopy.addIncrement();
		soil.release();
		surface.addIncrement();
		lossRate.accumulate();
	}

	
	//////
	//////  Returns the smallest step allowed by the canopy, surface,
	//////  and loss rate models, no larger than the given step.
	//////
	protected double minRateAcrossStores(double dTimeStep, double dIntervalHours ) {
		double dMinSeg = dTimeStep;
		double dCurSeg = canopy.limitStep(dTimeStep, dIntervalHours);
		if( dCurSeg < dMinSeg ) {
			dMinSeg = dCurSeg;
		}
		
		dCurSeg = surface.transformValue(dTimeStep, dIntervalHours );
		if( dCurSeg < dMinSeg ) {
			dMinSeg = dCurSeg;
		}
		
		dCurSeg = lossRate.adjustValue(dTimeStep, dIntervalHours );
		
		
		if( dCurSeg < dMinSeg ) {
			dMinSeg = dCurSeg;
		}
		return dMinSeg;
	}
	
	
	//////
	//////  Returns the smallest step allowed by the canopy and surface
	//////  models for the precipitation, no larger than the given step.
	//////
	protected double minRateCanopy(double dTimeStep, double dPrecipitation ) {
		double dMinSeg = dTimeStep;
		double dCurSeg = canopy.limitStepForPrecipitation(dTimeStep, dPrecipitation );
		if( dCurSeg < dMinSeg ) {
			dMinSeg = dCurSeg;
		}
		dCurSeg = surface.transformFlow(dTimeStep, dPrecipitation);
		if( dCurSeg < dMinSeg ) {
			dMinSeg = dCurSeg;
		}
		return dMinSeg;
	}

	
	//////////
	//////////
	//////////  The value computed by the canopy for the current interval.
	//////////
	//////////
	private double dIntegrationStep;
	
	
	public double getTimeStepHours() {
		return dIntegrationStep;
	}
	
	private void setTimeStepHours( double dIntegrationStep ) {
		this.dIntegrationStep = dIntegrationStep;
	}

	
	//////
	//////  The computeSubstep method figures out the length of the next
	//////  sub-step in hours.
	//////
	private double computeSubstep(double dTimeStep, double dTimeSpaceRemaining,
			double dRainfallRate, double dInterruptionInHours) {

		//////
		//////  Let all of the models limit the step
		//////
		double dLargestStepPossible = dTimeSpaceRemaining;
		
		dLargestStepPossible = minRateAcrossStores( dLargestStepPossible, dInterruptionInHours );
		// minRateCanopy starts from the full remaining time, not from the step already limited by
		// the stores; the smaller of the two is kept.
		double dCurSegment = minRateCanopy( dTimeSpaceRemaining, dRainfallRate );
		if( dCurSegment < dLargestStepPossible ) {
			dLargestStepPossible = dCurSegment;
		}

		//////
		//////  Find the minimum segment length between the remaining time
		//////  and the largest step.
		//////
		double dSegmentLength = Math.min(dLargestStepPossible, dTimeSpaceRemaining);
		
		//////
		//////  The loss rate model has a say into the remaining step
		//////
		dCurSegment = lossRate.limitValue(dSegmentLength, dInterruptionInHours );
		if( dCurSegment < dSegmentLength ) {
			dSegmentLength = dCurSegment;
		}

		
		//////
		//////  The step is no longer than the interval.
		//////
		if( dSegmentLength > dTimeStep ) {
			dSegmentLength = dTimeStep;
		}
				
		//////
		//////  The step is no longer than one day.
		//////
		if( dSegmentLength > 24.0 ) {
			// Caps the step at 24 hours even when the interval is longer.
			dSegmentLength = 24.0;
		}
			
		//////
		//////  Make sure that the time step is not longer than the time remaining.
		//////
		if( dSegmentLength > dTimeSpaceRemaining) {
			dSegmentLength = dTimeSpaceRemaining;
		}

		//////
		//////  The segment length needs to be at least one minute
		//////
		if( dSegmentLength < 0.0166666666666666666667) {
			// One minute in hours; for example a step of 0.005 hours is raised to 0.01667. This
			// may exceed the remaining time; the next check then takes the whole remainder.
			dSegmentLength = 0.0166666666666666666667;
		}

				
		//////
		//////  When less than a minute would remain, the step takes all
		//////  of the remaining time.
		//////
		if( (dTimeSpaceRemaining - dSegmentLength) < 0.0166666666666666666667 ) {
			// Prevents a sliver under one minute from being left as a final sub-step: with 0.03
			// hours remaining and a 0.02 step, the step becomes 0.03.
			dSegmentLength = dTimeSpaceRemaining;
		}
		return dSegmentLength;
	}

		
	//////
	//////  This writes the results of the interval into the models.
	//////
	protected void updateStoreIndex(int iInterval) {
		canopy.writeOutput(iInterval);
		soil.setLevel(iInterval);
		surface.writeOutput(iInterval);
		lossRate.writeOutput(iInterval);
	}
		
	
	//////
	//////  The subbasin drives the stepper under the names below.
	//////
	public void setComponents(Canopy canopy, ModelParams soil, SurfaceBase surface,
			LossRateModel lossRate) {
		attachModels(canopy, soil, surface, lossRate);
	}

	//////
	//////  The models step, and stay selected for the next compute,
	//////  whether the loss is continuous or for an event.
	//////
	public void setContinuous(boolean continuous) {
		applyFlag(true);
	}

	public int compute(HecTime timeBegin, HecTime timeEnd) {
		return simulate(timeBegin, timeEnd);
	}

	//////
	//////  Prepares the models for the run's steps of the given length,
	//////  when the subbasin steps the intervals itself.
	//////
	public void setComputeStep(int iMinutes) {
		applyStep((DataManager.getRunEnd().value() - DataManager.getRunStart().value()) / iMinutes);
	}

	public int computeInterval(int iInterval, HecTime time, int iIntervalInMinutes, double dRainfall) {
		return stepInterval(iInterval, time, iIntervalInMinutes, dRainfall);
	}

	public void storeResults(int iInterval) {
		updateStoreIndex(iInterval);
	}

	//////
	//////  Tells the models their series are done, as simulate does at
	//////  the end of a block.
	//////
	public void finishRun() {
		finalizeState();
	}


	//////
	//////  Construct a new BasinStepper for a cell
	//////
	protected BasinStepper(BasinCell source) {
		this.source = source;
		this.model = source.getElement();
	}
	
	
	//////
	//////  Construct a new BasinStepper for a model
	//////
	protected BasinStepper(BasinModel model) {
		this.model = model;
	}


}
