package hms.gui.explorer;

/**
 * Runs closeAllTabsFor on the event dispatch thread, where the tabs may be changed.
 */
class CloseTabsRunnable implements Runnable {
  final ExplorerPanel explorer;
  private final String name;

  CloseTabsRunnable(ExplorerPanel explorer, String name) {
    this.explorer = explorer;
    this.name = name;
  }

  @Override
  public void run() {
    this.explorer.closeAllTabsFor(this.name);
  }
}
