/*
 * A sediment method for a source element whose computation sizes the element's sediment data to
 * the run's interval count, computes it and then updates the buffered time window. It reads and
 * writes no parameters of its own: write adds only a closing line, and applyCommands consumes only
 * the end record.
 */
package hms.model.basin.method;

import hms.model.basin.Source;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.sediment.SedimentData;
import hms.model.data.DataManager;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.List;

public class ZeroSediment extends SedimentMethod {
  public ZeroSediment(Source source) {
    super( source);
  }

  public ZeroSediment( ZeroSediment m, Source element) {
    super( m, element);
  }

  public void setStartIndex( int index) {
  }

    
  // base class implemented methods
  public SourceSedimentMethod getMethodType() {
    return SourceSedimentMethod.ZERO;
  }

  public int validate() {
    return 0;
  }

  public int computeSediment() {
    // zero sediments
    SedimentData sediment = getElement().getSedimentData();
    // The interval count must be set before compute so that the sediment series matches the length
    // of the current run.
    sediment.setNumberOfIntervals( DataManager.getNumberOfIntervals());
    sediment.compute();
    
    // update time window on buffered data
    updateTimeWindow();
    return 0;
  }

  /**************************************************************
   *
   * copyFrom
   *
   **************************************************************/
  public void copyFrom( SedimentMethod source) {
  }

  public synchronized void write( PrintWriter out) {
    super.write( out);
    out.println( "     End Sediment Method: ");
  }
  
  /**
   * Records already marked processed are skipped. Only the first unprocessed EndSedimentMethod
   * record is marked, and any other keys are left unprocessed for other readers.
   */
  public void applyCommands( List commands) {
    ParameterRecord command;
    int size = commands.size();
    for( int i=0; i < size; i++) {
      command = (ParameterRecord) commands.get(i);
      if( command.processed) continue;
      if( command.key.equalsIgnoreCase( "EndSedimentMethod")) {
        command.processed = true;
        return;
      }
    }
  }
}
