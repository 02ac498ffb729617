/*
 * Marks the depth-area node for a name invalid and closes its tabs, or valid and refreshes its
 * tabs. A NullPointerException is caught and ignored, so a missing node skips the tab calls. The
 * basin tree is repainted only when selectedTabIndex is 2.
 */
package hms.gui.explorer;

class ToggleSingleDepthAreaTask implements Runnable
{
  final ExplorerPanel explorer;
  private final boolean invalidate;
  private final String name;

  ToggleSingleDepthAreaTask(ExplorerPanel explorer, boolean invalidate, String name)
  {
    this.explorer=explorer;
    this.invalidate = invalidate;
    this.name = name;
  }

  @Override
  public void run()
  {
    if (this.invalidate)
      try {
        this.explorer.findPe3DepthAreaNode(this.name).setValid(false);
        this.explorer.closeDepthAreaTabs(this.name);
      }
      catch (NullPointerException ignored)
      {
      }
      else {
      try {
        this.explorer.findPe3DepthAreaNode(this.name).setValid(true);
        this.explorer.refreshDepthAreaTabs(this.name);
      }
      catch (NullPointerException ignored)
      {
      }
    }
    if (this.explorer.selectedTabIndex == 2)
      this.explorer.basinTree.repaint();
  }
}
