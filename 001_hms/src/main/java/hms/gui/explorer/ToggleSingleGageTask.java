/*
 * Marks the optimization-trial node for a name invalid and closes its tabs, or valid and rebuilds
 * it. Rebuilding adds nodes for the trial taken from the loaded project's optimizer manager, then
 * refreshes the tabs. A NullPointerException anywhere in a branch is caught and ignored and skips
 * the later calls of that branch. The basin tree is repainted only when selectedTabIndex is 2.
 */
package hms.gui.explorer;

class ToggleSingleGageTask implements Runnable {
  final ExplorerPanel explorer;
  private final boolean invalidate;
  private final String name;

  ToggleSingleGageTask(ExplorerPanel explorer, boolean invalidate, String name) {
    this.explorer=explorer;
    this.invalidate = invalidate;
    this.name = name;
  }

  @Override
  public void run() {
    if (this.invalidate)
      try {
        this.explorer.findPe3OptTrialNode(this.name).setValid(false);
        this.explorer.closeOptTrialTabs(this.name);
      }
      catch (NullPointerException ignored)
      {
      }
      else {
      try {
        this.explorer.findPe3OptTrialNode(this.name).setValid(true);
        this.explorer.addOptimizerNodes(this.explorer.loadedProject.basinOptimizerManager().getTrial(this.name), this.explorer.findPe3OptTrialNode(this.name));
        this.explorer.refreshOptTrialTabs(this.name);
      }
      catch (NullPointerException ignored)
      {
      }
    }
    if (this.explorer.selectedTabIndex == 2)
      this.explorer.basinTree.repaint();
  }
}
