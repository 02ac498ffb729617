package hms.async;

import hms.ErrorProcessor;
import hms.model.basin.CalibrationHost;

import java.util.concurrent.Callable;

/**
 * Simple task to return the basin index flag for a calibration element. 
 * This task is explicitly not a WebAsyncTask.
 * 
 */
public class BasinIndexTask implements Callable {

  /** Basin element from which index flag is to be obtained. */
  private CalibrationHost basin;

  /**
   * Create task.
   * 
   * @param basin Basin element used in operation
   */
  public BasinIndexTask(CalibrationHost basin) {
    this.basin = basin;
    return;
  }

  /**
   * Return the index flag for this basin element.
   * 
   * @return Basin element index flag
   */
  public Integer getBasinIndex() {
    try {
      // return index flag from basin calibration host object
      int index = this.basin.getIndexFlag();
      Integer status = new Integer(index);
      return status;
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      return new Integer(-1);
    }
  }

  /**
   * Return the index flag for this basin element.
   * 
   * @return Basin element index flag
   */
  @Override
  public Object call() {
    return this.getBasinIndex();
  }

  // end class
}
