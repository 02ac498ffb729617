package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.project.optimizer.TrialManager;

import java.util.concurrent.Callable;

/**
 * Simple task to add a simple optimizer parameter to a basin.
 * This is explicitly not a WebAsyncTask.
 * 
 */
public class BasinOptimizerAddTask implements Callable {

  /** Name of the basin element the parameter is added to. */
  private String basinName;

  /** Name of new optimizer parameter to add. */
  private String optimizerName;

  /** First value for single optimizer. */
  private String firstValue;

  /** Second value for single optimizer. */
    private String secondValue;

  /**
   * Create task.
   * 
   * @param basinName Name of basin element parameter belongs to
   */
  public BasinOptimizerAddTask(String basinName) {
    // The parameter name and both values default to empty strings until their setters are called.
    this.basinName = basinName;
    this.optimizerName = "";
    this.firstValue = "";
    this.secondValue = "";
    return;
  }

  /**
   * Set the parameter being added to this.
   * 
   * @param optimizerName Name of the optimizer parameter
   */
  public void setOptimizerName(String optimizerName) {
    this.optimizerName = optimizerName;
    return;
  }

  /**
   * Set the first parameter value.
   * 
   * @param value Value for optimizer parameter
   */
  public void setFirstValue(String value) {
    this.firstValue = value;
    return;
  }

  /**
   * Set the second parameter value.
   * 
   * @param value Value for optimizer parameter
   */
    public void setSecondValue(String value) {
    this.secondValue = value;
    return;
  }

    /**
     * Return status of new optimizer creation.
     * 
     * @return Status of new optimizer parameter creation
     */
  public Integer addOptimizerParameter() {
    try {
      // get optimizer for current project
      TrialManager optimizerManager =
          DataManager.getProject().basinOptimizerManager();
      Integer status = null;
      // add new optimizer to basin & return if successful
      if (optimizerManager.addOptimizer(
              this.basinName, 
              this.optimizerName, 
              this.firstValue, 
              this.secondValue) == null) {
        status = new Integer(-1);
      } else {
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
   * Return status of new optimizer creation.
   * 
   * @return Status of new optimizer parameter creation
   */
  @Override
  public Object call() {
    return this.addOptimizerParameter();
  }

  // end class
}
