package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.compute.AnalysisType;

import java.util.concurrent.Callable;

/**
 * Simple task to get the status of an analysis.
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
   * Return the status of the named analysis. An integer value will be
   * returned to indicate the status of the specified analysis.
   * 
   * @return Analysis status
   */
  public Integer getAnalysisStatus() {
    try {
      // get the analysis manager for the current project and look for
      // named analysis information
      int modifiedStatus =
          DataManager.getProject().getAnalysisManager().getAnalysisStatus(
              this.analysisName, this.analysisType);
      return new Integer(modifiedStatus);
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      return new Integer(-1);
    }
  }

  /** 
   * Return the status of the named analysis. An integer value will be
   * returned to indicate the status of the specified analysis.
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
