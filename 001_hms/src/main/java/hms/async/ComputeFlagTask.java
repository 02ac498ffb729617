package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Simple task to set the compute status of the project.
 * This is explicitly not a WebAsyncTask.
 * 
 */
public class ComputeFlagTask implements Callable {

  /** Name of project to run. */
  private String projectName;

  public ComputeFlagTask(String projectName) {
    this.projectName = projectName;
    return;
  }

  public Integer setComputeFlag() {
    try {
      // set compute flag for project
      int computeStatus =
          DataManager.getProject().setCompute(
              this.projectName, 2);
      Integer status = new Integer(computeStatus);
      return status;
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      // Exceptions are reported and turned into -1.
      return new Integer(-1);
    }
  }

  @Override
  public Object call() {
    return this.setComputeFlag();
  }

  // end class
}
