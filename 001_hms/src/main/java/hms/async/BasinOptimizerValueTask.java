package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.optimizer.TrialManager;

import java.util.concurrent.Callable;

/**
 * Simple task to copy an optimization trial under a new name and give the
 * copy a description, as the trial's popup Copy asks.
 * This task is explicitly not a WebAsyncTask.
 * 
 */
public class BasinOptimizerValueTask implements Callable {

  /** Name of the basin element to which parameter belongs. */
  private String basinName;

  /** Name of the basin element optimizer parameter. */
  private String optimizerName;

  /** Value for parameter. */
  private String value;

  /**
   * Create task.
   * 
   * @param basinName Name of basin element parameter belongs to
   */
  public BasinOptimizerValueTask(String basinName) {
    // Name and value start empty so the task can run before the setters are called, though an
    // empty name is unlikely to match.
    this.basinName = basinName;
    this.optimizerName = "";
    this.value = "";
    return;
  }

  /**
   * Select the parameter from the given basin element with this name.
   * 
   * @param optimizerName Name of the optimizer parameter
   */
  public void setOptimizerName(String optimizerName) {
    this.optimizerName = optimizerName;
    return;
  }

  /**
   * Set the parameter value to this.
   * 
   * @param value Value for optimizer parameter
   */
  public void setValue(String value) {
    this.value = value;
    return;
  }

  /**
   * Copy the trial through the trial manager's copyTrial, give the copy
   * the description, and return zero if successful or -1 otherwise.
   * 
   * @return Status of the update operation
   */
  public Integer setOptimizerValue() {
    try {
      // get optimizer for current project
      TrialManager optimizerManager =
          DataManager.getProject().basinOptimizerManager();
      // Stays null only until one of the two branches below assigns it.
      Integer status = null;
      // copy the trial named basinName to optimizerName
      if (optimizerManager.copyTrial(this.basinName, this.optimizerName) == 0) {
        // copy made, give it the description
        optimizerManager.getOptimizer(this.optimizerName)
            .setDescription(this.value);
        status = new Integer(0);
      } else {
        // source trial not found
        status = new Integer(-1);
      }
      // return result of class method
      return status;
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      return new Integer(-1);
    }
  }

  /**
   * Copy the trial through the trial manager's copyTrial, give the copy
   * the description, and return zero if successful or -1 otherwise.
   * 
   * @return Status of the update operation
   */
  @Override
  public Object call() {
    return this.setOptimizerValue();
  }

  // end class
}
