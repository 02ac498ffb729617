package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * Simple task to set an empty compute selection for the project.
 * This is explicitly not a WebAsyncTask.
 * 
 */
public class ComputeClearTask implements Callable {

  public ComputeClearTask() {
    return;
  }

  public Integer clearComputeFlag() {
    try {
      // set empty compute selection for project
      int computeStatus =
          DataManager.getProject().setCompute(
              "", 0);
      Integer status = new Integer(computeStatus);
      return status;
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      // Exceptions are reported and mapped to -1.
      return new Integer(-1);
    }
  }

  @Override
  public Object call() {
    return this.clearComputeFlag();
  }

  // end class
}
