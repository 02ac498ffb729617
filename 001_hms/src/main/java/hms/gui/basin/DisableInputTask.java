package hms.gui.basin;

/**
 * The dialog's basin or project went away: the dialog closes, since its point no longer exists.
 */
class DisableInputTask implements Runnable {
  final ElementSettingsDialog dialog;

  DisableInputTask(ElementSettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if (dialog.isDisplayable()) {
      dialog.closeDialog();
    }
  }
}
