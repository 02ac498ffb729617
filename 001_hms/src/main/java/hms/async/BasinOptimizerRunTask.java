package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.optimizer.TrialManager;

import java.util.concurrent.Callable;

/**
 * Simple task to run the optimizer for a given basin, optimizer pair.
 * This is explicitly not a WebAsyncTask.
 * 
 */
public class BasinOptimizerRunTask implements Callable {

  /** Name of the basin element for which optimizer is to be run. */
  private String basinName;

  /** Name of the basin element optimizer parameter. */
  private String optimizerName;

  /** Optional run note text, if not null. */
  private String note;

  /**
   * Create task.
   * 
   * @param basinName Name of basin element to be calibrated
   * @param optimizerName Name of optimizer parameter to be used
   */
  public BasinOptimizerRunTask(String basinName, String optimizerName) {
    this.basinName = basinName;
    this.optimizerName = optimizerName;
    this.note = null;
    return;
  }

  /**
   * Specify the new run note for this optimizer task. This text will
   * then be used to set the note for the specific optimizer run.
   * 
   * @param note Run note for Optimizer
   */
  public void setNote(String note) {
    this.note = note;
    return;
  }


  /**
   * Run the optimizer on a given basin element & return associated status.
   * 
   * @return Status of optimizer for this basin element
   */
  public Integer runOptimizer() {
    try {
      // get optimizer for current project
      TrialManager optimizerManager =
          DataManager.getProject().basinOptimizerManager();
      // run optimizer for this basin
      int runStatus =
          optimizerManager.runOptimizer(this.basinName, this.optimizerName);
      // The note is applied only after a zero run status and only if one was set; a failed run
      // leaves the optimizer description unchanged.
      if ((runStatus == 0) && (this.note != null)) {
        // run successfully, set notes
        optimizerManager.getOptimizer(this.optimizerName)
            .setDescription(this.note);
      }
      // optimizer run, return status
      Integer status = new Integer(runStatus);
      return status;
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      return new Integer(-1);
    }
  }

  /**
   * Run the optimizer on a given basin element & return associated status.
   * 
   * @return Status of optimizer for this basin element
   */
  @Override
  public Object call() {
    return this.runOptimizer();
  }

  // end class
}
