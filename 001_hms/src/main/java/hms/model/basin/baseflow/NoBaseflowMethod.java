package hms.model.basin.baseflow;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.data.ModelTimeSeries;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Baseflow that contributes nothing: every baseflow value is zero and the input flow is passed on
 * unchanged.
 */
public class NoBaseflowMethod extends Baseflow
  {
  // constructors
  public NoBaseflowMethod( BasinModel basin)
    {
    super( basin);
    }

  /**
   * Nothing to copy from the source beyond the basin.
   */
  public NoBaseflowMethod( NoBaseflowMethod baseflow,  BasinModel basin)
    {
    super(basin);
    }

  // base class method implementations

  public BaseflowMethod getMethod( ) {
    return BaseflowMethod.BASEFLOW_NONE;
  }
  
    /**************************************************************
     *
     * simulate
     *
     **************************************************************/
    @Override
    public int simulate( boolean fastCopy)
      {
      // Nothing to simulate; always succeeds.
      return 0;
      }

    /**************************************************************
     *
     * run
     * 
     * No baseflow value is computed, this method just initializes 
     * time series for output values.
     *
     **************************************************************/
    @Override
    public int run()
      {
      super.initialize();
      int status = 0;

      // input flow series
      ModelTimeSeries inputFlowSeries = getBasin().isPairedAdjusted().getFlowSeries();
      // The input comes from the basin's paired-adjusted flow series.
      double[] hecFlow = inputFlowSeries.getValues();
      int size = hecFlow.length;

      if( size > 0) {
          flows = new double[ size];
          states = new double[ size];

          // Example: input [5, 7] gives flows [0, 0] and states [5, 7], so the basin output equals
          // its input.
          for( int i=0; i < size; i++) {
            flows[ i] = 0;
            states[ i] = hecFlow[ i];
          }
          status = super.runSimulation();

          // no longer need buffered arrays
          flows = null;
          states = null;
          // A negative status from writing is passed straight back to the caller.
          if( status < 0) {
              return status;
          }
      }

      // check for empty input
      if( size <= 0) {
	    	 // An empty input series is reported as error 40001 with the basin name, DSS file and
	    	 // pathname; a negative status is returned.
	    	 Object[] errParams = {basin.getName(), inputFlowSeries.getDssFileName(), inputFlowSeries.getPathname()};
	    	 ErrorProcessor.notifyError(40001,
	         errParams, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
      }
      return status;
    }

  /************************************************************
   *
   * copyFrom
   *
   ************************************************************/
  public void copyFrom( Baseflow source)
  {
  }

    /**
     * Write detailed information about this object to <code>out</code>.
     * @param out a PrintWriter
     */
  public int printDetails(PrintWriter out)
    {
    super.printDetails( out);
    out.println("  End Baseflow");
    return 0;
    }


  /**
   * Write the records appropriate to this object to <code>writer</code>.
   * @param writer a List
   */
  public void writeRecords( List writer)
    {
    // write no data
    }

  /**
   * Marks only the first unprocessed EndBaseflow record; returns 0 whether or not one is found.
   */
  public int readEndRecord( List commands) {
    int size = commands.size();
    for( int i=0; i < size; i++) {
      ParameterRecord command  = (ParameterRecord) commands.get(i);
      if( command.processed) continue;
      if( command.key.compareToIgnoreCase( "EndBaseflow") == 0) {
        command.processed = true;
        return 0;
      }
    }
    return 0;
  }

  @Override
protected void applyModel( ModelParameter param){
	  super.applyAndNotify( param);
  }

@Override
public List getOutputSeries() {
	return new ArrayList();
}

@Override
public List getOutputs() {
	return new ArrayList();
}

@Override
public ParameterValue createResult( ModelParameter target) {
	return new ParameterValue();
}
  public int computeFlow( ModelParameter param, HecDouble outFlow) {
	return 0;
	  
  }
}
