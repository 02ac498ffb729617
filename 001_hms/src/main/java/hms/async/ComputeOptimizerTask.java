package hms.async;

import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.project.optimizer.TrialManager;

import java.util.concurrent.Callable;

/**
 * Simple task to set the compute status of the project and then
 * enable or disable the optimizer.
 * This is explicitly not a WebAsyncTask.
 * 
 */
public class ComputeOptimizerTask implements Callable {

  /** Name of project to run. */
  private String projectName;

  /** Flag passed to the optimizer manager. */
  private boolean optimizerFlag;

  public ComputeOptimizerTask(String projectName, boolean optimizer) {
    this.projectName = projectName;
    this.optimizerFlag = optimizer;
    return;
  }

  public Integer setComputeAndOptimize() {
    try {
      // set compute flag for project and then enable/disable optimizer
      Project projectData = DataManager.getProject();
      int computeStatus =
          projectData.setCompute(
              this.projectName, 2);
      // The optimizer flag is changed only when setting the compute mode succeeded; otherwise the
      // compute status is returned.
      if (computeStatus == 0) {
        // have good check, enable/disable optimizer
        TrialManager optimizedData =
            projectData.basinOptimizerManager();
        // On this path the result of setOptimizerEnabled replaces the compute status, so zero
        // means both steps succeeded.
        computeStatus = optimizedData.setOptimizerEnabled(this.optimizerFlag);
      }
      // return result of optimizer call
      Integer status = new Integer(computeStatus);
      return status;
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      return new Integer(-1);
    }
  }

  @Override
  public Object call() {
    return this.setComputeAndOptimize();
  }

  // end class
}
