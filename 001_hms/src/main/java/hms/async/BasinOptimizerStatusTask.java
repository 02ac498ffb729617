package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.optimizer.TrialManager;

import java.util.concurrent.Callable;

/**
 * Simple task to return the optimizer status for a given basin element. 
 * This task is explicitly not a WebAsyncTask.
 * 
 */
public class BasinOptimizerStatusTask implements Callable {

  /** Name of the basin element for which status is to be obtained. */
  private String basinName;

  /**
   * Create task.
   * 
   * @param basinName Name of basin element used in operation
   */
  public BasinOptimizerStatusTask(String basinName) {
    this.basinName = basinName;
    return;
  }

  /**
   * Return the optimizer status for this basin element.
   * 
   * @return Optimizer status for this basin element
   */
  public Integer getOptimizerStatus() {
    try {
      // get optimizer for current project
      TrialManager optimizerManager =
          DataManager.getProject().basinOptimizerManager();
      // get optimizer status for this basin
      Integer status =
          new Integer(optimizerManager.getStatus(this.basinName));
      return status;
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      return new Integer(-1);
    }
  }

  /**
   * Return status of optimizer for this basin element.
   * 
   * @return Status of optimizer for this basin element
   */
  @Override
  public Object call() {
    return this.getOptimizerStatus();
  }

  // end class
}
