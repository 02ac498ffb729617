package hms.async;

import hms.ErrorProcessor;
import hms.model.basin.ZoneSet;

import java.util.concurrent.Callable;

/**
 * Simple task to check whether a basin element exists with the given
 * name and type.
 * This is explicitly not a WebAsyncTask.
 * 
 */
public class BasinElementCheckTask implements Callable {

  /** Basin model being evaluated. */
  private ZoneSet basin;

  /** Name of the element being checked. */
  private String elementName;

  /** Type of element being checked. */
  private String elementType;

  /**
   * Create check task.
   * 
   * @param basin Basin being tested in operation
   * @param variableName Name of the element to look for
   * @param elementType Type of the element to look for
   */
  public BasinElementCheckTask(
      ZoneSet basin, String variableName, String elementType) {
    // The basin object is held by reference and is only read when the check runs, not when the
    // task is created.
    this.basin = basin;
    this.elementName = variableName;
    this.elementType = elementType;
  }

  /**
   * Return an integer value representing the availability of basin
   * element. Value is zero if element exists and -1 otherwise.
   * 
   * @return Computation success indicator
   */
  public Integer checkBasinElement() {
    try {
      // look for basin element of specified type in basin
      Integer status = null;
      // A null lookup result means no element has both this name and this type.
      if (this.basin.findElement(this.elementName, this.elementType) == null) {
        // named element does not exist
        status = new Integer(-1);
      } else {
        // named element found
        status = new Integer(0);
      }
      return status;
    } catch (Throwable t) {
      // silent fail, report error
      ErrorProcessor.notifyError(t);
      // A null basin or a lookup exception is reported and returns the same -1 as "not found".
      return new Integer(-1);
    }
  }

  /**
   * Return an integer value representing the availability of basin
   * element. Value is zero if element exists and -1 otherwise.
   * 
   * @return Computation success indicator
   */
  @Override
  public Object call() {
    return this.checkBasinElement();
  }

  // end class
}
