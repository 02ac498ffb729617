package hms.async;

import hms.ErrorProcessor;
import hms.Hms;
import hms.model.ViewSettings;

import java.util.concurrent.Callable;

/**
 * Simple task to update program settings.
 * This is explicitly not a WebAsyncTask.
 * 
 */
public class ProgramSettingsTask implements Callable {

  /** View settings as specified. */
  private ViewSettings settings;

  /**
   * Create settings update task.
   * 
   * @param settings Settings to be applied
   */
  public ProgramSettingsTask(ViewSettings settings) {
    this.settings = settings;
  }

  /**
   * Return an integer value representing the settings update operation
   * result. Value is zero if operation successful and -1 otherwise.
   * 
   * @return Computation success indicator
   */
  public Integer applySettings() {
    try {
      // Zero only means setProgramSettings returned without throwing; no return value from the
      // engine is checked.
      Hms.hmsEngine().setProgramSettings(this.settings);
      return new Integer(0);
    } catch (Throwable t) {
      // silent abort, report error
      ErrorProcessor.notifyError(t);
      // Errors are reported, not rethrown, so the caller sees only -1.
      return new Integer(-1);
    }
  }

  /**
   * Return an integer value representing the settings update operation
   * result. Value is zero if operation successful and -1 otherwise.
   * 
   * @return Computation success indicator
   */
  @Override
  public Object call() {
    return this.applySettings();
  }

  // end class
}
