package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisType;

import java.util.concurrent.Callable;

/**
 * Simple task to set the description of an analysis.
 * This is an asynchronous call method for the requested operation.
 * 
 */
public class AnalysisDescriptionTask implements Callable {

  /** Name of the analysis to be updated. */
  private String analysisName;

  /** Type of analysis to be updated. */
  private AnalysisType analysisType;

  /** Group containing the analysis. */
  private String analysisGroup;

  /** New description for the analysis. */
  private String description;

  
  /**
   * Create an analysis description task.
   * 
   * @param analysisName Name of analysis to update
   * @param analysisType Type of analysis
   */
  public AnalysisDescriptionTask(
      String analysisName, AnalysisType analysisType) {
    this.analysisName = analysisName;
    this.analysisType = analysisType;
    this.analysisGroup = "";
    // Both the group and the description default to empty rather than null.
    this.description = "";
    return;
  }

  /**
   * Specify the name of the group containing the analysis.
   * 
   * @param group Name of the analysis group
   */
  public void setAnalysisGroup(String group) {
    this.analysisGroup = group;
    return;
  }

  /**
   * Set the description for the analysis.
   * 
   * @param description Description to assign
   */
  public void setDescription(String description) {
    this.description = description;
    return;
  }

  /**
   * Set the analysis description and modified status for the specified
   * analysis. The result of this operation will be an integer value,
   * indicating success (0) or failure (-1).
   * 
   * @return Describe operation status
   */
  public Integer setAnalysisDescription() {
    try {
      // get the analysis manager for the current project and look for
      // named analysis information
      Analysis analysisData =
          DataManager.getProject().getAnalysisManager().getAnalysis(
              this.analysisName, this.analysisType, false);
      Integer status = null;
      // A missing analysis returns -1 and leaves the project unchanged.
      if (analysisData == null) {
        // analysis does not exist in model, cannot set description
        status = new Integer(-1);
      } else {
        // update description and mark analysis as modified
        analysisData.setDescription(this.description);
        // The analysis is marked modified whenever its description is set, even if the new text
        // equals the old.
        analysisData.setModified(true);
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
   * Set the analysis description and modified status for the specified
   * analysis. The result of this operation will be an integer value,
   * indicating success (0) or failure (-1).
   * 
   * @return Default interface method for status returns
   */
  @Override
  public Object call() {
    // just call internal method
    return this.setAnalysisDescription();
  }

  // end class
}
