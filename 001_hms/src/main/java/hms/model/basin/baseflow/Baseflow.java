package hms.model.basin.baseflow;

import hms.model.ModelListener;
import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DataSeries;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.TimeSeriesTypeItem;
import hms.model.data.UnitConversion;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Baseflow - abstract base class defining common behavior for baseflow
 * implementations.
 */
public abstract class Baseflow
  {

/** the basin that contains this Baseflow method */
	protected BasinModel basin;
	/**
	 * Created on first use by getSeries; reset nulls it so the next call builds a fresh one.
	 */
	private ModelTimeSeries timeSeries;     // output time series for subbasin baseflow
	protected  List listeners;
	/**
	 * Filled by a subclass run before runSimulation and dropped again once written.
	 */
	protected double[] states;
	protected double[] flows;

	public Baseflow( BasinModel model)
		{
		basin = model;
		flows = null;
		states = null;
		listeners = new ArrayList();
		}

	public Baseflow( Baseflow baseFlow, BasinModel model)
		{
		this( model);
		// Listeners of the source are not carried over; the copy starts with none.
		this.listeners = new ArrayList();
		}

	public abstract int simulate( boolean rewindSeries);

	public abstract int run();
    
    public abstract void copyFrom( Baseflow source);
	public abstract int computeFlow( ModelParameter parameter, HecDouble outFlow);
    
    public abstract ParameterValue createResult( ModelParameter parameter);
    public abstract List getOutputSeries();
    public abstract List getOutputs();

  /**
   * Fields are cleared before listeners hear onReset. Listeners are notified from a snapshot, so
   * one may remove itself during the callback without disturbing iteration.
   */
  public void reset() {
    basin = null;
    timeSeries = null;
    states = null;
    flows = null;
    if (this.listeners != null && this.listeners.size() > 0) {
          synchronized (this.listeners) {
             List listeners2 = new ArrayList(this.listeners);
                for (Iterator it = listeners2.iterator(); it.hasNext();) {
                    ModelListener l = (ModelListener) it.next();
                    l.onReset();
                }
            listeners.clear();
            listeners2 = null;
          }
        }
    }
    
  public void addListener( ModelListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

  public void removeListener(ModelListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

  public abstract int readEndRecord( List commands);

  /**
   * 
   * Update <code>param</code> with the value <code>r</code>.
   * If the new value is equivalent to the old, ignore.  If not, format
   * the new value into the parameter and apply it.
   */
  protected int updateValue( ModelParameter param, HecDouble r)
    {
    int retVal = 0;
    HecDouble oldVal = param.getFormat().getValue();
    // A change in precision alone counts as a new value, so equal numbers with different precision
    // are still reformatted and applied.
    if (oldVal.precision() != r.precision() || !oldVal.equals(r))
      {
      // Returns the status from formatValue; nothing is applied when the value is unchanged.
      retVal = param.formatValue(r);
      applyModel(param);
      }
    return retVal;
    }

  /**
   * Set the values in <code>p</code> from a parameter string.
   */
  protected int updateFromString( ModelParameter p,  String s) {
	
	  // Returns 0 without applying when setValueFromString reports false; an unparsable number
	  // returns -3.
	  try {
		  if( !p.setValueFromString( s) ) {
			  return 0;
		  }
	  }
	  catch( NumberFormatException nfe) {
		  return -3;
	  }
	   
	  applyModel(p);
      return 0;
  }

  /**
   * Force method-specific behavior given parameter <code>p</code>.
   */
  abstract protected void applyModel( ModelParameter p);

  protected void applyAndNotify( ModelParameter clone) {
    basin.applyParameter( clone);
    notifyListeners( );
  }

  /**
   * The basin is told first, then own listeners. They are called on a copy taken under the lock,
   * so callbacks run unlocked and may add or remove listeners.
   */
  protected void notifyListeners()
    {
    // notify listeners of basin
    basin.notifyBaseflowChanged();
    // notify own listeners
    List tempListeners = null;
    synchronized ( listeners)
      {
      tempListeners = new ArrayList(listeners);
      }
    int size = tempListeners.size();
    for (int i = 0; i < size; i++)
      {
      ModelListener l = (ModelListener) tempListeners.get(i);
      l.onChanged();
      }
    }


public void putTimeSeries( String dssFile, String pathname, String tsInterval)
  {
  getSeries().setPathnameParts( dssFile, pathname, DataSettings.getBaseflow(), tsInterval);
  }
 public int getTimeSeriesIndex( String name, String collection, TimeSeriesGageType type) {
    return 0;
  }

  public int getTimeSeriesIndex( String name, TimeSeriesGageType type) {
    return 0;
  }
  public void setTimeWindow( HecTime startTime, HecTime endTime, int timeStep) {
	  this.getSeries().setTimes( startTime, endTime, timeStep);
  }
  public BasinModel getBasin() {
    return basin;
  }
  public BaseflowMethod getMethod( ) {
    return BaseflowMethod.UNSPECIFIED_BASEFLOW;
  }
  public void setIndex( int index) {
  }

  /**
   * Gets list of model time series output by this Baseflow.
   *
   * @return a List of model time series output by this Baseflow.
   */
  public List getTimeSeries()
    {
    ArrayList list = new ArrayList();
    HmsTimeSeries t = getSeries().getSeries();
    if (t != null)
      {
      t.setTypeItem( TimeSeriesTypeItem.fromType( TimeSeriesTypeEnum.BASEFLOW));
      list.add(t);
      }
    return list;
    }

  /**
   * Gets list of model time series types output by this Baseflow.
   *
   * @return a List of model time series types output by this Baseflow.
   */
  public List getTimeSeriesTypes()
    {
    ArrayList list = new ArrayList();
    list.add( TimeSeriesTypeItem.fromType( TimeSeriesTypeEnum.BASEFLOW));
    return list;
    }
    
    public void applyParameters( DataIdentifierSet data)
      {
      }

  /**
   * Built lazily with a conversion between cubic metres per second and CFS and the baseflow type.
   */
  public ModelTimeSeries getSeries()
    {
    if (timeSeries == null)
      {
      double scale = UnitConversion.getScaleFactor( 120, 220);
      timeSeries = new ModelTimeSeries( DssDataType.INST_VAL, 2, new UnitConversion( "M3/S", "CFS", scale));
      timeSeries.setType( TimeSeriesTypeEnum.BASEFLOW);
      }
    return timeSeries;
    }
    
  /**
   * Counts and reports the parameter errors of the method; a method without parameters has none.
   */
  public int validate()
    {
    return 0;
    }

  public int getStatus()
    {
    return 0;
    }

    

  /**
   * Write a textual summary of this object to <code>out</code>.
   * @param out a PrintWriter
   */
  public void printSummary( PrintWriter out)
    {
    out.println();
    out.println( "     Baseflow: " + getMethod().toString());
    }

    /**
     * Write detailed information about this object to <code>out</code>.
     * @param out a PrintWriter
     */
  public int printDetails(PrintWriter out) {
    out.println( "  Baseflow: " + getMethod().toString());
    return 0;
  }


  /**
   * Write the records appropriate to this object to <code>out</code>.
   * @param out a List.
   */
  public abstract void writeRecords( List out);

  protected void initialize() {
  }

  /************************************************************
   *
   * runSimulation
   * 
   ************************************************************/
  protected int runSimulation() {
    // set properties
    ModelTimeSeries baseflowSeries = getSeries();
    // Precondition: flows and states are set and sized to the run. Units are set before values so
    // values are written in the basin's unit system.
    baseflowSeries.setOutputUnits( getBasin().getUnitSystem());
    baseflowSeries.setValues( getFlows());
    baseflowSeries.writeBuffer();

    // local flow series
    ModelTimeSeries flowSeriesFlowRatios = getBasin().getOutputSeries();
    flowSeriesFlowRatios.setOutputUnits( getBasin().getUnitSystem());
    flowSeriesFlowRatios.setValues( getStates());
    flowSeriesFlowRatios.writeBuffer();

    // Both arrays are released after writing so they are not held between runs.
    clearFlows();
    clearStates();
    return 0;
  }

  private void clearFlows() {
    flows = null;
  }
  
  private double[] getFlows() {
    return flows;
  }	
	
  private void clearStates() {
    states = null;
  }
  
  private double[] getStates() {
    return states;
  }

  /**
   * Gets the output series of this Baseflow if it uses <code>method</code>,
   * else an empty list.
   */
  public List getOutputSeriesFor( ComputationMethod method) {
    // Empty unless this baseflow uses the given method.
    List list = new ArrayList();
    if (getMethod().equals( method)) {
      list.addAll( getOutputSeries());
    }
    return list;
  }

  public DataSeries createDataSeries( ModelParameter parameter) {
    ParameterValue value = createResult( parameter);
    return new DataSeries( value);
  }


  /*
   * The subbasin (BasinModel) reaches the members above under the names below.
   */

  public void release() {
    reset();
  }

  /** Adds the baseflow to the subbasin's direct runoff. */
  public int compute() {
    return run();
  }

  public int prepareRun(boolean abandon) {
    getSeries().setOutputUnits(getBasin().getUnitSystem());
    return 0;
  }

  public void setUnitSystem(int unitSystem) {
    getSeries().setOutputUnits(unitSystem);
  }

  public void setOutputPaths(String aPart, String location, String fPart) {
    putTimeSeries(aPart, location, fPart);
  }

  public List getOutputTypes() {
    return getTimeSeriesTypes();
  }

  public void collectReferences(DataIdentifierSet references) {
    applyParameters(references);
  }

  public int renameGage(String oldName, String newName, TimeSeriesGageType type) {
    return getTimeSeriesIndex(oldName, type);
  }

  public int removeGage(String name, TimeSeriesGageType type) {
    return getTimeSeriesIndex(name, type);
  }

  public int setParameterValue(ModelParameter parameter, HecDouble value) {
    return computeFlow(parameter, value);
  }

  public ParameterValue getParameterValue(ModelParameter parameter) {
    return createResult(parameter);
  }

  public DataSeries getParameterSeries(ModelParameter parameter) {
    return createDataSeries(parameter);
  }

  public List getParameterItems() {
    return getOutputs();
  }

  public List getParameterTypes() {
    List result = new ArrayList();
    for (Iterator it = getOutputs().iterator(); it.hasNext(); ) {
      result.add(((ModelParameter) it.next()).getDescriptor());
    }
    return result;
  }

  /** The parameters of this baseflow when it is the given method. */
  public List getComputationItems(ComputationMethod method) {
    List result = new ArrayList();
    if (getMethod().equals(method)) {
      result.addAll(getOutputs());
    }
    return result;
  }

  /** The parameter records of the basin file, as readEndRecord reads them. */
  public void writeParameters(PrintWriter out) {
    List records = new ArrayList();
    writeRecords(records);
    for (Iterator it = records.iterator(); it.hasNext(); ) {
      ParameterRecord record = (ParameterRecord) it.next();
      out.println("     " + record.key + ": " + record.value);
    }
    out.println("     End Baseflow:");
  }

  /** The state of a baseflow is where it stands, as printDetails writes it and readRecords reads it. */
  public int writeState(PrintWriter out) {
    return printDetails(out);
  }

  public int readState(List records) {
    return readRecords(records);
  }

  /*
   * The layered methods reach the members above under the names below.
   */

  /** Clears the method's own state; the base holds none. */
  public void clear() {
  }

  /** Counts the errors of the method's layers; the base has none. */
  public int validateLayers() {
    return 0;
  }

  /** Starts the layers' outflow when a simulation begins; the base has no layers. */
  public int calculate(boolean isInit) {
    return 0;
  }

  /** Computes the baseflow. */
  public int computeBaseflow() {
    return run();
  }

  public void synchronizeWith(Baseflow spec) {
    copyFrom(spec);
  }

  public void parseRecords(List records) {
    readEndRecord(records);
  }

  /** Reads the state that printDetails wrote. */
  public int readRecords(List records) {
    return readInitialValues(records);
  }

  /** Reads where the method stands at a start state; a method that keeps nothing between runs reads nothing. */
  public int readInitialValues(List records) {
    return 0;
  }

  protected void handleChange(ModelParameter parameter) {
    applyModel(parameter);
  }

  public int addToLayer(ModelParameter parameter, HecDouble value) {
    return computeFlow(parameter, value);
  }

  public ParameterValue getLayerData(ModelParameter parameter) {
    return createResult(parameter);
  }

  public List getLayerItems() {
    return getOutputSeries();
  }

  public List getOtherItems() {
    return getOutputs();
  }

  /** Baseflow and total flow of each step, filled by a compute before finishSeries. */
  protected double[] layerFlows;
  protected double[] totalFlows;

  protected void prepareSeries() {
    initialize();
  }

  /** Writes the baseflow and total flow a compute filled in. */
  protected int finishSeries() {
    flows = layerFlows;
    states = totalFlows;
    return runSimulation();
  }

  protected void notifyChanged() {
    notifyListeners();
  }

  protected void notifyParameterChanged(ModelParameter parameter) {
    applyAndNotify(parameter);
  }
}
