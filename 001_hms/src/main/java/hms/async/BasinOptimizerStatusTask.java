package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.optimizer.TrialManager;

import java.util.concurrent.Callable;

/**
 * Simple task to remove the named optimization trial, as the trial's Delete asks.
 * This task is explicitly not a WebAsyncTask.
 * 
 */
public class BasinOptimizerStatusTask implements Callable {

  /** Name of the trial to remove. */
  private String basinName;

  /**
   * Create task.
   * 
   * @param basinName Name of the trial to remove
   */
  public BasinOptimizerStatusTask(String basinName) {
    this.basinName = basinName;
    return;
  }

  /**
   * Remove the trial of this name, with its files and DSS records.
   * 
   * @return 0 when removed, -1 when there is no such trial or on error
   */
  public Integer getOptimizerStatus() {
    try {
      // get optimizer for current project
      TrialManager optimizerManager =
          DataManager.getProject().basinOptimizerManager();
      // remove the trial as the Optimization Trial Manager's Delete does
      Integer status =
          new Integer(optimizerManager.removeTrial(this.basinName));
      return status;
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      return new Integer(-1);
    }
  }

  /**
   * Remove the trial of this name.
   * 
   * @return Result of the removal
   */
  @Override
  public Object call() {
    return this.getOptimizerStatus();
  }

  // end class
}
