/*
 * Passes project notifications on to a frequency analysis. An added item makes each analysis point
 * refresh the flow from the run with that item's name. A state change in a depth-area analysis
 * triggers the depth-area refresh instead.
 */
package hms.model.project.compute;

import hms.model.BasinObserver;
import hms.model.ModelObject;
import hms.model.Project;

class AnalysisWatcher extends BasinObserver
{
  protected FrequencyAnalysis analysis;
  final FrequencyAnalysis owner;
  
  public AnalysisWatcher(FrequencyAnalysis owner, Project p, FrequencyAnalysis analysis)
  {
    super(p);
    this.owner = owner;
    this.analysis = analysis;
  }
  
  /**
   * Call this to release the observer.  Sets reference from container to null.
   */
  @Override
  public void release()
  {
	  analysis = null;
	  // Dropping the owner's results container makes the owner's next getOwner call build a new
	  // one.
	  owner.results = null;
	  
	  super.release();  //Release from project observer
  }
  
  @Override
  public void onItemAdded(ModelObject item)
  {   
    // Null items are ignored. The item's name is matched against the analysis's run names.
    if (null != item)
    {
      analysis.notifyRunChanged(item.getName());
    }
  }

  @Override
  public void onStateChanged(Analysis item, boolean isDirty) 
  {
	  if (item.getCategory().equals(AnalysisType.DEPTH_AREA))
	  {
	    analysis.notifyDepthAreaChanged(item.getName());
	  }
  }


}
