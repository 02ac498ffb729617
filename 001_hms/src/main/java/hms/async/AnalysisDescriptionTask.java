package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.compute.Analysis;
import hms.model.project.compute.AnalysisType;

import java.util.concurrent.Callable;

/**
 * Simple task to copy an analysis under a new name and set the description of the copy.
 * This is an asynchronous call method for the requested operation.
 * 
 */
public class AnalysisDescriptionTask implements Callable {

  /** Name of the analysis to be copied. */
  private String analysisName;

  /** Type of analysis to be copied. */
  private AnalysisType analysisType;

  /** Name of the copy. */
  private String analysisGroup;

  /** Description for the copy. */
  private String description;

  
  /**
   * Create a task that copies an analysis and describes the copy.
   * 
   * @param analysisName Name of analysis to copy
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
   * Specify the name of the copy.
   * 
   * @param group Name of the copy
   */
  public void setAnalysisGroup(String group) {
    this.analysisGroup = group;
    return;
  }

  /**
   * Set the description for the copy.
   * 
   * @param description Description to assign
   */
  public void setDescription(String description) {
    this.description = description;
    return;
  }

  /**
   * Copy the specified analysis, and set the description and modified status of
   * the copy. The result of this operation will be an integer value,
   * indicating success (0) or failure (-1).
   * 
   * @return Describe operation status
   */
  public Integer setAnalysisDescription() {
    try {
      // get the analysis manager for the current project and copy the
      // named analysis under the new name
      Analysis analysisData =
          DataManager.getProject().getAnalysisManager().duplicateAnalysis(
              this.analysisName, this.analysisGroup, this.analysisType);
      Integer status = null;
      // A missing source or a taken name is reported by the manager, returns -1 and leaves the
      // project unchanged.
      if (analysisData == null) {
        // analysis could not be copied, cannot set description
        status = new Integer(-1);
      } else {
        // update description of the copy and mark it as modified; the source keeps its own
        analysisData.setDescription(this.description);
        // The copy is marked modified whenever its description is set, even if the new text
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
   * Copy the specified analysis, and set the description and modified status of
   * the copy. The result of this operation will be an integer value,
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
