package hms.model.basin.lossrate;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.DataSeries;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.ParameterType;
import hms.model.basin.BasinCell;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement4;
import hms.model.basin.BasinModel;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.surface.SurfaceBase;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.model.met.MeteorologyManager;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base of the loss rate methods. It holds the shared parameter set, the impervious fraction, the
 * listener list and the three lazily built output series.
 */
public abstract class LossRate
{
	/**
	 * Distinguishes the first (1) and second (2) loss rate of an element;
	 * 0 when there is only one.
	 */
	protected int lossNumber;
	
	protected boolean active;
	
	/** The parameter set used with the computation.
	 */
	protected ModelParameter parameterSet;
	protected double imperviousFraction;
		
	/**
	 * The three series below are created on first use by their getters and are set back to null,
	 * partly, by reset.
	 */
	private ModelTimeSeries percolationSeries;// Calculated from accumulated
	private ModelTimeSeries instantSeries;
	private ModelTimeSeries infiltrationSeries;
	
	private int timeStep;
	
	/**
	 * Holds the basin model that owns this object.
	 */
	protected BasinModel basin;
	protected MeteorologyManager meteorology;
	
	protected List listeners;
	protected boolean paused;
	
	/**
	 * Target of the accumulator calls below. It is null after reset, so those calls must not run
	 * until it is set again.
	 */
	LossRateAccumulator delegate;

	protected boolean flagged;

	/**
	 * The selection state of the loss rate; passed to the listeners when it changes.
	 */
	protected boolean selected;

	protected double weight;
		
	protected double scaleFactor;

	public LossRate(BasinModel basin) 
	{
		this.basin = basin;
		imperviousFraction = 0.0;
		lossNumber = 0;
		active = false;
		timeStep = 0;
		selected = false;
		listeners = new ArrayList();
		paused = false;
	}
	
	/**
	 * Copy constructor. The parameter set is copied, but listeners are not, so the copy starts
	 * with an empty list and is not paused.
	 */
	public LossRate(LossRate source, BasinModel basin) 
	{
		this.basin = basin;

		parameterSet = new ModelParameter(source.getParameterSet());
		ParameterValue imperviousfromSeries = parameterSet.getValue();
		if( imperviousfromSeries.isDefined() )
		{
			// The stored value is a percentage, so 25 gives a fraction of 0.25. An undefined value
			// gives 0.
			imperviousFraction = imperviousfromSeries.getDoubleValue()/100;
		}
		else
		{
			imperviousFraction = 0.0;
		}
		
		lossNumber = source.lossNumber;
		active = source.active;
		timeStep = source.timeStep;
		selected = source.selected;
		listeners = new ArrayList();
		paused = false;
	}
	
	public abstract int getParameterCount();
	
	public abstract int getLossValue( boolean gridded );

	/**
	 * This will copy the parameters from the loss rate <tt>source</tt>
	 * into <tt>this</tt>.
	 * 
	 * @param source	the loss rate to assign from.
	 */
	public abstract void assignFrom(LossRate source);
	public abstract boolean isReady();

	/**
	 * Detaches from the basin. Listeners are detached from a snapshot, because detach may call
	 * removeListener and would otherwise change the list while it is being iterated.
	 */
	public void reset()
	{
		this.basin = null;
		meteorology = null;
		percolationSeries = null;
		instantSeries = null;
		active = false;
		delegate = null;

		if( listeners != null && listeners.size() > 0 )
		{
			synchronized( listeners )
			{
				List temp = new ArrayList(listeners);
				for( Iterator i=temp.iterator(); i.hasNext(); )
				{
					LossRateObserver lor = (LossRateObserver) i.next();
					lor.detach();
				}
				listeners.clear();
				temp = null;
			}
		}
	}
	
	public void addListener(LossRateObserver lor)
	{
		synchronized( listeners )
		{
			listeners.add(lor);
		}
	}		

	public void removeListener(LossRateObserver lor)
	{
		synchronized( listeners )
		{
			listeners.remove(lor);
		}
	}

	public abstract void update();

	public void resetAccumulator()
	{
		delegate.reset();		
	}

	public void applyAdjustment(BasinElement element)
	{
		delegate.addWeight(element);
	}
	
	public void beginAccumulator()
	{
		delegate.begin();
	}

	public void removeAdjustment(BasinElement element)
	{
		delegate.accumulate(element);
	}

	public void setDelegateIndex(int i)
	{
		delegate.storeResult(i);
	}
	
	/**
	 * While paused, neither the basin nor the listeners hear of parameter changes.
	 */
	protected void updateParameters(ModelParameter mp)
	{
		if( paused )
			return;
		basin.notifyParameterChanged(mp);
		refreshListeners();
	}

	/**
	 * Notifies the basin and all listeners of a change.
	 */
	protected void refreshListeners()
	{
		if( paused )
			return;

		basin.notifyLossChanged();	

		List temp;
		synchronized( listeners )
		{
			temp = new ArrayList(listeners);
		}
		for( Iterator iter=temp.iterator(); iter.hasNext(); )
		{
			LossRateObserver lor = (LossRateObserver) iter.next();
			lor.onCompute();
		}
	}

	/**
	 * Passes the selection state to all listeners.
	 */
	private void notifyListeners()
	{
		refreshListeners();
		List temp;
		synchronized( listeners )
		{
			temp = new ArrayList(listeners);
		}

		for( Iterator iter = temp.iterator(); iter.hasNext(); )
		{
			try
			{
				LossRateObserver lor = (LossRateObserver) iter.next();
				lor.onFinish(selected);
			}
			catch( java.lang.ClassCastException cce )
			{
				//ignore this exception
			}
		}
	}
	
	protected void setPaused(boolean state)
	{
		this.paused = state;
	}

	/**
	 * Sets the selection state and notifies the listeners when it changes.
	 * @param flag
	 */
	public synchronized void setSelection(boolean flag)
	{
		if( selected == flag )
			return;

		selected = flag;
		notifyListeners();
	}
	
	/**
	 * Set the parameter by attempting to parse the string entered by the user
	 * @param param
	 * @return returns an error code indicating the success or failure 
	 * of the function.  Zero is a success.
	 */
	public synchronized int setParameter(String param)
	{
		int error = applyStringParameter(getParameterSet(), param);
		
		// set imperviousFraction
		ParameterValue imperviousfromSeries = getParameterSet().getValue();
		if( imperviousfromSeries.isDefined() )
		{
			imperviousFraction = imperviousfromSeries.getDoubleValue()/100.0;
		}
		else
		{
			imperviousFraction = 0.0;
		}
		return error;
	}

	/**
	 * Set the parameter by using the double value entered by the user.
	 * 
	 * @param val
	 * @return returns an error code indicating the success or failure 
	 * of the function.  Zero is a success.
	 */
	public synchronized int setParameterValue(HecDouble val)
	{
		int error = applyDoubleParameter(getParameterSet(), val);
		
		// set imperviousFraction
		ParameterValue imperviousfromSeries = getParameterSet().getValue();
		if( imperviousfromSeries.isDefined() )
		{
			imperviousFraction = imperviousfromSeries.getDoubleValue()/100;
		}
		else
		{
			imperviousFraction = 0.0;
		}
		return error;
	}

	/**
	 * Assign the double to the loss rate and update the impervious fraction.
	 * @param val
	 */
	protected synchronized void applyValue(double val)
	{
		// A precision of -1 is passed with the value. The fraction is then derived as a percentage
		// divided by 100.
		getParameterSet().setHecValue( new HecDouble(val, -1) );
		ParameterValue pp = getParameterSet().getValue();
		if( pp.isDefined() )
		{
			imperviousFraction = pp.getDoubleValue()/100;
		}
		else
		{
			imperviousFraction = 0.0;
		}
	}

	/**
	 * Sets which loss rate of the element this is.
	 */
	public void setLossNumber(int i)
	{
		lossNumber = i;
	}	

	/**
	 * Get the canopy that is associated with this loss rate.  If the 
	 * enforce flag is true, a canopy with another method is replaced by
	 * a simple one (gridded simple for a gridded basin).
	 * @param enforce - if true, the canopy method is enforced
	 * @return The canopy that is associated with this loss rate.
	 */
	protected Canopy selectCanopy( boolean enforce )
	{
		Canopy canopy;
		if( basin.attachComputationSet())
		{
			canopy = basin.getSedimentOutSeries();
			if( enforce )
			{
				if( canopy == null || !canopy.getMethod().equals(CanopyMethod.GRIDDED_SIMPLE) )
				{
					canopy = basin.setCanopy1Method(CanopyMethod.GRIDDED_SIMPLE);
				}
			}
		}
		else if( lossNumber == 2 )
		{
			canopy = basin.getStageOutSeries();
			if( enforce )
			{
				try
				{
					if( !canopy.getMethod().equals(CanopyMethod.SIMPLE) )
					{
						canopy = basin.setCanopy2Method(CanopyMethod.SIMPLE);
					}
				}
				catch( NullPointerException npe )
				{
					//Canopy was not set but is needed here
					canopy = basin.setCanopy2Method(CanopyMethod.SIMPLE);					
				}
			}
			
		}
		else
		{
			canopy = basin.getSedimentOutSeries();
			if( enforce )
			{
				try
				{
					if( !canopy.getMethod().equals(CanopyMethod.SIMPLE) )
					{
						canopy = basin.setCanopy1Method(CanopyMethod.SIMPLE);
					}
				}
				catch( NullPointerException npe )
				{
					//Canopy was not set but is needed here
					canopy = basin.setCanopy1Method(CanopyMethod.SIMPLE);
				}
			}
		}
		return canopy;
	}

	/**
	 * Get the surface that is associated with this loss rate.  If the 
	 * enforce flag is true, a surface with another method is replaced by
	 * a simple one (gridded simple for a gridded basin).
	 * @param enforce - if true, the surface method is enforced
	 * @return The surface that is associated with this loss rate.
	 */
	protected SurfaceBase selectSurface( boolean enforce )
	{
		SurfaceBase surface;
		if( basin.attachComputationSet())
		{
			surface = basin.getStageSeriesRaw();
			if( enforce )
			{
				if( !surface.getMethod().equals(SurfaceMethod.GRIDDED_SIMPLE) )
				{
					surface = basin.setSurface1Method(SurfaceMethod.GRIDDED_SIMPLE);
				}
			}
		}
		else if ( lossNumber == 2 )
		{
			surface = basin.getStageOutSeriesRaw();
			if( enforce )
			{
				try
				{
					if( !surface.getMethod().equals(SurfaceMethod.SIMPLE) )
					{
						surface = basin.setSurface2Method(SurfaceMethod.SIMPLE);					
					}
				}
				catch( NullPointerException npe )
				{
					//Surface was not set but is needed here
					surface = basin.setSurface2Method(SurfaceMethod.SIMPLE);
				}
			}
		}
		else
		{
			surface = basin.getStageSeriesRaw();
			if( enforce )
			{
				try
				{
					if( !surface.getMethod().equals(SurfaceMethod.SIMPLE) )
					{
						surface = basin.setSurface1Method(SurfaceMethod.SIMPLE);
					}
				}
				catch( NullPointerException npe )
				{
					//Surface was not set but is needed here
					surface = basin.setSurface1Method(SurfaceMethod.SIMPLE);
				}
			}
		}
		return surface;
	}

	/**
	 * Set the array index number for the loss rate parameter.
	 */
	public synchronized void setIndex(int i)
	{
		getParameterSet().setIndex(i);
	}
	
	/**
	 * The loss part is suffixed with "-1" or "-2" when the element has two loss rates, so that
	 * their pathnames stay distinct. With lossNumber 0 the part is used as given.
	 */
	public void registerSeries(String sub, String lossRate, String dss)
	{			
		//suffix the loss rate part with the loss number when the element has two
		String temp = lossRate;
		if( lossNumber == 1 )
		{
			temp = temp.concat("-1");
		}
		else if( lossNumber == 2 )
		{
			temp = temp.concat("-2");
		}
		getPercolationSeries().setPathnameParts(sub, temp, DataSettings.getPercolationPathPart(), dss);
		getInstantSeriesStore().setPathnameParts(sub, temp, DataSettings.getInstantPathPart(), dss);
		getInfiltrationSeries().setPathnameParts(sub, temp, DataSettings.getInfiltrationPathPart(), dss);
	}

	/**
	 * All three series get the same window and interval. startLag is computed but never passed on.
	 */
	public void accumulateSeries(HecTime start, HecTime end, int intervalMultiplier)
	{
		HecTime startLag = new HecTime(start);
		startLag.addMinutes( intervalMultiplier );
		getPercolationSeries().setTimes(start, end, intervalMultiplier);
		getInstantSeriesStore().setTimes(start, end, intervalMultiplier);
		getInfiltrationSeries().setTimes(start, end, intervalMultiplier);
	}
	
	public void setActive(boolean active)
	{
		if( this.active == active )
			return;
		this.active = active;
		basin.notifyLossReady();
	}	

	public BasinModel getBasin()
	{
		return basin;
	}

	public ParameterValue getParameterCopy()
	{
		return new ParameterValue(getParameterSet().getValue());
	}

	/**
	 * Return the ModelParameter for modification. 
	 * 
	 * @return	the ModelParameter.
	 */
	protected synchronized ModelParameter getParameterSet()
	{
		return parameterSet;
	}

	public synchronized double getImperviousFraction()
	{
		return imperviousFraction;
	}

	public synchronized boolean isSelected()
	{
		return selected;
	}

	public boolean isActive2()
	{
		return active;
	}

	/**
	 * @return the scale factor
	 */
	public double getScaleFactor()
	{
		return scaleFactor;
	}
	
	public double getMinimumRate()
	{
		return 0.0d;
	}
	
	public double getMaximumRate()
	{
		return 0.0d;
	}
	
	public double getDefaultValue()
	{
		return 0.0d;
	}

	private ModelTimeSeries getPerCumSeries()
	{
		return getBasin().getSweSeries();
	}
	
	private ModelTimeSeries getInstantSeries()
	{
		return getBasin().getResidualSweSeries();
	}
	
	private ModelTimeSeries getSeriesForIndex( int lossNum )
	{
		if( lossNum == 2 )
		{
			return getBasin().getStageOutSeriesRaw().getPerCumSeries();	
		}
		
		return getBasin().getStageSeriesRaw().getPerCumSeries();
	}
	
	/**
	 * Returns the infiltration output series.
	 */
	public List getOutputSeries()
	{
		ArrayList list = new ArrayList(1);
		HmsTimeSeries mts = getInfiltrationSeries().getSeries();
		if( mts != null )
		{
			mts.setSeriesType( TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.INFILTRATION) );
			list.add(mts);
		}
		return list;
	}
	
	public List getInfiltrationSeriesList()
	{			
		ArrayList list = new ArrayList(1);
		list.add( TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.INFILTRATION) );
		return list;
	}
	
	/**
	 * React to changes in DataManager.  Does nothing by default.
	 */
	public void onDataChanged(DataIdentifierSet identifiers)
	{
		//do nothing
	}
	
	/**
	 * Built with unit system 2 and an MM-to-IN conversion taken from UnitConversion for codes 101
	 * and 201.
	 */
	public ModelTimeSeries getPercolationSeries()
	{
		if( percolationSeries == null )
		{
			double unitConversion = UnitConversion.getConversionFactor(101, 201);
			percolationSeries = new ModelTimeSeries(DssDataType.PER_CUM, 
					2,
					new UnitConversion("MM", "IN", unitConversion));
		}
		return percolationSeries;
	}

	public ModelTimeSeries getInstantSeriesStore()
	{
		if( instantSeries == null )
		{
			double unitConversion = UnitConversion.getConversionFactor(101, 201);
			instantSeries = new ModelTimeSeries(DssDataType.INST_CUM, 
					2,
					new UnitConversion("MM", "IN", unitConversion));
		}
		return instantSeries;
	}

	protected ModelTimeSeries getInfiltrationSeries()
	{
		if( infiltrationSeries == null )
		{
			double unitConversion = UnitConversion.getConversionFactor(101, 201);
			infiltrationSeries = new ModelTimeSeries(DssDataType.PER_CUM, 
					2,
					new UnitConversion("MM", "IN", unitConversion));
		}
		return infiltrationSeries;
	}

	/**
	 * Computes the rate as the difference between the lead and lag series.
	 */
	public HmsTimeSeries computeRate()
	{
		TimeSeriesContainer tscLead = new TimeSeriesContainer();
		TimeSeriesContainer tscLag = new TimeSeriesContainer();
			
		//get the accumulated values		
		ModelTimeSeries mts = this.getPerCumSeries();
		if( mts != null )
		{
			HmsTimeSeries tempSeries = mts.getSeries();
			tempSeries.read(tscLead, false);
			if( tempSeries.getUnitSystem() != 2 )
				HecDataConversion.convertUnits(tscLead, HecDataConversion.SI);
		}
		else
		{
			HmsTimeSeries tempSeries = this.getInstantSeries().getSeries();
			tempSeries.read(tscLead, false);
			if( tempSeries.getUnitSystem() != 2 )
				HecDataConversion.convertUnits(tscLead, HecDataConversion.SI);
		}
		
		mts = getSeriesForIndex( lossNumber );
		HmsTimeSeries temp = mts.getSeries();
		temp.read(tscLag, false);
		if( temp.getUnitSystem() != 2 )
			HecDataConversion.convertUnits(tscLag, HecDataConversion.SI);

		//check for errors cases
		double[] vals = new double[tscLead.numberValues];
		if( tscLead.values == null || tscLag.values == null )
		{
			for( int i=0; i<vals.length; i++ )
			{
				vals[i] = -3.4028234663852886E38;
			}
		}
		else
		{
			//compute the rate here
			for( int i=0; i<vals.length; i++ )
			{
				if( tscLead.values[i] == -3.4028234663852886E38 || tscLag.values[i] == -3.4028234663852886E38 )
				{
					vals[i] = -3.4028234663852886E38;
				}
				else
				{
					vals[i] = tscLead.values[i] - tscLag.values[i];
					//dss rounding issues
					if( vals[i] < 1e-08 )
					{
						vals[i] = 0.0d;
					}
				}
			}
		}

		//save this value
		int outputUnits = getBasin().getUnitSystem();

		ModelTimeSeries mtsRate = getPercolationSeries();
		mtsRate.setUnitSystem(2);
		mtsRate.setOutputUnits(outputUnits);

		//set the values for this series
		mtsRate.setValues(vals);
		mtsRate.flushBuffer(outputUnits);
		mtsRate.invalidate();

		HmsTimeSeries tempSeries = mtsRate.getSeries();
		
		return tempSeries;
	}
		
	/**
	 * Running sum of the loss values, with one more entry than there are inputs, starting
	 * at 0. Missing values add nothing, so [1, missing, 2] gives [0, 1, 1, 3].
	 */
	public HmsTimeSeries computeCumulative()
	{		
		//get the loss (perCumulative) series
		ModelTimeSeries mts = getLossSeries();
		HmsTimeSeries mtsProxy = mts.getSeries();
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		mtsProxy.read(tsc, false);
		
	
		//compute cumulative values - save in array
		double[] cumulative = new double[tsc.numberValues+1];
		cumulative[0] = 0.0;
		for( int i=1; i<tsc.numberValues+1; i++)
		{				
			if( tsc.values[i-1] != -3.4028234663852886E38 )
			{
				cumulative[i] = cumulative[i-1] + tsc.values[i-1];
			}
			else
			{
				cumulative[i] = cumulative[i-1];
			}
		}
		
		//get the computation units
		int computationUnits = HecDataConversion.getUnitSystem(tsc.units);
		//get the output units
		int outputUnits = getBasin().getUnitSystem();
					
		//get the cumulative and save values
		mts = getInstantSeriesStore();
		mts.setUnitSystem( computationUnits );
		mts.setOutputUnits(outputUnits);
		//set the values for this series
		mts.setValues(cumulative);		
		
		// flush the buffer
		mts.flushBuffer(outputUnits);
		mts.invalidate();

		//get the series
		HmsTimeSeries tempSeries = mts.getSeries();

		return tempSeries;
	}
	
		
	public LossRateMethod getLossRateMethod()
	{
		return LossRateMethod.UNSPECIFIED_LOSS_RATE;
	}
		
	/**
	 * Checks the parameters.  Returns the number of errors.
	 */
	public int checkParameters()
	{			
		int errorCount = 0;
		
		ParameterValue pc = getParameterSet().getValue();
		
		if( pc.isDefined() )
		{
			int wg = pc.getIntValue();
			if( wg != 0 )
			{
				Object[] args = new Object[1];
				args[0] = basin.getName();
				ErrorProcessor.notifyError(40900, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
				errorCount++;							
			}
		}
		
		return errorCount;
	}
	
	/**
	 * Check if this lossrate can compute a value at this time and location
	 */
	public boolean isValidAt(HecTime time, String location)
	{
		return basin.containsElement(location);
	}
	
	/** 
	 * Print out the contents of this LossRate
	 * 
	 * @return	the number of outputs listed in this method
	 */
	public synchronized int printDetails(PrintWriter out)
	{		
		int numOutput = 0;
		
		out.println();
		
		if(lossNumber == 1)
		{
			out.println("     LossRate 1: " + this.getLossRateMethod().toString() );
		}
		else if(lossNumber == 2)
		{
			out.println("     LossRate 2: " + this.getLossRateMethod().toString() );
		}
		else
		{
			out.println("     LossRate: " + this.getLossRateMethod().toString() );
		}			
		
		// Gridded methods print only the header line, not the parameter set.
		if( !LossRateMethod.isGridded(getLossRateMethod()) )
			this.getParameterSet().printDetails(out);
	
		return numOutput;
	}		

	/**
	 * Print the state of this element succinctly
	 * @param out
	 * @return always 0
	 */
	public int printSummary(PrintWriter out)
	{
		if( lossNumber == 1 )
		{
			out.println("  Loss 1: " + this.getLossRateMethod().toString() );
		}
		else if( lossNumber == 2 )
		{
			out.println("  Loss 2: " + this.getLossRateMethod().toString() );
		}
		else
		{
			out.println("  Loss: " + this.getLossRateMethod().toString() );
		}			
		
		return 0;
	}

	public abstract int setListParameters(List objs);

	/**
	 * @return			True if success, false if failure. 
	 */	
	public abstract boolean loadParameters(List inputList);

	public int getDeficitAdjust(double deficitBuffer, int debugLevel)
	{
		return 0;
	}
	
	public int getLossAmount(double runoffAmount, int debugLevel)
	{
		return 0;
	}
	
	public int getRunoffAdjust(double baseflow, int rowOffset)
	{
		return 0;
	}

	public void resetTimeStep()
	{
		timeStep = 0;
	}

	/**
	 * The interval is not used; sets the output units of the infiltration series.
	 * 
	 * @param interval
	 */
	public void setSeriesInterval(int interval)
	{
		int outputUnitSys = getBasin().getUnitSystem();
		getInfiltrationSeries().setOutputUnits(outputUnitSys);
	}

	/**
	 * @return always 0; errors are not returned by this method
	 */
	public int finalizeSeries()
	{
		ModelTimeSeries mts = getInfiltrationSeries();
		mts.invalidate();
		return 0;
	}

	/**
	 * Flushes the infiltration series and computes the rate and, if stored, the cumulative series.
	 * A method that keeps a soil (deficit and constant, soil moisture accounting) writes its own
	 * percolation in writeOutput; that series is flushed as it stands.
	 * @return int always returns zero
	 */
	public int runComputation()
	{		
		int errorCode = 0;

		//need to set the output units for the accumulated 
		int outputUnitSys = getBasin().getUnitSystem();
		ModelTimeSeries mts = getInfiltrationSeries();
		mts.flushBuffer(outputUnitSys);
		if (isContinuous())
			getPercolationSeries().flushBuffer(outputUnitSys);
		else
			computeRate();

		if (DataManager.getInstance().isStoreCumulative())
			computeCumulative();

		timeStep = 0;
		return errorCode;
	}

	/**
	 * Possible adjustment of value.  Returns the original value by default.
	 */
	public double adjustValue(double val, double nearestValue)
	{
		return val;
	}
	
	/**
	 * Returns the value unchanged by default.
	 * @param val
	 * @param target
	 * @return
	 */
	public double limitValue(double val, double target)
	{
		return val;
	}

	/**
	 * The loss of the last computed step.
	 */
	public double getLossRate()
	{
		return weight;
	}

	public double getWeight()
	{
		return weight;
	}
	
	public void setFlagged(boolean flagged)
	{
		this.flagged = flagged;		
	}

	/**
	 * Check the number of gages associated with this LossRate at this location/name and type
	 * @param name
	 * @param tsgt
	 * @return
	 */
	public int countGages(String name, String part, TimeSeriesGageType tsgt)
	{
		return 0;		
	}		
	
	/**
	 * Check the number of gages associated with this LossRate at this element/name
	 * @param tsgt
	 * @return
	 */
	public int countGage(String name, TimeSeriesGageType tsgt)
	{
		return 0;
	}

	/**
	 * Nothing is applied when both the value and its precision are unchanged. This avoids setValue
	 * and applyParameter and returns 0.
	 */
	protected int applyDoubleParameter(ModelParameter newOption, HecDouble newValue)
	{		
		// only apply if a different value
		HecDouble old = newOption.getValue().getHecDouble();
		if( old.precision() == newValue.precision() && old.equals(newValue) )
		{
			return 0;
		}	
		
		int errorCode = 0;
		errorCode = newOption.setHecValue(newValue);
		applyParameter(newOption);
		return errorCode;
	}

	/**
	 * Returns -3 if the text cannot be parsed. If setFromString reports no change, it returns 0
	 * without applying anything.
	 */
	protected int applyStringParameter(ModelParameter parameter, String doubleString)
	{
		try
		{
			if( !parameter.setFromString(doubleString) )
			{
				return 0;
			}
		}
		catch(NumberFormatException nfe)
		{
			return -3;
		}

		applyParameter(parameter);
		return 0;
	}
	
	protected abstract void applyParameter(ModelParameter newParam);
	
	/**
	 * Basic functionality for setting the parameters from double values
	 * 
	 * @return		the int return value of the setValue() method
	 */
	public abstract int setDoubleParameter(ModelParameter parameter, HecDouble value);

	/**
	 * Return the ParameterValue which holds all of the parameter attributes for the 
	 * indicated parameter.
	 */
	public abstract ParameterValue getParameterRange(ModelParameter parameter);

	/**
	 * The result is empty unless the method matches this loss rate's method.
	 */
	public List getMethodParameters(ComputationMethod method)
	{
		List listForMethod = new ArrayList();			
		if( this.getLossRateMethod().equals(method) )
		{
			listForMethod.addAll( getParameters() );
		}
		//always return a not-null list
		return listForMethod;
	}

	/**
	 * Get a List of all of the ModelParameters for this LossRate.
	 * @return
	 */
	public abstract List getParameters();

	/**
	 * Get a List of all of the ParameterTypes for this LossRate.
	 * @return
	 */
	public abstract List getParameterTypes();
	
	/**
	 * Get the info object for the parameter's range
	 * @return
	 */
	public DataSeries getParameterInfo( ModelParameter param )
	{
		ParameterValue pp = getParameterRange(param);
		return new DataSeries(pp);
	}
	
	/**
	 * @return List of ModelParameter objects.  
	 */
	public abstract List getDefaultParameters();	

	protected ModelParameter createParameter( ParameterType type )
	{
		// Default is a non-dimensional parameter with 0.01 and 100 as its first two values and 3
		// as the next.
		ModelParameter mp = new ModelParameter( type, new ParameterValue(.01d, 100d, 3, DimensionType.NON_DIMENSIONAL, "", "") );
		return mp;
	}

	public static BaseflowFactory getMethodParameter( String name )
	{
		throw new UnsupportedOperationException( "LossRate.getMethodParameter() is not overidden; parameterName = "+name);
	}

	/*
	 * The subbasin (BasinModel) reaches the members above under the names below.
	 */

	/** True once runComputation has filled the output series of this run. */
	private boolean computed;

	public void release()
	{
		reset();
	}

	public void setSelected(boolean flag)
	{
		setSelection(flag);
	}

	/** The parameters are converted to the given unit system; the three output series report in it. */
	public void setUnitSystem(int unitSystem)
	{
		for (Iterator i = getParameters().iterator(); i.hasNext(); )
			((ModelParameter) i.next()).getValue().convertUnits(unitSystem);
		getPercolationSeries().setOutputUnits(unitSystem);
		getInstantSeriesStore().setOutputUnits(unitSystem);
		getInfiltrationSeries().setOutputUnits(unitSystem);
	}

	public void setTimeWindow(HecTime start, HecTime end, int intervalMultiplier)
	{
		accumulateSeries(start, end, intervalMultiplier);
	}

	public void setOutputPaths(String aPart, String location, String fPart)
	{
		registerSeries(aPart, location, fPart);
	}

	public LossRateMethod getMethod()
	{
		return getLossRateMethod();
	}

	public int validate()
	{
		return checkParameters();
	}

	/** Starts a run at the first step, reporting in the subbasin's units. */
	public int prepareRun(boolean abandon)
	{
		resetTimeStep();
		setSeriesInterval(DataManager.getTimeInterval());
		computed = false;
		// Without a start state (abandon is set when one was loaded) the loss starts from its
		// parameters.
		if (!abandon && this instanceof LossRateModel)
			return ((LossRateModel) this).getLossValue(false);
		return 0;
	}

	public boolean needsCompute(HecTime time, String name)
	{
		return !computed;
	}

	/** The deficit and constant and the soil moisture accounting carry their soil state between events. */
	public boolean isContinuous()
	{
		LossRateMethod method = getLossRateMethod();
		return method == LossRateMethod.DEFICIT_CONSTANT || method == LossRateMethod.SOIL_MOISTURE_ACCOUNT
				|| method == LossRateMethod.GRIDDED_DEFICIT_CONSTANT
				|| method == LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT;
	}

	public boolean isComputed()
	{
		return computed;
	}

	public int compute()
	{
		int result = runComputation();
		computed = result == 0;
		return result;
	}

	public void resetStates()
	{
		resetTimeStep();
		computed = false;
	}

	public void copyFrom(LossRate source)
	{
		assignFrom(source);
	}

	/** The loss state written to the state file is its summary: the method and where the loss stands. */
	public int writeState(PrintWriter out)
	{
		return printSummary(out);
	}

	public int readState(List records)
	{
		return setListParameters(records);
	}

	public List getOutputTypes()
	{
		List result = new ArrayList();
		result.add(TimeSeriesTypeItem.fromType(TimeSeriesTypeEnum.INFILTRATION));
		return result;
	}

	/** A loss method that reads no gage refers to no data; those that do add theirs. */
	public void collectReferences(DataIdentifierSet references)
	{
	}

	/** The loss rate series that computeRate fills; a method that keeps a soil loses what infiltrates. */
	public ModelTimeSeries getLossSeries()
	{
		return isContinuous() ? getInfiltrationSeries() : getPercolationSeries();
	}

	/** The cumulative loss series that computeCumulative fills. */
	public ModelTimeSeries getCumulativeLossSeries()
	{
		return getInstantSeriesStore();
	}

	public int renameGage(String oldName, String newName, TimeSeriesGageType type)
	{
		return countGage(oldName, type);
	}

	public int removeGage(String name, TimeSeriesGageType type)
	{
		return countGage(name, type);
	}

	public ParameterValue getParameterValue(ModelParameter parameter)
	{
		return getParameterRange(parameter);
	}

	public int setParameterValue(ModelParameter parameter, HecDouble value)
	{
		return setDoubleParameter(parameter, value);
	}

	public List getComputationItems(ComputationMethod method)
	{
		return getMethodParameters(method);
	}

	public List getParameterItems()
	{
		return getParameters();
	}

	public DataSeries getParameterSeries(ModelParameter parameter)
	{
		return getParameterInfo(parameter);
	}

	public List getMethodItems()
	{
		List result = new ArrayList();
		result.add(getLossRateMethod());
		return result;
	}

	/*
	 * With snow computed by elevation bands, the subbasin's loss is the average of its bands'
	 * losses weighted by their percent of the subbasin; the band runner calls the steps below.
	 */
	private double bandWeightSum;
	private double bandLossSum;

	/** Prepares the loss series for the run's values. */
	public void initialize(int valueCount)
	{
		resetTimeStep();
		setSeriesInterval(valueCount);
	}

	/** Starts the sum of the bands' weights. */
	public void createAccumulator()
	{
		bandWeightSum = 0.0;
	}

	public void initializeElement(BasinElement4 band)
	{
		bandWeightSum += band.getWeight();
	}

	/** The bands' weights are summed; nothing else waits for the run. */
	public void endInitialization()
	{
	}

	/** Starts the weighted sum of a step's band losses. */
	public void beginStep()
	{
		bandLossSum = 0.0;
	}

	/** Adds the band's loss of the whole step (the sum of its sub-steps' losses). */
	public void computeElement(BasinElement4 band)
	{
		bandLossSum += band.getWeight() * band.getLossRate().getScaleFactor();
	}

	/** Keeps the step's weighted average loss of the bands. */
	public void endStep(int step)
	{
		weight = bandWeightSum > 0.0 ? bandLossSum / bandWeightSum : 0.0;
		getInfiltrationSeries().setValue(step, weight);
	}

	public void finishRun()
	{
		runComputation();
	}

	/*
	 * Gridded methods: at the start of a run each cell of the subbasin's grid gets its own model,
	 * set from this method's grids at the cell; during a step the cells' losses are summed and
	 * the subbasin's loss of the step is their average.
	 */
	private final java.util.Map cellModels = new java.util.LinkedHashMap();
	private double cellLossSum;
	private int cellCount;

	/** The model of one cell of this gridded method; null for a method that is not gridded. */
	protected LossRateModel2 createCellModel(BasinCell cell)
	{
		return null;
	}

	/** Gives the cell its own model, set from the grids at the cell; a cell with bad values gets none. */
	public void accumulateCell(BasinCell cell)
	{
		LossRateModel2 model = createCellModel(cell);
		if (model != null && model.setParameters(this) >= 0)
		{
			cellModels.put(cell, model);
		}
	}

	/** The model of the cell, or null. */
	public LossRateModel2 getCellModel(BasinCell cell)
	{
		return (LossRateModel2) cellModels.get(cell);
	}

	/** Starts each cell's model from its initial state. */
	public void applyDefault()
	{
		for (Iterator i = cellModels.values().iterator(); i.hasNext(); )
		{
			((LossRateModel2) i.next()).update(true);
		}
		clearState();
	}

	/** Starts the sums of a step. */
	public void clearState()
	{
		cellLossSum = 0.0;
		cellCount = 0;
		delegate.reset();
	}

	/**
	 * Adds the cell's precipitation and infiltration to the step's averages, and the loss the
	 * cell's model computed for the step; the step's loss is the average over the cells added.
	 */
	public void addCell(BasinCell cell)
	{
		delegate.accumulate(cell);
		LossRateModel2 model = getCellModel(cell);
		if (model == null)
		{
			return;
		}
		cellLossSum += model.getLossVolume();
		cellCount++;
		weight = cellLossSum / cellCount;
	}

	/** Value of the named parameter grid at the cell (SI units); the undefined marker where it has none. */
	protected static double gridValue(String gridName, hms.model.data.ParameterGridType type, int column, int row)
	{
		if (gridName == null || gridName.length() == 0)
		{
			return -Float.MAX_VALUE;
		}
		hms.model.data.ParameterGrid grid = hms.model.data.DataManager.findParameterGrid(gridName, type);
		if (grid == null)
		{
			return -Float.MAX_VALUE;
		}
		hec.heclib.grid.GridData data = grid.getCurrentGrid(2, new hec.heclib.util.intContainer());
		if (data == null)
		{
			return -Float.MAX_VALUE;
		}
		// The cell's column and row count from the grid system's origin; the grid's data from its
		// lower left cell.
		hec.heclib.grid.GridInfo info = data.getGridInfo();
		if (info == null)
		{
			return -Float.MAX_VALUE;
		}
		int x = column - info.getLowerLeftCellX();
		int y = row - info.getLowerLeftCellY();
		if (x < 0 || y < 0 || x >= info.getNumberOfCellsX() || y >= info.getNumberOfCellsY())
		{
			return -Float.MAX_VALUE;
		}
		double value = data.getValueAt(y, x);
		return Double.isNaN(value) ? -Float.MAX_VALUE : value;
	}

	/** The grid value times the scale, keeping the undefined marker. */
	protected static double scaled(double value, double scale)
	{
		return value == -Float.MAX_VALUE ? value : value * scale;
	}

	/** The value of the first unread record with the key before the end of the block, or null; the record is marked read. */
	protected static String readGridName(List records, String key)
	{
		for (int i = 0; i < records.size(); i++)
		{
			hms.util.ParameterRecord record = (hms.util.ParameterRecord) records.get(i);
			if (record.processed)
			{
				continue;
			}
			if (record.key.equalsIgnoreCase("End"))
			{
				return null;
			}
			if (record.key.equalsIgnoreCase(key))
			{
				record.processed = true;
				return record.value;
			}
		}
		return null;
	}
}
