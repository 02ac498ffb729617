package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.model.data.ModelTimeSeries;
import hms.util.NameUtil;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Recession baseflow. The initial baseflow Q0, given as a flow or as a flow per unit area,
 * recedes as Q0 k^t with the recession constant k per day. Total flow is the direct runoff plus
 * that baseflow; once the total falls on the receding limb to the threshold (a flow, or a ratio
 * of the peak), the total recedes by the same constant, Q(t) = Q_threshold k^t, until direct
 * runoff lifts it again. The baseflow output is the total less the direct runoff.
 */
public class RecessionBaseflow extends Baseflow
  {
  private static final ModelParameter initialBaseflowParam =
    new ModelParameter(RecessionParameterType.INITIAL_BASEFLOW,
    new ParameterValue(0.0, 100000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"));
  private static final ModelParameter initialFlowRatioParam =
    new ModelParameter(RecessionParameterType.INITIAL_FLOW_RATIO,
    new ParameterValue(0.0, 500.0, 4, DimensionType.VOLUME_PER_AREA, "M3/S /KM2", "CFS/MI2"));
  private static final ModelParameter thresholdFlowParam =
    new ModelParameter(RecessionParameterType.THRESHOLD_FLOW,
    new ParameterValue(0.0, 100000.0, 4, DimensionType.VOLUME_SMALL, "M3/S", "CFS"));
  private static final ModelParameter thresholdRatioParam =
    new ModelParameter(RecessionParameterType.THRESHOLD_FLOW_TO_PEAK_RATIO,
    new ParameterValue(0.0, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""));
  private static final ModelParameter recessionFactorParam =
    new ModelParameter(RecessionParameterType.RECESSION_FACTOR,
    new ParameterValue(0.00001, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""));
  private static List parameters = new ArrayList();

  static
    {
    parameters.add(initialBaseflowParam);
    parameters.add(initialFlowRatioParam);
    parameters.add(thresholdFlowParam);
    parameters.add(thresholdRatioParam);
    parameters.add(recessionFactorParam);
    }

  protected ModelParameter initialBaseflow;
  protected ModelParameter initialFlowRatio;
  protected ModelParameter thresholdFlow;
  protected ModelParameter thresholdRatio;
  protected ModelParameter recessionFactor;
  /** True when the initial baseflow is given per unit area. */
  protected boolean initialAsRatio;
  /** True when the threshold is a ratio of the peak flow. */
  protected boolean thresholdAsRatio;

  public RecessionBaseflow( BasinModel basin)
    {
    super( basin);
    initialBaseflow = new ModelParameter( initialBaseflowParam);
    initialFlowRatio = new ModelParameter( initialFlowRatioParam);
    thresholdFlow = new ModelParameter( thresholdFlowParam);
    thresholdRatio = new ModelParameter( thresholdRatioParam);
    recessionFactor = new ModelParameter( recessionFactorParam);
    initialAsRatio = false;
    thresholdAsRatio = true;
    }

  public RecessionBaseflow( RecessionBaseflow source, BasinModel basin)
    {
    super( source, basin);
    initialBaseflow = new ModelParameter( source.initialBaseflow);
    initialFlowRatio = new ModelParameter( source.initialFlowRatio);
    thresholdFlow = new ModelParameter( source.thresholdFlow);
    thresholdRatio = new ModelParameter( source.thresholdRatio);
    recessionFactor = new ModelParameter( source.recessionFactor);
    initialAsRatio = source.initialAsRatio;
    thresholdAsRatio = source.thresholdAsRatio;
    }

  @Override
  public BaseflowMethod getMethod( ) {
    return BaseflowMethod.RECESSION;
  }

  /** The parameters are converted to the given unit system. */
  @Override
  public void setUnitSystem( int unitSystem)
    {
    ModelParameter[] own = { initialBaseflow, initialFlowRatio, thresholdFlow, thresholdRatio, recessionFactor };
    for (int i = 0; i < own.length; i++)
      own[i].getValue().convertUnits( unitSystem);
    super.setUnitSystem( unitSystem);
    }

  public static BaseflowFactory findParameter( String name)
    {
    for (Iterator it = parameters.iterator(); it.hasNext(); )
      {
      BaseflowFactory param = (BaseflowFactory) it.next();
      if (param.getName().equalsIgnoreCase( name))
        return param;
      }
    throw new IllegalArgumentException( name + " is not a valid Recession parameter");
    }

  /**
   * The parameter with the name, as the baseflow method lists name it.
   */
  public static BaseflowFactory parseParameter( String name)
    {
    return findParameter( name);
    }

  /*
   * Setters for the card-deck import, where a negative value in a field carries its meaning: the
   * initial flow as a flow per unit area, and the threshold as a ratio of the peak.
   */

  /** Initial baseflow given per unit area. */
  public int setRecessionConstant( HecDouble perArea)
    {
    initialAsRatio = true;
    return updateValue( initialFlowRatio, perArea);
    }

  /** Initial baseflow given as a flow. */
  public int setRecessionConstant( String flow)
    {
    initialAsRatio = false;
    return updateFromString( initialBaseflow, flow);
    }

  /** Threshold given as a ratio of the peak. */
  public int setThreshold( HecDouble ratio)
    {
    thresholdAsRatio = true;
    return updateValue( thresholdRatio, ratio);
    }

  /** Threshold given as a flow. */
  public int setThreshold( String flow)
    {
    thresholdAsRatio = false;
    return updateFromString( thresholdFlow, flow);
    }

  /** Recession constant per day. */
  public int setRatio( HecDouble factor)
    {
    return updateValue( recessionFactor, factor);
    }

  public ModelParameter getRecessionFactorParameter() { return recessionFactor; }
  public ModelParameter getThresholdFlowParameter() { return thresholdAsRatio ? thresholdRatio : thresholdFlow; }
  public ModelParameter getInitialBaseflowParameter() { return initialAsRatio ? initialFlowRatio : initialBaseflow; }
  public ParameterValue getRecessionConstant() { return recessionFactor.getValue(); }
  public ParameterValue getRecessionThreshold() { return getThresholdFlowParameter().getValue(); }
  public ParameterValue getFlowAreaRatio() { return initialFlowRatio.getValue(); }
  public ParameterValue getInitialFlow() { return initialBaseflow.getValue(); }
  public boolean isInitialFlowRatio() { return initialAsRatio; }
  public boolean isThresholdRatio() { return thresholdAsRatio; }

  /** Whether the initial baseflow is given as a flow or as a flow per area (ratio). */
  public hms.ParameterSource getFlowSource() { return initialAsRatio ? hms.ParameterSource.FLOW_RATIO : hms.ParameterSource.FLOW; }
  /** Whether the threshold is given as a flow or as a ratio to the peak. */
  public hms.ParameterSource getFlowRatioSource() { return thresholdAsRatio ? hms.ParameterSource.FLOW_RATIO : hms.ParameterSource.FLOW; }
  public ModelParameter getFlow() { return thresholdFlow; }
  public ModelParameter getFlowRatio() { return thresholdRatio; }
  public ModelParameter getFlowParameter() { return initialBaseflow; }
  public ModelParameter getFlowRatioParameter() { return initialFlowRatio; }
  public ParameterValue getInitialBaseflowValue() { return new ParameterValue( initialBaseflow.getValue()); }
  public ParameterValue getInitialFlowRatioValue() { return new ParameterValue( initialFlowRatio.getValue()); }
  public ParameterValue getRecessionFactorValue() { return new ParameterValue( recessionFactor.getValue()); }

  public int setInitialBaseflowValue( HecDouble value) { return updateValue( initialBaseflow, value); }
  public int setInitialFlowRatioValue( HecDouble value) { return updateValue( initialFlowRatio, value); }
  public int setRecessionFactorValue( HecDouble value) { return updateValue( recessionFactor, value); }

  public void setInitialBaseflow( ModelParameter parsed)
    {
    initialAsRatio = false;
    setInitialBaseflowValue( parsed.getValue().getValue());
    }

  public void setInitialFlowRatio( ModelParameter parsed)
    {
    initialAsRatio = true;
    setInitialFlowRatioValue( parsed.getValue().getValue());
    }

  public void setRecessionFactor( ModelParameter parsed)
    {
    setRecessionFactorValue( parsed.getValue().getValue());
    }

  /** Tells the basin and the listeners that a parameter changed. */
  protected void addParameter( ModelParameter parameter)
    {
    applyAndNotify( parameter);
    }

  /** Starts a compute of the flows. */
  protected void prepareFlows()
    {
    initialize();
    }

  /** Writes the baseflow and total flow that a compute filled in. */
  protected int runComputation()
    {
    states = totalFlows;
    return runSimulation();
    }

  public void setInitialFlowRatio( boolean asRatio)
    {
    initialAsRatio = asRatio;
    notifyListeners();
    }

  public void setThresholdRatio( boolean asRatio)
    {
    thresholdAsRatio = asRatio;
    notifyListeners();
    }

  /**
   * Counts and reports the parameters that are missing or out of range.
   */
  public int validate()
    {
    int errors = 0;
    Object[] name = { basin.getName() };
    ParameterValue initial = getInitialBaseflowParameter().getValue();
    if (!initial.hasValue() || initial.getStatus() != 0)
      {
      ErrorProcessor.notifyError( initialAsRatio ? 40152 : 40150, name, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
      }
    ParameterValue factor = recessionFactor.getValue();
    if (!factor.hasValue() || factor.getStatus() != 0)
      {
      ErrorProcessor.notifyError( 40160, name, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
      }
    ParameterValue threshold = getThresholdFlowParameter().getValue();
    if (!threshold.hasValue() || threshold.getStatus() != 0)
      {
      ErrorProcessor.notifyError( 40161, name, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      ++errors;
      }
    return errors;
    }

  @Override
  public int simulate( boolean rewindSeries)
    {
    return run();
    }

  /** The receding baseflow (m3/s), carried from one compute to the next; a run's first starts from startingFlow. */
  protected double flowRatio;
  /** The baseflow (m3/s) a run starts from: the initial baseflow, or the one its start state read. */
  protected double startingFlow;
  /** The total flow, its peak and whether it recedes at the last step computed; no total before a run's first compute. */
  protected double totalFlow = Double.NaN;
  protected double peakFlow;
  protected boolean receding;

  /**
   * A run starts where its start state left the recession (abandon is set when one was read), else
   * from the initial baseflow.
   */
  @Override
  public int prepareRun( boolean abandon)
    {
    if (!abandon)
      {
      startingFlow = getInitialBaseflowParameter().getValue().getMetricValue().value()
        * (initialAsRatio ? basin.getArea().getMetricValue().value() : 1.0);
      totalFlow = Double.NaN;
      peakFlow = 0.0;
      receding = false;
      }
    initializeFlow( true);
    return super.prepareRun( abandon);
    }

  @Override
  public int run()
    {
    return computeFlows();
    }

  /** Sets the flow the compute starts from: the run's starting flow on a first run, else the flow parameter. */
  public int initializeFlow( boolean firstRun)
    {
    flowRatio = firstRun ? startingFlow : getFlowParameter().getValue().getMetricValue().value();
    return 0;
    }

  /** Computes the baseflow and total flow of the run and writes them. */
  public int computeFlows()
    {
    super.initialize();
    ModelTimeSeries inputFlowSeries = getBasin().isPairedAdjusted().getFlowSeries();
    double[] direct = inputFlowSeries.getValues();
    int size = direct.length;
    if (size <= 0)
      {
      Object[] errParams = { basin.getName(), inputFlowSeries.getDssFileName(), inputFlowSeries.getPathname()};
      ErrorProcessor.notifyError( 40001, errParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      return -1;
      }
    flows = new double[ size];
    states = new double[ size];
    recede( direct, recessionFactor.getValue().getDoubleValue(),
      getThresholdFlowParameter().getValue().getMetricValue().value(), thresholdAsRatio,
      DataManager.getInterval(), flows, states);
    int status = super.runSimulation();
    flows = null;
    states = null;
    return status;
    }

  /**
   * The recession computation, from the receding baseflow flowRatio; a compute that goes on from
   * the last one (or from a start state) takes its first step, the same time, as the last one left it.
   *
   * @param direct     Direct runoff per step.
   * @param k          Recession constant per day.
   * @param threshold  Threshold flow, or ratio of the peak when ratio is true.
   * @param ratio      True when the threshold is a ratio of the peak.
   * @param minutes    Step length in minutes.
   * @param baseflow   Receives the baseflow per step.
   * @param total      Receives the total flow per step.
   */
  void recede( double[] direct, double k, double threshold, boolean ratio,
               int minutes, double[] baseflow, double[] total)
    {
    double kStep = Math.pow( k, minutes / 1440.0);
    double base = flowRatio;
    double peak = peakFlow;
    double previous = totalFlow;
    int first = 0;
    if (!Double.isNaN( previous))
      {
      total[ 0] = previous;
      baseflow[ 0] = Math.max( 0.0, previous - direct[ 0]);
      first = 1;
      }
    for (int i = first; i < direct.length; i++)
      {
      if (i > 0)
        base *= kStep;
      double flow = direct[ i] + base;
      if (receding)
        {
        double recession = previous * kStep;
        if (flow > recession)
          receding = false;
        else
          flow = recession;
        }
      peak = Math.max( peak, flow);
      double limit = ratio ? threshold * peak : threshold;
      if (!receding && i > 0 && flow < previous && flow <= limit)
        receding = true;
      total[ i] = flow;
      baseflow[ i] = Math.max( 0.0, flow - direct[ i]);
      previous = flow;
      }
    flowRatio = base;
    peakFlow = peak;
    totalFlow = previous;
    }

  @Override
  public void copyFrom( Baseflow source)
    {
    if (!(source instanceof RecessionBaseflow))
      return;
    RecessionBaseflow from = (RecessionBaseflow) source;
    initialBaseflow.setValue( new ParameterValue( from.initialBaseflow.getValue()));
    initialFlowRatio.setValue( new ParameterValue( from.initialFlowRatio.getValue()));
    thresholdFlow.setValue( new ParameterValue( from.thresholdFlow.getValue()));
    thresholdRatio.setValue( new ParameterValue( from.thresholdRatio.getValue()));
    recessionFactor.setValue( new ParameterValue( from.recessionFactor.getValue()));
    initialAsRatio = from.initialAsRatio;
    thresholdAsRatio = from.thresholdAsRatio;
    notifyListeners();
    }

  @Override
  public int computeFlow( ModelParameter parameter, HecDouble outFlow)
    {
    ModelParameter own = ownParameter( parameter);
    if (own == null)
      return 0;
    // A value given to the flow or to the ratio form of the threshold (or of the initial baseflow)
    // makes that form the one used.
    if (outFlow.isDefined() && (own == thresholdFlow || own == thresholdRatio))
      thresholdAsRatio = own == thresholdRatio;
    if (outFlow.isDefined() && (own == initialBaseflow || own == initialFlowRatio))
      initialAsRatio = own == initialFlowRatio;
    return updateValue( own, outFlow) == 0 ? 1 : 0;
    }

  private ModelParameter ownParameter( ModelParameter parameter)
    {
    Object type = parameter.getType();
    if (type == RecessionParameterType.INITIAL_BASEFLOW) return initialBaseflow;
    if (type == RecessionParameterType.INITIAL_FLOW_RATIO) return initialFlowRatio;
    if (type == RecessionParameterType.THRESHOLD_FLOW) return thresholdFlow;
    if (type == RecessionParameterType.THRESHOLD_FLOW_TO_PEAK_RATIO) return thresholdRatio;
    if (type == RecessionParameterType.RECESSION_FACTOR) return recessionFactor;
    return null;
    }

  @Override
  public ParameterValue createResult( ModelParameter parameter)
    {
    ModelParameter own = ownParameter( parameter);
    return own == null ? new ParameterValue() : new ParameterValue( own.getValue());
    }

  @Override
  public List getOutputSeries()
    {
    return getTimeSeries();
    }

  @Override
  public List getOutputs()
    {
    return getParameters();
    }

  /**
   * Reads the parameter records up to the EndBaseflow record.
   */
  @Override
  public int readEndRecord( List commands)
    {
    loadFromRecords( commands);
    return 0;
    }

  /** Reads the parameter records up to the EndBaseflow record. */
  public void loadFromRecords( List commands)
    {
    for (int i = 0; i < commands.size(); i++)
      {
      ParameterRecord command = (ParameterRecord) commands.get(i);
      if (command.processed)
        continue;
      if (command.key.compareToIgnoreCase( "EndBaseflow") == 0)
        {
        command.processed = true;
        return;
        }
      RecessionParameterType type = RecessionParameterType.fromNoBlanksString( command.key);
      if (type == RecessionParameterType.UNDEFINED)
        continue;
      ModelParameter own = ownParameter( new ModelParameter( type, new ParameterValue()));
      own.setValueFromString( command.value);
      if (type == RecessionParameterType.INITIAL_FLOW_RATIO)
        initialAsRatio = true;
      else if (type == RecessionParameterType.INITIAL_BASEFLOW)
        initialAsRatio = false;
      else if (type == RecessionParameterType.THRESHOLD_FLOW)
        thresholdAsRatio = false;
      else if (type == RecessionParameterType.THRESHOLD_FLOW_TO_PEAK_RATIO)
        thresholdAsRatio = true;
      command.processed = true;
      }
    return;
    }

  @Override
  protected void applyModel( ModelParameter param)
    {
    onParameterChanged( param);
    }

  /** A changed parameter reaches the subbasin and the listeners. */
  protected void onParameterChanged( ModelParameter parameter)
    {
    applyAndNotify( parameter);
    }

  /** Shifts the parameters by the offset. */
  public synchronized void applyOffset( int offset)
    {
    initialBaseflow.getValue().applyOffset( offset);
    initialFlowRatio.getValue().applyOffset( offset);
    thresholdFlow.getValue().applyOffset( offset);
    thresholdRatio.getValue().applyOffset( offset);
    recessionFactor.getValue().applyOffset( offset);
    }

  /** Threshold given as a ratio of the peak. */
  public int setFlowRatioValue( ParameterValue value)
    {
    thresholdAsRatio = true;
    return updateValue( thresholdRatio, value.getHecDouble());
    }

  /** Threshold given as a flow. */
  public int setFlowValue( ParameterValue value)
    {
    thresholdAsRatio = false;
    return updateValue( thresholdFlow, value.getHecDouble());
    }

  /** The parameters in use. */
  public List getParameters()
    {
    List list = new ArrayList();
    list.add( getInitialBaseflowParameter());
    list.add( recessionFactor);
    list.add( getThresholdFlowParameter());
    return list;
    }

  /**
   * Writes the parameter records read back by readEndRecord.
   */
  @Override
  public void writeRecords( List out)
    {
    out.add( record( getInitialBaseflowParameter()));
    out.add( record( recessionFactor));
    out.add( record( getThresholdFlowParameter()));
    }

  protected static ParameterRecord record( ModelParameter parameter)
    {
    return new ParameterRecord( NameUtil.removeBlanks( parameter.getName()),
      String.valueOf( parameter.getValue().getDoubleValue()));
    }

  @Override
  public int printDetails( PrintWriter out)
    {
    super.printDetails( out);
    writeDetails( out);
    // Where the recession stands, as readInitialValues reads it back for a start state (m3/s).
    out.println( "    Receding Baseflow: " + flowRatio);
    out.println( "    Total Flow: " + totalFlow);
    out.println( "    Peak Flow: " + peakFlow);
    out.println( "    Receding: " + receding);
    out.println( "  End Baseflow");
    return 0;
    }

  /** Reads where the recession stood at the start state, as printDetails wrote it. */
  @Override
  public int readInitialValues( List records)
    {
    for (int i = 0; i < records.size(); i++)
      {
      ParameterRecord record = (ParameterRecord) records.get( i);
      if (record.processed)
        continue;
      record.processed = true;
      if (record.key.equalsIgnoreCase( "RecedingBaseflow"))
        startingFlow = Double.parseDouble( record.value);
      else if (record.key.equalsIgnoreCase( "TotalFlow"))
        totalFlow = Double.parseDouble( record.value);
      else if (record.key.equalsIgnoreCase( "PeakFlow"))
        peakFlow = Double.parseDouble( record.value);
      else if (record.key.equalsIgnoreCase( "Receding"))
        receding = Boolean.parseBoolean( record.value);
      else if (record.key.equalsIgnoreCase( "EndBaseflow"))
        return 0;
      else
        record.processed = false;
      }
    return 0;
    }

  /** Writes the parameters in use. */
  public synchronized void writeDetails( PrintWriter out)
    {
    getInitialBaseflowParameter().print( out);
    recessionFactor.print( out);
    getThresholdFlowParameter().print( out);
    }
  }
