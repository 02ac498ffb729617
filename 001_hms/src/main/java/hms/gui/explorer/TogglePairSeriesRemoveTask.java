/*
 * Marks the node found by findDepthAreaChild for a name and child name invalid or valid.
 * Invalidating also schedules a control-pair update and collapses the named node's children. A
 * NullPointerException in either branch is caught and ignored, so a missing node skips the
 * remaining calls of that branch. The basin tree is repainted only when selectedTabIndex is 2.
 */
package hms.gui.explorer;

class TogglePairSeriesRemoveTask implements Runnable
{
  final ExplorerPanel explorer;
  private final boolean invalidate;
  private final String name;
  private final String childName;

  TogglePairSeriesRemoveTask(ExplorerPanel explorer, boolean invalidate, String name, String childName)
  {
    this.explorer=explorer;
    this.invalidate = invalidate;
    this.name = name;
    this.childName = childName;
  }

  @Override
  public void run()
  {
    if (this.invalidate)
      try {
        this.explorer.findDepthAreaChild(this.name, this.childName).setValid(false);
        this.explorer.scheduleControlPairUpdate(this.name, this.childName);
        this.explorer.collapseNodeChildren(this.name);
      }
      catch (NullPointerException ignored)
      {
      }
      else {
      try {
        this.explorer.findDepthAreaChild(this.name, this.childName).setValid(true);
      }
      catch (NullPointerException ignored)
      {
      }
    }
    if (this.explorer.selectedTabIndex == 2)
      this.explorer.basinTree.repaint();
  }
}
