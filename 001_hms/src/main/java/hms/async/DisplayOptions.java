package hms.async;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

/**
 * Task that applies the display options chosen in the project manager dialog: the first and
 * the second display setting of the program settings.
 */
public class DisplayOptions implements Runnable {

  /** Whether the first display setting is on. */
  private boolean firstEnabled;

  /** Whether the second display setting is on. */
  private boolean secondEnabled;

  /**
   * Create the task.
   *
   * @param firstEnabled Whether the first setting is to be on
   * @param secondEnabled Whether the second setting is to be on
   */
  public DisplayOptions(boolean firstEnabled, boolean secondEnabled) {
    this.firstEnabled = firstEnabled;
    this.secondEnabled = secondEnabled;
  }

  @Override
  public void run() {
    try {
      DataManager.getSettings().setSettingOne(firstEnabled);
      DataManager.getSettings().setSettingTwo(secondEnabled);
    } catch (Throwable t) {
      // silent abort, report error
      ErrorProcessor.notifyError(t);
    }
  }
}
