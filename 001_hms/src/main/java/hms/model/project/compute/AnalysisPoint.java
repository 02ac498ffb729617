package hms.model.project.compute;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.run.BasinContext;
import hms.run.ElementResult;
import hms.run.ElementStore;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;

/**
 * An analysis point whose exceedance curve is built from the runs of
 * its frequency analysis.
 */
public class AnalysisPoint extends ComponentGroup 
{
	FrequencyAnalysis analysis = null;
	ExceedanceCurve pairedData = null;

  public AnalysisPoint(String name, FrequencyAnalysis analysis)
  {
    super(name);
    this.analysis = analysis;
  }
  
  public AnalysisPoint(AnalysisPoint source, FrequencyAnalysis analysis)
  {
	  super(source);
	  this.analysis = analysis;
  }
  
  @Override
  public void release()
  {
	  analysis = null;
	  pairedData = null;
	  super.release();
  }
  
  /**
   * Analysis points report no errors.
   */
  @Override
  public int getErrorCount()
  {
    int errors = 0;
    return errors;
  }

  /**
   * Rebuilds the exceedance curve from all runs of the analysis.
   * 
   * @return the number of errors that prevent this from being computed.
   */
  @Override
  public int computeValue()
  {
	  return computeValues(false);
  }
  
  /** 
   * Rebuilds the exceedance curve from all runs of the analysis.
   */
  public int computeValues(boolean suppressEvent)
  {
    int errors = 0;

    // The curve is built lazily; clearCache forces this rebuild with the current probabilities.
    if (pairedData == null)
    	pairedData = new ExceedanceCurve(this.getName(), analysis.getName(), analysis.getProbabilities());
    
  	 //Get flows from each run 
    if (!analysis.isDepthArea())
    {

      BasinContext b = DataManager.getBasinContext();
      int unitsType = 0;

      //This assumes that the order of the original runs has been maintained
      String [] runNames = analysis.getRuns();
      // One flow per run slot, in the same order as the probabilities, so index r pairs a flow
      // with its exceedance percent.
      double [] flows = new double[runNames.length];

      for (int r=0; r<runNames.length; r++)
      {
    	  if (runNames[r] == null || runNames[r].length() <= 0)
    	  {
    	  	// Empty slots and runs without results get the missing-value marker, which writeData
    	  	// leaves out of the stored curve.
    	  	flows[r] = -3.4028234663852886E38;
    	  	continue;
    	  }
    	  
    	  ElementResult computedResults = b.findElement(runNames[r], this.getName(), true);
    	  if (computedResults == null)
    	  {
    		  Object[] args = { this.getName(), runNames[r] };
    		  ErrorProcessor.notifyError(13600, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    		  flows[r] = -3.4028234663852886E38;
    	  }
    	  else
    	  {
    		  flows[r] = computedResults.getData().flow.value();
    		  // The units come from the last run that had results; with none found, 0 is passed
    		  // and no Y units are set.
    		  unitsType = computedResults.getData().unitSystem;
    		  // Each result is released as soon as its flow and units are read.
    		  computedResults.release();

    		  computedResults = null;
    	  }

      }

      pairedData.updateFlows(flows, unitsType);
      
    } //end regular frequency
    else
    {
      ElementStore e = DataManager.getElementStore();
      int unitsType = 0;

      //This assumes that the order of the original runs has been maintained
      String [] runNames = analysis.getRuns();
      double [] flows = new double[runNames.length];


      for (int r=0; r<runNames.length; r++)
      {
    	  if (runNames[r] == null || runNames[r].length() <= 0)
    	  {
    	  	flows[r] = -3.4028234663852886E38;
    	  	continue;
    	  }
    	  
    	  // Depth-area results are looked up in the element store by analysis name with the point
    	  // name as both element keys.
    	  ElementResult computedResults = e.findElement(runNames[r], this.getName(), this.getName());
    	  if (computedResults == null)
    	  {  		  
    		  Object[] args = { this.getName(), runNames[r] };
    		  ErrorProcessor.notifyError(13601, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    		  flows[r] = -3.4028234663852886E38;
    	  }
    	  else
    	  {
    		  flows[r] = computedResults.getData().flow.value();
    		  unitsType = computedResults.getData().unitSystem;
    		  computedResults.release();

    		  computedResults = null;
    	  }

      }       
      
      pairedData.updateFlows(flows, unitsType);

    }//end depth-area
        
    return errors;
  }
  
  /**
   * Rebuilds the curve value that comes from the given run.
   * @param runName
   */
  protected void recomputeRun(String runName)
  {
	  //Is the pairedData document already loaded?
	  if (pairedData == null)
		  pairedData = new ExceedanceCurve(this.getName(), analysis.getName(), analysis.getProbabilities());
	  
	  if (analysis.isDepthArea())
	  {
		  ElementStore e = DataManager.getElementStore();
		  int unitsType = 0;
		  
		  //This assumes that the order of the original runs has been maintained
		  String [] runNames = analysis.getRuns();
		  // Edits the curve's current flow array in place, so only the slot for the named run
		  // changes before the curve is written again.
		  double [] flows = pairedData.getFlows();
	
		  for (int r=0; r<runNames.length; r++)
		  {
			  // Only the first slot whose name matches is recomputed; a run listed twice updates
			  // just its first position.
			  if (runNames[r] == null || !DataSettings.getNameComparator().equals(runNames[r], runName))
				  continue;
					  
			  ElementResult computedResults = e.findElement(runNames[r], this.getName(), this.getName());
			  if (computedResults == null)
			  {  		  
				  Object[] args = { this.getName(), runNames[r] };
				  ErrorProcessor.notifyError(13601, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				  flows[r] = -3.4028234663852886E38;
			  }
			  else
			  {
				  flows[r] = computedResults.getData().flow.value();
				  unitsType = computedResults.getData().unitSystem;
				  computedResults.release();
		    	  
		    	  computedResults = null;
			  }
			  break;
		  }           
	      
		  pairedData.updateFlows(flows, unitsType);
		  
	  } //end depth-area
	  else //regular
	  {
		  int unitsType = 0;
		  
		  //This assumes that the order of the original runs has been maintained
		  BasinContext b = DataManager.getBasinContext();
		  String [] runNames = analysis.getRuns();
		  double [] flows = pairedData.getFlows();
	
		  for (int r=0; r<runNames.length; r++)
		  {
			  if (runNames[r] == null || !DataSettings.getNameComparator().equals(runNames[r], runName))
				  continue;
				  
			  ElementResult computedResults = b.findElement(runNames[r], this.getName(), true);
			  if (computedResults == null)
			  {
				  Object[] args = { this.getName(), runNames[r] };
				  ErrorProcessor.notifyError(13600, args, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
				  flows[r] = -3.4028234663852886E38;
			  }
			  else
			  {
				  flows[r] = computedResults.getData().flow.value();
				  unitsType = computedResults.getData().unitSystem;
				  computedResults.release();
		    	  
		    	  computedResults = null;
			  }
			  break;
		  }
		  
		  pairedData.updateFlows(flows, unitsType);
	  }
  }

  /**
   * Discards the cached exceedance curve.
   */
	public void clearCache()
	{
	    pairedData = null;
	}

}
