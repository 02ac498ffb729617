package hms.model.basin.routing;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.RouteMethod;
import hms.model.basin.ReachComponent;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.data.ModelTimeSeries;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Straddle Stagger routing algorithm.
 */
public class StraddleStaggerRoute extends RoutingSegment {

  /**
   * Default lag: one value, limited to at most 30000 minutes, with no decimal places; each
   * instance copies it sized to the reach's value count.
   */
  private static final ModelParameter defaultLag = new ModelParameter(
        StraddleStaggerParameterType.LAG,
        new ParameterValue(1, 30000., 0, DimensionType.NON_DIMENSIONAL,
                "MIN","MIN"));
  private static final ModelParameter defaultSpan 
      = new ModelParameter(StraddleStaggerParameterType.SPAN,
        new ParameterValue(1, 30000., 0, DimensionType.NON_DIMENSIONAL,
                "MIN","MIN"));
  
  /**
   * Holds the shared default parameters that findParameter searches by name; it is filled once
   * when the class loads.
   */
  private static List parameterList = new ArrayList();
  static {
    parameterList.add(defaultLag);
    parameterList.add(defaultSpan);
  }
  
  
  /**
   * The translation lag time parameter, in units of minutes
   */
  private ModelParameter lag;
  
  /**
   * The attenuation span, in minutes.
   * Flows will be averaged over this window, for the duration of
   * the input flow series.
   */
  private ModelParameter span;
  
  /**
   * Translates the inflows by the lag time.
   */
  private LagTable lagTable;
  
  /**
   * Averages the lagged flows over the span.
   */
  private CenterAverageTable centerAverageTable;
  
  
  private double[] inputFlows;
  
  /** if true, compute() will reset the lag table to the first inflow */
  private boolean resetPending;

  
  /**
   * Constructor.
   */
  public StraddleStaggerRoute(ReachComponent reach, 
                       ModelTimeSeries input,
                       ModelTimeSeries output) {
    super(reach, input, output);
    
    // Both parameters take the reach's unit system, as every route parameter does.
    int n = reachComponent.getUnitSystem();
    lag = new ModelParameter(defaultLag, n);
    span = new ModelParameter(defaultSpan, n);
    lagTable = new LagTable();
    centerAverageTable = new CenterAverageTable();
  }
  
  
  /**
   * Copy constructor
   */
  public StraddleStaggerRoute(StraddleStaggerRoute other, 
                       ReachComponent reach, 
                       ModelTimeSeries input, 
                       ModelTimeSeries output) {
    super(other, reach, input, output);
    
    lag = new ModelParameter(other.getLag());
    span = new ModelParameter(other.getSpan());
    lagTable = new LagTable(other.lagTable);
    centerAverageTable = new CenterAverageTable(other.centerAverageTable);
  }

  /**
   * Releases references that might be holding memory.
   */
  @Override
  public void clear() {
    // Each table is cleared before its reference is dropped; after this the route cannot be
    // prepared or computed again without building new tables.
    inputFlows = null;
    if (lagTable != null) {
      lagTable.clear();
      lagTable = null;
    }
    if (centerAverageTable != null) {
      centerAverageTable.clear();
      centerAverageTable = null;
    }
    super.clear();
  }
  

  /**
   * Writes the parameters using the writer provided.
   * @param writer
   */
  @Override
  public synchronized void writeParameters(PrintWriter writer) {
    super.writeParameters(writer);
    getLag().write(writer);
    getSpan().write(writer);
  }
  
  
  /**
   * Returns the result of assigning the text to the lag parameter; range checking is left to
   * validate().
   */
  public synchronized int indexOfLag(String value) {
    return assignString(getLag(), value);
  }
  
  public synchronized int setLag(HecDouble value) {
    return assignValue(getLag(), value);
  }
  
  public synchronized int indexOfSpan(String value) {
    return assignString(getSpan(), value);
  }
  
  public synchronized int setSpan(HecDouble value) {
    return assignValue(getSpan(), value);
  }
  
  
  /**
   * The parameters are resized before the superclass, so they already match the new count when
   * super.setNumberOfValues(n) runs.
   */
  @Override
  public synchronized void setNumberOfValues(int n) {
    getLag().setNumberOfValues(n);
    getSpan().setNumberOfValues(n);
    super.setNumberOfValues(n);
  }
  
  private synchronized ModelParameter getLag() {
    return lag;
  }
  
  private synchronized ModelParameter getSpan() {
    return span;
  }
  
  public synchronized ParameterValue getLagRange() {
    return new ParameterValue(getLag().getValue());
  }
  
  public synchronized ParameterValue getSpanRange() {
    return new ParameterValue(getSpan().getValue());
  }

  
  /** @return RouteMethod.STRADDLE_STAGGER */
  @Override
  public RouteMethod getRouteMethod() {
    return RouteMethod.STRADDLE_STAGGER;
  }

  /**
   * Constant loss is allowed even where the shared check refuses it; every other method follows
   * acceptsChannelLoss.
   */
  public static boolean supportsChannelLoss(ChannelLossMethod method) {
    boolean answer = acceptsChannelLoss(method);
    if (!answer && method.equals(ChannelLossMethod.CONSTANT)) {
      answer = true;
    }
    return answer;
  }
  
  @Override
  public boolean rejectsChannelLoss(ChannelLossMethod method) {
    return !(supportsChannelLoss(method));
  }

  @Override
  public boolean acceptsLossMethod(ChannelLossMethod method) {
    return supportsChannelLoss(method);
  }

  @Override
  protected void applyValue(ModelParameter param) {
    applyParameter(param);
  }
  
  
  /**
   * @return the number of validation errors
   */
  @Override
  public int validate() {
    // Counts errors only; the span-versus-lag check below issues a warning and does not add to the
    // count.
    int n = 0 + super.validate();
    
    Object[] args = new Object[1];
    args[0] = reachComponent.getName();
    
    ParameterValue pvLag = getLag().getValue();
    // The range check runs only on a valid value, so each parameter adds at most one error.
    if (pvLag.isValid() == false) {
      ErrorProcessor.notifyError(42240, args, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      n++;
    } else if (pvLag.checkRange() != 0) {
      ErrorProcessor.notifyError(42241, args, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      n++;
    }
    
    ParameterValue pvSpan = getSpan().getValue();
    if (pvSpan.isValid() == false) {
      ErrorProcessor.notifyError(42242, args, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      n++;
    } else if (pvSpan.checkRange() != 0) {
      ErrorProcessor.notifyError(42243, args, 
          ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      n++;
    }
    
    // run a warning test if the span length is greater than 2 x lag length
    if (pvLag.isValid() && pvSpan.isValid()){
    	// Warns when the span is more than twice the lag, for example a 130-minute span against a
    	// 60-minute lag.
    	if (pvSpan.doubleValue() > 2*pvLag.doubleValue())
	        ErrorProcessor.notifyError(42246, args, 
	                ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    
    return n;
  }

  /**
   *
   * @param newRun indicates if we are starting a new run of the model.
   * @return the number of errors detected
   */
  @Override
  public int computeFlow(boolean newRun) {
    int n = 0; //number of errors
    // Both tables are rebuilt from the current parameters and the compute interval, so any change
    // to lag, span or interval takes effect here.
    int ptd = hms.model.data.DataManager.getInterval();
    
    lagTable.initialize(getLag().getValue().intValue(), ptd);
    centerAverageTable.initialize(getSpan().getValue().intValue(), ptd);
    
    // A continued run (newRun false) marks the lag table to be reset to the first inflow on the
    // next compute.
    if (newRun) {
      resetPending = false;
    } else {
      resetPending = true;
    }
    
    n += lagTable.prepare(newRun);
    // The average table is prepared only if the lag table prepared without errors, so a failure
    // reports a single error.
    if (n == 0) n += centerAverageTable.prepare(newRun);
    return n;
  }
  
  
  /**
   *
   * @return 0 on success, -1 if there is no input, -2 if cancelled
   */
  @Override
  public int computeOutflow() {
    super.startCompute(); //on start computations
    int ptd = hms.model.data.DataManager.getInterval();
    double[] flows = getInput().getValues();
    int n = flows.length;
    // An empty input skips routing and is reported as an error further below.
    if (n > 0) {
      
      double input_flow_sum = 0.0;
      for (int i=0; i < n; i++) {
        input_flow_sum += flows[i];
      }
      // All-zero inflow still routes and gives zero outflow; it only raises a warning.
      if (input_flow_sum == 0.0) {
        Object[] args = new Object[1];
        args[0] = reachComponent.getName();
        ErrorProcessor.notifyError(42244, args, ErrorLevel.WARNING,
                                   ErrorDestination.DISPLAYLIST);
      }
      
      super.processInflow(flows, n, ptd);
      
      // The reset happens after processInflow and before lagging, so the lag table starts at the
      // first inflow of this compute.
      if (resetPending == true) {
        lagTable.resetFlow(flows[0]);
        resetPending = false;
      }

      
      double[] output = new double[n];
      double[] translation = new double[n];
      
      int t;
      //translation
      for (t = 0; t < n; t++) {
        translation[t] = lagTable.lag(flows[t]);
      }
      
      //attenuation
      centerAverageTable.load(translation);
      
      // The first output uses the averaging window that load() filled from the start of the
      // translated series.
      output[0] = centerAverageTable.getAverage();
      
      //compute the remainder
      int counter = centerAverageTable.getStartIndex();
      // Each step moves the window forward by one value; once the index passes the end it stays on
      // the last value, so the tail is padded with the final translated flow.
      for (t = 1; t < n; t++) {
        counter++;
        if (counter > n - 1) counter = n - 1;
        centerAverageTable.add(translation[counter]);
        output[t] = centerAverageTable.getAverage();
        Thread.yield();
        // A cancel returns -2 before any output is stored.
        if (reachComponent.isCancelled()) return -2;
      }
      

      //free as much memory as possible at this point.
      lagTable.release();
      centerAverageTable.release();
      translation = null;
      
      // The channel loss is taken from the routed flows, as one reach.
      reachComponent.getTonnesSeries().setValuesAt(1, output);
      
      OutputRecorder recorder = getRecorder();
      if (recorder != null) {
        recorder.setColumnCount(2);
        double[] record = new double[2];
        // The recorder takes the interval in seconds, for example 15 minutes gives 900.
        double dt = 60*ptd;
        //first record has no previous point, so delta_t is 0.0
        int i = 0;
        record[0] = flows[i];
        record[1] = output[i];
        recorder.record(0.0, record);
        for (i = 1; i < n; i++) {
          record[0] = flows[i];
          record[1] = output[i];
          recorder.record(dt, record);
        }
      }
      Thread.yield();
      // A cancel here returns -2 after the results have been stored, but before the outflow is
      // set.
      if (reachComponent.isCancelled()) return -2;
      
      setOutflow(output);
      
      super.endCompute();
      
    } 
    
    
    if (n == 0){
      Object[] args = new Object[3];
      args[0] = reachComponent.getName();
      args[1] = getInput().getStartTime();
      args[2] = getInput().getEndTime();
      ErrorProcessor.notifyError(42245, args, ErrorLevel.ERROR,
                               ErrorDestination.DISPLAYLIST);
      return -1;
    }
    
    return 0; //no errors
  }


  @Override
  public synchronized void copyFrom(RoutingSegment other) {
    // Copies only from another straddle stagger route; any other method is ignored. Span is copied
    // before lag.
    if (other.getMethod().equals(RouteMethod.STRADDLE_STAGGER)) {
      StraddleStaggerRoute ssr = (StraddleStaggerRoute)other;
      this.setSpan(ssr.getSpanRange().toHecDouble());
      this.setLag(ssr.getLagRange().toHecDouble());
    }
  }

  
  
  @Override
  public int writeRoute(PrintWriter writer) {
    // Writes stop at the first nonzero result, so a failed write never ends with the "End Route:"
    // line.
    int n = 0 + super.writeRoute(writer);
    if (n != 0) return n;
    
    n += lagTable.write(writer);
    if (n != 0) return n;
    
    n += centerAverageTable.write(writer);
    if (n != 0) return n;
        
    writer.println("  End Route:");
    
    return n;
  }
  
  
  /**
   * Reads inputs for this method, from the input list 
   * @param inputs List of ParameterRecords
   * 
   * @return the result of the last table read; negative on a read error.
   */
  @Override
  public int readProperties(List inputs) {
    int n = 0;
    readParameters(inputs);
    int sz = inputs.size();
    ParameterRecord p;
    // Each table reads its own records from the full list; scanning stops at the first unprocessed
    // EndRoute record.
    for (int i=0; i < sz; i++) {
      p = (ParameterRecord)inputs.get(i);
      if (p.processed == false) {
        if (p.key.compareToIgnoreCase("LagTableNumberFlows") == 0) {
          n = lagTable.read(inputs);
          if (n < 0) return n;
        } else if (p.key.compareToIgnoreCase(
                           "CenterAverageTableNumberValues") == 0) {
          n = centerAverageTable.read(inputs);
          if (n < 0) return n;
        } else if (p.key.compareToIgnoreCase("EndRoute") == 0) {
          p.processed = true;
          break;
        }
      }
    }
    return n;
  }
  
  
  /**
   * Reads user inputs for this object, from the specified list
   * 
   * @param inputs List of ParameterRecords
   */
  @Override
  public void readParameters(List inputs) {
    super.readParameters(inputs);
    ParameterValue defaultLag = new ParameterValue();
    defaultLag.setDecimalPlaces(2);
    int i, sz = inputs.size();
    ParameterRecord p;
    for(i=0; i < sz; ++i){
      p = (ParameterRecord)inputs.get(i);
      if (p.processed == false) {
        // Names are matched with blanks removed and case ignored; unknown names stay unprocessed
        // for other readers.
        switch (StraddleStaggerParameterType.fromNoBlanksString(p.key)) {
          case LAG:
            setLag(ModelParameter.parseHecDouble(p.value));
            p.processed = true;
            break;
          case SPAN:
            setSpan(ModelParameter.parseHecDouble(p.value));
            p.processed = true;
            break;
        }
        // ShowTimeInHours is marked as processed so it is not reported as unknown, but it has no
        // effect here.
        if (p.processed == false) {
          if (p.key.compareToIgnoreCase("ShowTimeInHours") == 0){
            //not used here
            p.processed = true;
          }
        }
      }
    }
  }


  /**
   * Passes a changed parameter on to the listeners.
   * @param param the changed parameter
   */
  @Override
  protected void applyParameter(ModelParameter param) {
    super.updateParameter(param);
    List listeners = getListeners();
    ParameterValue newValue = new ParameterValue(param.getValue());
    StraddleStaggerParameterType type 
        = (StraddleStaggerParameterType)param.getType();
    Iterator iterator = listeners.iterator();
    Object obj;
    while (iterator.hasNext()) {
      obj = iterator.next();
      try {
        // Listeners of other types are skipped.
        StraddleStaggerComponent comp = (StraddleStaggerComponent)obj;
        switch(type) {
          case LAG:
            comp.applyLagRange(newValue);
            break;
          case SPAN:
            comp.applySpanRange(newValue);
            break;
        }
      } catch (ClassCastException ex) {
        continue;
      }
    }
  }

  
 /**
  * Sets the parameter for this computation with the provided parameter type
  * to the provided value.
  * @param param parameter type to set
  * @param value to set the parameter to
  * @return an integer indicating the number of parameters set
  */
  @Override
  public int setValue(ModelParameter param, HecDouble value) {
    // Counts parameters that were set, not errors; a type from another method returns 0.
    int errors = 0;
    if(param.getType() instanceof StraddleStaggerParameterType) {
      StraddleStaggerParameterType type = 
          (StraddleStaggerParameterType)(param.getType());
      switch(type) {
        case LAG:
            setLag(value);
            errors++; //track the number set
            break;
        case SPAN:
            setSpan(value);
            errors++; //track the number set
            break;
        default:
          throw new IllegalArgumentException("parameter type = " + type);       
      }    
    }
    return errors;
    
  }
  
 /**
  * Gets the current parameter value for this computation with the provided
  * parameter type.
  * @param param parameter type to get
  * @return a ParameterValue representing the current parameter value
  */
  @Override
  public ParameterValue getValueView(ModelParameter param) {
    // Another method's type returns an empty ParameterValue.
    ParameterValue toReturn = new ParameterValue();
    if(param.getType() instanceof StraddleStaggerParameterType) {
       StraddleStaggerParameterType type = 
          (StraddleStaggerParameterType)(param.getType());
      switch(type) {
        case LAG:
            toReturn = getLagRange();
            break;
        case SPAN:
            toReturn = getSpanRange();
            break;
        default:
          throw new IllegalArgumentException("parameter type = " + type);       
      }    
    }
    return toReturn;
  }
  
  /**
   * Gets the {@link List} of {@link ModelParameter} that are editable 
   * for this computation.
   * @return a {@link List} of {@link ModelParameter} which are editable
   * for this computation.
   */
  @Override
  public java.util.List getRouteItems() {
    // Returns a new list on each call, but the elements are the live parameter objects.
    ArrayList toReturn = new ArrayList();
    toReturn.add(getLag());
    toReturn.add(getSpan());
    return toReturn;
  }
  
 /**
  * Returns the {@link ModelParameter} for the provided name for 
  * this computation.
  */
  public static hms.model.BaseflowFactory findParameter(String name) {
    // Names are matched case-insensitively; an unknown name throws instead of returning null.
    Iterator iterator = parameterList.iterator();
    hms.model.BaseflowFactory toReturn = null;
    while(iterator.hasNext()) {
      hms.model.BaseflowFactory test = 
              (hms.model.BaseflowFactory)iterator.next();
      if(test.getName().equalsIgnoreCase(name)) {
        toReturn = test;
        break;
      }
    }
    if(toReturn == null) {
      throw new IllegalArgumentException(name + 
              " is not a valid StraddleStagger parameter");
    }
    return toReturn;
  }
  


  /** The parameter template of the given name, as the route method looks parameters up. */
  public static hms.model.BaseflowFactory create(String name) {
    return findParameter(name);
  }
}
