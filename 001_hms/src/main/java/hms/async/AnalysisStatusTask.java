package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.compute.AnalysisType;

import java.util.concurrent.Callable;

/**
 * Simple task to delete an analysis, with its files and result records
 * (the delete of the Compute tab's popup and the Depth-Area Analysis Manager).
 * This is an asynchronous call method for the requested operation.
 * 
 */
public class AnalysisStatusTask implements Callable {

  /** Name of the analysis to be queried. */
  private String analysisName;

  /** Type of analysis to be queried. */
  private AnalysisType analysisType;


  /**
   * Create an analysis status task.
   * 
   * @param analysisName Name of analysis to query
   * @param analysisType Type of analysis
   */
  public AnalysisStatusTask(
      String analysisName, AnalysisType analysisType) {
    // Unlike the description task, no group is used for this lookup.
    this.analysisName = analysisName;
    this.analysisType = analysisType;
    return;
  }

  /** 
   * Delete the named analysis. Zero is returned when it was deleted,
   * -1 otherwise.
   * 
   * @return Delete status
   */
  public Integer getAnalysisStatus() {
    try {
      // get the analysis manager for the current project and delete the
      // named analysis
      int modifiedStatus =
          DataManager.getProject().getAnalysisManager().deleteAnalysis(
              this.analysisName, this.analysisType);
      return new Integer(modifiedStatus);
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      return new Integer(-1);
    }
  }

  /** 
   * Delete the named analysis. Zero is returned when it was deleted,
   * -1 otherwise.
   * 
   * @return Default interface method for status returns
   */
  @Override
  public Object call() {
    // just call internal method
    return this.getAnalysisStatus();
  }

  // end class
}
