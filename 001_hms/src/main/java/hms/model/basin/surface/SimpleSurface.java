/*
 * Models one surface-storage bucket for a basin element. At each beginStep the initial storage and
 * capacity are rebuilt from the parameters and calibration factors. computeStep first takes
 * potential ET out of storage. It then passes storage plus new inflow to the element's loss-rate
 * model, keeps the excess up to capacity and spills the rest as the step increment. addIncrement
 * sums the spill and the ET taken until resetAccumulated, and writeOutput puts those sums and the
 * current storage into period-cumulative and instantaneous series. Parameters are read from and
 * written to keyed text records that end at "EndSurface", and parameter changes are pushed to
 * listeners.
 */
package hms.model.basin.surface;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DataSeries;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.LossRateModel;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.util.ParameterRecord;

import java.util.ArrayList;
import java.util.Iterator;

public class SimpleSurface extends SurfaceBase {
	// -- STATIC INITIALIZATION --
	// DEFAULT PARAMETER
	private static final ModelParameter initialStorageParam =
		new ModelParameter(SimpleSurfaceParameterType.INITIAL_STORAGE,
										new ParameterValue(0., 100., 2, DimensionType
											.NON_DIMENSIONAL, "%", "%"));
	/**
	 * Capacity is a depth bounded 0 to 1500, labelled MM and IN for the two unit systems.
	 */
	private static final ModelParameter storageCapacityParam =
		new ModelParameter(SimpleSurfaceParameterType.STORAGE_CAPACITY,
								   new ParameterValue(0.0, 1500.0, 4, DimensionType
									   .LENGTH_SHORT, "MM", "IN"));
	private static final  ModelParameter surfaceAlbedoParam =
			new ModelParameter(SimpleSurfaceParameterType.SURFACE_ALBEDO,
			new ParameterValue(0., 1., 2, DimensionType.NON_DIMENSIONAL, "", ""));
			
/**
 * Holds the three default parameters in declaration order, filled once when the class loads.
 */
private static java.util.List parameterList = new ArrayList();
	static{
		parameterList.add(initialStorageParam);
		parameterList.add(storageCapacityParam);
		parameterList.add(surfaceAlbedoParam);
	}

private ModelParameter	storageCapacity;
private ModelParameter	initialStorage;
	// storage restored from a saved state
private double savedStorage;
/**
 * storageFactor scales the initial storage and capacityFactor scales the capacity, both inside
 * getCanopy; each constructor sets them to 1 and computeIndex changes them.
 */
protected double storageFactor;
protected double capacityFactor;
/**
 * Capacity in SI units times capacityFactor, recomputed at every beginStep; a value of zero makes
 * computeStep bypass storage entirely.
 */
private double maxStorage;

  /**
   * Each parameter is a per-grid copy of its default sized to the element's grid count; the
   * inherited model field holds the albedo, which starts at 0.2.
   */
  public SimpleSurface(BasinModel model) {
                super(model);
                int numberOfGrids = context.getGridCount();
                initialStorage = new ModelParameter(initialStorageParam,  numberOfGrids);
                storageCapacity = new ModelParameter(storageCapacityParam, numberOfGrids);
				this.model =new ModelParameter(surfaceAlbedoParam, numberOfGrids);
				this.model.setHecValue(new HecDouble(0.2, 2));
				storageFactor = 1.0;
                capacityFactor = 1.0;
  }

  /**
   * Copies all three parameters from the source but resets both factors to 1 instead of taking the
   * source's factors.
   */
  public SimpleSurface(SimpleSurface sm, BasinModel model) {
		super(sm, model);
		initialStorage = new ModelParameter(sm.getInitialStorage());
		storageCapacity = new ModelParameter(sm.getStorageCapacity());
		this.model =new ModelParameter(sm.getModel());
		storageFactor = 1.0;
		capacityFactor = 1.0;
  }

  @Override
  public SurfaceMethod getMethod() {return SurfaceMethod.SIMPLE;}

  private synchronized ModelParameter getInitialStorage() { return initialStorage; }
  private synchronized ModelParameter getStorageCapacity(){ return storageCapacity; }

	@Override
	public void initAccumulator() { accumulator = new SimpleSurfaceAccumulator(this); }

  @Override
  public java.util.List getOutputs() {
		java.util.List outputs = new ArrayList();
		// Returns a list only with detailed output on; a null series is skipped, so the list holds
		// zero to two series.
		if (DataManager.getInstance().isDetailedOutput()) {
			HmsTimeSeries pc = getEtSeries().getSeries();
			if (pc != null) {
				pc.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SURFACE_ET));
				outputs.add(pc);
			}
	
			HmsTimeSeries cumul = getStorageSeries().getSeries();
			if (cumul != null) {
				cumul.setTypeItem(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SURFACE_STORAGE));
				outputs.add(cumul);
			}
		}
    return outputs;
  }

  @Override
  public java.util.List getInputs() {
    java.util.List inputs = new ArrayList();
		if (DataManager.getInstance().isDetailedOutput()) {
			inputs.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SURFACE_ET));
			inputs.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.SURFACE_STORAGE));
		}
    return inputs;
  }

	final ModelTimeSeries getStorageSeries() {
		// Created lazily on first use as instantaneous values, whereas the ET series below is
		// period-cumulative so each step holds a total.
		if (storageSeries == null) {
			double uc = UnitConversion.getFactor(101, 201);
			storageSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2,
																					new UnitConversion("MM",
																																			"IN",
																																			uc));
		}
		return storageSeries;
	}

		private ModelTimeSeries storageSeries;

	final ModelTimeSeries getEtSeries() {
		if (etSeries == null) {
			double uc = UnitConversion.getFactor(101, 201);
			etSeries = new ModelTimeSeries(DssDataType.PER_CUM, 2,
																		 new UnitConversion("MM", "IN", uc));
		}
		return etSeries;
	}

		private ModelTimeSeries etSeries;

	// -- STORAGE MODEL --
	public void getCanopy() {
		// Example: capacity 20 mm, initial 50 %, both factors 1 gives maxStorage 20 and
		// currentValue 0.01*50*20*1 = 10.
		maxStorage = getStorageCapacity().getValue().getSiValue().value() * capacityFactor;
		currentValue = 0.01 * getInitialStorage().getValue().doubleValue() * maxStorage * storageFactor;
	}

	@Override
	public int beginStep(boolean record) {
		getCanopy();
		// When restoring, the saved storage replaces the computed start, but maxStorage still
		// comes from the parameters.
		if (record) currentValue = savedStorage;
		return 0;
	}

		/**
		 * Sum of ET drawn from storage since resetAccumulated; writeOutput stores it and getRate
		 * returns it.
		 */
		private double cumulativeOutflow;

	/**
	 * Advances storage by one step; infl is new water depth and anPet is potential ET. Results go
	 * to increment (excess), auxValue (ET taken from storage) and storedValue (ET left for later
	 * components).
	 */
	@Override
	public int computeStep(HecTime currentTime, double deltat, double infl, double anPet) {
		final LossRateModel lr = getLossRate();
		final double ic = lr.getImperviousFraction();
		increment = auxValue=0.;
		// Storage is not touched here. The loss rate sees the raw inflow, and all potential ET is
		// passed on in storedValue.
		if (maxStorage==0.) { // no surface storage - only the loss rate model
			double effRain = infl;
			int status = lr.computeStep(currentTime, deltat, effRain);
			if (status<0) return status;
			double loss = effRain - lr.getStepLoss();
			if (loss>0.) increment = loss;
			// add impervious runoff, if any
			if (ic>0.0){
				increment = ic * infl +(1.0-ic) * increment;
				}
			auxValue =0.;
			storedValue = anPet;
			return 0;
		}
		// A manual, inactive surface gives up no ET, so all potential ET passes on and auxValue
		// stays 0.
		if (manual && !active) { storedValue = anPet;	}
		else if (anPet>0.) {
			// Example: storage 4 and anPet 1 leaves storage 3 and nothing passed on; with storage
			// 0.5 instead, 0.5 is taken and 0.5 is passed on.
			if (currentValue > anPet)	{ auxValue = anPet; currentValue-=auxValue;	storedValue = 0.; }
			else { auxValue  = currentValue; currentValue = 0.; storedValue = anPet-auxValue; }
		}
		else storedValue =0.;
		// The stored depth is offered to the loss rate together with the new inflow, so it can
		// infiltrate this step.
		double effRain = currentValue + infl;
		// compute infiltration for effective rainfall (current plus new rain)
		int status = lr.computeStep(currentTime, deltat, effRain); if (status<0) return status;
		double loss = effRain - lr.getStepLoss();
		if (loss>0.) {
			// Example: maxStorage 10, effRain 15 and step loss 2 give an excess of 13, so storage
			// fills to 10 and 3 becomes increment.
			if (loss>maxStorage) { increment = loss-maxStorage; currentValue = maxStorage; }
				else { increment=0.; currentValue = loss; }
		}
		else { currentValue = 0; }
		// add impervious runoff, if any
		if (ic>0.0)	{
						// Example: ic 0.1, infl 12 and increment 3 give 0.1*12 + 0.9*3 = 3.9; the
						// impervious share bypasses both storage and losses.
						increment = ic * infl + (1.0-ic) * increment;
						}
		return 0;
	}

	@Override
	public void resetAccumulated() { accumulated = cumulativeOutflow = 0; }
	/**
	 * Must follow each computeStep; the sums cover every step since the last resetAccumulated.
	 */
	@Override
	public void addIncrement() { accumulated += increment; cumulativeOutflow += auxValue ; }

	@Override
	public void writeOutput(int ts) {
		// Slot ts takes the summed excess and ET and the current storage depth.
		getPerCumSeries().setValue(ts, accumulated);
		getEtSeries().setValue(ts, cumulativeOutflow);
		getStorageSeries().setValue(ts, currentValue);	
	}

	@Override
	public double getRate() { return cumulativeOutflow; }

	@Override
	public void updateSeries(int numberOfGrids) {
		// The series are written in the subbasin's unit system, as the gridded surface's are.
		int unitSystem = getContext().getUnitSystem();
		getPerCumSeries().setOutputUnits(unitSystem);
		getEtSeries().setOutputUnits(unitSystem);
		getStorageSeries().setOutputUnits(unitSystem);
		// Slot 0 is seeded with the storage held when the series are set up.
		getStorageSeries().setValue(0,  currentValue);
	}

	// -- END STORAGE MODEL --

	// -- CHECKING --
	@Override
	public int validate() {
    // Each failed check adds one to the returned count and posts one error; a value is
    // bounds-checked only when it is valid.
    int errorCount = 0;
		Object[] args = new Object[1];
		args[0] = context.getName();
    // check initial surface storage
    // ----------------------------------------
    ParameterValue pv = getInitialStorage().getValue();
    if (!pv.isValid()) {
			// -- [43040] invalid initial surface storage in element [element]
			ErrorProcessor.notifyError(43040, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    } else if (pv.checkBounds() != 0) {
      // -- [43041] initial surface storage outside allowed bounds in element [element]
      ErrorProcessor.notifyError(43041, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
    }

  // check maximum surface storage
  // ----------------------------------------
    pv = getStorageCapacity().getValue();
    if (!pv.isValid()) {
      // -- [43042] invalid maximum surface storage in element [element]
      ErrorProcessor.notifyError(43042, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      errorCount++;
    } else if (pv.checkBounds() != 0) {
	//      -- [43043] maximum surface storage outside allowed bounds in element.
	ErrorProcessor.notifyError(43043, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
	errorCount++;
    }

    pv = getModel().getValue();
		// The albedo is only bounds-checked, so an invalid albedo adds no error.
		if (pv.isValid() && pv.checkBounds() != 0) {
			// -- [43044] surface albedo outside allowed bounds in element.
			ErrorProcessor.notifyError(43044, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errorCount++;
    }
		return errorCount;
	}

	@Override
	public synchronized void setIndex(int s) {
		// Only initial storage and capacity are indexed; the albedo parameter is left as is.
		initialStorage.setIndex(s); storageCapacity.setIndex(s);
	}
	@Override
	public synchronized void copyFrom(SurfaceBase as) {
		// Other surface types are ignored; only initial storage and capacity are copied, not the
		// albedo or the factors.
		if (as instanceof SimpleSurface ) {
			SimpleSurface astn = (SimpleSurface) as;
			this.setInitialStorage(astn.copyInitialStorage().toHecDouble());
			setStorageCapacity(astn.copyStorageCapacity().toHecDouble());
			}
	}

	// -- STORE & EXCHANGE DATA --

	@Override
	public int printDetails(java.io.PrintWriter pw) {
super.printDetails(pw);
	pw.println("    Surface Storage: " + Double.toString(currentValue));
	pw.println("  End Surface:");
	return 0;
	}

	// -- STORE DATA --
	@Override
	public int collectOutputs(java.util.List outputs) {
		// Skips processed records and keeps the "SurfaceStorage" value for beginStep(true),
		// stopping at "EndSurface"; a non-numeric value makes Double.parseDouble throw.
		int numberOfGrids = outputs.size();
		for (int gridCount = 0; gridCount < numberOfGrids; ++gridCount) {
			ParameterRecord output = (ParameterRecord) outputs.get(gridCount);
			if (output.processed) continue;
			if (output.key.equalsIgnoreCase("SurfaceStorage")) {
				savedStorage = Double.parseDouble(output.value);
				output.processed = true;
			} else if (output.key.equalsIgnoreCase("EndSurface")) {
			output.processed = true;
			return 0;
	}
} // next record
	return 0;
	}

	@Override
	public synchronized void printSummary(java.io.PrintWriter pw) {
			super.printSummary(pw);
			getInitialStorage().print(pw);
			getStorageCapacity().print(pw);
			getModel().print(pw);
			pw.println("     End Surface:");
	}

	@Override
	public void setOutputs(java.util.List outputs) {
		ParameterValue pValue = new ParameterValue();
		pValue.setPrecision(2);
		int numberOfGrids = outputs.size();
		for (int gridCount = 0; gridCount < numberOfGrids; ++gridCount) {
			ParameterRecord output = (ParameterRecord) outputs.get(gridCount);
			if (output.processed ) continue;
			// Keys are matched with their blanks removed; the albedo value goes through findIndex
			// instead of a setter.
			switch(SimpleSurfaceParameterType.fromNoBlanksString(output.key)) {
				case INITIAL_STORAGE: setInitialStorage(ModelParameter.parseHecDouble(output.value));
					output.processed = true; break;
				case STORAGE_CAPACITY: setStorageCapacity(ModelParameter.parseHecDouble(output.value));
					output.processed = true; break;
				case SURFACE_ALBEDO: findIndex(ModelParameter.parseHecDouble(output.value) );
					output.processed=true;
			}
			if (output.processed) continue;
			// older single-value specification of the maximum storage
			if (output.key.equalsIgnoreCase("SurfaceMaximumStorage")) {
				output.processed = true;
				// The single value is parsed at precision 2 before it becomes the capacity.
				pValue.parse(output.value);
				setStorageCapacity(pValue.toHecDouble());
			} else if (output.key.equalsIgnoreCase("EndSurface")) {
				output.processed = true;
				return;

			}
		} // next record
	}

	@Override
	public void recordSeries(String bPath, String paths, String istrt) {
		super.recordSeries(bPath, paths, istrt);
		String myPath = paths;
		// Surface numbers 1 and 2 get "-1" or "-2" on the path part; any other number keeps the
		// path as given.
		if (surfaceNumber == 1) myPath = myPath.concat("-1");
			else if (surfaceNumber == 2) { myPath = myPath.concat("-2"); }
		getEtSeries().setPathnameParts(bPath, myPath, DataSettings.getSurfaceEtParameter(), istrt);
		getStorageSeries().setPathnameParts(bPath, myPath, DataSettings.getSurfaceStorageParameter(), istrt);
	}

	@Override
	public void clearSeries() {
		getEtSeries().invalidate(); getStorageSeries().invalidate();
		super.clearSeries();
	}

	@Override
	public void finalizeSeries() {
		super.finalizeSeries();
		// Buffers are flushed only with detailed output, matching getOutputs.
		if (DataManager.getInstance().isDetailedOutput()) {
			int totalGrids = context.getGridCount();
			getEtSeries().flushBuffer(totalGrids); getStorageSeries().flushBuffer(totalGrids);
		}
	}

	@Override
	public void recordInterval(HecTime startTime, HecTime endTime, int stepLength) {
		super.recordInterval(startTime, endTime, stepLength);
		getEtSeries().setTimes(startTime, endTime, stepLength);
		getStorageSeries().setTimes(startTime, endTime, stepLength);
	}

 // -- END STORE & EXCHANGE DATA --

 // -- CALIBRATION --

@Override
public double transformValue(double value, double factor) {
	// Example: storage 5, factor 1 and infiltration 1.5 return 5/2.5 = 2; with storage at or below
	// 0.00254 or a sum of 0 or less, value is returned unchanged.
	double ic = getLossRate().getInfiltration();
	double calibVal = value;
	double pe = factor + ic;
	if (pe>0.0&&currentValue>0.00254)
		{
			calibVal = currentValue / pe;
		}
	return  calibVal;
}

// remaining storage space divided by the factor; the given depth when there is none
@Override
public double transformFlow(double depth, double factor) {
double rv = depth;
	if (factor>0.)
	{ double availArea = getBasin()-currentValue;
		if (availArea>0.0) rv = availArea / factor; }
return  rv;
}

public double getBasin() { return maxStorage; }

	// Parameters are set with a string

	public int setInitialStorage(String s) { return applyString(getInitialStorage(), s); }
		/**
		 * String setters go through applyString and HecDouble setters through locateIndex; the
		 * copy methods return new ParameterValue objects.
		 */
		public int setInitialStorage(HecDouble d) { return locateIndex(getInitialStorage(), d); }
		public ParameterValue copyInitialStorage() { return new ParameterValue(getInitialStorage().getValue()); }

public synchronized int setStorageCapacity(String s) { return applyString(getStorageCapacity(), s); }
	public int setStorageCapacity(HecDouble d) { return locateIndex(getStorageCapacity(), d); }
	public ParameterValue copyStorageCapacity() { return new ParameterValue(getStorageCapacity().getValue()); }

/**
 * Factors take effect only at the next getCanopy, which beginStep calls.
 */
public void setStorageFactor(double newFactor) { storageFactor = newFactor; context.setModified(true); }
public void setCapacityFactor(double newFactor) { capacityFactor = newFactor; context.setModified(true); }

	@Override
	protected void applyModel(ModelParameter model) {
super.commitModel(model);
		java.util.List oListeners;
			// Listeners are copied under the lock so notification runs without holding it and is
			// not disturbed by changes to the list.
			synchronized(listeners) { oListeners = new ArrayList(listeners); }
		ParameterValue pv = new ParameterValue(model.getValue());
		SimpleSurfaceParameterType type = (SimpleSurfaceParameterType) model.getType();
		for (Iterator l = oListeners.iterator(); l.hasNext(); ) {
			SurfaceListener listener = (SurfaceListener) l.next();
		// A listener that is not a SimpleSurfaceListener fails the cast and is skipped; all
		// listeners share one copied value.
		try {
				SimpleSurfaceListener slistener = (SimpleSurfaceListener) listener;
								switch (type) {
										case INITIAL_STORAGE:	slistener.initialStorageChanged(pv); break;
										case STORAGE_CAPACITY: slistener.storageCapacityChanged(pv); break;
										case SURFACE_ALBEDO: slistener.surfaceAlbedoChanged(pv); break;
								}
						}
				catch (java.lang.ClassCastException ignore) {
		}
	}
}
	@Override
	public int computeIndex(ModelParameter parameter, HecDouble currentValue) {
					// Returns 1 when a value was applied and 0 for a parameter type of another
					// class; the albedo and any other simple-surface type throw.
					int recordCount = 0;
					if ( parameter.getType() instanceof SimpleSurfaceParameterType) {
									SimpleSurfaceParameterType spt = (SimpleSurfaceParameterType) parameter.getType();
									switch (spt) {
											case INITIAL_STORAGE:
													setInitialStorage(currentValue);
													++recordCount; break;
											case STORAGE_CAPACITY:
													setStorageCapacity(currentValue);
													++recordCount; break;
											case INITIAL_STORAGE_SF:
													setStorageFactor(currentValue.value());
													++recordCount; break;
											case STORAGE_CAPACITY_SF:
													setCapacityFactor(currentValue.value());
													++recordCount; break;
													default: throw new IllegalArgumentException("parameter type = " + spt);
								}
				}
					return recordCount;
	}

	// returns a ParameterValue copy - mutable
	@Override
	public ParameterValue createSpec(ModelParameter specification) {
					// For a foreign parameter type an empty ParameterValue is returned.
					ParameterValue ret = new ParameterValue();
					if (specification.getType() instanceof SimpleSurfaceParameterType){
									SimpleSurfaceParameterType spt = (SimpleSurfaceParameterType) specification.getType();
									switch(spt) {
											case INITIAL_STORAGE: ret = copyInitialStorage(); break;
											case STORAGE_CAPACITY: ret = copyStorageCapacity(); break;
											case SURFACE_ALBEDO: ret = new ParameterValue(getModel().getValue()); break;
											default: throw new IllegalArgumentException("parameter type = " + spt);
							}
			 }
					return ret;
	}

	@Override
	public void setSurfaceNumber(int number) {
		super.setSurfaceNumber(number);
		getInitialStorage().setSurfaceNumber(number);
		getStorageCapacity().setSurfaceNumber(number);
	}
	@Override
	public java.util.List getFlows() {
		// getFlows and getLosses both return new lists holding initial storage then capacity.
		java.util.List parameterList = new ArrayList();
				parameterList.add(getInitialStorage());
		parameterList.add(getStorageCapacity());
		return parameterList;
	}

	@Override
	public java.util.List getLosses() {
					java.util.List parameterList = new ArrayList();
					parameterList.add(getInitialStorage());
					parameterList.add(getStorageCapacity());
					return parameterList;
	}

	@Override
	public DataSeries createResult(ModelParameter pspec) {
		ParameterValue pv = createSpec(pspec);
		DataSeries r = new DataSeries(pv);
		// Both storage parameters step by 0.001 at precision 3; other simple-surface types throw
		// after createSpec has run.
		if (pspec.getType() instanceof SimpleSurfaceParameterType) {
		SimpleSurfaceParameterType pt = (SimpleSurfaceParameterType) pspec.getType();
		switch (pt) {
			case INITIAL_STORAGE: r.setIncrement(.001, 3); break;
			case STORAGE_CAPACITY: r.setIncrement(.001, 3); break;
											default: throw new IllegalArgumentException("parameter type = " + pt);
							}
			}
		return r;
	}

	@Override
	public java.util.List getStates() {
		java.util.List parameterList = new ArrayList();
		// Only the two calibration factors are exposed as states.
		parameterList.add(createModel(SimpleSurfaceParameterType.INITIAL_STORAGE_SF));
		parameterList.add(createModel(SimpleSurfaceParameterType.STORAGE_CAPACITY_SF));
		return parameterList;
	}

}
