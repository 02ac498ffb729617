package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisType;

import java.util.concurrent.Callable;

/**
 * Simple task to create a new analysis and set its description.
 * This is an asynchronous call method for the requested operation.
 * 
 */
public class AnalysisCreateTask implements Callable {

  /** Name of HMS project analysis to be created. */
  private String analysisName;

  /** Name of the group for the analysis. */
  private String groupName;

  /** Type of analysis being created. */
  private AnalysisType analysisType;

  /** Description of the analysis being created. */
  private String description;


  /**
   * Create an analysis creation task.
   * 
   * @param analysisName Name of analysis to add to project
   * @param groupName Group name for the analysis
   * @param analysisType Type of analysis being created
   */
  public AnalysisCreateTask(
      String analysisName, String groupName, AnalysisType analysisType) {
    this.analysisName = analysisName;
    this.groupName = groupName;
    this.analysisType = analysisType;
    // Null marks "no description given" and makes createAnalysis report failure.
    this.description = null;
    return;
  }

  /**
   * Set the analysis description.
   * 
   * @param description Description to assign
   */
  public void setDescription(String description) {
    this.description = description;
    return;
  }

  /**
   * Create the specified analysis and set the specified description.
   * Returns zero if the analysis was created and a description was
   * set, -1 otherwise.
   * 
   * @return Create operation status
   */
  public Integer createAnalysis() {
    try {
      // get the analysis manager for the current project; the Compute
      // tab's editor hands the analysis's name and its new name to rename it
      Analysis analysisData =
          DataManager.getProject().getAnalysisManager().renameAnalysis(
              this.analysisName, this.groupName, this.analysisType);
      Integer status = null;
      if (analysisData == null) {
        // analysis did not create properly
        status = new Integer(-1);
      } else if (this.description == null) {
        // no description specified for analysis
        status = new Integer(-1);
      } else {
        // set description and return valid status
        analysisData.setDescription(this.description);
        status = new Integer(0);
      }
      return status;
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      return new Integer(-1);
    }
  }

  /**
   * Create the specified analysis and set the specified description.
   * Returns zero if the analysis was created and a description was
   * set, -1 otherwise.
   * 
   * @return Default interface method for status returns
   */
  @Override
  public Object call() {
    return this.createAnalysis();
  }

  // end class
}
