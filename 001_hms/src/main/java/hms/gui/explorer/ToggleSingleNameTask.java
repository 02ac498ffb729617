package hms.gui.explorer;

/**
 * Runnable that marks the named run node invalid and closes its tabs, or marks it valid and
 * refreshes them.
 */
class ToggleSingleNameTask implements Runnable {
  final ExplorerPanel explorer;
  private final boolean invalidate;
  private final String name;

  ToggleSingleNameTask(ExplorerPanel explorer, boolean invalidate, String name) {
    this.explorer=explorer;
    this.invalidate = invalidate;
    this.name = name;
  }

  @Override
  public void run() {
    // A NullPointerException from either call is swallowed, so the repaint below still runs.
    if (this.invalidate)
      try {
        this.explorer.findPe3RunNode(this.name).setValid(false);
        this.explorer.closeRunTabs(this.name);
      }
      catch (NullPointerException ignored)
      {
      }
      else {
      try {
        this.explorer.findPe3RunNode(this.name).setValid(true);
        // A run node selected before its first compute has no element nodes yet, and one
        // computed before an element was added lacks that element's node.
        this.explorer.addRunSummaryNodes(this.name, this.explorer.findPe3RunNode(this.name));
        this.explorer.refreshRunTabs(this.name);
      }
      catch (NullPointerException ignored)
      {
      }
    }
    if (this.explorer.selectedTabIndex == 2)
      this.explorer.basinTree.repaint();
  }
}
