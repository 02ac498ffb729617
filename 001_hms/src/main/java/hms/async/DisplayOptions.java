package hms.async;

import hms.ErrorProcessor;
import hms.Hms;

/**
 * Task that deletes the current project with the options chosen in the project manager dialog:
 * none takes it off the project list only, the first deletes its files, both its output as well.
 */
public class DisplayOptions implements Runnable {

  /** Whether the project's files are deleted. */
  private boolean firstEnabled;

  /** Whether the project's output files are deleted too. */
  private boolean secondEnabled;

  /**
   * Create the task.
   *
   * @param firstEnabled Whether the project's files are to be deleted
   * @param secondEnabled Whether its output files are to be deleted too
   */
  public DisplayOptions(boolean firstEnabled, boolean secondEnabled) {
    this.firstEnabled = firstEnabled;
    this.secondEnabled = secondEnabled;
  }

  @Override
  public void run() {
    try {
      Hms.hmsEngine().deleteProject(firstEnabled, secondEnabled);
    } catch (Throwable t) {
      // silent abort, report error
      ErrorProcessor.notifyError(t);
    }
  }
}
